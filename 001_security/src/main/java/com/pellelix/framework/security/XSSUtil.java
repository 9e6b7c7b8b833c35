/*
 * Wraps the ESAPI encoder and validator in static methods so callers can escape output for a
 * target context and check or clean incoming values without calling ESAPI directly. The target
 * contexts include HTML, attributes, CSS, JavaScript, URLs, XML, LDAP, SQL and shell commands.
 * Most methods pass their arguments unchanged to ESAPI.encoder() or ESAPI.validator(), looked up
 * on every call, and the class keeps no state of its own, so results follow whatever ESAPI
 * configuration is loaded. Validators come in two kinds: getValid* returns the checked value, and
 * isValid* only answers true or false. Overloads that take a ValidationErrorList record a failure
 * in that list instead of throwing ValidationException. The enum codes select the codec for the
 * shell and MySQL helpers, and checkSystemOS reads the JVM os.name property.
 */
package com.pellelix.framework.security;

import java.io.File;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.owasp.esapi.ESAPI;
import org.owasp.esapi.ValidationErrorList;
import org.owasp.esapi.ValidationRule;
import org.owasp.esapi.codecs.Codec;
import org.owasp.esapi.codecs.MySQLCodec;
import org.owasp.esapi.codecs.OracleCodec;
import org.owasp.esapi.codecs.UnixCodec;
import org.owasp.esapi.codecs.WindowsCodec;
import org.owasp.esapi.errors.IntrusionException;
import org.owasp.esapi.errors.ValidationException;

/**
 * <p>
 * Description : XSS (Cross-Site Scripting) utility wrapping the ESAPI encoder and validator
 * </p>
 */

public class XSSUtil {

	/**
	 * String codes that callers pass to encodeForOS, decodeForOS and encodeForMySqlSQL. Those
	 * methods compare them with getCode().equals(...), so a caller must send exactly these
	 * strings, with the same case.
	 */
	public static enum paramEnum {
		// 共通で使う値
		CODEC_WINDOWS("windows"),

		CODEC_UNIX("unix"),

		CODEC_ORACLE("oracle"),

		CODEC_MYSQL("mysql"),

		/**
		 * These two are mode codes for encodeForMySqlSQL rather than codec names, yet they share
		 * the enum with the codec names, so a code string alone does not show which kind a
		 * constant is.
		 */
		ANSI_MODE("1"),

		MYSQL_MODE("2");

		/**
		 * Assigned only in the constructor, so each constant's code stays fixed for the life of
		 * the JVM.
		 */
		private String code;

		private paramEnum(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
	}
	/**
	 * Decodes every encoding ESAPI recognises in input down to its simplest form, so that a later
	 * pattern check sees the real characters. With this overload, ESAPI's configured defaults
	 * decide whether multiple or mixed encoding is rejected.
	 */
	public static String canonicalize(String input) {
		return ESAPI.encoder().canonicalize(input);
	}

	/**
	 * strict set to true turns both the multiple-encoding check and the mixed-encoding check on,
	 * and a hit raises IntrusionException. With false, ESAPI reports the hit without rejecting the
	 * input.
	 */
	public static String canonicalize(String input, boolean strict) {
		return ESAPI.encoder().canonicalize(input, strict);
	}

	/**
	 * Sets the two checks separately. For example, restrictMultiple true with restrictMixed false
	 * rejects %2526, which is URL-encoded twice, yet accepts a value that mixes one HTML entity
	 * with one URL escape.
	 */
	public static String canonicalize(String input, boolean restrictMultiple,
			boolean restrictMixed) {
		return ESAPI.encoder().canonicalize(input, restrictMultiple,
				restrictMixed);
	}

	/**
	 * Declared to throw Exception, so callers must catch broadly; ESAPI's failure on input that is
	 * not valid Base64 surfaces here.
	 */
	public static byte[] decodeFromBase64(String input) throws Exception {
		return ESAPI.encoder().decodeFromBase64(input);
	}

	/**
	 * Like decodeFromBase64, widens the ESAPI decoding failure to Exception; a malformed percent
	 * escape in input is the usual trigger.
	 */
	public static String decodeFromURL(String input) throws Exception {
		return ESAPI.encoder().decodeFromURL(input);
	}

	public static String decodeForHTML(String input) {
		return ESAPI.encoder().decodeForHTML(input);
	}

	/**
	 * wrap set to true breaks long output into lines. false gives a single line, which a URL
	 * parameter or a header value needs.
	 */
	public static String encodeForBase64(byte[] input, boolean wrap) {
		return ESAPI.encoder().encodeForBase64(input, wrap);
	}

	public static String encodeForURL(String input) throws Exception {
		return ESAPI.encoder().encodeForURL(input);
	}

	/**
	 * Each encodeFor* method from here on targets one output context, and the caller must pick the
	 * one for where the string will land. HTML-body encoding alone does not protect text placed
	 * inside a script, a style block or an attribute.
	 */
	public static String encodeForHTML(String input) {
		return ESAPI.encoder().encodeForHTML(input);
	}

	/**
	 * Escapes more characters than encodeForHTML, including spaces, because an unquoted attribute
	 * value ends at whitespace.
	 */
	public static String encodeForHTMLAttribute(String input) {
		return ESAPI.encoder().encodeForHTMLAttribute(input);
	}

	/**
	 * For values placed inside a CSS property or style attribute; characters are written as CSS
	 * backslash escapes.
	 */
	public static String encodeForCSS(String input) {
		return ESAPI.encoder().encodeForCSS(input);
	}

	/**
	 * For values placed inside a JavaScript string literal, so a quote in input cannot end the
	 * string early.
	 */
	public static String encodeForJavaScript(String input) {
		return ESAPI.encoder().encodeForJavaScript(input);
	}

	/**
	 * For values placed inside an LDAP search filter, where characters such as parentheses and the
	 * asterisk have meaning.
	 */
	public static String encodeForLDAP(String input) {
		return ESAPI.encoder().encodeForLDAP(input);
	}

	/**
	 * For a component of an LDAP distinguished name, which has different special characters from a
	 * search filter, so encodeForLDAP is not a substitute.
	 */
	public static String encodeForDN(String input) {
		return ESAPI.encoder().encodeForDN(input);
	}

	public static String encodeForXPath(String input) {
		return ESAPI.encoder().encodeForXPath(input);
	}

	/**
	 * encodeForXML is for element content and encodeForXMLAttribute is for attribute values;
	 * choose by where the string is written.
	 */
	public static String encodeForXML(String input) {
		return ESAPI.encoder().encodeForXML(input);
	}

	public static String encodeForXMLAttribute(String input) {
		return ESAPI.encoder().encodeForXMLAttribute(input);
	}

	/**
	 * For values placed inside a VBScript string literal.
	 */
	public static String encodeForVBScript(String input) {
		return ESAPI.encoder().encodeForVBScript(input);
	}

	public static String encodeForOS(String systemCodec, String input) {
		// Stays null unless one of the two codes matches. The constant sits on the left of equals,
		// so a null systemCodec does not fail there; the null check below then turns it into an
		// IllegalArgumentException like any other unknown code.
		Codec codec = null;
		if (paramEnum.CODEC_WINDOWS.getCode().equals(systemCodec)) {
			codec = new WindowsCodec();
		} else if (paramEnum.CODEC_UNIX.getCode().equals(systemCodec)) {
			codec = new UnixCodec();
		}
		// Escapes input for an operating-system command line. systemCodec is matched exactly and
		// case-sensitively, so "windows" selects WindowsCodec, "unix" selects UnixCodec, and
		// "Windows" or "UNIX" selects neither and is refused.
		if (codec == null) {
			throw new IllegalArgumentException("Unknown system codec: " + systemCodec);
		}
		// The chosen codec escapes the characters it treats as special for that shell. For
		// example, UnixCodec puts a backslash before a space, while WindowsCodec uses its own
		// escape character.
		return ESAPI.encoder().encodeForOS(codec, input);
	}

	/**
	 * Reverses shell escaping. The codec is picked by the same exact, case-sensitive match on
	 * "windows" or "unix" as in encodeForOS, and any other code is refused.
	 */
	public static String decodeForOS(String systemCodec, String input) {
		// A fresh codec is built for each call, mirroring encodeForOS, so the two methods share no
		// codec object.
		Codec codec = null;
		if (paramEnum.CODEC_WINDOWS.getCode().equals(systemCodec)) {
			codec = new WindowsCodec();
		} else if (paramEnum.CODEC_UNIX.getCode().equals(systemCodec)) {
			codec = new UnixCodec();
		}
		if (codec == null) {
			throw new IllegalArgumentException("Unknown system codec: " + systemCodec);
		}
		// Decoding is done by the codec itself rather than through ESAPI.encoder(). It removes the
		// escapes that codec adds, so under "unix", a\ b comes back as a b.
		return codec.decode(input);
	}

	/**
	 * Builds a new OracleCodec for each call and takes no mode, unlike encodeForMySqlSQL. The
	 * Oracle codec doubles single quotes, so O'Brien becomes O''Brien, which is only meaningful
	 * inside a quoted SQL literal.
	 */
	public static String encodeForOracleSQL(
			String input) {
		Codec codec = new OracleCodec();
		return ESAPI.encoder().encodeForSQL(codec, input);
	}

	/**
	 * mode "1" (ANSI_MODE) selects MySQLCodec.Mode.ANSI and "2" (MYSQL_MODE) selects
	 * Mode.STANDARD. The comparison is exact, so values such as "01" or " 1" match neither and
	 * are refused.
	 */
	public static String encodeForMySqlSQL(
			String input, String mode) {
		// A null mode matches neither constant, because equals is called on the constant side, and
		// ends up rejected by the null check below.
		MySQLCodec codec = null;
		if (paramEnum.ANSI_MODE.getCode().equals(mode)) {
			codec = new MySQLCodec(MySQLCodec.Mode.ANSI);
		} else if (paramEnum.MYSQL_MODE.getCode().equals(mode)) {
			codec = new MySQLCodec(MySQLCodec.Mode.STANDARD);
		}
		if (codec == null) {
			throw new IllegalArgumentException("Unknown MySQL mode: " + mode);
		}

		// ANSI mode doubles single quotes, turning O'Brien into O''Brien, while STANDARD escapes
		// with backslashes, giving O\'Brien. The caller must therefore match the mode to the
		// server's SQL mode.
		return ESAPI.encoder().encodeForSQL(codec, input);
	}

	/**
	 * Registers the rule in the shared ESAPI validator, where getRule later finds it by name. The
	 * registration outlives this call and is visible to every later caller.
	 */
	public static void addRule(ValidationRule rule) {
		ESAPI.validator().addRule(rule);
	}

	/**
	 * Throws ValidationException when any of the path, file name, extension, size or content
	 * checks fails. maxBytes caps the content length, and allowedExtensions lists the permitted
	 * file endings.
	 */
	public static void assertValidFileUpload(String context,
			String directorypath, String filename, File parent, byte[] content,
			int maxBytes, List<String> allowedExtensions, boolean allowNull)
			throws ValidationException, IntrusionException {
		ESAPI.validator().assertValidFileUpload(context, directorypath,
				filename, parent, content, maxBytes, allowedExtensions,
				allowNull);
	}

	/**
	 * Passes only when every name in required is present in the request and no parameter outside
	 * required and optional appears.
	 */
	public static void assertValidHTTPRequestParameterSet(String context,
			HttpServletRequest request, Set<String> required, Set<String> optional)
			throws ValidationException, IntrusionException {
		ESAPI.validator().assertValidHTTPRequestParameterSet(context, request,
				required, optional);
	}

	public static ValidationRule getRule(String name) {
		return ESAPI.validator().getRule(name);
	}

	/**
	 * The getValid* methods throw ValidationException on bad input and return the value otherwise.
	 * With allowNull set to true, a null or empty input is accepted instead of being rejected.
	 */
	public static String getValidCreditCard(String context, String input,
			boolean allowNull) throws ValidationException, IntrusionException {
		return ESAPI.validator()
				.getValidCreditCard(context, input, allowNull);
	}

	public static Date getValidDate(String context, String input,
			DateFormat format, boolean allowNull) throws ValidationException,
			IntrusionException {
		return ESAPI.validator()
				.getValidDate(context, input, format, allowNull);
	}

	/**
	 * parent is the directory that input must resolve inside, and input must name an existing
	 * directory there.
	 */
	public static String getValidDirectoryPath(String context, String input,
			File parent, boolean allowNull) throws ValidationException,
			IntrusionException {
		return ESAPI.validator().getValidDirectoryPath(context, input, parent,
				allowNull);
	}

	/**
	 * minValue and maxValue bound the parsed value. For example, "12.5" checked against 0 and 10
	 * fails.
	 */
	public static Double getValidDouble(String context, String input,
			double minValue, double maxValue, boolean allowNull)
			throws ValidationException, IntrusionException {
		return ESAPI.validator().getValidDouble(context, input, minValue, maxValue, allowNull);
	}

	/**
	 * Fails when input holds more than maxBytes bytes.
	 */
	public static byte[] getValidFileContent(String context, byte[] input,
			int maxBytes, boolean allowNull) throws ValidationException,
			IntrusionException {
		return ESAPI.validator().getValidFileContent(context, input, maxBytes,
				allowNull);
	}

	public static String getValidFileName(String context, String input,
			List<String> allowedExtensions, boolean allowNull)
			throws ValidationException, IntrusionException {
		return ESAPI.validator().getValidFileName(context, input,
				allowedExtensions, allowNull);
	}

	/**
	 * type names a validation pattern kept in the ESAPI configuration. canonicalize set to true
	 * decodes input first, so an encoded value cannot slip past the pattern.
	 */
	public static String getValidInput(String context, String input,
			String type, int maxLength, boolean allowNull, boolean canonicalize)
			throws ValidationException {
		return ESAPI.validator()
				.getValidInput(context, input, type, maxLength, allowNull,
						canonicalize);
	}

	/**
	 * Omits canonicalize, so whether input is decoded before matching is left to ESAPI's default.
	 */
	public static String getValidInput(String context, String input,
			String type, int maxLength, boolean allowNull)
			throws ValidationException {
		return ESAPI.validator().getValidInput(context, input, type, maxLength, allowNull);
	}

	/**
	 * The bounds here are ints and the result is an Integer, whereas getValidNumber takes long
	 * bounds and returns a Double.
	 */
	public static Integer getValidInteger(String context, String input,
			int minValue, int maxValue, boolean allowNull)
			throws ValidationException, IntrusionException {
		return ESAPI.validator().getValidInteger(context, input, minValue, maxValue, allowNull);
	}

	/**
	 * Returns input only when it equals one of the entries in list; no pattern matching or case
	 * folding applies.
	 */
	public static String getValidListItem(String context, String input,
			List<String> list) throws ValidationException, IntrusionException {
		return ESAPI.validator().getValidListItem(context, input, list);
	}

	public static Double getValidNumber(String context, String input,
			long minValue, long maxValue, boolean allowNull)
			throws ValidationException, IntrusionException {
		return ESAPI.validator().getValidNumber(context, input, minValue, maxValue, allowNull);
	}

	/**
	 * Printable means characters 32 to 126, so a tab or a newline makes the input fail.
	 */
	public static char[] getValidPrintable(String context, char[] input,
			int maxLength, boolean allowNull) throws ValidationException,
			IntrusionException {
		return ESAPI.validator().getValidPrintable(context, input, maxLength, allowNull);
	}

	public static String getValidPrintable(String context, String input,
			int maxLength, boolean allowNull) throws ValidationException,
			IntrusionException {
		return ESAPI.validator().getValidPrintable(context, input, maxLength,
				allowNull);
	}

	/**
	 * input must match the redirect pattern set in the ESAPI configuration.
	 */
	public static String getValidRedirectLocation(String context, String input,
			boolean allowNull) throws ValidationException, IntrusionException {
		return ESAPI.validator().getValidRedirectLocation(context, input,
				allowNull);
	}

	/**
	 * Unlike the other getters, this one returns a cleaned copy of the HTML with markup outside
	 * the configured policy removed, so its result can differ from input.
	 */
	public static String getValidSafeHTML(String context, String input,
			int maxLength, boolean allowNull) throws ValidationException,
			IntrusionException {
		return ESAPI.validator().getValidSafeHTML(context, input, maxLength,
				allowNull);
	}

	/**
	 * The isValid* methods mirror the getters but return false where a getter would throw
	 * ValidationException; IntrusionException can still escape.
	 */
	public static boolean isValidCreditCard(String context, String input,
			boolean allowNull) throws IntrusionException {
		return ESAPI.validator().isValidCreditCard(context, input, allowNull);
	}

	public static boolean isValidDate(String context, String input,
			DateFormat format, boolean allowNull) throws IntrusionException {
		return ESAPI.validator().isValidDate(context, input, format, allowNull);
	}

	public static boolean isValidDirectoryPath(String context, String input,
			File parent, boolean allowNull) throws IntrusionException {
		return ESAPI.validator().isValidDirectoryPath(context, input, parent,
				allowNull);
	}

	public static boolean isValidDouble(String context, String input,
			double minValue, double maxValue, boolean allowNull)
			throws IntrusionException {
		return ESAPI.validator().isValidDouble(context, input, minValue, maxValue, allowNull);
	}

	public static boolean isValidFileContent(String context, byte[] input,
			int maxBytes, boolean allowNull) throws IntrusionException {
		return ESAPI.validator().isValidFileContent(context, input, maxBytes,
				allowNull);
	}

	/**
	 * This overload takes no extension list, so the allowed extensions come from the ESAPI
	 * configuration.
	 */
	public static boolean isValidFileName(String context, String input,
			boolean allowNull) throws IntrusionException {
		return ESAPI.validator().isValidFileName(context, input, allowNull);
	}

	public static boolean isValidFileName(String context, String input,
			List<String> allowedExtensions, boolean allowNull)
			throws IntrusionException {
		return ESAPI.validator().isValidFileName(context, input,
				allowedExtensions, allowNull);
	}

	/**
	 * Unlike assertValidFileUpload, this method takes no allowedExtensions argument, so the
	 * extension check relies on the configured list.
	 */
	public static boolean isValidFileUpload(String context, String directorypath,
			String filename, File parent, byte[] content, int maxBytes,
			boolean allowNull) throws IntrusionException {
		return ESAPI.validator().isValidFileUpload(context, directorypath,
				filename, parent, content, maxBytes, allowNull);
	}

	/**
	 * Applies the same rule as assertValidHTTPRequestParameterSet: every required name must be
	 * present, and only required or optional names may appear.
	 */
	public static boolean isValidHTTPRequestParameterSet(String context,
			HttpServletRequest request, Set<String> required, Set<String> optional) {
		return ESAPI.validator().isValidHTTPRequestParameterSet(context,
				request, required, optional);
	}

	public static boolean isValidInput(String context, String input, String type,
			int maxLength, boolean allowNull, boolean canonicalize)
			throws IntrusionException {
		return ESAPI.validator().isValidInput(context, input, type, maxLength, allowNull, canonicalize);
	}

	public static boolean isValidInput(String context, String input, String type,
			int maxLength, boolean allowNull) throws IntrusionException {
		return ESAPI.validator().isValidInput(context, input, type, maxLength, allowNull);
	}

	public static boolean isValidInteger(String context, String input,
			int minValue, int maxValue, boolean allowNull)
			throws IntrusionException {
		return ESAPI.validator().isValidInteger(context, input, minValue, maxValue, allowNull);
	}

	/**
	 * Declares no exception and simply reports whether input equals an entry of list.
	 */
	public static boolean isValidListItem(String context, String input,
			List<String> list) {
		return ESAPI.validator().isValidListItem(context, input, list);
	}

	public static boolean isValidNumber(String context, String input,
			long minValue, long maxValue, boolean allowNull)
			throws IntrusionException {
		return ESAPI.validator().isValidNumber(context, input, minValue, maxValue, allowNull);
	}

	public static boolean isValidPrintable(String context, char[] input,
			int maxLength, boolean allowNull) throws IntrusionException {
		return ESAPI.validator().isValidPrintable(context, input, maxLength, allowNull);
	}

	public static boolean isValidPrintable(String context, String input,
			int maxLength, boolean allowNull) throws IntrusionException {
		return ESAPI.validator().isValidPrintable(context, input, maxLength, allowNull);
	}

	public static boolean isValidRedirectLocation(String context, String input,
			boolean allowNull) throws IntrusionException {
		return ESAPI.validator().isValidRedirectLocation(context, input,
				allowNull);
	}

	public static boolean isValidSafeHTML(String context, String input,
			int maxLength, boolean allowNull) throws IntrusionException {
		return ESAPI.validator().isValidSafeHTML(context, input, maxLength, allowNull);
	}

	/**
	 * Every overload from here on takes a ValidationErrorList. A failed check is recorded in that
	 * list under the context name and the method returns normally, which lets a form collect all
	 * of its field errors before responding. Give each field its own context name.
	 */
	public static void assertValidFileUpload(String context, String filepath,
			String filename, File parent, byte[] content, int maxBytes,
			List<String> allowedExtensions, boolean allowNull,
			ValidationErrorList errors) throws IntrusionException {
		ESAPI.validator().assertValidFileUpload(context, filepath, filename,
				parent, content, maxBytes, allowedExtensions, allowNull, errors);
	}

	/**
	 * Records a missing required parameter or an unexpected extra parameter in errors instead of
	 * throwing.
	 */
	public static void assertValidHTTPRequestParameterSet(String context,
			HttpServletRequest request, Set<String> required,
			Set<String> optional, ValidationErrorList errors)
			throws IntrusionException {
		ESAPI.validator().assertValidHTTPRequestParameterSet(context, request,
				required, optional, errors);
	}

	public static String getValidCreditCard(String context, String input,
			boolean allowNull, ValidationErrorList errors)
			throws IntrusionException {
		return ESAPI.validator().getValidCreditCard(context, input, allowNull,
				errors);
	}

	public static Date getValidDate(String context, String input,
			DateFormat format, boolean allowNull, ValidationErrorList errors)
			throws IntrusionException {
		return ESAPI.validator().getValidDate(context, input, format,
				allowNull, errors);
	}

	public static String getValidDirectoryPath(String context, String input,
			File parent, boolean allowNull, ValidationErrorList errors)
			throws IntrusionException {
		return ESAPI.validator().getValidDirectoryPath(context, input, parent,
				allowNull, errors);
	}

	public static Double getValidDouble(String context, String input,
			double minValue, double maxValue, boolean allowNull,
			ValidationErrorList errors) throws IntrusionException {
		return ESAPI.validator().getValidDouble(context, input, minValue,
				maxValue, allowNull, errors);
	}

	public static byte[] getValidFileContent(String context, byte[] input,
			int maxBytes, boolean allowNull, ValidationErrorList errors)
			throws IntrusionException {
		return ESAPI.validator().getValidFileContent(context, input, maxBytes,
				allowNull, errors);
	}

	public static String getValidFileName(String context, String input,
			List<String> allowedExtensions, boolean allowNull,
			ValidationErrorList errors) throws IntrusionException {
		return ESAPI.validator().getValidFileName(context, input,
				allowedExtensions, allowNull, errors);
	}

	/**
	 * The same as the six-argument getValidInput, except that a pattern mismatch goes into errors
	 * rather than being thrown.
	 */
	public static String getValidInput(String context, String input,
			String type, int maxLength, boolean allowNull,
			boolean canonicalize, ValidationErrorList errors)
			throws IntrusionException {
		return ESAPI.validator().getValidInput(context, input, type, maxLength,
				allowNull, canonicalize, errors);
	}

	public static String getValidInput(String context, String input,
			String type, int maxLength, boolean allowNull,
			ValidationErrorList errors) throws IntrusionException {
		return ESAPI.validator().getValidInput(context, input, type, maxLength,
				allowNull, errors);
	}

	public static Integer getValidInteger(String context, String input,
			int minValue, int maxValue, boolean allowNull,
			ValidationErrorList errors) throws IntrusionException {
		return ESAPI.validator().getValidInteger(context, input, minValue,
				maxValue, allowNull, errors);
	}

	public static String getValidListItem(String context, String input,
			List<String> list, ValidationErrorList errors)
			throws IntrusionException {
		return ESAPI.validator().getValidListItem(context, input, list, errors);
	}

	/**
	 * long bounds with a Double result; a value outside minValue to maxValue is recorded in
	 * errors.
	 */
	public static Double getValidNumber(String context, String input,
			long minValue, long maxValue, boolean allowNull,
			ValidationErrorList errors) throws IntrusionException {
		return ESAPI.validator().getValidNumber(context, input, minValue,
				maxValue, allowNull, errors);
	}

	public static char[] getValidPrintable(String context, char[] input,
			int maxLength, boolean allowNull, ValidationErrorList errors)
			throws IntrusionException {
		return ESAPI.validator().getValidPrintable(context, input, maxLength,
				allowNull, errors);
	}

	public static String getValidPrintable(String context, String input,
			int maxLength, boolean allowNull, ValidationErrorList errors)
			throws IntrusionException {
		return ESAPI.validator().getValidPrintable(context, input, maxLength,
				allowNull, errors);
	}

	public static String getValidRedirectLocation(String context, String input,
			boolean allowNull, ValidationErrorList errors)
			throws IntrusionException {
		return ESAPI.validator().getValidRedirectLocation(context, input,
				allowNull, errors);
	}

	/**
	 * Still returns the cleaned HTML on success; a failure is only recorded in errors.
	 */
	public static String getValidSafeHTML(String context, String input,
			int maxLength, boolean allowNull, ValidationErrorList errors)
			throws IntrusionException {
		return ESAPI.validator().getValidSafeHTML(context, input, maxLength,
				allowNull, errors);
	}

	/**
	 * Combines the boolean result with error collection: false is returned, and the cause is also
	 * kept in errors for reporting.
	 */
	public static boolean isValidCreditCard(String context, String input,
			boolean allowNull, ValidationErrorList errors)
			throws IntrusionException {
		return ESAPI.validator().isValidCreditCard(context, input, allowNull,
				errors);
	}

	public static boolean isValidDate(String context, String input,
			DateFormat format, boolean allowNull, ValidationErrorList errors)
			throws IntrusionException {
		return ESAPI.validator().isValidDate(context, input, format, allowNull,
				errors);
	}

	public static boolean isValidDirectoryPath(String context, String input,
			File parent, boolean allowNull, ValidationErrorList errors)
			throws IntrusionException {
		return ESAPI.validator().isValidDirectoryPath(context, input, parent,
				allowNull, errors);
	}

	public static boolean isValidDouble(String context, String input,
			double minValue, double maxValue, boolean allowNull,
			ValidationErrorList errors) throws IntrusionException {
		return ESAPI.validator().isValidDouble(context, input, minValue,
				maxValue, allowNull, errors);
	}

	public static boolean isValidFileContent(String context, byte[] input,
			int maxBytes, boolean allowNull, ValidationErrorList errors)
			throws IntrusionException {
		return ESAPI.validator().isValidFileContent(context, input, maxBytes,
				allowNull, errors);
	}

	public static boolean isValidFileName(String context, String input,
			boolean allowNull, ValidationErrorList errors)
			throws IntrusionException {
		return ESAPI.validator().isValidFileName(context, input, allowNull,
				errors);
	}

	public static boolean isValidFileName(String context, String input,
			List<String> allowedExtensions, boolean allowNull,
			ValidationErrorList errors) throws IntrusionException {
		return ESAPI.validator().isValidFileName(context, input,
				allowedExtensions, allowNull, errors);
	}

	public static boolean isValidFileUpload(String context, String directorypath,
			String filename, File parent, byte[] content, int maxBytes,
			boolean allowNull, ValidationErrorList errors)
			throws IntrusionException {
		return ESAPI.validator().isValidFileUpload(context, directorypath,
				filename, parent, content, maxBytes, allowNull, errors);
	}

	/**
	 * Declares no exception, so a missing or unexpected parameter shows up only as false plus an
	 * entry in errors.
	 */
	public static boolean isValidHTTPRequestParameterSet(String context,
			HttpServletRequest request, Set<String> required,
			Set<String> optional, ValidationErrorList errors) {
		return ESAPI.validator().isValidHTTPRequestParameterSet(context,
				request, required, optional, errors);
	}

	public static boolean isValidInput(String context, String input, String type,
			int maxLength, boolean allowNull, boolean canonicalize,
			ValidationErrorList errors) throws IntrusionException {
		return ESAPI.validator().isValidInput(context, input, type, maxLength,
				allowNull, canonicalize, errors);
	}

	public static boolean isValidInput(String context, String input, String type,
			int maxLength, boolean allowNull, ValidationErrorList errors)
			throws IntrusionException {
		return ESAPI.validator().isValidInput(context, input, type, maxLength,
				allowNull, errors);
	}

	public static boolean isValidInteger(String context, String input,
			int minValue, int maxValue, boolean allowNull,
			ValidationErrorList errors) throws IntrusionException {
		return ESAPI.validator().isValidInteger(context, input, minValue,
				maxValue, allowNull, errors);
	}

	public static boolean isValidListItem(String context, String input,
			List<String> list, ValidationErrorList errors) {
		return ESAPI.validator().isValidListItem(context, input, list, errors);
	}

	public static boolean isValidNumber(String context, String input,
			long minValue, long maxValue, boolean allowNull,
			ValidationErrorList errors) throws IntrusionException {
		return ESAPI.validator().isValidNumber(context, input, minValue,
				maxValue, allowNull, errors);
	}

	public static boolean isValidPrintable(String context, char[] input,
			int maxLength, boolean allowNull, ValidationErrorList errors)
			throws IntrusionException {
		return ESAPI.validator().isValidPrintable(context, input, maxLength,
				allowNull, errors);
	}

	public static boolean isValidPrintable(String context, String input,
			int maxLength, boolean allowNull, ValidationErrorList errors)
			throws IntrusionException {
		return ESAPI.validator().isValidPrintable(context, input, maxLength,
				allowNull, errors);
	}

	public static boolean isValidRedirectLocation(String context, String input,
			boolean allowNull, ValidationErrorList errors)
			throws IntrusionException {
		return ESAPI.validator().isValidRedirectLocation(context, input,
				allowNull, errors);
	}

	/**
	 * Whether false comes with an entry in errors follows ESAPI's own handling of the policy
	 * check.
	 */
	public static boolean isValidSafeHTML(String context, String input,
			int maxLength, boolean allowNull, ValidationErrorList errors)
			throws IntrusionException {
		return ESAPI.validator().isValidSafeHTML(context, input, maxLength,
				allowNull, errors);
	}

	/**
	 * Reads characters from inputStream up to a line end, and throws ValidationException if
	 * maxLength is reached first, so a single line can never grow without bound.
	 */
	public static String safeReadLine(InputStream inputStream, int maxLength)
			throws ValidationException {
		return ESAPI.validator().safeReadLine(inputStream, maxLength);
	}
	
	/**
	 * <p>
	 * Description : returns the Windows directory on Windows 7 or Windows XP
	 * </p>
	 * <p>
	 * 補足説明 : on any other OS an empty string is returned
	 * </p>
	 * 
	 * @return String 
	 */
	public static String checkSystemOS(){
	    String path = "";
	    Properties prop = System.getProperties();
	    // os.name comes from the running JVM and is matched as a substring. For example, "Windows
	    // 7" matches the first test, while "Windows 10" matches neither and leaves path as "".
	    String os = prop.getProperty("os.name");
	    String sysWin7 = "Windows 7";
	    String sysWinxp = "Windows XP";
	    if(os.indexOf(sysWin7) != -1){
	        // The doubled backslash is a Java escape, so the returned text is C:\Windows with a
	        // single backslash.
	        path = "C:\\Windows";
	    }else if(os.indexOf(sysWinxp) != -1){
	        // The XP branch returns the same directory written in upper case, C:\WINDOWS, so
	        // callers comparing the result should not depend on case.
	        path = "C:\\WINDOWS";
	    }   
	    return path;
	}

}
