/*
 * Stand-in for the game library's Base64 helper, with the two members RegisterUser calls. The
 * work is handed on to java.util.Base64.
 */
package net.gree.gamelib.core.internal.crypto;

public class Base64 {
    public static String encodeBytes(byte[] source) {
        return java.util.Base64.getEncoder().encodeToString(source);
    }

    public static byte[] decode(String s) {
        return java.util.Base64.getDecoder().decode(s);
    }
}
