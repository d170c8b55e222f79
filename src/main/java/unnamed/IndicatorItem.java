package unnamed;

/**
 * A divider row of the home menu; the style picks the line image.
 */
public final class IndicatorItem extends SeparatorItem {

    private final int style;

    public IndicatorItem(int style) {
        this.style = style;
    }

    public final int getStyle() {
        return style;
    }
}
