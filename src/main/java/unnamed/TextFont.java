package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Wraps an LCDUI system font for drawing and measuring text, and delegates width and height
 * queries to that font. The draw methods set the font on the Graphics first. They turn a VCENTER
 * anchor, which drawString and drawChars do not accept, into TOP and move y up by half the font
 * height.
 */
public final class TextFont implements Renderable {

	Font font;

	private int spacing = 0;

	public TextFont(int face, int style, int size) {
		font = Font.getFont(Font.FACE_SYSTEM, style, size);
	}

	public final int getHeight() {
		return font.getHeight();
	}

	public final void drawString(Graphics g, String text, int x, int y, int anchor) {
		g.setFont(font);
		if ((anchor & Graphics.VCENTER) != 0) {
			// For example, a 14-pixel font drawn at y 50 with VCENTER is drawn with TOP at y 43.
			y -= font.getHeight() >> 1;
			anchor -= Graphics.VCENTER;
			anchor |= Graphics.TOP;
		}

		g.drawString(text, x, y, anchor);
	}

	public final int stringWidth(String text) {
		return font.stringWidth(text);
	}

	public final void drawChars(Graphics g, char[] text, int x, int y, int anchor) {
		drawCharsRange(g, 0, text.length, text, x, y, anchor);
	}

	public final void drawCharsRange(Graphics g, int pos, int len, char[] text, int x, int y, int anchor) {
		g.setFont(font);
		if ((anchor & Graphics.VCENTER) != 0) {
			y -= font.getHeight() >> 1;
			anchor -= Graphics.VCENTER;
			anchor |= Graphics.TOP;
		}

		g.drawChars(text, pos, len, x, y, anchor);
	}

	public final int substringWidth(StringBuffer strbuff, int start, int len) {
		// Copies the buffer into a String first, because Font measures substrings only of Strings.
		String text = new String(strbuff);
		return font.substringWidth(text, start, len);
	}

	public final int charsWidth(char[] text, int start, int len) {
		return font.charsWidth(text, start, len);
	}

	public final int charWidth(char ch) {
		return font.charWidth(ch);
	}

	public final int getLineHeight() {
		return getHeight();
	}

	public final void drawText(Graphics g, String text, int x, int y, int anchor) {
		drawString(g, text, x, y, anchor);
	}

	public final int charsWidthAll(char[] text) {
		return charsWidth(text, 0, text.length);
	}
}
