/*
 * Checks that both KeyFileProvider modes, first-line and named property, produce a key that
 * round-trips through CryptoUtil, and that main prints a generated master key. The key tests need
 * KeyFile_Value.properties and KeyFile_KeyValue.properties on the classpath.
 */
package com.pellelix.framework.security.crypto;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.crypto.SecretKey;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * 키프로바이다테스트클라스
 */
public class KeyFileProviderTest extends TestCase {
	/**
	 * Create the test case
	 *
	 * @param testName name of the test case
	 */
	public KeyFileProviderTest(String testName) {
		super(testName);
	}

	/**
	 * @return the suite of tests being tested
	 */
	public static Test suite() {
		return new TestSuite(KeyFileProviderTest.class);
	}

	/**
	 * 키文件의 키를 얻는다
	 * @throws Exception
	 */
	public void testGetEncryptKey() throws Exception
	{
		try
		{
			KeyManager keyFileProvider1 = new KeyFileProvider("KeyFile_Value.properties");
			SecretKey secretKey1 = keyFileProvider1.getEncryptKey();
			assertNotNull(secretKey1);

			String plaintext = "test123456";

			String ciphertext = CryptoUtil.encrypt(secretKey1, plaintext);
			String result = CryptoUtil.decrypt(secretKey1, ciphertext);

			assertEquals(plaintext, result);

			// In property mode, the MasterKey entry is read from the properties resource.
			KeyManager keyFileProvider2 = new KeyFileProvider("KeyFile_KeyValue.properties", "MasterKey");
			SecretKey secretKey2 = keyFileProvider2.getEncryptKey();
			assertNotNull(secretKey2);

			String plaintext1 = "test123456";

			String ciphertext1 = CryptoUtil.encrypt(secretKey2, plaintext1);
			String result1 = CryptoUtil.decrypt(secretKey2, ciphertext1);

			assertEquals(plaintext1, result1);
		}
		catch(Exception e)
		{
			throw e;
		}
	}

	/**
	 * 키값생성기가 新键을 출력한다
	 */
	public void testMainPrintsMasterKey() throws Exception
	{
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		try
		{
			// System.out is swapped for a UTF-8 buffer, and the finally block restores it even if
			// main throws.
			System.setOut(new PrintStream(buffer, true, "UTF-8"));
			KeyFileProvider.main(new String[0]);
		}
		finally
		{
			System.setOut(out);
		}
		// 22 Base64 characters plus "==" make the 24-character encoding of 16 bytes: 15 bytes give
		// 20 characters, and the last byte gives 2 characters and two pad signs. (?s) lets .* span
		// newlines, and \r? accepts either line ending.
		assertTrue(buffer.toString("UTF-8").matches("(?s).*\\nEncryptor\\.MasterKey=[A-Za-z0-9+/]{22}==\\r?\\n.*"));
	}
}
