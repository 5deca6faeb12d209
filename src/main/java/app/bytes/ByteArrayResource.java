package app.bytes;

import e2.j_2;

import k1.v_2;

/**
 * Wraps a byte array as a resource; get() returns the stored field itself, so every caller shares
 * one array.
 */
public class ByteArrayResource implements v_2<byte[]> {
    private final byte[] data;

    public ByteArrayResource(byte[] data) {
        this.data = j_2.d(data);
    }

    // resource class
    @Override
    public Class<byte[]> c() {
        return byte[].class;
    }

    @Override
    public byte[] get() {
        return data;
    }

    // size in bytes
    @Override
    public int b() {
        // Size is the array length, one unit per byte.
        return data.length;
    }

    // release
    @Override
    public void d() {
        // nothing to do
    }
}
