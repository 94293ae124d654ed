package com.calvozo.horn.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding with the key string's bytes: the format of the raw config files.
 */
public enum AESPKCS5Padding {
    DECRYPT;

    /**
     * Base64 text in, plain text out; null when the text or key does not decrypt.
     */
    public String doFinal(String text, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // AES accepts only 16-, 24- or 32-byte keys. Any other length throws here, so doFinal
            // returns null.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.decode(text, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtils.i("AESPKCS5Padding", e.toString());
            return null;
        }
    }
}
