package com.garrora.user.fusion.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the data the SDK hands to another app for an authorization. The native library that
 * holds the account service's key is not in the tree; here the key and IV are made at random once
 * per process (version "0"), so only this process could read what it encrypts.
 */
public class JNISecurity {

    private static final byte[] KEY = random(16);
    private static final byte[] IV = random(16);

    private static byte[] random(int size) {
        byte[] bytes = new byte[size];
        new SecureRandom().nextBytes(bytes);
        return bytes;
    }

    /**
     * AES/CBC of "time|data", Base64 without line breaks.
     */
    public static byte[] aesEncodeJava(String data, String time) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
            byte[] plain = (time + "|" + data).getBytes(StandardCharsets.UTF_8);
            return Base64.encode(cipher.doFinal(plain), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String keyVersion() {
        return "0";
    }
}
