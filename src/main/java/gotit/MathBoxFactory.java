/*
 * Builds delimiter boxes from font metrics. buildStretchedDelimiter climbs up to n steps along a
 * glyph's chain of larger variants. If the chain runs out, it hands off to buildWrappedBox with a
 * height target scaled from the letter A's height plus depth. buildWrappedBox takes the first
 * variant tall enough, or else stacks the glyph's extension parts and inserts repeat pieces until
 * the stack is taller than the target.
 */
package gotit;

/** Contains a bunch of various utility box factory methods */
public class MathBoxFactory {

  public static BaseShape buildStretchedDelimiter(MathContext mathContext, LayoutContext layoutContext, int n) {
    // Counts above 4 skip the glyph lookup and return the context's own box.
    if(n > 4) {
      return mathContext.createBox(layoutContext);
    }

    FontMetrics fm = layoutContext.getFontMetrics();
    int style = layoutContext.getStyle();
    MathAtom letter = fm.getChar(mathContext.getSymbol(), style);

    int count;
    // After the loop, count is n + 1 if all n steps found a larger glyph, or else the step at
    // which none existed.
    for (count = 1; count <= n; count++) {
      if(fm.hasNextLarger(letter)) {
        letter = fm.getNextLarger(letter, style);
      } else {
        break;
      }
    }

    // Example: with n = 2 and only one larger variant, count stops at 2 and no larger glyph
    // remains, so a built box of height 2 * (A's height + depth) is returned; with three larger
    // variants, count reaches 3 and the glyph two steps up is returned.
    if (count > n || fm.hasNextLarger(letter)) {
      return new CharBox(letter);
    } else {
      BaseShape charBox = new CharBox(fm.getChar('A', "mathnormal", style));
      return buildWrappedBox(mathContext.getSymbol(), layoutContext, n * (charBox.getHeight() + charBox.getDepth()));
    }
  }

  /**
   * Wraps a box around the specified character and returns the box
   *
   * <p>If no single glyph is tall enough, the delimiter is stacked up vertically from its extension parts.
   *
   * @param c the character to wrap
   * @param context the context
   * @param minimumHeight the minimum height for this delimiter.
   * @return the wrapped box.
   */
  public static BaseShape buildWrappedBox(String c, LayoutContext context, float minimumHeight) {
    FontMetrics fm = context.getFontMetrics();
    int style = context.getStyle();
    MathAtom letter = fm.getChar(c, style);
    GlyphBounds letterBounds = letter.getMetrics();
    float letterHeight = letterBounds.getHeight();
    float letterDepth = letterBounds.getDepth();

    // Climbs the chain until height plus depth reaches the minimum or no larger glyph exists.
    while(letterHeight + letterDepth < minimumHeight && fm.hasNextLarger(letter)) {
      letter = fm.getNextLarger(letter, style);
      letterBounds = letter.getMetrics();
      letterHeight = letterBounds.getHeight();
      letterDepth = letterBounds.getDepth();
    }

    if(letterHeight + letterDepth >= minimumHeight) {
      return new CharBox(letter);
    } else {
      // A glyph without extension parts is returned as is, even though it falls short of the
      // minimum.
      if(fm.isExtensionChar(letter)) {
        BoxGroup vBox = new BoxGroup();
        AtomNeighbors atomNeighbors = fm.getExtension(letter, style);

        if(atomNeighbors.hasTop()) {
              MathAtom topDel = atomNeighbors.getTop();
              CharBox extBox = new CharBox(topDel);
              vBox.add(extBox);
        }

        boolean hasExt = atomNeighbors.hasMiddle();
        CharBox extBox = null;
        if(hasExt) {
          MathAtom ext = atomNeighbors.getMiddle();
          extBox = new CharBox(ext);
          vBox.add(extBox);
        }

        if(atomNeighbors.hasBottom()) {
          MathAtom bottomDel = atomNeighbors.getBottom();
          extBox = new CharBox(bottomDel);
          vBox.add(extBox);
        }

        MathAtom ext = atomNeighbors.getRepeat();
        extBox = new CharBox(ext);

        // Repeat pieces go just after the top piece, and also just before the bottom piece when a
        // middle piece exists. With a bottom but no top they go first; otherwise they go last. The
        // loop runs while the total is at or below the minimum, so the result ends strictly
        // taller.
        while(vBox.getHeight() + vBox.getDepth() <= minimumHeight) {
          if(atomNeighbors.hasTop() && atomNeighbors.hasBottom()) {
            vBox.add(1, extBox);
            if (hasExt) {
              vBox.add(vBox.size() - 1, extBox);
            }
          } else if (atomNeighbors.hasBottom()){
            vBox.add(0, extBox);
          } else {
            vBox.add(extBox);
          }
        }
        return vBox;
      } else {
        return new CharBox(letter);
      }
    }
  }
}
