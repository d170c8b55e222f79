/*
 * List item that draws a label row with an optional icon and, when a download source is given, a
 * right-aligned status. The status is a percent text such as "(42%)" while progress is 0 to 99, or
 * a fixed image once the source reports failure. Progress is sampled only in the constructor and
 * in refreshPercent, which rebuild a reusable character buffer that paintText draws from. In wide
 * layout the bar and frame are tiled from skin images, and the text area shrinks to leave room for
 * the status. That width is cached in a static field shared by every instance.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PercentGauge extends BaseItem {
    protected Image normalImage;

    protected Image selectedImage;

    private DownloadItem progressSource;

    /**
     * Shared by all instances; 0 means not yet computed, and both resetCache and resetCachedWidth
     * clear it.
     */
    private static int cachedWidth = 0;

    protected int imageYOffset;

    private int maxX;
    private char[] textChars;
    private int textLength = 0;

    /**
     * Stays -1 until a progress value within 0 to 100 has been read, so no percent text is drawn
     * before then.
     */
    private int lastPercent = -1;

    /**
     * Holds the source's last hasFailed() result; when true, paintText draws a fixed image instead
     * of the percent.
     */
    private boolean isDone = false;

    private ScrollingText tickHandler = null;

    public PercentGauge(String label, String status,
            Image normalImage, Image selectedImage,
            DownloadItem source) {
        super(label);
        this.normalImage = normalImage;
        this.selectedImage = selectedImage;
        this.progressSource = source;

        // Half of getPreferredWidth(true) becomes the vertical offset of the icon centre; wide
        // layout moves it up by an eighth of layout value 6.
        imageYOffset = getPreferredWidth(true) / 2;

        if (MenuScreen.display
                .isWideLayout()) {
            imageYOffset -= Skin
                    .getLayoutValue(6) / 8;
        }

        // Right limit for the status, computed as layout value 0 minus layout value 8.
        maxX = Skin
                .getLayoutValue(0)
                - Skin
                        .getLayoutValue(8);

        // Seeds lastPercent, isDone and the text from the source, so the first paint already has
        // them.
        updatePercent();
    }

    /**
     * In wide layout the result is layout value 36 plus four fifths of layout value 6, e.g. 40 +
     * (10 << 2) / 5 = 48; otherwise it is the base value.
     */
    public final int getPreferredWidth(boolean hasBar) {
        if (MenuScreen.display
                .isWideLayout()) {
            return Skin
                    .getLayoutValue(36)
                    + (Skin
                            .getLayoutValue(6) << 2)
                    / 5;
        } else {
            return super
                    .getPreferredWidth(hasBar);
        }
    }

    /**
     * In wide layout this centres two font lines in layout value 36, e.g. (40 - 2 * 12) / 2 = 8
     * for a 12-pixel font.
     */
    protected final int getBaselineOffset() {
        if (MenuScreen.display
                .isWideLayout()) {
            return (Skin
                    .getLayoutValue(36) - (Skin
                    .getPrimaryRenderer()
                    .getHeight() << 1)) / 2;
        } else {
            return super.getBaselineOffset();
        }
    }

    public final boolean hasSource() {
        return (progressSource != null);
    }

    /**
     * Wide layout builds the bar from a left cap, repeated middle tiles and a right cap; the
     * selected set extends by layout value 73 on each side.
     */
    protected final void paintBar(Graphics g,
            int x1, int y1, int x2, boolean selected) {
        // paint the ActionItem bar
        if (MenuScreen.display
                .isWideLayout()) {
            // Moved down by half the cap height because every piece is drawn VCENTER-anchored.
            y1 += Skin
                    .getImageHeight((short) 16409)
                    / 2;

            if (!selected) {
                g
                        .drawImage(
                                Skin
                                        .getImage((short) 16409),
                                Skin
                                        .getLayoutValue(6) / 2,
                                y1, Graphics.LEFT
                                        | Graphics.VCENTER);
                int x = Skin
                        .getLayoutValue(6)
                        / 2
                        + Skin
                                .getImageWidth((short) 16409);
                int bandWidth = Skin
                        .getImageWidth((short) 16410);
                // Tiling stops once a tile reaches the start of the right cap; the last tile may
                // run past that point, and the right cap, drawn afterwards, covers the overrun.
                while (x < x2
                        - Skin
                                .getImageWidth((short) 16411)
                        - Skin
                                .getLayoutValue(6)
                        / 2) {
                    g
                            .drawImage(
                                    Skin
                                            .getImage((short) 16410),
                                    x, y1,
                                    Graphics.LEFT
                                            | Graphics.VCENTER);
                    x += bandWidth;
                }
                // The RIGHT anchor puts the cap's right edge half of layout value 6 in from x2.
                g
                        .drawImage(
                                Skin
                                        .getImage((short) 16411),
                                x2
                                        - Skin
                                                .getLayoutValue(6)
                                        / 2,
                                y1, Graphics.RIGHT
                                        | Graphics.VCENTER);
            } else {
                // Selected pieces start dx further left, and the tile limit lies dx further right.
                int dx = Skin
                        .getLayoutValue(73);
                int x = Skin
                        .getLayoutValue(6)
                        / 2 - dx;
                g
                        .drawImage(Skin
                                .getImage((short) 16412),
                                x, y1, Graphics.LEFT
                                        | Graphics.VCENTER);
                x += Skin
                        .getImageWidth((short) 16412);
                int bandWidth = Skin
                        .getImageWidth((short) 16413);
                while (x < x2
                        - Skin
                                .getImageWidth((short) 16414)
                        - Skin
                                .getLayoutValue(6)
                        / 2 + dx) {
                    g
                            .drawImage(Skin
                                    .getImage((short) 16413),
                                    x, y1,
                                    Graphics.LEFT
                                            | Graphics.VCENTER);
                    x += bandWidth;
                }
                // Here the right cap is LEFT-anchored where tiling stopped, so its position
                // follows the last tile rather than x2.
                g
                        .drawImage(Skin
                                .getImage((short) 16414),
                                x, y1, Graphics.LEFT
                                        | Graphics.VCENTER);
            }
        } else {
            super.paintBar(g, x1, y1, x2, selected);
        }
    }

    /**
     * Draws the base frame first. Then, in wide layout and when either image is set, it overlays a
     * band from the 16455 to 16457 images using the same cap, tile, cap scheme as paintBar.
     */
    protected final void paintFrame(Graphics g,
            int x1, int y1, int x2) {
        super.paintFrame(g, x1, y1, x2);

        if (MenuScreen.display
                .isWideLayout()
                && (selectedImage != null || (normalImage != null))) {
            y1 += Skin.getImageHeight((short) 16455) / 2;

            g
                    .drawImage(Skin
                            .getImage((short) 16455),
                            Skin
                                    .getLayoutValue(6) / 2,
                            y1, Graphics.LEFT
                                    | Graphics.VCENTER);

            int x = Skin
                    .getLayoutValue(6) / 2
                    + Skin.getImageWidth((short) 16455);
            int bandWidth = Skin.getImageWidth((short) 16456);
            while (x < x2
                    - Skin
                            .getImageWidth((short) 16457)
                    - Skin
                            .getLayoutValue(6)
                    / 2) {
                g
                        .drawImage(Skin
                                .getImage((short) 16456),
                                x, y1, Graphics.LEFT
                                        | Graphics.VCENTER);
                x += bandWidth;
            }
            g
                    .drawImage(Skin
                            .getImage((short) 16457),
                            x2
                                    - Skin
                                            .getLayoutValue(6)
                                    / 2, y1,
                            Graphics.RIGHT
                                    | Graphics.VCENTER);
        }
    }

    /**
     * Uses selectedImage when selected and set, otherwise falls back to normalImage. RIGHT|VCENTER
     * anchoring puts the image's right edge at x and its centre imageYOffset below y.
     */
    protected void paintIcon(Graphics g, int x,
            int y, boolean selected) {
        if (selected && (selectedImage != null)) {
            g.drawImage(selectedImage, x, y
                    + imageYOffset, Graphics.RIGHT
                    | Graphics.VCENTER);
        } else if (normalImage != null) {
            g.drawImage(normalImage, x, y
                    + imageYOffset, Graphics.RIGHT
                    | Graphics.VCENTER);
        }
    }

    /**
     * Order matters: the base item, then the icon, then the status text, each painted over the
     * previous one.
     */
    public final void paintItem(Graphics g, int x,
            int y, boolean selected, int paintWidth,
            boolean screenHasFocus, Graphics2 g2) {
        super
                .paintItem(g, x, y, selected, paintWidth,
                        screenHasFocus, g2);
        paintIcon(g, x, y, selected);
        paintText(g, x, y, selected, paintWidth,
                screenHasFocus, g2);
    }

    protected void paintText(Graphics g, int x,
            int y, boolean selected, int paintWidth,
            boolean screenHasFocus, Graphics2 g2) {
        int ix = 0;

        if (MenuScreen.display
                .isWideLayout()
                && paintWidth != Skin
                        .getLayoutValue(0)) {
            ix = Skin.getLayoutValue(8);
        }

        // The status right edge is maxX less layout value 8, clipped to paintWidth by the Math.min
        // calls below.
        int maxWidth = maxX - Skin
                        .getLayoutValue(8);

        if (progressSource != null) {

            // After failure, image 281 (selected) or image 280 is drawn right-aligned at the
            // baseline offset, and no percent text follows.
            if (isDone) {
                if (selected) {
                    g
                            .drawImage(Skin
                                    .getImage((short) 281),
                                    Math
                                            .min(
                                                    maxWidth,
                                                    paintWidth),
                                    y
                                            + getBaselineOffset(),
                                    Graphics.RIGHT
                                            | Graphics.TOP);
                    return;
                }
                g
                        .drawImage(Skin
                                .getImage((short) 280),
                                Math
                                        .min(
                                                maxWidth,
                                                paintWidth),
                                y
                                        + getBaselineOffset(),
                                Graphics.RIGHT
                                        | Graphics.TOP);
                return;
            }
            // Only values 0 to 99 show text, so 100 and the initial -1 draw nothing here.
            if (isValidPercent(lastPercent)) {
                if (MenuScreen.display
                        .isWideLayout()) {
                    // Wide layout forces white when selected and a fixed colour otherwise; other
                    // layouts keep the current colour.
                    g
                            .setColor((selected) ? 16777215
                                    : 2730978);
                }
                if ((null != textChars)
                        && (textChars.length > 0)) {
                    // Draws only textLength chars, because the 6-char buffer may still hold
                    // leftovers from a longer earlier value.
                    font
                            .drawCharsRange(
                                    g,
                                    0,
                                    textLength,
                                    textChars,
                                    Math
                                            .min(
                                                    maxWidth,
                                                    paintWidth),
                                    y
                                            + getBaselineOffset(),
                                    Graphics.RIGHT
                                            | Graphics.TOP);
                }
            }
        }
    }

    private static boolean isValidPercent(
            int percent) {
        return (percent >= 0 && percent < 100);
    }

    protected final void resetCache() {
        cachedWidth = 0;
        super.resetCache();
    }

    /**
     * Layout value 0 minus layout values 7 and 8, and also minus layout value 6 in wide layout.
     */
    protected int computeBarWidth() {
        int width = Skin
                .getLayoutValue(0)
                - Skin
                        .getLayoutValue(7)
                - Skin
                        .getLayoutValue(8);
        if (MenuScreen.display
                .isWideLayout()) {
            width -= Skin.getLayoutValue(6);
        }
        return width;
    }

    /**
     * While a status is shown, the area loses a third of layout value 6 plus the width of "(88%)",
     * e.g. 200 - 9 / 3 - 30 = 167; the result is cached statically on first use.
     */
    protected final int getTextAreaWidth() {
        if (progressSource != null
                && (isDone || isValidPercent(lastPercent))) {
            if (cachedWidth == 0) {
                cachedWidth = computeBarWidth()
                        - Skin
                                .getLayoutValue(6) / 3
                        - font
                                .stringWidth("(88%)");
            }
            return cachedWidth;
        }
        return computeBarWidth();
    }

    /**
     * Reads progress and the failed flag, and reports a change when either differs from the stored
     * values. isDone follows every change, but lastPercent and the text are rebuilt only for
     * values 0 to 100, so an out-of-range value keeps the old text.
     */
    private boolean updatePercent() {
        boolean changed = false;
        if (progressSource != null) {
            int val = progressSource.getProgress();
            boolean done = progressSource.hasFailed();
            if (changed = (val != lastPercent || done != isDone)) {
                isDone = done;
                if (0 <= val && val <= 100) {
                    lastPercent = val;
                    String temp = "(" + val
                            + "%)";
                    textLength = temp.length();
                    // Six chars fit the longest text, "(100%)", and the array is reused
                    // afterwards; for 42 the text is "(42%)" with textLength 5.
                    if (null == textChars
                            || textChars.length < 6) {
                        textChars = new char[6];
                    }
                    temp.getChars(0, textLength, textChars,
                            0);
                }
            }
        }
        return changed;
    }

    /**
     * Returns true only when updatePercent saw a new progress value or a new failed state.
     */
    public final boolean refreshPercent() {
        if (progressSource != null) {
            return updatePercent();
        }
        return false;
    }

    /**
     * Items with a source use white as background, and a fixed highlight colour below.
     */
    public int getBackgroundColor() {
        if (progressSource != null) {
            return 16777215;
        }
        return super.getBackgroundColor();
    }

    public final int getHighlightColor() {
        if (progressSource != null) {
            return 16737792;
        }
        return super.getHighlightColor();
    }

    public static void resetCachedWidth() {
        cachedWidth = 0;
    }

    public final void onShow() {
        super.onShow();
        if (tickHandler != null) {
            tickHandler.tick();
        }
    }

    public final void onHide() {
        super.onHide();
        if (tickHandler != null) {
            tickHandler.reset();
        }
    }

    /**
     * Busy if the base item is busy; otherwise busy when a tick handler is present and reports
     * wasWrapped().
     */
    public final boolean isBusy() {
        boolean result;
        if (!(result = super.isBusy())) {
            if (tickHandler != null) {
                result = tickHandler
                        .wasWrapped();
            }
        }
        return result;
    }
}
