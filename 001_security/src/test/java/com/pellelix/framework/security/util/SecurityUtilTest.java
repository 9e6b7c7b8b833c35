package com.pellelix.framework.security.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * Drives the console menu through System.in and System.out.
 */
public class SecurityUtilTest extends TestCase {
	public SecurityUtilTest(String testName) {
		super(testName);
	}

	public static Test suite() {
		return new TestSuite(SecurityUtilTest.class);
	}

	/**
	 * A text encrypted through 2 comes back through 3; a wrong number asks again and 0 ends.
	 */
	public void testEncryptThenDecrypt() throws Exception {
		String plaintext = "hello 123";
		String[] lines = run("2\n" + plaintext + "\n0\n").split("\n");
		// the ciphertext is printed just before the menu comes back
		assertEquals("請輸入要執行操作編號：", lines[lines.length - 2]);
		String ciphertext = lines[lines.length - 3];
		assertFalse(plaintext.equals(ciphertext));

		String output = run("3\n" + ciphertext + "\n3\nnot a ciphertext\n7\n0\n");
		// ESAPI's own notices may stand between the prompt and the answer
		assertTrue(output.contains("請輸入要解密的字串："));
		assertTrue(output.contains("\n" + plaintext + "\n"));
		assertTrue(output.contains("解密失敗"));
		assertTrue(output.contains("輸入有誤"));
	}

	private static String run(String input) throws Exception {
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		try {
			System.setIn(new ByteArrayInputStream(input.getBytes("UTF-8")));
			System.setOut(new PrintStream(buffer, true, "UTF-8"));
			new SecurityUtil().printTip();
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		return buffer.toString("UTF-8").replace("\r\n", "\n");
	}
}
