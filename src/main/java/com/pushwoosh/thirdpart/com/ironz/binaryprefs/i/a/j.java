/*
 * Reads a short stored as a type flag byte then two big-endian bytes; for example a payload of
 * 0x01, 0x02 gives 258.
 */
package com.pushwoosh.thirdpart.com.ironz.binaryprefs.i.a;

public final class j {

    public boolean a(byte type) {
        return type == -9;
    }

    public short a(byte[] value) {
        return a(value, 0);
    }

    // Big-endian short stored after the type flag byte
    public short a(byte[] value, int offset) {
        byte ch1 = value[1 + offset];
        byte ch2 = value[2 + offset];
        return (short) ((ch1 << 8) + (ch2 & 0xFF));
    }

}
