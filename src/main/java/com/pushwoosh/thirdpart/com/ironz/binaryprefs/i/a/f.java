/*
 * Converts a float to and from a five-byte record: a type flag byte, then the four big-endian
 * bytes of its IEEE 754 bit pattern.
 */
package com.pushwoosh.thirdpart.com.ironz.binaryprefs.i.a;

public final class f {

    public boolean a(byte type) {
        return type == -6;
    }

    public float a(byte[] value) {
        return a(value, 0);
    }

    // Big-endian float bits stored after the type flag byte
    public float a(byte[] value, int offset) {
        int code = value[1 + offset]
                & 0xFF;
        code = (code << 8) + (value[2 + offset]
                & 0xFF);
        code = (code << 8) + (value[3 + offset]
                & 0xFF);
        code = (code << 8) + (value[4 + offset]
                & 0xFF);
        return Float.intBitsToFloat(code);
    }

    public byte[] a(float value) {
        int intBits = Float.floatToIntBits(value);
        // Example: 1.0f has bits 0x3F800000, so the record is the flag followed by 0x3F, 0x80,
        // 0x00, 0x00, and the reader above rebuilds the same bits from it.
        return new byte[]{
                -6,
                (byte) (intBits >>> 24),
                (byte) (intBits >>> 16),
                (byte) (intBits >>> 8),
                (byte) intBits
        };
    }

}
