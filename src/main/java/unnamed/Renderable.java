package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A font that measures and draws text: the bitmap fonts of the resources and the system fonts.
 */
public interface Renderable {

    /** Gets the line height in pixels. */
    int getHeight();

    /** Draws a string at the anchor point. */
    void drawString(Graphics g, String text, int x, int y, int anchor);

    /** Draws an array of characters at the anchor point. */
    void drawChars(Graphics g, char[] text, int x, int y, int anchor);

    /** Draws len characters of an array, from pos, at the anchor point. */
    void drawCharsRange(Graphics g, int pos, int len, char[] text, int x, int y, int anchor);

    /** Gets the width of a string in pixels. */
    int stringWidth(String text);

    /** Gets the width of a range of characters in pixels. */
    int charsWidth(char[] text, int start, int len);

    /** Gets the line height in pixels (the same as getHeight). */
    int getLineHeight();

    /** Draws a string at the anchor point (the same as drawString). */
    void drawText(Graphics g, String text, int x, int y, int anchor);
}
