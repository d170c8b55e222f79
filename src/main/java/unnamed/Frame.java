package unnamed;

/**
 * A rectangle of the screen layout: a position read from the resource file
 * plus a size and an inner padding set by the owner.
 */
public class Frame {

    private int x;
    private int y;
    private int width;
    private int height;
    private int padding;

    public Frame() {
    }

    /** A frame at (x, y) with the given padding, as stored in the resources. */
    public Frame(int x, int y, int padding) {
        this.x = x;
        this.y = y;
        this.padding = padding;
    }

    public final int getOffsetX() {
        return x;
    }

    public final int getOffsetY() {
        return y;
    }

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }

    public final void setX(int x) {
        this.x = x;
    }

    public final void setY(int y) {
        this.y = y;
    }

    public final int getWidth() {
        return width;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final int getHeight() {
        return height;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final int getPadding() {
        return padding;
    }

    public final void setPadding(int padding) {
        this.padding = padding;
    }
}
