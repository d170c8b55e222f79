/*
 * state is 0 when idle, 1 while a pushed image slides in and 2 while a pop animates. push and pop
 * commit any animation already running. reset places the image for the new state, advance moves
 * one step per call and commits after the last step, and paint draws everything. Slot sizes are
 * static, so setHeight on one instance changes them for all instances. The counts returned by push
 * and pop include an image that is still animating.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Animated stack-of-images display. Maintains a vector of pushed/popped images
 * and a pending image being animated in or out. Each animation advances over
 * a fixed number of steps (5), shifting the pending image horizontally and the
 * stack vertically, then committing the new top after the animation finishes.
 */
public final class ImageStack {

    /**
     * A null image leaves state at 0, so only the commit happens and the count is the stack size.
     */
    public final int push(Image image) {
        if (this.state != 0) this.commit();
        if (image != null) {
            this.pendingImage = image;
            this.state = 1;
        }
        return this.count();
    }

    public final int pop() {
        if (this.state != 0) {
            this.commit();
        }
        // Popping an empty stack only commits and leaves state at 0.
        if (this.items.size() > 0) {
            int last = this.items.size() - 1;
            this.items.removeElementAt(last);
            this.state = 2;
        }
        return this.count();
    }

    /**
     * Example: three stacked images with a push in progress count as 4.
     */
    private int count() {
        int size = this.items.size();
        if (this.state != 0) size += 1;
        return size;
    }

    /**
     * Call reset after push or pop: they change state but leave step and position as they were, so
     * a leftover step of 5 would make the next advance commit at once.
     */
    public final void reset() {
        if (this.state == 0) return;
        if (this.state == 1) {
            // A pushed image starts 48 px right and slides to x 0 while the stack scrolls up one
            // slot. A pop starts scrolled up one slot and scrolls back down to 0.
            this.imageX = 48;
            this.imageY = ImageStack.fullHeight;
            this.step = 0;
            this.scrollOffset = 0;
        } else if (this.state == 2) {
            this.imageX = 0;
            this.imageY = ImageStack.fullHeightEnd;
            this.step = 0;
            this.scrollOffset = ImageStack.slotHeight;
        }
    }

    public final void advance() {
        if (this.state == 0) return;
        // Once step reaches slotCount the next call commits, so an animation takes slotCount + 1
        // calls to advance.
        if (this.step >= this.slotCount) {
            this.commit();
            return;
        }
        if (this.state == 1) {
            this.imageX -= this.stepWidths[this.step];
            this.scrollOffset += this.stepHeights[this.step];
        } else if (this.state == 2) {
            this.imageX += this.stepWidths[this.step];
            this.scrollOffset -= this.stepHeights[this.step];
        }
        this.step++;
    }

    public final void finish() {
        this.commit();
    }

    public final void paint(Graphics g) {
        int n = this.items.size();
        for (int i = 0; i < n; i++) {
            Image img = (Image) this.items.elementAt(i);
            // Slots are counted so that the newest image sits in slot 3. Example: with 6 images
            // the oldest is in slot -2 and is never drawn, and slot -1 is drawn only while
            // scrolling. With the defaults, slot 3 is at y = 4 + 3 * 46 = 142.
            int slot = 4 - n + i;
            int y;
            if (slot < -1) {
                y = Integer.MIN_VALUE;
            } else if (slot == -1 && this.scrollOffset == 0) {
                y = Integer.MIN_VALUE;
            } else {
                y = ImageStack.margin
                        + slot * ImageStack.slotHeight
                        - this.scrollOffset;
            }
            if (y != Integer.MIN_VALUE) {
                // Anchor 20 is Graphics.TOP | Graphics.LEFT.
                g.drawImage(img, 0, y, 20);
            }
        }
        if (this.pendingImage != null) {
            g.drawImage(this.pendingImage, this.imageX, this.imageY, 20);
        }
        // The background tiles and the overlay are drawn last, over the stacked images and the
        // pending image.
        for (int y = 0;
                y < Resources.getLayoutValue(1);
                y += ImageStack.tileHeight) {
            g.drawImage(ImageStack.background, 0, y, 20);
        }
        g.drawImage(ImageStack.overlay, 42, 0, 20);
    }

    private void commit() {
        if (this.state == 0) return;
        if (this.state == 1) {
            // Committing a push adds the pending image on top. Committing a pop only clears state,
            // because pop already removed the image.
            this.items.addElement(this.pendingImage);
            this.pendingImage = null;
            this.state = 0;
            this.scrollOffset = 0;
        } else if (this.state == 2) {
            this.pendingImage = null;
            this.state = 0;
            this.scrollOffset = 0;
        }
    }

    public final boolean isAnimating() {
        // isAnimating stays true through the final step, until advance commits.
        return this.state != 0
                && this.step <= this.slotCount;
    }

    final void setHeight(int height) {
        ImageStack.fullHeight = height;
        ImageStack.fullHeightEnd = height;
        // Example: height 150 gives slotHeight 50 and margin 0, and height 140 gives 46 and margin
        // 2. In both cases fullHeight equals height.
        ImageStack.slotHeight = height / 3;
        ImageStack.margin = height - ImageStack.slotHeight * 3;
        this.computeSteps();
    }

    private Vector items;
    private int[] stepWidths;
    private int[] stepHeights;
    private int step;
    private int state;
    private int slotCount;
    private int scrollOffset;
    private int imageY;
    private int imageX;
    private static int slotHeight = 46;
    private static int margin = 4;
    /**
     * With the defaults this is 4 + 46 * 3 = 142. margin and slotHeight are declared above, so
     * they are set before this line runs.
     */
    private static int fullHeight = ImageStack.margin
            + ImageStack.slotHeight * 3;
    private static int fullHeightEnd = ImageStack.margin
            + ImageStack.slotHeight * 3;
    private static Image overlay;
    private static int tileHeight;
    private static Image background;
    private Image pendingImage;
    public ImageStack() {
        // The resource images are loaded into statics by the first instance and shared by all
        // later ones.
        if (ImageStack.background == null) {
            ImageStack.background = Resources
                    .getImage((short) 0x8001);
            ImageStack.tileHeight = Resources
                    .getImageHeight((short) 0x8001);
            ImageStack.overlay = Resources
                    .getImage((short) 0x8002);
            Resources.getImage(
                    (short) 0x8003);
        }
        this.items = new Vector();
        this.slotCount = 5;
        this.computeSteps();
    }

    /**
     * Each step is the rounded-down running target minus what earlier steps already cover, so the
     * steps add up exactly to the whole distance. Example: 48 / 5 = 9.6 gives widths 9, 10, 9, 10,
     * 10, and a slotHeight of 46 gives heights 9, 9, 9, 9, 10.
     */
    private void computeSteps() {
        this.stepHeights = new int[this.slotCount];
        this.stepWidths = new int[this.slotCount];
        double hSum = (double) ImageStack.slotHeight
                / this.slotCount;
        double wSum = 48.0 / this.slotCount;
        this.stepHeights[0] = (int) hSum;
        this.stepWidths[0] = (int) wSum;
        int totalH = this.stepHeights[0];
        int totalW = this.stepWidths[0];
        for (int i = 1; i < this.slotCount; i++) {
            this.stepHeights[i] = (int) (hSum
                    * (i + 1) - totalH);
            this.stepWidths[i] = (int) (wSum
                    * (i + 1) - totalW);
            totalH += this.stepHeights[i];
            totalW += this.stepWidths[i];
        }
        String hs = "";
        String ws = "";
        for (int i = 0; i < this.slotCount; i++) {
            hs = new StringBuffer()
                    .append(hs)
                    .append(this.stepHeights[i])
                    .append(",")
                    .toString();
            ws = new StringBuffer()
                    .append(ws)
                    .append(this.stepWidths[i])
                    .append(",")
                    .toString();
        }
    }

}
