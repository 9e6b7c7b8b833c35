/*
 * JUnit 3 tests that load testEN.properties from the classpath into a SecureProperties backed by a
 * KeyFileProvider for KeyFile_Value.properties. They then round-trip several strings through
 * setSecureProperty and getSecureProperty. Each pair of asserts checks that the decrypted read
 * equals the input while the raw getProperty value does not, so the entry is stored in a
 * transformed form. The first test repeats this on a second instance with its own provider for the
 * same key file. It also checks that overwriting a plain loaded entry throws and keeps that entry
 * unchanged.
 */
package com.pellelix.framework.security;

import com.pellelix.framework.security.crypto.KeyFileProvider;
import com.pellelix.framework.security.crypto.KeyManager;

import java.io.InputStream;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class SecurePropertiesTest extends TestCase {
    public SecurePropertiesTest(String testName) {
       super(testName);
    }
    /**
     * JUnit 3 collects each public test method of this class by reflection to build the suite.
     */
    public static Test suite() {
        return new TestSuite(SecurePropertiesTest.class);
    }
    public void testSetAndGetProperties() throws Exception {
        try {
           //test the keystore
            SecureProperties prop = new SecureProperties(new KeyFileProvider("KeyFile_Value.properties"));
            // Try-with-resources closes the classpath stream after loading. Entries read this way
            // are stored as plain text because load bypasses setSecureProperty.
            try (InputStream in = SecurePropertiesTest.class.getClassLoader().getResourceAsStream("testEN.properties")) {
                prop.load(in);
            }
            prop.setSecureProperty("IPError1", "您所輸入帳號");
            prop.setSecureProperty("IPError2", "與IP位置");
            prop.setSecureProperty("IPError3", "不相符,請洽服務人員");
            assertTrue("您所輸入帳號".equals(prop.getSecureProperty("IPError1")));
            // Compares against the raw stored string to show that the plain text was not kept as
            // is.
            assertFalse("您所輸入帳號".equals(prop.getProperty("IPError1")));
            assertTrue("與IP位置".equals(prop.getSecureProperty("IPError2")));
            assertFalse("與IP位置".equals(prop.getProperty("IPError2")));
            assertTrue("不相符,請洽服務人員".equals(prop.getSecureProperty("IPError3")));
            assertFalse("不相符,請洽服務人員".equals(prop.getProperty("IPError3")));
            
           
            // A fresh provider for the same key file is built here, so this part checks that a
            // second instance round-trips its own values on its own key manager.
            SecureProperties prop2 = new SecureProperties(new KeyFileProvider("KeyFile_Value.properties"));
            try (InputStream in = SecurePropertiesTest.class.getClassLoader().getResourceAsStream("testEN.properties")) {
                prop2.load(in);
            }
            prop2.setSecureProperty("IPError11", "您所輸入帳號");
            prop2.setSecureProperty("IPError22", "與IP位置");
            prop2.setSecureProperty("IPError33", "不相符,請洽服務人員");
            assertTrue("您所輸入帳號".equals(prop2.getSecureProperty("IPError11")));
            assertFalse("您所輸入帳號".equals(prop2.getProperty("IPError11")));
            assertTrue("與IP位置".equals(prop2.getSecureProperty("IPError22")));
            assertFalse("與IP位置".equals(prop2.getProperty("IPError22")));
            assertTrue("不相符,請洽服務人員".equals(prop2.getSecureProperty("IPError33")));
            assertFalse("不相符,請洽服務人員".equals(prop2.getProperty("IPError33")));

            // A loaded plain entry can't be decrypted, so replacing it fails and leaves it as it was.
            try {
                // IPError is expected to exist as a plain entry from testEN.properties, so
                // decrypting it as the previous value must throw before anything is stored.
                prop2.setSecureProperty("IPError", "您所輸入帳號");
                fail("a plain entry was decrypted");
            } catch (Exception e) {
            }
            // The expected "IP error" is the plain value testEN.properties holds for IPError. It
            // is unchanged because the failed call never reached setProperty.
            assertEquals("IP error", prop2.getProperty("IPError"));
            
       } catch (Exception e) {
           throw e;
       }
    }   
    /**
     * Same round trip as the first test, with the provider held in a variable typed as KeyManager
     * before it is passed to the constructor.
     */
    public void testSetAndGetPropertiesUsingKeyFile() throws Exception {
        try {
            KeyManager keyManager = new KeyFileProvider("KeyFile_Value.properties");
            SecureProperties prop = new SecureProperties(keyManager);
            try (InputStream in = SecurePropertiesTest.class.getClassLoader().getResourceAsStream("testEN.properties")) {
                prop.load(in);
            }
            prop.setSecureProperty("IPError1", "您所輸入帳號");
            prop.setSecureProperty("IPError2", "與IP位置");
            prop.setSecureProperty("IPError3", "不相符,請洽服務人員");
            assertTrue("您所輸入帳號".equals(prop.getSecureProperty("IPError1")));
            assertFalse("您所輸入帳號".equals(prop.getProperty("IPError1")));
            assertTrue("與IP位置".equals(prop.getSecureProperty("IPError2")));
            assertFalse("與IP位置".equals(prop.getProperty("IPError2")));
            assertTrue("不相符,請洽服務人員".equals(prop.getSecureProperty("IPError3")));
            assertFalse("不相符,請洽服務人員".equals(prop.getProperty("IPError3")));
       } catch (Exception e) {
           throw e;
       }
    }   
}
