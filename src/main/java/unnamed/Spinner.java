/*
 * Draws an animated busy indicator centred on a point. Each instance keeps only its frame counter,
 * which advance moves on. All images and geometry are static and are filled in on the first
 * paintSpinner call of any instance. Large displays get eight rotated tiles whose images follow
 * frameOrder; other displays get a ring of six images at precomputed circle offsets.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Spinner {
    /**
     * Starts at -3. The large-display branch draws nothing while the frame is negative, and the
     * ring's image index stays non-negative because the image count is added first.
     */
    private int frame = -3;
    /**
     * Twelve only until the first paint, which sets 8 or 6; advance wraps at whichever value is
     * current.
     */
    private static int frameCount = 12;
    private static byte[] frameOrder = {3, 3, 3, 3, 3, 0, 1, 2};
    private static Image[] frontImages;
    private static Image[] backImages;
    private static int frontWidth;
    private static int frontHeight;
    private static int frontTileWidth;
    private static int frontTileHeight;
    private static int backOffsetY;
    private static int frontOffset;
    private static int backTileHalfWidth;
    private static int radius;
    private static double stepDegrees;
    private static double startDegrees;
    private static double stepRadians;
    private static double startRadians;
    private static int[] offsetsX;
    private static int[] offsetsY;
    private static Image[] spokeImages;
    private static boolean initialized = false;

    public final void advance() {
        this.frame++;
        if (this.frame >= frameCount) {
            this.frame = 0;
        }
    }

    public final void paintSpinner(Graphics g, int x, int y) {
        if (!initialized) {
            if (MenuScreen.display.isLargeDisplay()) {
                frameCount = 8;
                frontImages = new Image[]{Resources.getImage((short) 310), Resources.getImage((short) 311), Resources.getImage((short) 312), Resources.getImage(MenuScreen.display.isLargeDisplay() ? (short) 16434 : (short) -32722)};
                backImages = new Image[]{Resources.getImage((short) 307), Resources.getImage((short) 308), Resources.getImage((short) 309), Resources.getImage(MenuScreen.display.isLargeDisplay() ? (short) 16433 : (short) -32723)};
                frontWidth = Resources.getImageWidth((short) 307);
                frontHeight = Resources.getImageHeight((short) 307);
                frontTileWidth = Resources.getImageWidth((short) 310);
                frontTileHeight = Resources.getImageHeight((short) 310);
                backOffsetY = Resources.getImageHeight((short) 307) / 3;
                // Places the diagonal tiles at the same distance as the straight ones, d divided
                // by the square root of 2 on each axis. The integer division happens first, so
                // d=12 gives sqrt(72), truncated to 8.
                frontOffset = (int) Math.sqrt((double) ((backOffsetY * backOffsetY) / 2));
                backTileHalfWidth = frontWidth / 2;
            } else {
                frameCount = 6;
                radius = 9;
                stepDegrees = 360.0d / ((double) frameCount);
                stepRadians = (stepDegrees * 3.141592653589793d) / 180.0d;
                startDegrees = -20.0d;
                startRadians = (-20.0d * 3.141592653589793d) / 180.0d;
                offsetsX = new int[frameCount];
                offsetsY = new int[frameCount];
                for (int i = 0; i < frameCount; i++) {
                    // Angles run from -20° in 60° steps, and (int) truncates toward zero. With
                    // radius 9, i=0 gives (-3, 8) and i=1 gives (5, 6), with y pointing down.
                    offsetsX[i] = (int) (((double) radius) * Math.sin((((double) i) * stepRadians) + startRadians));
                    offsetsY[i] = (int) (((double) radius) * Math.cos((((double) i) * stepRadians) + startRadians));
                }
                spokeImages = new Image[]{Resources.getImage((short) 312), Resources.getImage((short) 309), Resources.getImage((short) 311), Resources.getImage((short) 308), Resources.getImage((short) 310), Resources.getImage((short) 307)};
            }
            initialized = true;
        }
        int animationFrame = this.frame;
        if (MenuScreen.display.isLargeDisplay()) {
            // eight rotated tiles around the centre, each picking its image from the current frame
            if (animationFrame >= 0) {
                // Transforms 0, 6, 3 and 5 are Sprite's none, rotate 270, rotate 180 and rotate
                // 90. Each anchor puts the side or corner facing the centre on its offset, e.g. 33
                // is HCENTER|BOTTOM above the centre. Each tile takes the next frameOrder entry,
                // so the pattern turns one step per frame.
                g.drawRegion(backImages[frameOrder[animationFrame++ % frameCount]], 0, 0, frontWidth, frontHeight, 0, x, y - backOffsetY, 33);
                g.drawRegion(frontImages[frameOrder[animationFrame++ % frameCount]], 0, 0, frontTileWidth, frontTileHeight, 6, x - frontOffset, y - frontOffset, 40);
                g.drawRegion(backImages[frameOrder[animationFrame++ % frameCount]], 0, 0, frontWidth, frontHeight, 6, x - backOffsetY - frontHeight, y - backTileHalfWidth, 20);
                g.drawRegion(frontImages[frameOrder[animationFrame++ % frameCount]], 0, 0, frontTileWidth, frontTileHeight, 3, x - frontOffset, y + frontOffset, 24);
                g.drawRegion(backImages[frameOrder[animationFrame++ % frameCount]], 0, 0, frontWidth, frontHeight, 3, x, y + backOffsetY, 17);
                g.drawRegion(frontImages[frameOrder[animationFrame++ % frameCount]], 0, 0, frontTileWidth, frontTileHeight, 5, x + frontOffset, y + frontOffset, 20);
                g.drawRegion(backImages[frameOrder[animationFrame++ % frameCount]], 0, 0, frontWidth, frontHeight, 5, x + backOffsetY, y - backTileHalfWidth, 20);
                g.drawRegion(frontImages[frameOrder[animationFrame % frameCount]], 0, 0, frontTileWidth, frontTileHeight, 0, x + frontOffset, y - frontOffset, 36);
            }
            return;
        }
        for (int i = 0; i < spokeImages.length; i++) {
            // Spoke i shows image (i + 6 + frame) % 6: frame -3 puts image 3 at position 0 and
            // frame 1 puts image 1 there, so the images shift one position each frame. Anchor 20
            // is TOP|LEFT.
            g.drawImage(spokeImages[(i + (spokeImages.length + animationFrame)) % spokeImages.length], x + offsetsX[i], y + offsetsY[i], 20);
        }
    }
}
