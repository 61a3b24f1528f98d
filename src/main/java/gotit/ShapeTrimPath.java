/*
 * Shape model for trimming a path. It keeps start, end and offset values, a name and a hidden flag
 * in final fields, and makes drawable content by wrapping itself in a ModelContent.
 */
package gotit;

public class ShapeTrimPath implements ContentModel {
    public final FloatValue start;
    public final FloatValue end;
    public final TransformValue offset;
    public final String name;
    public final boolean hidden;

    public ShapeTrimPath(String name, FloatValue start, FloatValue end, TransformValue offset, boolean hidden) {
        this.name = name;
        this.start = start;
        this.end = end;
        this.offset = offset;
        this.hidden = hidden;
    }


    public FloatValue getStart() {
        return start;
    }

    public String getName() {
        return name;
    }

    public FloatValue getEnd() {
        return end;
    }

    public TransformValue getOffset() {
        return offset;
    }

    public boolean isHidden() {
        return hidden;
    }

    @Override
    public Content toContent(LottieDrawable drawable, AnimationHost animationHost) {
        // Each call builds a new ModelContent bound to the given drawable and host.
        return new ModelContent(drawable, animationHost, this);
    }
}
