/*
 * Holds a byte array, giving BaseBytes a copy of its first 25 bytes while getBytes returns the
 * full original array.
 */
package gotit;

import java.util.Arrays;

public final class ByteBlock extends BaseBytes {

   public final byte[] bytes;

   public ByteBlock(byte[] bytes) {
      super(Arrays.copyOfRange(bytes, 0, 25));
      this.bytes = bytes;
   }

   @Override
   public final byte[] getBytes() {
      return this.bytes;
   }
}
