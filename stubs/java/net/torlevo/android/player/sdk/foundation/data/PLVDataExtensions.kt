// Stand-in for the Polyv media-player SDK (not served by any registry): its data helpers: MD5 as hex,
// Base64 decoding and AES/CBC decryption of hex text.
package net.torlevo.android.player.sdk.foundation.data

import android.util.Base64
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/** The MD5 digest of the UTF-8 text as 32 lowercase hex digits. */
fun String.md5(): String =
    MessageDigest.getInstance("MD5").digest(toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }

/** The text of the Base64 content (android.util.Base64 flags), or null when it is not Base64. */
fun String.decodeBase64(flags: Int): String? =
    runCatching { String(Base64.decode(this, flags), Charsets.UTF_8) }.getOrNull()

/** Decrypts hex ciphertext with AES/CBC/PKCS5Padding; null when it cannot be decrypted. */
fun String.decryptAES(key: String, iv: String): ByteArray? = runCatching {
    val bytes = chunked(2).map { it.toInt(16).toByte() }.toByteArray()
    val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
    cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key.toByteArray(), "AES"), IvParameterSpec(iv.toByteArray()))
    cipher.doFinal(bytes)
}.getOrNull()
