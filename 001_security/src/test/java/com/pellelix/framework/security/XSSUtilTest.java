package com.pellelix.framework.security;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import org.owasp.esapi.ESAPI;
import org.owasp.esapi.ValidationErrorList;
import org.owasp.esapi.errors.IntrusionException;
import org.owasp.esapi.errors.ValidationException;
import org.owasp.esapi.reference.validation.StringValidationRule;

/**
 * XSSUtil: encoding, canonicalizing and validating input with the shipped ESAPI settings.
 */
public class XSSUtilTest extends TestCase {

	private static final String CTX = "test";

	public XSSUtilTest(String testName) {
		super(testName);
	}

	public static Test suite() {
		return new TestSuite(XSSUtilTest.class);
	}

	/**
	 * Each encoder leaves plain text alone and escapes the characters of its own context.
	 */
	public void testEncodeAndDecode() throws Exception {
		String attack = "<script>alert('x')</script>";

		assertEquals("abc", XSSUtil.encodeForHTML("abc"));
		assertEquals("&lt;script&gt;alert&#x28;&#x27;x&#x27;&#x29;&lt;&#x2f;script&gt;", XSSUtil.encodeForHTML(attack));
		assertEquals("a&#x20;b", XSSUtil.encodeForHTMLAttribute("a b"));
		assertEquals("\\3c ", XSSUtil.encodeForCSS("<"));
		assertEquals("\\x27\\x3B", XSSUtil.encodeForJavaScript("';"));
		assertEquals("chrw(34)", XSSUtil.encodeForVBScript("\""));
		assertEquals("&#x3c;a&#x3e;", XSSUtil.encodeForXML("<a>"));
		assertEquals("&#x22;", XSSUtil.encodeForXMLAttribute("\""));
		assertEquals("&#x27; or 1&#x3d;1", XSSUtil.encodeForXPath("' or 1=1"));
		assertEquals("\\2a\\28\\29", XSSUtil.encodeForLDAP("*()"));
		assertEquals("\\,\\+", XSSUtil.encodeForDN(",+"));
		assertEquals("a+b%26c", XSSUtil.encodeForURL("a b&c"));
		assertEquals("YWJj", XSSUtil.encodeForBase64("abc".getBytes("UTF-8"), false));

		assertEquals("a b&c", XSSUtil.decodeFromURL("a+b%26c"));
		assertEquals("<a>", XSSUtil.decodeForHTML("&lt;a&gt;"));
		assertEquals("abc", new String(XSSUtil.decodeFromBase64("YWJj"), "UTF-8"));
	}

	/**
	 * Double encoding is decoded by the lenient forms and refused by the strict ones.
	 */
	public void testCanonicalize() {
		assertEquals("<script>", XSSUtil.canonicalize("%3Cscript%3E"));
		assertEquals("&", XSSUtil.canonicalize("%2526", false));
		assertEquals("&", XSSUtil.canonicalize("%2526", false, false));
		// mixed percent and entity encoding, each once: only restrictMixed refuses it
		assertEquals("<<", XSSUtil.canonicalize("%3C&lt;", true, false));

		try {
			XSSUtil.canonicalize("%2526");
			fail("the configured default is strict");
		} catch (IntrusionException e) {
		}
		try {
			XSSUtil.canonicalize("%2526", true);
			fail("strict canonicalize accepted double encoding");
		} catch (IntrusionException e) {
		}
		try {
			XSSUtil.canonicalize("%2526", true, false);
			fail("restrictMultiple accepted double encoding");
		} catch (IntrusionException e) {
		}
	}

	/**
	 * The codec and mode codes pick the codec exactly and case-sensitively.
	 */
	public void testCodecSelection() {
		assertEquals("a^ ^&b", XSSUtil.encodeForOS("windows", "a &b"));
		assertEquals("a\\ \\&b", XSSUtil.encodeForOS("unix", "a &b"));
		assertEquals("a &b", XSSUtil.decodeForOS("windows", "a^ ^&b"));
		assertEquals("a &b", XSSUtil.decodeForOS("unix", "a\\ \\&b"));
		try {
			XSSUtil.encodeForOS("Windows", "a");
			fail("\"Windows\" selected a codec");
		} catch (IllegalArgumentException e) {
		}
		try {
			XSSUtil.decodeForOS("UNIX", "a");
			fail("\"UNIX\" selected a codec");
		} catch (IllegalArgumentException e) {
		}

		assertEquals("O''Neil", XSSUtil.encodeForOracleSQL("O'Neil"));
		assertEquals("O''Neil", XSSUtil.encodeForMySqlSQL("O'Neil", "1"));
		assertEquals("O\\'Neil", XSSUtil.encodeForMySqlSQL("O'Neil", "2"));
		try {
			XSSUtil.encodeForMySqlSQL("O'Neil", "01");
			fail("\"01\" selected a mode");
		} catch (IllegalArgumentException e) {
		}
	}

	/**
	 * Typed input, numbers, dates, list items and printable text: a good value passes each form,
	 * a bad one throws, answers false or lands in the error list.
	 */
	public void testValidateValues() throws Exception {
		assertEquals("hello world", XSSUtil.getValidInput(CTX, "hello world", "SafeString", 100, false));
		assertEquals("hello", XSSUtil.getValidInput(CTX, "hello", "SafeString", 100, false, true));
		assertTrue(XSSUtil.isValidInput(CTX, "hello", "SafeString", 100, false));
		assertFalse(XSSUtil.isValidInput(CTX, "<script>", "SafeString", 100, false));
		assertFalse(XSSUtil.isValidInput(CTX, "hello", "SafeString", 3, false, true));
		try {
			XSSUtil.getValidInput(CTX, "<b>", "SafeString", 100, false);
			fail("invalid input was accepted");
		} catch (ValidationException e) {
		}
		ValidationErrorList errors = new ValidationErrorList();
		XSSUtil.getValidInput("input1", "a;b", "SafeString", 100, false, errors);
		XSSUtil.getValidInput("input2", "ok", "SafeString", 100, false, true, errors);
		assertFalse(XSSUtil.isValidInput("input3", "a;b", "SafeString", 100, false, true, errors));
		assertTrue(XSSUtil.isValidInput("input4", "ok", "SafeString", 100, false, errors));
		assertEquals(2, errors.size());

		assertEquals("4111 1111 1111 1111", XSSUtil.getValidCreditCard(CTX, "4111 1111 1111 1111", false));
		// right shape, wrong Luhn check digit
		assertFalse(XSSUtil.isValidCreditCard(CTX, "4111 1111 1111 1112", false));
		assertFalse(XSSUtil.isValidCreditCard(CTX, "4111-abcd", false, new ValidationErrorList()));

		DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		assertEquals(format.parse("2024-01-15"), XSSUtil.getValidDate(CTX, "2024-01-15", format, false));
		assertFalse(XSSUtil.isValidDate(CTX, "15/01/2024x", format, false));

		assertEquals(Double.valueOf(1.5), XSSUtil.getValidDouble(CTX, "1.5", 0, 10, false));
		assertFalse(XSSUtil.isValidDouble(CTX, "11.5", 0, 10, false));
		assertEquals(Integer.valueOf(7), XSSUtil.getValidInteger(CTX, "7", 0, 10, false));
		assertFalse(XSSUtil.isValidInteger(CTX, "seven", 0, 10, false));
		assertEquals(Double.valueOf(42), XSSUtil.getValidNumber(CTX, "42", 0, 100, false));
		assertFalse(XSSUtil.isValidNumber(CTX, "-1", 0, 100, false));

		List<String> colors = Arrays.asList("red", "blue");
		assertEquals("red", XSSUtil.getValidListItem(CTX, "red", colors));
		assertFalse(XSSUtil.isValidListItem(CTX, "green", colors));

		assertEquals("abc", XSSUtil.getValidPrintable(CTX, "abc", 10, false));
		assertTrue(Arrays.equals("abc".toCharArray(), XSSUtil.getValidPrintable(CTX, "abc".toCharArray(), 10, false)));
		assertFalse(XSSUtil.isValidPrintable(CTX, "a\u0007b", 10, false));
		assertFalse(XSSUtil.isValidPrintable(CTX, "a\u0007b".toCharArray(), 10, false));

		ValidationErrorList many = new ValidationErrorList();
		XSSUtil.getValidCreditCard("cc", "1234", false, many);
		XSSUtil.getValidDate("date", "x", format, false, many);
		XSSUtil.getValidDouble("double", "x", 0, 1, false, many);
		XSSUtil.getValidInteger("int", "x", 0, 1, false, many);
		XSSUtil.getValidNumber("number", "x", 0, 1, false, many);
		XSSUtil.getValidListItem("item", "x", colors, many);
		XSSUtil.getValidPrintable("printable", "\u0007", 10, false, many);
		XSSUtil.getValidPrintable("chars", "\u0007".toCharArray(), 10, false, many);
		assertFalse(XSSUtil.isValidDate("date2", "x", format, false, many));
		assertFalse(XSSUtil.isValidDouble("double2", "x", 0, 1, false, many));
		assertFalse(XSSUtil.isValidInteger("int2", "x", 0, 1, false, many));
		assertFalse(XSSUtil.isValidNumber("number2", "x", 0, 1, false, many));
		assertFalse(XSSUtil.isValidListItem("item2", "x", colors, many));
		assertFalse(XSSUtil.isValidPrintable("printable2", "\u0007", 10, false, many));
		assertFalse(XSSUtil.isValidPrintable("chars2", "\u0007".toCharArray(), 10, false, many));
		assertEquals(15, many.size());
	}

	/**
	 * Redirects, directories, file names, content and uploads.
	 */
	public void testValidateFilesAndRedirects() throws Exception {
		assertEquals("/home", XSSUtil.getValidRedirectLocation(CTX, "/home", false));
		assertFalse(XSSUtil.isValidRedirectLocation(CTX, "javascript:alert(1)", false));
		assertFalse(XSSUtil.isValidRedirectLocation(CTX, "//evil.example", false, new ValidationErrorList()));

		File dir = new File(System.getProperty("java.io.tmpdir")).getCanonicalFile();
		File parent = dir.getParentFile();
		String path = dir.getPath();
		assertEquals(path, XSSUtil.getValidDirectoryPath(CTX, path, parent, false));
		assertFalse(XSSUtil.isValidDirectoryPath(CTX, path + "/no-such-dir", parent, false));

		List<String> txt = Collections.singletonList(".txt");
		assertEquals("a.txt", XSSUtil.getValidFileName(CTX, "a.txt", txt, false));
		assertFalse(XSSUtil.isValidFileName(CTX, "a.exe", txt, false));
		assertFalse(XSSUtil.isValidFileName(CTX, "../a.txt", txt, false));
		// without a list, the extensions approved in ESAPI.properties apply
		assertTrue(XSSUtil.isValidFileName(CTX, "a.pdf", false));
		assertFalse(XSSUtil.isValidFileName(CTX, "a.jsp", false));

		byte[] content = "hello".getBytes("UTF-8");
		assertTrue(Arrays.equals(content, XSSUtil.getValidFileContent(CTX, content, 10, false)));
		assertFalse(XSSUtil.isValidFileContent(CTX, content, 3, false));

		assertTrue(XSSUtil.isValidFileUpload(CTX, path, "a.txt", parent, content, 10, false));
		assertFalse(XSSUtil.isValidFileUpload(CTX, path, "a.jsp", parent, content, 10, false));
		XSSUtil.assertValidFileUpload(CTX, path, "a.txt", parent, content, 10, txt, false);
		try {
			XSSUtil.assertValidFileUpload(CTX, path, "a.txt", parent, content, 3, txt, false);
			fail("content over maxBytes was accepted");
		} catch (ValidationException e) {
		}

		ValidationErrorList errors = new ValidationErrorList();
		XSSUtil.getValidRedirectLocation("redirect", "http://evil.example", false, errors);
		XSSUtil.getValidDirectoryPath("dir", path + "/no-such-dir", parent, false, errors);
		XSSUtil.getValidFileName("file", "a.exe", txt, false, errors);
		XSSUtil.getValidFileContent("content", content, 3, false, errors);
		XSSUtil.assertValidFileUpload("upload", path, "a.exe", parent, content, 10, txt, false, errors);
		assertFalse(XSSUtil.isValidDirectoryPath("dir2", path + "/no-such-dir", parent, false, errors));
		assertFalse(XSSUtil.isValidFileName("file2", "a.jsp", false, errors));
		assertFalse(XSSUtil.isValidFileName("file3", "a.exe", txt, false, errors));
		assertFalse(XSSUtil.isValidFileContent("content2", content, 3, false, errors));
		assertFalse(XSSUtil.isValidFileUpload("upload2", path, "a.jsp", parent, content, 10, false, errors));
		assertEquals(10, errors.size());
	}

	/**
	 * The AntiSamy policy keeps plain formatting and removes scripts.
	 */
	public void testSafeHTML() throws Exception {
		assertEquals("<b>hi</b>", XSSUtil.getValidSafeHTML(CTX, "<b>hi</b><script>x</script>", 100, false));
		assertTrue(XSSUtil.isValidSafeHTML(CTX, "<i>ok</i>", 100, false));
		assertFalse(XSSUtil.isValidSafeHTML(CTX, "<b>far too long</b>", 5, false));

		ValidationErrorList errors = new ValidationErrorList();
		assertEquals("<p>x</p>", XSSUtil.getValidSafeHTML("html", "<p onclick=\"x()\">x</p>", 100, false, errors));
		XSSUtil.getValidSafeHTML("html2", "<b>far too long</b>", 5, false, errors);
		assertFalse(XSSUtil.isValidSafeHTML("html3", "<b>far too long</b>", 5, false, errors));
		assertEquals(2, errors.size());
	}

	/**
	 * The parameter names of a request that the servlet container hands in.
	 */
	public void testHTTPRequestParameterSet() throws Exception {
		HttpServletRequest request = requestWith("name", "age");
		Set<String> required = new HashSet<String>(Arrays.asList("name"));
		Set<String> optional = new HashSet<String>(Arrays.asList("age"));

		assertTrue(XSSUtil.isValidHTTPRequestParameterSet(CTX, request, required, optional));
		XSSUtil.assertValidHTTPRequestParameterSet(CTX, request, required, optional);
		// "age" is neither required nor optional here
		assertFalse(XSSUtil.isValidHTTPRequestParameterSet(CTX, request, required, new HashSet<String>()));
		try {
			XSSUtil.assertValidHTTPRequestParameterSet(CTX, requestWith("age"), required, optional);
			fail("a missing required parameter was accepted");
		} catch (ValidationException e) {
		}

		ValidationErrorList errors = new ValidationErrorList();
		XSSUtil.assertValidHTTPRequestParameterSet("params", requestWith("age"), required, optional, errors);
		assertFalse(XSSUtil.isValidHTTPRequestParameterSet("params2", requestWith("x"), required, optional, errors));
		assertEquals(2, errors.size());
	}

	public void testRulesReadLineAndOS() throws Exception {
		XSSUtil.addRule(new StringValidationRule("ZipCode", ESAPI.encoder(), "^\\d{5}$"));
		assertTrue(XSSUtil.getRule("ZipCode").isValid(CTX, "12345"));
		assertFalse(XSSUtil.getRule("ZipCode").isValid(CTX, "1234a"));

		assertEquals("first", XSSUtil.safeReadLine(new ByteArrayInputStream("first\nsecond".getBytes("UTF-8")), 10));
		try {
			XSSUtil.safeReadLine(new ByteArrayInputStream("far too long\n".getBytes("UTF-8")), 5);
			fail("a line over maxLength was returned");
		} catch (ValidationException e) {
		}

		String os = System.getProperty("os.name");
		try {
			System.setProperty("os.name", "Windows 7");
			assertEquals("C:\\Windows", XSSUtil.checkSystemOS());
			System.setProperty("os.name", "Windows XP");
			assertEquals("C:\\WINDOWS", XSSUtil.checkSystemOS());
			System.setProperty("os.name", "Linux");
			assertEquals("", XSSUtil.checkSystemOS());
		} finally {
			System.setProperty("os.name", os);
		}
	}

	/**
	 * A request whose parameters carry the given names, standing in for the servlet container's.
	 */
	private static HttpServletRequest requestWith(String... names) {
		final Map<String, String[]> parameters = new HashMap<String, String[]>();
		for (String name : names) {
			parameters.put(name, new String[] { "1" });
		}
		return (HttpServletRequest) Proxy.newProxyInstance(XSSUtilTest.class.getClassLoader(),
				new Class<?>[] { HttpServletRequest.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						if (method.getName().equals("getParameterMap")) {
							return parameters;
						}
						throw new UnsupportedOperationException(method.getName());
					}
				});
	}
}
