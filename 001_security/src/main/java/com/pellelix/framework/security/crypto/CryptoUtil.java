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

/**
 * 密码学套件
 * 
 */
public class CryptoUtil {

	/**
	 * 하쉬함수를 얻는다
	 * 
	 * @param plaintext
	 *            平文
	 * @param salt
	 *            盐值(salt)
	 * @return
	 * @throws Exception
	 */
	public static String hash(String plaintext, String salt) throws Exception {
		// Algorithm and encoding come from the ESAPI configuration. Changing either one changes
		// every hash, so stored values would no longer match.
		String algorithm = ESAPI.securityConfiguration().getHashAlgorithm();
		String encoding = ESAPI.securityConfiguration().getCharacterEncoding();
		byte[] raw = null;

		try {
			MessageDigest md = MessageDigest.getInstance(algorithm);
			md.reset();
			// The salt is fed in before the plaintext. Swapping the order gives a different digest
			// for the same inputs.
			md.update(salt.getBytes(encoding));
			md.update(plaintext.getBytes(encoding));
			raw = md.digest();

			// After the first digest, the result is hashed again 1024 times, each round taking the
			// previous digest. The count must stay fixed, or stored hashes no longer match.
			for (int i = 0; i < 1024; i++) {
				md.reset();
				raw = md.digest(raw);
			}

			// The false argument asks for Base64 without line wrapping, so the result is one line.
			return ESAPI.encoder().encodeForBase64(raw, false);
		} catch (NoSuchAlgorithmException e) {

			throw new EncryptionException("Internal error",
					"Can't find hash algorithm " + algorithm, e);

		} catch (UnsupportedEncodingException ex) {

			throw new EncryptionException("Internal error",
					"Can't find encoding for " + encoding, ex);
		}
	}

	/**
	 * 平文를 가밀화
	 * 
	 * @param secretKey
	 *            密钥
	 * @param text
	 *            平文
	 * @return
	 * @throws Exception
	 */
	public static String encrypt(SecretKey secretKey, String text)
			throws Exception {

		// 平文对象
		PlainText input = createPlainText(text);
		// A null text yields null here, not an exception.
		CipherText encrypted = encrypt(secretKey, input);

		return encrypted == null ? null : encrypted.getEncodedIVCipherText();
	}

	/**
	 * 平文를 가밀화
	 * 
	 * @param secretKey
	 *            密钥
	 * @param text
	 *            平文Byte[]
	 * @return
	 * @throws Exception
	 */
	public static byte[] encrypt(SecretKey secretKey, byte[] text)
			throws Exception {

		// 平文对象
		PlainText input = createPlainText(text);
		CipherText ct = encrypt(secretKey, input);

		if (ct == null) {
			return null;
		}

		// The output is laid out as the IV bytes followed by the raw ciphertext. createCipherText
		// splits at the cipher block size, so the IV length must equal that block size.
		byte[] iv = ct.getIV();
		byte[] raw = ct.getRawCipherText();

		// IV在前·ciphertext在后。结合
		byte[] ivPlusRawCipherText = new byte[iv.length + raw.length];
		System.arraycopy(iv, 0, ivPlusRawCipherText, 0, iv.length);
		System.arraycopy(raw, 0, ivPlusRawCipherText, iv.length, raw.length);

		return ivPlusRawCipherText;
	}

	/**
	 * ciphertext를 해독
	 * 
	 * @param secretKey
	 *            密钥
	 * @param text
	 *            ciphertext
	 * @return
	 * @throws Exception
	 */
	public static String decrypt(SecretKey secretKey, String text)
			throws Exception {

		// The string is Base64-decoded, then split into IV and ciphertext.
		CipherText input = createCipherText(text);
		PlainText decrypted = decrypt(secretKey, input);

		return decrypted == null ? null : decrypted.toString();
	}

	/**
	 * ciphertext를 해독
	 * 
	 * @param secretKey
	 *            密钥
	 * @param text
	 *            ciphertextByte[]
	 * @return
	 * @throws Exception
	 */
	public static byte[] decrypt(SecretKey secretKey, byte[] text)
			throws Exception {

		CipherText input = createCipherText(text);
		PlainText decrypted = decrypt(secretKey, input);

		return decrypted == null ? null : decrypted.asBytes();
	}

	/**
	 * 密匙의 有无에 따라서 加密하다
	 * 
	 * @param text
	 *            平文
	 * @return ciphetext
	 */
	private static CipherText encrypt(SecretKey secretKey, PlainText text)
			throws Exception {

		if (text == null) {
			return null;
		}

		CipherText cipherText = null;

		// A null key falls back to the key configured for the ESAPI encryptor. Data encrypted one
		// way cannot be decrypted the other way.
		if (secretKey == null) {
			cipherText = ESAPI.encryptor().encrypt(text);
		} else {
			cipherText = ESAPI.encryptor().encrypt(secretKey, text);
		}

		return cipherText;
	}

	/**
	 * 密匙의 有无에 따라서 해독하다
	 * 
	 * @param text
	 *            ciphertext
	 * @return 平文
	 */
	private static PlainText decrypt(SecretKey secretKey, CipherText text)
			throws Exception {

		if (text == null) {
			return null;
		}

		PlainText plainText = null;

		if (secretKey == null) {
			plainText = ESAPI.encryptor().decrypt(text);
		} else {
			plainText = ESAPI.encryptor().decrypt(secretKey, text);
		}

		return plainText;
	}

	/**
	 * 平文对象를 얻는다
	 * 
	 * @param obj
	 *            平文
	 * @return
	 */
	private static PlainText createPlainText(Object obj) {

		if (obj == null) {
			return null;
		}

		if (obj instanceof String) {
			return new PlainText((String) obj);
		}

		if (obj instanceof byte[]) {
			return new PlainText((byte[]) obj);
		}

		// Any type other than String or byte[] gives null, which the callers pass on as a null
		// result.
		return null;
	}

	/**
	 * ciphertext对象를 얻는다
	 * 
	 * @param obj
	 *            ciphertext·String或者byte[]
	 * @return CipherText对象
	 * @throws Exception
	 */
	private static CipherText createCipherText(Object obj) throws Exception {

		if (obj == null) {
			return null;
		}

		// IV结合후的ciphertext。
		byte[] ivPlusRawCipherText = null;

		if (obj instanceof String) {
			// A String input is always treated as Base64 text.
			ivPlusRawCipherText = XSSUtil.decodeFromBase64((String) obj);
		}

		if (obj instanceof byte[]) {
			ivPlusRawCipherText = (byte[]) obj;
		}

		if (ivPlusRawCipherText == null) {
			return null;
		}

		// A new CipherText takes its cipher settings from the ESAPI configuration, so the IV size
		// follows the configured algorithm.
		CipherText ciphertext = new CipherText();

		// アルゴリズムの右에 따라서，IVSize自动취득
		int vectorSize = ciphertext.getBlockSize();

		if (ivPlusRawCipherText.length < vectorSize) {
			throw new EncryptionException("Decryption failed",
					"Ciphertext is shorter than one cipher block");
		}

		byte iv[] = new byte[vectorSize];
		CryptoHelper.copyByteArray(ivPlusRawCipherText, iv,
				vectorSize);

		// With a 16-byte block, a 48-byte input splits into 16 IV bytes and 32 ciphertext bytes.
		int cipherTextSize = ivPlusRawCipherText.length - vectorSize;

		byte rawCipherText[] = new byte[cipherTextSize];
		System.arraycopy(ivPlusRawCipherText, vectorSize, rawCipherText, 0,
				cipherTextSize);

		ciphertext.setIVandCiphertext(iv, rawCipherText);

		return ciphertext;
	}

}
