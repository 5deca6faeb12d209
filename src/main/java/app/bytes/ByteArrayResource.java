/*
 * Adapts a byte array to Glide's Resource interface; the array is held by reference and get
 * returns that same array.
 */
package app.bytes;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

public class ByteArrayResource implements Resource<byte[]> {
    private final byte[] data;

    public ByteArrayResource(byte[] data) {
        // A null array throws here, so getSize never dereferences null.
        this.data = Preconditions.checkNotNull(data);
    }

    // resource class
    @Override
    public Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    @Override
    public byte[] get() {
        return data;
    }

    // size in bytes
    @Override
    public int getSize() {
        return data.length;
    }

    // release
    @Override
    public void recycle() {
        // nothing to do
    }
}
