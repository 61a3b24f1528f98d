package gotit;

import android.graphics.Color;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The data holds colorCount stops of 4 floats (position, red, green, blue, each 0 to 1), then
 * optional opacity stops as (position, opacity) pairs.
 */
public class GradientColorParser implements ValueParser<GradientColor> {

    public int colorCount;

    public GradientColorParser(int colorPointCount) {
        this.colorCount = colorPointCount;
    }

    @Override
    public GradientColor parse(JsonReader reader, float scale) throws IOException {
        List<Float> rawGradientData = new ArrayList<>();

        // The values may come wrapped in their own array or as bare values in the array already
        // open.
        boolean containsPoint = reader.peek() == JsonReader.Token.BEGIN_ARRAY;
        if (containsPoint) {
            reader.beginArray();
        }

        while (reader.hasNext()) {
            rawGradientData.add((float) reader.nextDouble());
        }

        if (containsPoint) {
            reader.endArray();
        }

        // -1 means the count is unknown, so it is derived from the size. 16 values give 4 colors;
        // 14 values give 3 colors and one opacity stop.
        if (colorCount == -1) {
            colorCount = rawGradientData.size() / 4;
        }

        float[] positions = new float[colorCount];
        int[] colors = new int[colorCount];

        // First, we read in sequential RGB values nad
        // store an array of colors and a corresponding array of positions
        // in the gradient.
        int r = 0;
        int idx = 0;
        int g = 0;
        while (idx < colorCount * 4) {
            int colorIndex = idx / 4;
            double value = rawGradientData.get(idx).floatValue();

            switch (idx % 4) {
                case 0:
                    positions[colorIndex] = (float) value;
                    break;
                case 1:
                    // Red and green are held until blue arrives as the fourth value of the stop.
                    r = (int) (value * 255);
                    break;
                case 2:
                    g = (int) (value * 255);
                    break;
                case 3:
                    // The color values don't have alpha
                    colors[colorIndex] = Color.argb(255, r, g,
                            (int) (value * 255));
                    break;
                default:
                    break;
            }
            idx++;
        }

        GradientColor gradientColor = new GradientColor(positions, colors);

        // Next, we need to parse out opacity stops and apply them to the colors.
        applyOpacityStops(gradientColor, rawGradientData);

        return gradientColor;
    }

    /**
     * Parses the opacity values that follow the color stops and their relative positions
     * in the gradient and blends them in with the existing color stops.
     *
     * @param gradientColor     The existing gradient color for the stops
     * @param array             The full list of values
     */
    public final void applyOpacityStops(GradientColor gradientColor, List<Float> array) {
        // get all of the opacity stops
        int initialOpacityStopIndex = colorCount * 4;
        if (array.size() <= initialOpacityStopIndex) {
            // no opacity stops
            return;
        }

        // With 2 colors and 12 values, opacity stops start at 8 and there are 2 of them.
        int opacityStopPointCount = (array.size() - initialOpacityStopIndex) / 2;
        double[] opacityPositions = new double[opacityStopPointCount];
        double[] opacities = new double[opacityStopPointCount];

        int j = 0;
        for (int i = initialOpacityStopIndex; i < array.size(); i++) {
            // The start index is a multiple of 4, so even indices are positions and odd ones
            // opacities.
            if (i % 2 == 0) {
                opacityPositions[j] = array.get(i);
            } else {
                opacities[j] = array.get(i);
                j++;
            }
        }

        // Each color gets the alpha of the opacity curve at the color's own position.
        for (int i = 0; i < gradientColor.getSize(); i++) {
            int colorWithoutAlpha = gradientColor.getColors()[i];
            int alpha = interpolateAlpha(gradientColor.getPositions()[i], opacityPositions, opacities);
            int colorWithAlpha = Color.argb(
                    alpha,
                    Color.red(colorWithoutAlpha),
                    Color.green(colorWithoutAlpha),
                    Color.blue(colorWithoutAlpha)
            );

            gradientColor.getColors()[i] = colorWithAlpha;
        }
    }

    /**
     * Given positions = [.1, .2, .3, 1.0] opacities = [0.0, 0.5, 1.0, 0.3]
     * finds the interpolated opacity value at t.
     */
    public final int interpolateAlpha(double t, double[] positions, double[] opacities) {
        // Positions past the last opacity stop keep the last opacity. With positions [0, 1],
        // opacities [0, 1] and t 0.25 the alpha is 63.
        double alphaFloat = opacities[opacities.length - 1];
        for (int i = 1; i < positions.length; i++) {
            double x0 = positions[i - 1];
            double x1 = positions[i];
            if (positions[i] >= t) {
                alphaFloat = LerpUtils.lerp(opacities[i - 1], opacities[i], (t - x0) / (x1 - x0));
                break;
            }
        }
        return (int) (alphaFloat * 255);
    }
}
