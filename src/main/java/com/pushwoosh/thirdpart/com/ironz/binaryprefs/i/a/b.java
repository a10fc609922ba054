package com.pushwoosh.thirdpart.com.ironz.binaryprefs.i.a;

public final class b {

    public boolean a(byte type) {
        return type == -12;
    }

    public byte[] a(byte[] value) {
        return a(value, 0, value.length - 1);
    }

    // Copies the payload that follows the leading type flag byte
    public byte[] a(byte[] value, int offset, int length) {
        byte[] data = new byte[length];
        System.arraycopy(value, offset + 1, data, 0, data.length);
        return data;
    }

}
