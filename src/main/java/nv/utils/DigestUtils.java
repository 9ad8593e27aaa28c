/*
 * Hashes strings to lowercase hex. hashString passes the string's bytes to hashToHex, which
 * digests them with the algorithm name fixed in digestDefault and then hex-encodes the result.
 * digest returns null for null or empty data and for an unavailable algorithm, and toHex turns
 * that null into an empty string.
 */
package nv.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class DigestUtils {

    public static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    public static String hashString(String str) {
        if (str == null || str.length() == 0) {
            return "";
        }
        // getBytes uses the platform default charset, so non-ASCII input can hash differently on
        // different platforms.
        return hashToHex(str.getBytes());
    }

    public static byte[] digestDefault(byte[] data) {
        return digest(data, "");
    }

    public static String hashToHex(byte[] data) {
        return toHex(digestDefault(data));
    }

    public static byte[] digest(byte[] data, String algorithm) {
        if (data == null || data.length <= 0) {
            return null;
        }

        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            digest.update(data);
            return digest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String toHex(byte[] data) {
        if (data == null) {
            return "";
        }

        int l = data.length;
        if (l <= 0) {
            return "";
        }

        char[] out = new char[l << 1];
        for (int i = 0, j = 0; i < l; i++) {
            // Masking before the shift keeps the index in 0..15 despite sign extension. Byte 0xAF
            // (-81) gives (0xF0 & -81) >> 4 = 10, which is 'a', and 0x0F & -81 = 15, which is 'f',
            // so it encodes as af.
            out[j++] = HEX_DIGITS[(0xF0 & data[i]) >> 4];
            out[j++] = HEX_DIGITS[0x0F & data[i]];
        }

        return new String(out);
    }

}
