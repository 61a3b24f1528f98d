/*
 * Wraps another box and, when resolved, builds a TransformedShape around the parent's shape from a
 * numeric amount plus either a named origin or an x/y offset. An originMode of -1 means no origin
 * was given, so resolve uses the offsets instead.
 */
package gotit;

import java.util.Map;

public class OffsetNode extends BaseBox {
    public double amount;
    public int originMode;
    public BaseBox parent;
    public int xRef;
    public float xOffset;
    public int yRef;
    public float yOffset;

    public OffsetNode(BaseBox parent, double amount, String paramStr) {
        this.originMode = -1;
        this.kind = parent.kind;
        this.parent = parent;
        this.amount = amount;
        // When an origin key is present, x and y are skipped entirely; otherwise each missing axis
        // defaults to reference 3 with offset 0.
        Map<String, String> params = OptionParser.parseParams(paramStr);
        if (params.containsKey("origin")) {
            this.originMode = TransformedShape.parseOrigin(params.get("origin"));
            return;
        }
        if (params.containsKey("x")) {
            // parseLength yields a pair, with index 0 holding the unit reference and index 1 the
            // length in that unit.
            float[] kv = Kern.parseLength(params.get("x"));
            this.xRef = (int) kv[0];
            this.xOffset = kv[1];
        } else {
            this.xRef = 3;
            this.xOffset = 0.0f;
        }
        if (params.containsKey("y")) {
            float[] kv2 = Kern.parseLength(params.get("y"));
            this.yRef = (int) kv2[0];
            this.yOffset = kv2[1];
            return;
        }
        this.yRef = 3;
        this.yOffset = 0.0f;
    }

    public OffsetNode(BaseBox parent, String paramValue, String paramStr) {
        this.originMode = -1;
        this.kind = parent.kind;
        this.parent = parent;
        this.amount = Double.parseDouble(paramValue);
        this.originMode = TransformedShape.parseOrigin(paramStr);
    }

    @Override // gotit.BaseBox
    public BaseShape resolve(LayoutContext layoutContext) {
        if (this.originMode != -1) {
            return new TransformedShape(this.parent.resolve(layoutContext), this.amount, this.originMode);
        }
        // Each offset is scaled by its unit's factor in this context; for example, an offset of
        // 0.5 with a factor of 10 passes 5.
        return new TransformedShape(this.parent.resolve(layoutContext), this.amount, this.xOffset * Kern.unitFactor(this.xRef, layoutContext), this.yOffset * Kern.unitFactor(this.yRef, layoutContext));
    }
}
