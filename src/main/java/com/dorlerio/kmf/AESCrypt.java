/*
 * Encrypts and decrypts strings with AES, taking the cipher transformation, key text and IV text
 * from JNICryptUtils, which is backed by the nativecrypt library, on every call. Each public
 * method calls createKey first, which refills the three static strings, and only then builds the
 * Cipher and the IV from them, so that order must be kept. Plaintext is UTF-8 and ciphertext is
 * carried as single-line Base64.
 */
package com.dorlerio.kmf;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESCrypt {


    /**
     * Reassigned by every createKey call and read right after it; these are empty strings until
     * the first call.
     */
    private static String  CipherMode="";
    private static String  default_key="";
    private static String  key="";


    /**
     * The UTF-8 bytes of the key text become the AES key, so their length (16, 24 or 32 bytes)
     * sets the AES key size.
     */
    private static SecretKeySpec createKey() {
        byte[] data = null;
        try {
            JNICryptUtils jniUtils = new JNICryptUtils();
            CipherMode = jniUtils.getAesCipherMode();
            default_key = jniUtils.getAesDefalutkey();
            key=jniUtils.getAesKey();
            data = key.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            data = key.getBytes();
        }

        return new SecretKeySpec(data, "AES");
    }

    /**
     * 生成iv
     */
    private static IvParameterSpec createIV() {
        return new IvParameterSpec(default_key.getBytes());
    }

    /**
     * AES加密
     * @param content 需要加密的内容
     */
    public static String encryptContent(String content) throws Exception {
        SecretKeySpec key = createKey();
        Cipher cipher = Cipher.getInstance(CipherMode);// 创建密码器
        cipher.init(Cipher.ENCRYPT_MODE, key, createIV());// 初始化
        byte[] result = cipher.doFinal(content.getBytes("UTF-8"));

        return android.util.Base64.encodeToString(result,android.util.Base64.NO_WRAP);
    }

    /**
     * AES解密
     */
    public static String decryptContent(String encryptStr) throws Exception {
        try {
            SecretKeySpec key = createKey();
            Cipher cipher = Cipher.getInstance(CipherMode);// 创建密码器
            cipher.init(Cipher.DECRYPT_MODE, key, createIV());// 初始化
            byte[] content = android.util.Base64.decode(encryptStr,android.util.Base64.NO_WRAP);
            byte[] result;
            try {
                result = cipher.doFinal(content);
                return new String(result, "UTF-8");
            } catch (Exception e) {
                throw e;
            }
        } catch (Exception e) {
            throw e;
        }
    }



}
