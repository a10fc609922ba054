/*
 * Converts strings to and from a record of one type flag byte followed by the string's bytes in
 * the platform default charset.
 */
package com.pushwoosh.thirdpart.com.ironz.binaryprefs.i.a;

public final class k {

    public boolean a(byte type) {
        return type == -2;
    }

    public String a(byte[] value) {
        // A record of n bytes holds n - 1 string bytes after the flag, so that is the length read.
        return a(value, 0, value.length - 1);
    }

    public String a(byte[] value, int offset, int length) {
        return new String(value, offset + 1, length);
    }

    // Prefixes the string bytes with the type flag byte
    public byte[] a(String value) {
        byte[] bodyValue = value.getBytes();
        byte[] data = new byte[bodyValue.length + 1];
        data[0] = -2;
        System.arraycopy(bodyValue, 0, data, 1, bodyValue.length);
        return data;
    }

}
