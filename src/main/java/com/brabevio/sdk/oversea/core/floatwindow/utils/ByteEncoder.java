/*
 * Encodes bytes as lowercase hex, two characters per byte; an empty array gives an empty string.
 */
package com.brabevio.sdk.oversea.core.floatwindow.utils;

/**
 * 字节转十六进制文本
 */
public class ByteEncoder {

    public static String encode(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking turns a negative byte into the range 0 to 255, so -1 becomes 255 and prints
            // as ff.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
