/*
 * Converts an int to its four big-endian bytes, into a new array or a caller-supplied one.
 */
package app.device;

/**
 * 类功能说明：整数转字节工具
 */

public class IntByteCodec {

    public static byte[] getBytes(int i) {
        // A negative remainder still casts to the right low 8 bits, so 0x01020304 gives {1, 2, 3,
        // 4}.
        byte byte0 = (byte) (i % 256);
        int j = i >> 8;
        byte byte1 = (byte) (j % 256);
        j >>= 8;
        byte byte2 = (byte) (j % 256);
        j >>= 8;
        byte byte3 = (byte) (j % 256);
        byte abyte0[] = new byte[4];
        abyte0[3] = byte0;
        abyte0[2] = byte1;
        abyte0[1] = byte2;
        abyte0[0] = byte3;
        return abyte0;
    }

    /**
     * Fills and returns the given array itself; any length but 4 returns null untouched.
     */
    public static byte[] getBytes(byte abyte0[], int i) {
        if (abyte0.length == 4) {
            byte byte0 = (byte) (i % 256);
            int j = i >> 8;
            byte byte1 = (byte) (j % 256);
            j >>= 8;
            byte byte2 = (byte) (j % 256);
            j >>= 8;
            byte byte3 = (byte) (j % 256);
            abyte0[3] = byte0;
            abyte0[2] = byte1;
            abyte0[1] = byte2;
            abyte0[0] = byte3;
            return abyte0;
        } else {
            return null;
        }
    }
}
