/*
 * Checks the flag-and-value byte format handled by seven objects from the binary-prefs package:
 * the objects must agree on which type flag each accepts, and they must read values placed after a
 * flag, either at the start of an array or at an offset inside a larger buffer. The float, long
 * and string cases also check that writing a value and reading it back returns the value
 * unchanged.
 */
package com.soltarex.android.CISK.SchoolApp;

import com.pushwoosh.thirdpart.com.ironz.binaryprefs.i.a.b;
import com.pushwoosh.thirdpart.com.ironz.binaryprefs.i.a.d;
import com.pushwoosh.thirdpart.com.ironz.binaryprefs.i.a.e;
import com.pushwoosh.thirdpart.com.ironz.binaryprefs.i.a.f;
import com.pushwoosh.thirdpart.com.ironz.binaryprefs.i.a.h;
import com.pushwoosh.thirdpart.com.ironz.binaryprefs.i.a.j;
import com.pushwoosh.thirdpart.com.ironz.binaryprefs.i.a.k;

import org.junit.Test;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The binary-prefs value readers (plain JUnit): a type flag byte, then the value, big-endian. */
public class BinaryPrefsTest {

    @Test
    public void eachReaderRecognisesOnlyItsTypeFlag() {
        // Position i of this array must match position i of the objects built on the next lines,
        // because the check pairs them by index.
        byte[] flags = {-12, -10, -5, -6, -4, -9, -2};
        for (byte flag : flags) {
            boolean[] seen = {new b().a(flag), new d().a(flag), new e().a(flag), new f().a(flag), new h().a(flag), new j().a(flag), new k().a(flag)};
            // Only the matching position may be true; for flag -5, for example, seen[2] alone is
            // expected to be true.
            for (int i = 0; i < flags.length; i++) assertEquals(flags[i] == flag, seen[i]);
        }
        assertFalse(new k().a((byte) 0));
    }

    @Test
    public void readersReadTheValueAfterTheFlag() {
        assertArrayEquals(new byte[]{1, -2, 3}, new b().a(new byte[]{-12, 1, -2, 3}));
        assertEquals('\u20AC', new d().a(new byte[]{-10, 0x20, (byte) 0xAC}));
        // Nine bytes is one flag byte plus the eight bytes of a double, and a delta of 0 demands
        // an exact match.
        assertEquals(-1234.5e67, new e().a(ByteBuffer.allocate(9).put((byte) -5).putDouble(-1234.5e67).array()), 0);
        // The big-endian bytes 0xFF 0xFE make 0xFFFE, which is -2 as a short.
        assertEquals((short) -2, new j().a(new byte[]{-9, (byte) 0xFF, (byte) 0xFE}));
        // a value inside a larger buffer is read at its flag's offset
        byte[] buf = {7, 7, -10, 0, 'A', -9, 0x7F, (byte) 0x80, -12, 9, 8, 7};
        assertEquals('A', new d().a(buf, 2));
        assertEquals((short) 0x7F80, new j().a(buf, 5));
        // The flag at offset 8 is followed by 9, 8 and 7, and only two bytes are expected back, so
        // the last argument limits the length.
        assertArrayEquals(new byte[]{9, 8}, new b().a(buf, 8, 2));
        byte[] twelve = new byte[12];
        // The double occupies indexes 3 to 10 after the flag at 2, and index 11 stays zero.
        ByteBuffer.wrap(twelve).put(2, (byte) -5).putDouble(3, Math.PI);
        assertEquals(Math.PI, new e().a(twelve, 2), 0);
    }

    @Test
    public void floatLongAndStringAreWrittenAndReadBack() {
        f floats = new f();
        assertArrayEquals(ByteBuffer.allocate(5).put((byte) -6).putFloat(-0.75f).array(), floats.a(-0.75f));
        // JUnit's float comparison counts NaN as equal to NaN, so the NaN round trip can pass.
        for (float v : new float[]{0f, -0.75f, Float.MAX_VALUE, Float.NaN}) assertEquals(v, floats.a(floats.a(v)), 0);
        h longs = new h();
        assertArrayEquals(ByteBuffer.allocate(9).put((byte) -4).putLong(0x0123456789ABCDEFL).array(), longs.a(0x0123456789ABCDEFL));
        for (long v : new long[]{0L, -1L, Long.MIN_VALUE, Long.MAX_VALUE, 0x80FF00FF80L}) assertEquals(v, longs.a(longs.a(v)));
        k strings = new k();
        byte[] s = strings.a("Class VI-A");
        assertEquals(-2, s[0]);
        assertTrue(strings.a(s[0]));
        // The text follows the flag directly as ASCII bytes, with no length field between them.
        assertArrayEquals("Class VI-A".getBytes(StandardCharsets.US_ASCII), java.util.Arrays.copyOfRange(s, 1, s.length));
        assertEquals("Class VI-A", strings.a(s));
        assertEquals("", strings.a(strings.a("")));
        byte[] buf = {1, -2, 'a', 'b', 'c', 2};
        // Reading starts at the flag at index 1 and takes two characters, so 'c' and the final
        // byte are left out.
        assertEquals("ab", strings.a(buf, 1, 2));
    }
}
