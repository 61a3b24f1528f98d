/*
 * Parses a JSON shape object into ShapeData2. It reads a closed flag, a vertex list and in- and
 * out-tangent lists, all scaled, then turns each pair of consecutive vertices into a CurveSegment
 * whose two control points are tangents offset from their vertices. A closed shape gets one extra
 * segment from the last vertex back to the first. The object may sit inside a one-element array.
 */
package gotit;

import android.graphics.PointF;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShapeDataParser implements ValueParser<ShapeData2> {
  public static final ShapeDataParser INSTANCE = new ShapeDataParser();
  /**
   * selectName returns the index in this order (c=0 closed, v=1 vertices, i=2 in tangents, o=3 out
   * tangents), which the switch cases below rely on.
   */
  public static final JsonReader.Options NAMES = JsonReader.Options.of("c", "v", "i", "o");

  @Override
  public ShapeData2 parse(JsonReader reader, float scale) throws IOException {
    // The shape object may be wrapped in an array.
    if (reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
      reader.beginArray();
    }

    reader.beginObject();

    boolean closed = false;
    List<PointF> pointsArray = null;
    List<PointF> inTangents = null;
    List<PointF> outTangents = null;

    while (reader.hasNext()) {
      switch (reader.selectName(NAMES)) {
        case 0:
          closed = reader.nextBoolean();
          break;
        case 1:
          pointsArray = JsonUtils.jsonToPoints(reader, scale);
          break;
        case 2:
          inTangents = JsonUtils.jsonToPoints(reader, scale);
          break;
        case 3:
          outTangents = JsonUtils.jsonToPoints(reader, scale);
          break;
        default:
          reader.skipName();
          reader.skipValue();
      }
    }
    reader.endObject();

    // Closes the wrapper array only when one is open at this point, matching the optional
    // beginArray above.
    if (reader.peek() == JsonReader.Token.END_ARRAY) {
      reader.endArray();
    }

    // All three lists are required. An empty vertex list yields an open shape at the origin with
    // no segments, even when c was true.
    if (pointsArray == null || inTangents == null || outTangents == null) {
      throw new IllegalArgumentException("Shape data was missing information.");
    }

    if (pointsArray.isEmpty()) {
      return new ShapeData2(new PointF(), false, Collections.<CurveSegment>emptyList());
    }
    int length = pointsArray.size();
    PointF vertex = pointsArray.get(0);
    List<CurveSegment> segments = new ArrayList<>(length);
    // Segment i runs from vertex i-1 to vertex i. For example, previous (0,0) with out tangent
    // (10,0), and vertex (20,20) with in tangent (0,-10), give control points (10,0) and (20,10)
    // and end point (20,20). Both tangent lists must be at least as long as the vertex list.
    for (int i = 1; i < length; i++) {
      PointF point = pointsArray.get(i);
      PointF previousPoint = pointsArray.get(i - 1);
      PointF outTangent = outTangents.get(i - 1);
      PointF inTangent = inTangents.get(i);
      PointF startPoint = KeyPathUtils.addPoints(previousPoint, outTangent);
      PointF endPoint = KeyPathUtils.addPoints(point, inTangent);

      segments.add(new CurveSegment(startPoint, endPoint, point));
    }

    // The closing segment uses the last vertex's out tangent and the first vertex's in tangent.
    if (closed) {
      PointF point = pointsArray.get(0);
      PointF previousPoint = pointsArray.get(length - 1);
      PointF outTangent = outTangents.get(length - 1);
      PointF inTangent = inTangents.get(0);
      PointF startPoint = KeyPathUtils.addPoints(previousPoint, outTangent);
      PointF endPoint = KeyPathUtils.addPoints(point, inTangent);

      segments.add(new CurveSegment(startPoint, endPoint, point));
    }

    return new ShapeData2(vertex, closed, segments);
  }
}
