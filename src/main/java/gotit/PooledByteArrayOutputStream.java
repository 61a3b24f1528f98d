/*
 * ByteArrayOutputStream whose backing arrays are borrowed from a BufferPool and returned to it.
 * Each write first calls ensureCapacity, which swaps in a larger pooled array when needed and
 * hands back the old one. close and finalize both return the current array, and the constructor
 * requests at least 256 bytes.
 */
package gotit;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PooledByteArrayOutputStream extends ByteArrayOutputStream {

    public final BufferPool pool;

    public PooledByteArrayOutputStream(BufferPool pool, int initialSize) {
        this.pool = pool;
        super.buf = this.pool.getBuf(Math.max(initialSize, 256));
    }

    /**
     * Takes the number of extra bytes about to be written and returns at once when they already
     * fit.
     */
    public final void ensureCapacity(int freeRequired) {
        if (super.count + freeRequired <= super.buf.length) {
            return;
        }

        // Doubles the needed total to leave headroom: with 300 bytes held and 100 more required,
        // 800 bytes are requested.
        int newBufferSize = 2 * (super.count + freeRequired);

        // get a new buffer from the pool
        byte[] newBuffer = pool.getBuf(newBufferSize);

        // copy data from the old buffer
        System.arraycopy(super.buf, 0, newBuffer, 0, super.count);

        // return the old buffer to the pool
        pool.returnBuf(super.buf);

        // switch to new buffer
        super.buf = newBuffer;
    }

    @Override
    public void close() throws IOException {
        this.pool.returnBuf(super.buf);
        super.buf = null;
        super.close();
    }

    @Override
    public void finalize() {
        this.pool.returnBuf(super.buf);
    }

    @Override
    public synchronized void write(byte[] buffer, int offset, int len) {
        ensureCapacity(len);
        super.write(buffer, offset, len);
    }

    @Override
    public synchronized void write(int oneByte) {
        ensureCapacity(1);
        super.write(oneByte);
    }
}
