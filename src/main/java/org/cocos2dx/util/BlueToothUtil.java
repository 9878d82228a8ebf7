package org.cocos2dx.util;

public class BlueToothUtil {

    /**
     * Two upper-case hex digits a byte, no separator: {0x0A, 0xFF} gives "0AFF".
     */
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    /**
     * Two hex digits a byte, either case: "0AfF" gives {0x0A, (byte) 0xFF}.
     */
    public static byte[] hexStringToByte(String hex) {
        byte[] result = new byte[hex.length() / 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return result;
    }

    /**
     * The old protocol's half frame: one byte a row (fret + offset), bit s set when string s is lit
     * and bit 7 set for the main layer, each written as two upper-case hex digits.
     */
    public static String setLight(int[][] lights, boolean mainLayer) {
        StringBuilder sb = new StringBuilder();
        for (int[] row : lights) {
            int value = mainLayer ? 0x80 : 0;
            for (int s = 0; s < row.length; s++) {
                if (row[s] == 1) {
                    value |= 1 << s;
                }
            }
            sb.append(String.format("%02X", value));
        }
        return sb.toString();
    }
}
