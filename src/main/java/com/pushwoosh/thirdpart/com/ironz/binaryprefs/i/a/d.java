/*
 * Reads a char stored as a type flag byte followed by two big-endian bytes, from the start of an
 * array or from a given offset.
 */
package com.pushwoosh.thirdpart.com.ironz.binaryprefs.i.a;

public final class d {

    public boolean a(byte type) {
        return type == -10;
    }

    public char a(byte[] value) {
        return a(value, 0);
    }

    // Big-endian char stored after the type flag byte
    public char a(byte[] value, int offset) {
        byte ch1 = value[1 + offset];
        byte ch2 = value[2 + offset];
        return (char) ((ch1 << 8) + (ch2 & 0xFF));
    }

}
