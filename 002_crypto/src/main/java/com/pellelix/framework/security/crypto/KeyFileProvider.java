/*
 * Supplies a SecretKey read from a classpath resource, which is looked up through the current
 * thread's context class loader. With no property index, the resource's first line is the key.
 * With an index, the resource is loaded as a Properties file and the key is that property's value.
 * The key text is Base64-decoded and paired with ESAPI's configured encryption algorithm. A blank
 * path, a missing key or a blank algorithm gives null rather than an exception.
 */
package com.pellelix.framework.security.crypto;

import com.pellelix.framework.security.XSSUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.owasp.esapi.ESAPI;
import org.owasp.esapi.reference.crypto.JavaEncryptor;

public class KeyFileProvider implements KeyManager {

	private String keyFileFullPath;
	/**
	 * Null or blank selects plain-text mode, where the first line of the resource is the key.
	 */
	private String propertyIndex;
	
	public KeyFileProvider(String keyFileFullPath) {
		this.keyFileFullPath = keyFileFullPath;
	}

	public KeyFileProvider(String keyFileFullPath, String propertyIndex) {
		this.keyFileFullPath = keyFileFullPath;
		this.propertyIndex = propertyIndex;
	}


	@Override
	public SecretKey getEncryptKey() throws Exception {
		
		InputStream is = null;
		try {
			
			// Key 파일을 로드 ...
			if (keyFileFullPath == null || keyFileFullPath.trim().equals(""))
				return null;
			
			Properties prop = new Properties();
			is = Thread.currentThread().getContextClassLoader().getResourceAsStream(keyFileFullPath);		
			String key = null;
			if (propertyIndex == null || propertyIndex.trim().equals(""))
				key = convertStreamToString(is); // text 파일
			else {		
				// A missing resource gives a null stream and so a null key, as in text mode.
				if (is != null) prop.load(is);
				key = prop.getProperty(propertyIndex);
			}
			
			// Key 확인
			if (key == null || key.trim().equals(""))
				return null;
			
			// 알고리즘 확인
			String algorithm = ESAPI.securityConfiguration().getEncryptionAlgorithm();
			if (algorithm == null || algorithm.trim().equals(""))
				return null;
	
			// The key size is the decoded byte count; for example, 24 Base64 characters ending in
			// two padding signs give a 16-byte key.
			return new SecretKeySpec(XSSUtil.decodeFromBase64(key), algorithm);
			
		} catch (Exception ex) {
			throw ex;
			
		} finally {
			// In properties mode this is the only close; it also runs when an exception leaves the
			// try block early.
			if (is != null)
				is.close();				
		}
	}
	
	private String convertStreamToString(InputStream is) throws Exception {
		// Reads only the first line of the stream (UTF-8)
		if (is == null) return null;
		StringBuilder sb = new StringBuilder();		
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			String line;
			// Lines after the first are ignored, so the key must sit on line one; an empty
			// resource gives an empty string, which getEncryptKey treats as no key.
			if ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (Exception ex) {
			throw ex;
			
		} finally {
			is.close();
		}
		return sb.toString();
		
	}

	public String getKeyFileFullPath() {
		return keyFileFullPath;
	}

	public void setKeyFileFullPath(String keyFileFullPath) {
		this.keyFileFullPath = keyFileFullPath;
	}

	public String getPropertyIndex() {
		return propertyIndex;
	}

	public void setPropertyIndex(String propertyIndex) {
		this.propertyIndex = propertyIndex;
	}
	
    public static void main(String[] args) {
        try {        	
        	// Delegates to ESAPI's JavaEncryptor command-line entry point with the -print option;
        	// any failure is only printed as a stack trace.
        	JavaEncryptor.main(new String[]{"-print"});        	
        } catch (Exception ex) {
        	ex.printStackTrace();
        }
    }	
	
}
