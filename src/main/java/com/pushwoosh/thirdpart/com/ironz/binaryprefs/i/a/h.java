/*
 * Converts a long to and from a nine-byte record: a type flag byte, then the value's eight bytes
 * with the most significant first.
 */
package com.pushwoosh.thirdpart.com.ironz.binaryprefs.i.a;

public final class h {

    public boolean a(byte type) {
        return type == -4;
    }

    public long a(byte[] value) {
        return a(value, 0);
    }

    // Big-endian long stored after the type flag byte
    public long a(byte[] value, int offset) {
        long longBits = value[8 + offset]
                & 0xFF;
        longBits += (value[7 + offset]
                & 0xFF) << 8;
        longBits += (value[6 + offset]
                & 0xFF) << 16;
        // From the 24-bit shift upward the masked byte is widened to long before shifting, because
        // shifted as an int a byte of 0x80 or more would turn negative.
        longBits += (long) (value[5 + offset]
                & 0xFF) << 24;
        longBits += (long) (value[4 + offset]
                & 0xFF) << 32;
        longBits += (long) (value[3 + offset]
                & 0xFF) << 40;
        longBits += (long) (value[2 + offset]
                & 0xFF) << 48;
        // The top byte is left signed, so its sign lands in bit 63 and negative longs come back
        // intact.
        longBits += (long) value[1 + offset] << 56;
        return longBits;
    }

    public byte[] a(long value) {
        return new byte[]{
                -4,
                (byte) (value >>> 56),
                (byte) (value >>> 48),
                (byte) (value >>> 40),
                (byte) (value >>> 32),
                (byte) (value >>> 24),
                (byte) (value >>> 16),
                (byte) (value >>> 8),
                (byte) value
        };
    }

}
