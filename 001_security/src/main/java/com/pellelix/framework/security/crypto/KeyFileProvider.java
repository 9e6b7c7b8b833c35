/*
 * Supplies a SecretKey read from a classpath resource. With no property name, the first line of
 * the resource is taken as the Base64 key; with one, the resource is loaded as Properties and that
 * entry is used. The decoded bytes are paired with the encryption algorithm named in the ESAPI
 * security configuration. A blank path, a missing or blank key value, or a blank configured
 * algorithm returns null instead of throwing, and CryptoUtil treats a null key as a request for
 * the ESAPI default key. main prints a freshly generated key for use in such a file.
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

/**
 * 키文件에서 加密键을 얻는 KeyManager实现。
 */
public class KeyFileProvider implements KeyManager
{
	//Properties文文件路径+文文件名
	private String keyFileFullPath;

	//프로퍼티筛选
	private String propertyIndex;

	/**
	 * Without a property name, getEncryptKey takes the resource's whole first line as the key.
	 */
	public KeyFileProvider(String keyFileFullPath)
	{
		this.keyFileFullPath = keyFileFullPath;
	}

	/**
	 * With a non-blank propertyIndex, the resource is parsed as a properties file and only that
	 * entry is read.
	 */
	public KeyFileProvider(String keyFileFullPath, String propertyIndex)
	{
		this.keyFileFullPath = keyFileFullPath;
		this.propertyIndex = propertyIndex;
	}

	/**
	 * 키나 얻는다
	 * @return SecretKey
	 * @throws Exception
	 */
	@Override
	public SecretKey getEncryptKey() throws Exception
	{
		 InputStream inputStream = null;

		try
		{
			// A blank path returns before any class loader lookup; the finally block then sees a
			// null stream and closes nothing.
			if (keyFileFullPath == null || keyFileFullPath.trim().equals(""))
			{
				return null;
			}

			Properties prop = new Properties();

			// The resource is looked up through the thread context class loader. A missing
			// resource gives a null stream, and so a null key in either form.
			inputStream = Thread.currentThread().getContextClassLoader().getResourceAsStream(keyFileFullPath);
			String key = null;

			// A whitespace-only index such as "  " counts as absent and falls back to first-line
			// mode.
			if (propertyIndex != null && !propertyIndex.trim().equals(""))
			{
				// Loading is skipped for a missing resource, so getProperty finds nothing and the
				// method returns null below.
				if (inputStream != null)
				{
					prop.load(inputStream);
				}
				key = prop.getProperty(propertyIndex);
			}
			else
			{
				// convertStreamToString closes the stream itself.
				key = convertStreamToString(inputStream);
			}

			// Whitespace-only values count as missing; a non-blank value is passed to Base64
			// decoding as read, untrimmed.
			if(key==null || key.trim().equals(""))
			{
				return null;
			}

			// The algorithm comes from ESAPI configuration, not from the file, so the file holds
			// only key bytes.
			String algorithm = ESAPI.securityConfiguration().getEncryptionAlgorithm();

			if(algorithm==null || algorithm.trim().equals(""))
			{
				return null;
			}

			return new SecretKeySpec(XSSUtil.decodeFromBase64(key), algorithm);
		}
		catch(Exception e)
		{
			throw e;
		}
		finally
		{
			if(inputStream!=null)
			{
				inputStream.close();
			}
		}
	}

	/**
	 * 스트림의 첫 행을 스트링으로 转换
	 * @param is
	 * @return 스트링值
	 * @throws Exception
	 */
    private String convertStreamToString(InputStream is) throws Exception
    {
    	// A missing resource gives a null stream here, which makes getEncryptKey return null.
    	if(is == null)
    	{
    		return null;
    	}

    	StringBuilder sb = new StringBuilder();
    	String line;
    	try
    	{
    		// The bytes are read as UTF-8 and only the first line is kept, so later lines are
    		// ignored; an empty resource yields "", which getEncryptKey treats as no key.
    		BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));

    		if((line = reader.readLine()) != null)
    		{
    		    sb.append(line);
    		}
    	}
    	catch (Exception e)
    	{
    		throw e;
    	}
    	finally
    	{
    		is.close();
    	}

        return sb.toString();
    }

    public String getKeyFileFullPath()
	{
		return keyFileFullPath;
	}

	public void setKeyFileFullPath(String keyFileFullPath)
	{
		this.keyFileFullPath = keyFileFullPath;
	}

	public String getPropertyIndex()
	{
		return propertyIndex;
	}

	public void setPropertyIndex(String propertyIndex)
	{
		this.propertyIndex = propertyIndex;
	}

    /***
     * 키값생성기，【加密键】를 생성한다
     * @param args
     */
    public static void main(String[] args)
    {
    	try
		{
			// The "-print" argument is passed to ESAPI's JavaEncryptor; the test expects an
			// "Encryptor.MasterKey=" line on standard output.
			JavaEncryptor.main(new String[] { "-print" });
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
    }
}
