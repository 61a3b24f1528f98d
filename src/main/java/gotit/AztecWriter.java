/*
 * Encodes text as an Aztec barcode and scales it into a bit matrix at least as large as the
 * requested size. encode reads optional hints for the charset, error-correction percentage and
 * layer count, using ISO-8859-1, 33 and 0 when a hint is absent. encodeAztec checks the format,
 * turns the text into bytes and passes them to AztecEncoder. renderMatrix enlarges the resulting
 * module grid by a whole-number factor and centres it on a blank canvas.
 */
package gotit;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class AztecWriter implements BarcodeWriter{

  @Override
  public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) {
    Charset charset = StandardCharsets.ISO_8859_1;
    int eccPercent = 33;
    int layers = 0;
    if (hints != null) {
      if (hints.containsKey(EncodeHintType.CHARACTER_SET)) {
        // The hint value is read through toString, so a Charset object or a charset name both
        // work; Charset.forName throws on a name the JVM does not know.
        charset = Charset.forName(hints.get(EncodeHintType.CHARACTER_SET).toString());
      }

      if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
        // Parsing toString accepts an Integer or a numeric string; any other value throws
        // NumberFormatException.
        eccPercent = Integer.parseInt(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
      }

      if (hints.containsKey(EncodeHintType.AZTEC_LAYERS)) {
        layers = Integer.parseInt(hints.get(EncodeHintType.AZTEC_LAYERS).toString());
      }
    }

    return encodeAztec(contents, format, width, height, charset, eccPercent, layers);
  }

  public static BitMatrix encodeAztec(String contents, BarcodeFormat format, int width, int height, Charset charset, int eccPercent, int layers) {
    // Only BarcodeFormat.AZTEC is accepted, even though the caller passes the format in.
    if (format != BarcodeFormat.AZTEC) {
      throw new IllegalArgumentException("Can only encode AZTEC, but got " + format);
    } else {
      AztecCode aztec = AztecEncoder.encode(contents.getBytes(charset), eccPercent, layers);
      return renderMatrix(aztec, width, height);
    }
  }

  public static BitMatrix renderMatrix(AztecCode aztec, int width, int height) {
    BitMatrix matrix = aztec.getMatrix();
    if (matrix == null) {
      throw new IllegalStateException();
    }

    int matrixWidth = matrix.getWidth();
    int matrixHeight = matrix.getHeight();
    // A requested size smaller than the symbol is raised to the symbol size, so the output never
    // crops modules.
    int outputWidth = Math.max(width, matrixWidth);
    int outputHeight = Math.max(height, matrixHeight);
    // For a 23x23 matrix and a 100x80 request, multiple = min(100/23, 80/23) = min(4, 3) = 3. That
    // gives a 69x69 symbol with leftPadding (100-69)/2 = 15 and topPadding (80-69)/2 = 5.
    int multiple = Math.min(outputWidth / matrixWidth, outputHeight / matrixHeight);
    int leftPadding = (outputWidth - matrixWidth * multiple) / 2;
    int topPadding = (outputHeight - matrixHeight * multiple) / 2;
    BitMatrix output = new BitMatrix(outputWidth, outputHeight);

    int row = 0;

    // The loops stop on the module counters row and col, while inputY and inputX step by multiple
    // to give each module's pixel origin.
    for(int inputY = topPadding; row < matrixHeight; inputY += multiple) {
      int col = 0;

      for(int inputX = leftPadding; col < matrixWidth; inputX += multiple) {
        if (matrix.get(col, row)) {
          // Each dark module fills a multiple-by-multiple square; light modules stay unset because
          // the new matrix starts empty.
          output.setRegion(inputX, inputY, multiple, multiple);
        }

        ++col;
      }

      ++row;
    }

    return output;
  }
}
