package gotit;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public abstract class StreamSource implements Closeable {

  public abstract long getLength();

  /**
   * Opens a stream over the data between {@code position} and {@code limit}.
   *
   * @param position the starting byte of the desired data
   * @param limit the end of the desired data
   */
  public abstract InputStream openRange(long position, long limit) throws IOException;

  /** Opens a stream over all of the data. */
  public final synchronized InputStream openStream() throws IOException {
    // Covers 0 to getLength() and locks this instance. Direct openRange calls take no lock.
    return openRange(0, getLength());
  }
}
