/*
 * Paints a ranked list row with three numeric figures, each behind its own icon, laid out on two
 * text rows below the base bar.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class StatsRowItem extends ImageTrackBar {
    private int rank;
    private String firstText;
    private String secondText;
    private String thirdText;

    public final void paintBar(Graphics graphics, int x, int y, boolean selected, int width, boolean highlighted, Graphics2 context) {
        super.paintBar(graphics, x, y, selected, width, highlighted, context);
        // The rank takes its selected look only when the row is both selected and active.
        Config.drawRank(graphics, selected && this.isActive(), this.rank, x + this.getLeftMargin(), y);
        int firstRowY = y + Resources.getLayoutValue(42);
        int cursorX = x + this.getLeftMargin();
        graphics.drawImage(Resources.getImage((short)296), cursorX, firstRowY, 20);
        cursorX += Resources.getImageWidth((short)296);
        // Half of layout value 6 separates an icon from its figure, and three halves separate the
        // first figure from the next icon; with a value of 5, integer division gives gaps of 2 and
        // 7.
        cursorX += Resources.getLayoutValue(6) / 2;
        this.font.drawString(graphics, this.firstText, cursorX, firstRowY, 20);
        cursorX += this.font.stringWidth(this.firstText);
        cursorX += 3 * Resources.getLayoutValue(6) / 2;
        graphics.drawImage(Resources.getImage((short)298), cursorX, firstRowY, 20);
        cursorX += Resources.getImageWidth((short)298);
        cursorX += Resources.getLayoutValue(6) / 2;
        this.font.drawString(graphics, this.thirdText, cursorX, firstRowY, 20);
        int secondRowX = x + this.getLeftMargin();
        // The second row sits one more layout-42 step lower, so the two rows start at y plus one
        // step and y plus two steps.
        int secondRowY = y + 2 * Resources.getLayoutValue(42);
        graphics.drawImage(Resources.getImage((short)297), secondRowX, secondRowY, 20);
        secondRowX += Resources.getImageWidth((short)297);
        secondRowX += Resources.getLayoutValue(6) / 2;
        this.font.drawString(graphics, this.secondText, secondRowX, secondRowY, 20);
    }

    /**
     * The three counts are turned into strings once here, so painting never repeats the
     * conversion.
     */
    public StatsRowItem(Image image, int rank, int first, int second, int third) {
        super("", image);
        this.rank = rank;
        this.firstText = String.valueOf(first);
        this.secondText = String.valueOf(second);
        this.thirdText = String.valueOf(third);
    }
}
