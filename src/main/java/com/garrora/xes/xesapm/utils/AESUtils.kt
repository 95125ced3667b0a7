/*
 * Encrypts and decrypts byte arrays with AES in CBC mode, using a fixed key and IV built from
 * constant strings. One shared Cipher is created lazily on the first encrypt or decrypt call and
 * re-initialised for the chosen mode on every call. Encryption Base64-encodes the input, encrypts
 * it, then Base64-encodes the ciphertext; decryption reverses those steps, so it round-trips only
 * output of encrypt.
 */
package com.garrora.xes.xesapm.utils

import android.util.Log
import com.garrora.xes.xesapm.utils.encryption.Base64
import java.security.spec.AlgorithmParameterSpec
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AESUtils {
    private const val TRANSFORMATION = "AES/CBC/PKCS7Padding"
    private const val KEY = "YOUR_AES_KEY_16B"
    private const val OFFSET = "YOUR_AES_IV_0016"

    private var isInitialized = false
    private lateinit var cipher: Cipher
    private lateinit var secretKeySpec: SecretKeySpec
    private lateinit var paramSpec: AlgorithmParameterSpec

    /**
     * On failure the flag stays false, so the next encrypt or decrypt retries setup.
     */
    private fun initAes() {
        try {
            cipher = Cipher.getInstance(TRANSFORMATION)
            secretKeySpec = SecretKeySpec(KEY.toByteArray(), "AES")
            paramSpec = IvParameterSpec(OFFSET.toByteArray())
            isInitialized = true
        } catch (e: Exception) {
            isInitialized = false
            LogUtil.e(Log.getStackTraceString(e))
        }
    }

    @JvmStatic
    fun encrypt(value: ByteArray): ByteArray {
        if (!isInitialized) {
            initAes()
        }
        return try {
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, paramSpec)
            Base64.encode(cipher.doFinal(Base64.encode(value)))
        } catch (e: Exception) {
            LogUtil.e(Log.getStackTraceString(e))
            // Any failure, including an earlier failed setup, returns the input unchanged.
            value
        }
    }

    @JvmStatic
    fun decrypt(value: ByteArray): ByteArray {
        if (!isInitialized) {
            initAes()
        }
        return try {
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, paramSpec)
            Base64.decode(cipher.doFinal(Base64.decode(value)))
        } catch (e: Exception) {
            LogUtil.e(Log.getStackTraceString(e))
            value
        }
    }
}
