/*
 * Builds a horizontal box of the letter t from the mathnormal font and the textapos symbol, with a
 * Kern(0, -0.3f, 0, 0) box between them.
 */
package gotit;

public class MathTextFactory extends BaseBox {

    @Override
    public BaseShape buildBox(LayoutContext context) {
        CharBox apos = new CharBox(context.getFont().getSymbolChar("textapos", context.getStyle()));
        CharBox letter = new CharBox(context.getFont().getChar('t', "mathnormal", context.getStyle()));

        HorizontalBox hbox = new HorizontalBox(letter);
        hbox.add(new Kern(0, -0.3f, 0, 0).buildBox(context));
        hbox.add(apos);

        return hbox;
    }
}
