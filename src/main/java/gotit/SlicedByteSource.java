package gotit;

import java.io.IOException;
import java.io.InputStream;

/** Exposes a clamped range of another {@link StreamSource}. */
public final class SlicedByteSource extends StreamSource {
    public final StreamSource source;
    public final long start;
    public final long end;

    public SlicedByteSource(StreamSource source, long index, long length) {
        this.source = source;
        // Both ends are clamped to [0, source length]. For example, with a 100-byte source, index
        // 90 and length 20 give a slice from 90 to 100 of length 10.
        this.start = clamp(index);
        this.end = clamp(this.start + length);
    }

    @Override
    public final long getLength() {
        return end - start;
    }

    @Override
    public final void close() throws IOException {}

    /**
     * Opens a stream of up to {@code length} bytes beginning at {@code offset} within the slice.
     *
     * @param offset position relative to the slice start at which reading begins
     * @param length number of bytes to read
     * @return stream over the clamped range
     */
    @Override
    public final InputStream openRange(long offset, long length) throws IOException {
        // Re-clamps against the current source length and the slice end.
        long blockIndex = Math.min(clamp(start + offset), end);
        long blockEnd = Math.min(clamp(blockIndex + length), end);

        return source.openRange(blockIndex, blockEnd - blockIndex);
    }

    /** Clamps a position to the range from 0 to the source length. */
    public final long clamp(long blockIndex) {
        if (blockIndex < 0) return 0;
        else return blockIndex > source.getLength() ? source.getLength() : blockIndex;
    }
}
