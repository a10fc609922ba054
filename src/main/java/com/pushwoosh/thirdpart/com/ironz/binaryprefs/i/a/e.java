/*
 * Reads a double stored as a type flag byte followed by the eight big-endian bytes of its IEEE 754
 * bit pattern, from the array start or a given offset.
 */
package com.pushwoosh.thirdpart.com.ironz.binaryprefs.i.a;

public final class e {

    public boolean a(byte type) {
        return type == -5;
    }

    public double a(byte[] value) {
        return a(value, 0);
    }

    // Big-endian double bits stored after the type flag byte
    public double a(byte[] value, int offset) {
        // Each step shifts the bits gathered so far left by one byte and adds the next byte masked
        // with 0xFF, which stops a negative byte from sign-extending over the higher bits.
        long code = value[1 + offset]
                & 0xFF;
        code = (code << 8) + (value[2 + offset]
                & 0xFF);
        code = (code << 8) + (value[3 + offset]
                & 0xFF);
        code = (code << 8) + (value[4 + offset]
                & 0xFF);
        code = (code << 8) + (value[5 + offset]
                & 0xFF);
        code = (code << 8) + (value[6 + offset]
                & 0xFF);
        code = (code << 8) + (value[7 + offset]
                & 0xFF);
        code = (code << 8) + (value[8 + offset]
                & 0xFF);
        return Double.longBitsToDouble(code);
    }

}
