/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as hex text.
 */
package com.pelvinix.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    /**
     * @return 32位大写 MD5
     */
    public static String parseStrToMd5U32(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each of the 16 bytes becomes two uppercase hex digits; negative bytes print as
                // their unsigned value, so -1 gives FF.
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
