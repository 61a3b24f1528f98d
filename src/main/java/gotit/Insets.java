/*
 * Mutable holder for four integer edges that is compared and hashed field by field, so two
 * instances with the same edges are equal and share a hash code.
 */
package gotit;

/**
 * Left, top, right and bottom insets.
 */
public class Insets {

    static {
        new Insets(0, 0, 0, 0);
    }

    public int top;
    public int left;
    public int bottom;
    public int right;

    /**
     * The constructor takes left, top, right, bottom, which is not the order the fields are
     * declared in.
     */
    public Insets(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes, so a subclass instance never equals a plain Insets even when
        // every edge matches.
        if (o == null || Insets.class != o.getClass()) return false;

        Insets other = (Insets) o;
        return bottom == other.bottom
                && left == other.left
                && right == other.right
                && top == other.top;
    }

    @Override
    public int hashCode() {
        // Folds the edges in left, top, right, bottom order with multiplier 31; for example, (1,
        // 2, 3, 4) gives ((1*31+2)*31+3)*31+4 = 31810.
        int result = left;
        result = 31 * result + top;
        result = 31 * result + right;
        result = 31 * result + bottom;
        return result;
    }

    @Override
    public String toString() {
        return "Insets{" +
                "left=" + left +
                ", top=" + top +
                ", right=" + right +
                ", bottom=" + bottom +
                '}';
    }
}
