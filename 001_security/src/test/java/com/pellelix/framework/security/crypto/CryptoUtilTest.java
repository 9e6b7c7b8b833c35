/*
 * Exercises CryptoUtil round trips with a key from a key file and with a null key, which routes to
 * the ESAPI default key, in both String and byte[] form. It also checks that ciphertext made under
 * one key does not decrypt to the plaintext under the other key, that hashes differ by input and
 * by salt, and how empty and null input behave. The tests share no state and call the static
 * methods directly. The key-file test relies on KeyFile_Value.properties being on the classpath.
 */
package com.pellelix.framework.security.crypto;

import javax.crypto.SecretKey;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * 密码学套系单위테스트클라스。
 */
public class CryptoUtilTest extends TestCase {
	/**
	 * Create the test case
	 *
	 * @param testName name of the test case
	 */
	public CryptoUtilTest(String testName) {
		super(testName);
	}

	/**
	 * @return the suite of tests being tested
	 */
	public static Test suite() {
		return new TestSuite(CryptoUtilTest.class);
	}

	/**
	 * 키文件的키와 默认키를 使用하다
	 * @throws Exception
	 */
	public void testCryptoUtil() throws Exception
	{
		try
		{
			KeyManager keyManager = null;
			SecretKey secretKey = null;
			String output = "";
			byte[] bytes = null;
			byte[] bytesEncrypt = null;
			byte[] bytesDecrypt = null;

			// The single-argument provider reads the first line of the resource as the Base64 key;
			// a missing resource gives a null key, and the calls below then use the default key.
			keyManager = new KeyFileProvider("KeyFile_Value.properties");
			secretKey = keyManager.getEncryptKey();

			output = CryptoUtil.encrypt(secretKey, "我是湖南人");
			assertFalse("我是湖南人".equals(output));
			output = CryptoUtil.decrypt(secretKey, output);
			assertEquals("我是湖南人", output);

			// getBytes() and new String(...) both use the platform default charset, so the
			// comparison stays consistent within one run.
			bytes = "湖南人是我".getBytes();
			bytesEncrypt = CryptoUtil.encrypt(secretKey, bytes);
			// The byte[] form returns the IV followed by the raw ciphertext, and decrypt splits it
			// back apart by the cipher block size.
			assertFalse("湖南人是我".equals(new String(bytesEncrypt)));
			bytesDecrypt = CryptoUtil.decrypt(secretKey, bytesEncrypt);
			assertEquals("湖南人是我", new String(bytesDecrypt));

			// A null key selects the default-key ESAPI encryptor calls.
			output = CryptoUtil.encrypt(null, "我是湖南人");
			assertFalse("我是湖南人".equals(output));
			output = CryptoUtil.decrypt(null, output);
			assertEquals("我是湖南人", output);

			bytes = "湖南人是我".getBytes();
			bytesEncrypt = CryptoUtil.encrypt(null, bytes);
			assertFalse("湖南人是我".equals(new String(bytesEncrypt)));
			bytesDecrypt = CryptoUtil.decrypt(null, bytesEncrypt);
			assertEquals("湖南人是我", new String(bytesDecrypt));

			// This is cross-key decryption. Any exception is printed and swallowed, so output
			// still holds the ciphertext when decrypt throws.
			output = CryptoUtil.encrypt(secretKey, "我是湖南人");
			try
			{
				output = CryptoUtil.decrypt(null, output);
			}
			catch(Exception e)
			{
				System.out.println(e.getMessage());
			}
			// This passes whether decrypt throws or returns other text; it fails only if the wrong
			// key yields the original plaintext.
			assertFalse("我是湖南人".equals(output));

			output = CryptoUtil.encrypt(null, "我是湖南人");
			try
			{
				output = CryptoUtil.decrypt(secretKey, output);
			}
			catch(Exception e)
			{
				System.out.println(e.getMessage());
			}

			assertFalse("我是湖南人".equals(output));
		}
		catch(Exception e)
		{
			throw e;
		}
	}

    /**
     * hash加密。
     */
    public void testHash() throws Exception
    {
    	System.out.println("testHash()");
    	// 两个hash对象应该是不同的
		String hash1 = CryptoUtil.hash("test1", "salt");
		String hash2 = CryptoUtil.hash("test2", "salt");
		assertFalse(hash1.equals(hash2));

    	// 同样的散列，两个不同的盐值应该是不同的
    	String hash3 = CryptoUtil.hash("test", "salt1");
    	String hash4 = CryptoUtil.hash("test",  "salt2");
    	assertFalse(hash3.equals(hash4));
	}

	/**
	 * 测试例：密码화测试
	 */
    public void testEncrypt() throws Exception
    {
    	System.out.println("testEncrypt()");
    	String plaintext = "test123456";
		String ciphertext = CryptoUtil.encrypt(null, plaintext);
		String result = CryptoUtil.decrypt(null, ciphertext);

		assertEquals(plaintext, result);
	}

	/**
	 * 测试例：密码解读测试
	 */
    public void testDecrypt()
    {
    	System.out.println("testDecrypt()");
    	try
    	{
    		String plaintext = "test123";
			String ciphertext = CryptoUtil.encrypt(null,plaintext);
			// The String form returns Base64 of the IV plus the ciphertext, so it differs from the
			// plaintext.
			assertFalse(plaintext.equals(ciphertext));
	    	String result = CryptoUtil.decrypt(null,ciphertext);
			assertEquals(plaintext, result);
    	}
    	catch(Exception e)
    	{
    		// Any exception from the round trip fails the test instead of propagating.
    		fail();
    	}
    }

	/**
	 * 测试例：密码화测试及び密码解读测试
	 */
    public void testEncryptEmptyStrings()
    {
    	System.out.println("testEncryptEmptyStrings()");
    	// zero length test
    	String plaintext = "";

    	try
    	{
			String ciphertext = CryptoUtil.encrypt(null, plaintext);
			String result = CryptoUtil.decrypt(null, ciphertext);
			// createPlainText returns null only for null input, so "" is really encrypted, and the
			// round trip must give back "" rather than null.
			assertTrue(result.equals(""));

			String ct = CryptoUtil.encrypt(null, plaintext );
			String pt = CryptoUtil.decrypt(null, ct );
			assertTrue(pt.equals(""));
    	}
    	catch(Exception e)
    	{
    		fail("testEncryptEmptyStrings() -- Caught exception: " + e);
    	}
    }

	/**
	 * 测试例：null值的密码화测试
	 */
	public void testEncryptNull() throws Exception {
		System.out.println("testEncryptNull()");
		String nullStr = null;
		// A null plaintext gives a null ciphertext, not an exception.
		assertNull(CryptoUtil.encrypt(null, nullStr));
	}
}
