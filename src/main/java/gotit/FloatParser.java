/*
 * Reads one float from JSON and scales it: 2.5 read with scale 2 gives 5.0.
 */
package gotit;

import java.io.IOException;

public class FloatParser implements ValueParser<Float> {

    public static final FloatParser INSTANCE = new FloatParser();

    @Override
    public Float parse(JsonReader reader, float scale) throws IOException {
        return JsonUtils.readFloat(reader) * scale;
    }
}
