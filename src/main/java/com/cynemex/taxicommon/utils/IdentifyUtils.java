/*
 * Hashes the concatenated mobile and nonce with MD5 over their UTF-8 bytes and renders the 16
 * digest bytes as 32 hex characters.
 */
package com.cynemex.taxicommon.utils;

import java.security.MessageDigest;

/**
 * Signs the verification-code request.
 */
public class IdentifyUtils {

    /**
     * Lower-case hex MD5 of mobile + noncestr.
     */
    public static String getClientSign(String mobile, String noncestr) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((mobile + noncestr).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps the leading zero, so byte 0x0a becomes "0a", and negative bytes print
                // as their unsigned two-digit value.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure yields an empty sign.
            return "";
        }
    }
}
