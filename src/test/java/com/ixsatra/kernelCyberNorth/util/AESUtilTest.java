/*
 * Checks AESUtil.Decrypt against Base64 text made here with AES/ECB/PKCS5Padding. A key shorter
 * than 16 bytes must decrypt text that was encrypted with that key padded by zero bytes to 16. A
 * 16-byte key must work unchanged, including on multi-byte UTF-8 text.
 */
package com.ixsatra.kernelCyberNorth.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class AESUtilTest {

    private static String encrypt(byte[] key, String plain) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void aShortKeyIsZeroPaddedAndASixteenByteKeyIsUsedAsItIs() throws Exception {
        String shortKey = "YOUR_AES_KEY";
        // The key string is 12 bytes long, so Arrays.copyOf appends four zero bytes to reach the
        // 16 bytes that AES-128 needs.
        String text = encrypt(Arrays.copyOf(shortKey.getBytes(StandardCharsets.UTF_8), 16), "{\"status\":\"200\"}");
        assertEquals("{\"status\":\"200\"}", AESUtil.Decrypt(text, shortKey));

        String fullKey = "0123456789abcdef";
        // A single character that takes three bytes in UTF-8 checks that Decrypt turns the bytes
        // back into text as UTF-8.
        assertEquals("书", AESUtil.Decrypt(encrypt(fullKey.getBytes(StandardCharsets.UTF_8), "书"), fullKey));
    }
}
