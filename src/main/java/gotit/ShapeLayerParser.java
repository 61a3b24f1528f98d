/*
 * Reads the entries of one JSON object into a ShapeTrim: three animatable floats, a name, a mode
 * id and a hidden flag, with other keys skipped. The reader must already be inside the object,
 * since this method neither opens nor closes it. Keys that never appear reach the constructor as
 * null, or as false for hidden.
 */
package gotit;

import java.io.IOException;

public class ShapeLayerParser {

    /**
     * Order matters: selectName returns a position in this list. s=0 start, e=1 end, o=2 offset,
     * nm=3 name, m=4 mode, hd=5 hidden, so reordering it breaks the switch below.
     */
    public static JsonReader.JsonReaderOptions NAMES = JsonReader.JsonReaderOptions.of("s", "e", "o", "nm", "m", "hd");

    public static ShapeTrim parse(JsonReader reader, Composition composition) throws IOException {
        ShapeTrim.TrimMode trimMode = null;
        String name = null;
        FloatValue start = null;
        FloatValue end = null;
        FloatValue offset = null;
        boolean hidden = false;

        while (reader.hasNext()) {
            switch (reader.selectName(NAMES)) {
                case 0:
                    start = AnimatableParser.parseFloat(reader, composition, false);
                    break;
                case 1:
                    end = AnimatableParser.parseFloat(reader, composition, false);
                    break;
                case 2:
                    offset = AnimatableParser.parseFloat(reader, composition, false);
                    break;
                case 3:
                    name = reader.nextString();
                    break;
                case 4:
                    trimMode = ShapeTrim.TrimMode.forId(reader.nextInt());
                    break;
                case 5:
                    hidden = reader.nextBoolean();
                    break;
                default:
                    // Any key not in NAMES has its value skipped, so the reader stays lined up for
                    // the next name.
                    reader.skipValue();
            }
        }
        return new ShapeTrim(name, trimMode, start, end, offset, hidden);
    }

}
