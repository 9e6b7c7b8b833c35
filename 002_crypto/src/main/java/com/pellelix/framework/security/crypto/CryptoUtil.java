/*
 * Wraps the ESAPI encryptor and hash settings so callers can encrypt and decrypt either Base64
 * strings or raw byte arrays, and compute an iterated salted hash. The public encrypt overloads
 * turn input into a PlainText and encrypt it with the given key, or with ESAPI's configured key
 * when the key is null. The result is returned as the IV followed by the cipher text. The decrypt
 * overloads split that same layout back into a CipherText before decrypting. Null input yields
 * null at each step rather than an exception.
 */
package com.pellelix.framework.security.crypto;

import com.pellelix.framework.security.XSSUtil;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.SecretKey;

import org.owasp.esapi.ESAPI;
import org.owasp.esapi.crypto.CipherText;
import org.owasp.esapi.crypto.CryptoHelper;
import org.owasp.esapi.crypto.PlainText;
import org.owasp.esapi.errors.EncryptionException;

public class CryptoUtil {

	// Salted hash, rehashed 1024 times and Base64 encoded
    public static String hash(String plainText, String salt) throws Exception
    {
        // The algorithm and charset come from ESAPI configuration, so changing either changes
        // every hash produced and existing stored hashes would no longer match.
        String scheme = ESAPI.securityConfiguration().getHashAlgorithm();
        String encoding = ESAPI.securityConfiguration().getCharacterEncoding();
        byte[] digest = null;

        try {
            MessageDigest md = MessageDigest.getInstance(scheme);
            md.reset();
            // Salt bytes enter the digest before the text, so the first digest covers salt then
            // text; this order must stay fixed for stored hashes to verify.
            md.update(salt.getBytes(encoding));
            md.update(plainText.getBytes(encoding));
            digest = md.digest();

            // rehash the digest 1024 times
            for (int i = 0; i < 1024; i++) {
                md.reset();
                // Each round digests only the previous digest, not the salt or text again, so 1025
                // digests are computed in total.
                digest = md.digest(digest);
            }
            // The false flag turns off line wrapping, so the hash is a single unbroken Base64
            // line.
            return ESAPI.encoder().encodeForBase64(digest, false);

        } catch (NoSuchAlgorithmException e) {
            // Both checked failures are rethrown as EncryptionException with a user message and a
            // log message.
            throw new EncryptionException("Internal error", "Can't find hash algorithm " + scheme, e);
        } catch (UnsupportedEncodingException ex) {
            throw new EncryptionException("Internal error", "Can't find encoding for " + encoding, ex);
        }
    }

	/**
	 * Encrypt 하고 Base64 변환 리턴
	 * @param String
	 * @return String
	 */
    public static String encrypt(SecretKey secretKey, String text) throws Exception
    {
    	PlainText pt = createPlainText(text);
    	CipherText ct = encrypt(secretKey, pt);
    	// The encoded form is Base64 of the cipher text with its IV in front, which is what
    	// decrypt(String) splits apart again.
    	return ((ct == null) ? null : ct.getEncodedIVCipherText());
    }

	/**
	 * Encrypt 하고 byte[] 로 리턴
	 * @param byte[]
	 * @return byte[]
	 */
    public static byte[] encrypt(SecretKey secretKey, byte[] text) throws Exception
    {
    	PlainText pt = createPlainText(text);
    	CipherText ct = encrypt(secretKey, pt);
    	if (ct == null) return null;

    	byte[] iv = ct.getIV();
    	byte[] ctBytes = ct.getRawCipherText();

    	// IV first, then cipher text; decrypt(byte[]) relies on this order to recover the IV from
    	// the first block.
    	byte[] ivAndCipherText = new byte[iv.length + ctBytes.length];
    	System.arraycopy(iv, 0, ivAndCipherText, 0, iv.length);
    	System.arraycopy(ctBytes, 0, ivAndCipherText, iv.length, ctBytes.length);

		return ivAndCipherText;
    }

	/**
	 * Decrypt 하고 String  로 리턴
	 * @param String
	 * @return String
	 */
    public static String decrypt(SecretKey secretKey, String text) throws Exception
    {
    	// A null text gives a null CipherText, which decrypt turns into a null result instead of
    	// an exception.
    	CipherText ct = createCipherText(text);
    	PlainText pt = decrypt(secretKey, ct);
		return ((pt == null) ? null : pt.toString());
    }

	/**
	 * Decrypt 하고 byte[] 로 리턴
	 * @param byte[]
	 * @return byte[]
	 */
    public static byte[] decrypt(SecretKey secretKey, byte[] text) throws Exception
    {
    	CipherText ct = createCipherText(text);
    	PlainText pt = decrypt(secretKey, ct);
		return ((pt == null) ? null : pt.asBytes());
    }

    // Encrypt ...
    private static CipherText encrypt(SecretKey secretKey, PlainText pt) throws Exception
    {
		if (pt == null) return null;

		CipherText ct = null;
		// The key choice must match on both sides: text encrypted with the ESAPI key cannot be
		// decrypted with a different supplied key, or the reverse.
		if (secretKey == null)
			ct = ESAPI.encryptor().encrypt(pt);		// use esapi key
		else
			ct = ESAPI.encryptor().encrypt(secretKey, pt);
		return ct;
    }

    // Decrypt ...
    private static PlainText decrypt(SecretKey secretKey, CipherText ct) throws Exception
    {
		if (ct == null) return null;

		PlainText pt = null;
		if (secretKey == null)
			pt = ESAPI.encryptor().decrypt(ct);	// use esapi key
		else
			pt = ESAPI.encryptor().decrypt(secretKey, ct);
		return pt;
    }

	// String or byte[] to PlainText conversion
	private static PlainText createPlainText(Object plaintext)
	{
		if (plaintext == null) return null;

		if (plaintext instanceof String)
			return new PlainText((String)plaintext);
		if (plaintext instanceof byte[])
			return new PlainText((byte[])plaintext);

		// Any other type gives null, which encrypt passes through as a null result.
		return null;
	}

	// String or byte[] to CipherText conversion
	private static CipherText createCipherText(Object ciphertext) throws Exception
	{
		if (ciphertext == null) return null;

		// Base64 decode, if ciphertext is string type
		byte[] ivPlusRawCipherText = null;
		if (ciphertext instanceof String)
			ivPlusRawCipherText = XSSUtil.decodeFromBase64((String)ciphertext);
		if (ciphertext instanceof byte[])
			ivPlusRawCipherText = (byte[])ciphertext;

		// Reached when the String decoded to null; the caller then gets null rather than an error.
		if (ivPlusRawCipherText == null) return null;

		// A new CipherText takes its cipher settings, and so its block size, from ESAPI
		// configuration; these must match the settings used to encrypt.
		CipherText result = new CipherText();

		// extract IV and CipherText from Raw CipherText
		int blockSize = result.getBlockSize(); // this should be the block size
		// Input of exactly one block passes this check and yields an empty cipher text.
		if (ivPlusRawCipherText.length < blockSize)
			throw new EncryptionException("Decryption failed", "Ciphertext is shorter than one cipher block");
		byte[] iv = new byte[blockSize];
		CryptoHelper.copyByteArray( ivPlusRawCipherText, iv, blockSize );

		// Example: with a block size of 16, a 48-byte input gives bytes 0 to 15 as the IV and
		// bytes 16 to 47 (32 bytes) as the cipher text.
		int cipherTextSize = ivPlusRawCipherText.length - blockSize;
		byte[] rawCipherText = new byte[cipherTextSize];
		System.arraycopy(ivPlusRawCipherText, blockSize, rawCipherText, 0, cipherTextSize);

		result.setIVandCiphertext(iv, rawCipherText);

		return result;
	}
}
