/*
 * Encodes UPC-A by putting a leading 0 before the contents and delegating to an EAN-13 writer; any
 * format other than UPC-A is rejected with IllegalArgumentException.
 */
package gotit;

import com.google.zxing.WriterException;

import java.util.Map;

public final class UpcAWriter implements BarcodeWriter {

    public final Ean13Writer ean13Writer = new Ean13Writer();

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints)
        throws WriterException {

        if (format != BarcodeFormat.UPC_A) {
            throw new IllegalArgumentException("Can only encode UPC-A, but got " + format);
        }

        return ean13Writer.encode("0" + contents, BarcodeFormat.EAN_13, width, height, hints);
    }
}
