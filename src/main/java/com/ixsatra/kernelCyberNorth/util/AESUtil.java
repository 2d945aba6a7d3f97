package com.ixsatra.kernelCyberNorth.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the back end's answers: Base64 text, AES/ECB/PKCS5Padding, UTF-8.
 */
public class AESUtil {

    /**
     * A key shorter than the 16 bytes that AES needs is padded with zero bytes to 16; a longer one
     * is used as it is.
     */
    public static String Decrypt(String text, String key) throws Exception {
        byte[] raw = key.getBytes(StandardCharsets.UTF_8);
        if (raw.length < 16) {
            raw = Arrays.copyOf(raw, 16);
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(raw, "AES"));
        byte[] plain = cipher.doFinal(Base64.decode(text, Base64.DEFAULT));
        return new String(plain, StandardCharsets.UTF_8);
    }
}
