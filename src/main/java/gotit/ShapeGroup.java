/*
 * Named group of content sources with a closed flag. It renders through a ContentGroup built from
 * the whole group.
 */
package gotit;

import java.util.Arrays;
import java.util.List;

public class ShapeGroup implements ContentSource {
    public final String name;
    public final List<ContentSource> shapes;
    public final boolean closed;

    public ShapeGroup(String name, List<ContentSource> shapes, boolean closed) {
        this.name = name;
        this.shapes = shapes;
        this.closed = closed;
    }

    public List<ContentSource> getShapes() {
        return shapes;
    }

    public String getName() {
        return this.name;
    }

    public boolean isClosed() {
        return this.closed;
    }

    @Override
    public String toString() {
        // Prints the name and each shape's own toString, e.g. ShapeGroup{name='g' Shapes: [a, b]}.
        return "ShapeGroup{name='" + this.name + "' Shapes: " + Arrays.toString(this.shapes.toArray()) + '}';
    }

    @Override
    public Content createContent(LottieDrawable drawable, AnimationHost layer) {
        // The group itself is passed, so the ContentGroup reads its name and shapes from this
        // object.
        return new ContentGroup(drawable, layer, this);
    }
}
