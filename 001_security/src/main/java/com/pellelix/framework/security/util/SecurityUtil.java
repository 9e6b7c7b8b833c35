/*
 * Runs a console menu that reads a choice number from standard input and either prints a new ESAPI
 * key, encrypts a typed line, decrypts a typed line or exits. After every choice except 0, the
 * menu calls itself again to prompt once more. A single Scanner is shared by the menu and the text
 * prompts, so input lines are consumed strictly in the order they are typed.
 */
package com.pellelix.framework.security.util;

import com.pellelix.framework.security.crypto.CryptoUtil;
import com.pellelix.framework.security.crypto.KeyFileProvider;

import java.util.Scanner;

import javax.crypto.SecretKey;

import org.owasp.esapi.reference.crypto.JavaEncryptor;

public class SecurityUtil {
    /**
     * The menu number and the text to encrypt or decrypt are each read as one whole line from this
     * scanner.
     */
    private Scanner in = new Scanner(System.in);

    public SecurityUtil() {
        super();
    }
    
    public void printTip()
    {
        System.out.println("請輸入要執行操作編號："); 
        System.out.println("1:生成密鑰；2:加密字串；3：解密字串；0：Exit");
        
        // An empty line, a line with spaces such as " 1", or non-numeric text all parse to 0 and
        // end the session.
        int inputNumber = getInputNumber();
        
        switch (inputNumber)
        {
            case 1: 
                generateSecurityKey();
                printTip();
                break;
            case 2:
                encrypt();
                printTip();
                break;
            case 3:
                decrypt();
                printTip();
                break;
            case 0:
                break;
            default: 
                System.out.println("輸入有誤");
                printTip();
                break;
            
        }
        
    }
    
    private int getInputNumber()
    {
        int inputNumber = 0;
        String readLine = in.nextLine();
        try
        {
            // Integer.valueOf does not trim, so "2" gives 2 but "2 " throws and falls through to
            // 0.
            inputNumber = Integer.valueOf(readLine);
        }
        catch (NumberFormatException e)
        {
            // non-numeric input is treated as 0 (exit)
        }
        return inputNumber;
    }
    
    
    private void generateSecurityKey()
    {
        try
        {
            // Hands key generation to ESAPI's command-line entry point with the print option; no
            // key is stored by this class.
            JavaEncryptor.main(new String[] { "-print"});
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    private void encrypt()
    {
        try
        {
            // The key file is reloaded on every encrypt and decrypt, so edits to it take effect
            // without a restart.
            KeyFileProvider keyFileProvider = new KeyFileProvider("KeyFile_Value.properties");
            SecretKey secretKey = keyFileProvider.getEncryptKey();
            System.out.println("請輸入要加密的字串：");
            String plaintext = in.nextLine();
            String ciphertext = CryptoUtil.encrypt(secretKey, plaintext);
            System.out.println(ciphertext);
        }
        catch (Exception e)
        {
            System.out.println("加密失敗");
            e.printStackTrace();
        }
    }
    
    private void decrypt()
    {
        try
        {
            KeyFileProvider keyFileProvider = new KeyFileProvider("KeyFile_Value.properties");
            // Decryption uses the same getEncryptKey as encryption, so it only recovers text
            // encrypted under the key currently in the file.
            SecretKey secretKey = keyFileProvider.getEncryptKey();
            System.out.println("請輸入要解密的字串：");
            String encryptStr = in.nextLine();
            String plaintext = CryptoUtil.decrypt(secretKey,encryptStr);
            System.out.println(plaintext);
        }
        catch (Exception e)
        {
            System.out.println("解密失敗");
            e.printStackTrace();
        }
    }
    

    public static void main(String[] args)
    {
        SecurityUtil securityUtil = new SecurityUtil();
        securityUtil.printTip();
    }
    
    
}
