/*
 * Keeps chosen property values encrypted inside an ordinary Properties table. setSecureProperty
 * encrypts with CryptoUtil before storing, and getSecureProperty decrypts what it reads back. Both
 * fetch the key from the current KeyManager on each call, so replacing it through setKeyStore
 * changes the key for later reads and writes. When no key manager is set, a null key is passed to
 * CryptoUtil. Plain getProperty still returns the stored ciphertext.
 */
package com.pellelix.framework.security;

import com.pellelix.framework.security.crypto.CryptoUtil;
import com.pellelix.framework.security.crypto.KeyManager;

import java.util.Properties;

import javax.crypto.SecretKey;

public class SecureProperties extends Properties {
    private static final long serialVersionUID = -5568166328601844192L;
    private KeyManager keyStore;
    public SecureProperties() {
    }
    public SecureProperties(KeyManager keyStore) {
    this.keyStore = keyStore;
    }
    /**
     * A missing key returns null before any decryption, so absent entries never reach CryptoUtil.
     */
    public String getSecureProperty(String index) throws Exception {
    SecretKey secretKey = null;
    try {
       secretKey = createSecretKey();
       String encryptValue = super.getProperty(index);
       if (encryptValue == null) {
           return null;
       }
       return CryptoUtil.decrypt(secretKey, encryptValue);
    } catch (Exception e) {
       throw e;
    }
    }
    /**
     * Unlike Properties.setProperty, this returns the replaced value decrypted, or null when the
     * key was new.
     */
    public Object setSecureProperty(String index, String value) throws Exception {
    SecretKey secretKey = null;
    try {
       secretKey = createSecretKey();
       String encryptValue = CryptoUtil.encrypt(secretKey, value);
       Object previousValue = super.get(index);
       // Decrypting the replaced entry assumes it was written by this class with the current key.
       // It is done before the new value is stored, so a failure leaves the entry as it was.
       String previousPlain = previousValue == null ? null : CryptoUtil.decrypt(secretKey, previousValue.toString());
       super.setProperty(index, encryptValue);
       return previousPlain;
     } catch (Exception e) {
        throw e;
     }
   }
    /**
     * Returns null rather than failing when no key manager is set.
     */
    private SecretKey createSecretKey() throws Exception {
       SecretKey secretKey = null;
       if (keyStore != null) {
           secretKey = keyStore.getEncryptKey();
       }
       return secretKey;
    }
    public KeyManager getKeyStore() {
       return keyStore;
    }
    public void setKeyStore(KeyManager keyStore) {
       this.keyStore = keyStore;
    }
}
