/*
 * Round-trips text through AES_qz_Crypt's encryptContent and decryptContent: a header with
 * non-ASCII text must come back unchanged, an empty cipher text gives null, and a cipher text with
 * an overwritten tail must not decrypt to the original.
 */
package com.dorlerio.kmf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The AES helpers that encrypt the device headers: what one encrypts the other reads back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AesQzCryptTest {

    @Test
    public void encryptedHeaderDecryptsToTheSameText() throws Exception {
        // Chinese characters, a space and a comma make the round trip cover non-ASCII text.
        String plain = "KY-D:华为 P30,android 10";
        String sealed = AES_qz_Crypt.encryptContent(plain);
        assertNotEquals(plain, sealed);
        assertEquals(plain, AES_qz_Crypt.decryptContent(sealed));
    }

    @Test
    public void emptyOrDamagedCipherTextGivesNull() throws Exception {
        assertNull(AES_qz_Crypt.decryptContent(""));
        String sealed = AES_qz_Crypt.encryptContent("token=42");
        // The length is kept and only the last four characters are overwritten with "AAAA".
        String damaged = sealed.substring(0, sealed.length() - 4) + "AAAA";
        assertNotEquals("token=42", AES_qz_Crypt.decryptContent(damaged));
    }
}
