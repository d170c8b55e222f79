package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A bitmap font with a fallback font for
 * characters not in the bitmap set.
 * Stores glyph widths so variable-width fonts work too.
 */
public final class BitmapFont implements Renderable {

    // fallback font for characters the bitmap doesn't have
    private TextFont fallbackFont = null;

    // vertical offset between the fallback font and the bitmap font
    // need this so the two fonts look good together
    private int baseline = 0;

    // format version
    private int version;

    // char set string
    private String charset;

    // widths
    private byte charWidths[];

    // image
    private byte imageBytes[];

    // char start positions in imgs
    private int charX[];

    // char height
    private int charHeight;

    // img
    private Image sheet;

    // colored image cache
    private Vector glyphCache = new Vector();

    // char count
    private int charCount = 0;

    /**
     * Expects the UTF marker "OFF", an int version (only 1 is accepted), the charset as UTF, one
     * width byte per charset character, an int length and that many image bytes. Any failure,
     * checked or not, leaves the constructor as the original throwable.
     */
    public BitmapFont(InputStream stream) {
        try {
            final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            final DataInputStream input = new DataInputStream(stream);
            if(!"OFF".equals(input.readUTF()))
                throw new IOException();
            version = input.readInt();
            switch(version)
            {
            case 1:
                charset = input.readUTF();
                charCount = charset.length();
                charWidths = new byte[charCount];
                input.readFully(charWidths);
                final int length = input.readInt();
                imageBytes = new byte[length];
                input.readFully(imageBytes);
                break;

            default:
                throw new IOException();
            }
            // Glyphs sit side by side in one row, with one spare pixel after each. Widths 4, 5, 3
            // give start columns 0, 5 and 11. An empty charset makes charX[0] throw.
            charX = new int[charWidths.length];
            charX[0] = 0;
            for(int i = 1; i < charWidths.length; i++)
                charX[i] = charX[i - 1] + charWidths[i - 1] + 1;

            sheet = Image.createImage(imageBytes, 0, imageBytes.length);
            // The uncolored sheet is cached under color 0, so drawing with color 0 uses the sheet
            // as loaded and is never recolored.
            glyphCache.addElement(new ImageEntry(0, sheet));
            // The whole sheet height is the glyph height, because all glyphs share one row.
            charHeight = sheet.getHeight();
            // free up the bytes for garbage collecting.
            imageBytes = null;
        }
        catch(Throwable _ex)
        {
            throw sneakyThrow(_ex);
        }
    }

    /**
     * This is a linear search by RGB color. The cache grows by one image per distinct color drawn
     * and is never trimmed.
     */
    private Image findCachedImage(int color) {
        for(int k = 0, l = glyphCache.size(); k < l; k++)
            if(color == ((ImageEntry)glyphCache.elementAt(k)).getId())
                return ((ImageEntry)glyphCache.elementAt(k)).getImage();

        return null;
    }

    /**
     * Keeps each pixel's alpha byte and replaces its RGB with color. This relies on color having
     * no bits above 0xFFFFFF, as Graphics.getColor() returns.
     */
    private Image createColoredImage(int color) {
        int pixels[] = new int[sheet.getWidth() * sheet.getHeight()];
        sheet.getRGB(pixels, 0, sheet.getWidth(), 0, 0, sheet.getWidth(), sheet.getHeight());
        for(int i = 0; i < pixels.length; i++)
            pixels[i] = (pixels[i] & ~0xffffff) + color;

        final ImageEntry entry = new ImageEntry(color, Image.createRGBImage(pixels, sheet.getWidth(), sheet.getHeight(), true));
        glyphCache.addElement(entry);
        return entry.getImage();
    }

    /**
     * With a fallback font, line height follows the fallback font, not the bitmap height.
     */
    public final int getHeight() {
        if(fallbackFont == null)
            return charHeight;
        else
            return fallbackFont.getHeight();
    }

    /**
     * Characters ' ' to '}' map by position without a lookup: 'A' (65) gives 33. The charset must
     * therefore start with those 94 characters in that order. Any other character uses indexOf and
     * gives -1 when absent.
     */
    private int charIndex(char c) {
        int index;
        if(c >= ' ' && c <= '}')
            index = c - 32;
        else
            index = charset.indexOf(String.valueOf(c));
        return index;
    }

    public final void drawString(Graphics g, String str, int x, int y, int anchor) {
        // Drawing stops at the first bitmap glyph that starts right of the clip. Fallback
        // characters are drawn before that check is reached.
        final int maxX = g.getClipX() + g.getClipWidth();
        Image cachedImage = findCachedImage(g.getColor());
        if(cachedImage == null)
            cachedImage = createColoredImage(g.getColor());
        // Horizontal anchors use stringWidth. Vertical anchors use charHeight, not getHeight().
        // Vertical anchors other than BOTTOM and VCENTER draw as TOP.
        if((anchor & Graphics.RIGHT) != 0)
            x -= stringWidth(str);
        else
        if((anchor & Graphics.HCENTER) != 0)
            x -= stringWidth(str) >> 1;
        if((anchor & Graphics.BOTTOM) != 0)
            y -= charHeight;
        else
        if((anchor & Graphics.VCENTER) != 0)
            y -= charHeight >> 1;
        
        /*
         * loop through, find char indexes, draw char respectively.
         * if charIndex returns -1, char isn't in bitMap set, use fallback font
         */
        for(int a = 0; a < str.length(); a++) {
            int charIndex = charIndex(str.charAt(a));
            
            // no char in bitmap set
            if(charIndex == -1)
                x += drawFallbackChar(g, str.charAt(a), x, y, 20);
            else // char was in set
            if(x > maxX)
                return;
            else
            {
                // The advance is the glyph width only, so the spare pixel between glyphs in the
                // sheet is never drawn. Bitmap glyphs are shifted down by baseline; fallback
                // characters are not.
                g.drawRegion(cachedImage, // img source
                        charX[charIndex],   // x source
                        0,  // y source
                        this.charWidths[charIndex], // width
                       charHeight, // height
                       0, // no transform
                       x, // x destination
                       y+baseline, // y destination
                       20); // anchor
                x += this.charWidths[charIndex];
            } // end else    
        } // end for  

    }

    public final int getLineHeight() {
        return getHeight();
    }

    public final void drawText(Graphics g, String str, int x, int y, int anchor) {
        drawString(g, str, x, y, anchor);
    }

    public final void drawChars(Graphics g, char chars[], int x, int y, int anchor) {
        drawCharsRange(g, 0, chars.length, chars, x, y, anchor);
    }

    /**
     * Same as drawString, but for chars[offset] up to chars[offset + length - 1].
     */
    public final void drawCharsRange(Graphics g, int offset, int length, char chars[], int x, int y, int anchor) {
        final int maxX = g.getClipX() + g.getClipWidth();
        Image cachedImage = findCachedImage(g.getColor());
        if(cachedImage == null)
            cachedImage = createColoredImage(g.getColor());
        if((anchor & Graphics.RIGHT) != 0)
            x -= charsWidth(chars, offset, length);
        else
        if((anchor & Graphics.HCENTER) != 0)
            x -= charsWidth(chars, offset, length) >> 1;
        if((anchor & Graphics.BOTTOM) != 0)
            y -= charHeight;
        else
        if((anchor & Graphics.VCENTER) != 0)
            y -= charHeight >> 1;
        
        /*
         * loop through, find char indexes, draw char respectively.
         * if charIndex returns -1, char isn't in bitMap set, use fallback font
         */
        for(int a = offset; a < offset + length; a++) {
            int charIndex = charIndex(chars[a]);
            // no char in bitmap set
            if(charIndex == -1)
                x += drawFallbackChar(g, chars[a], x, y, 20);
            else // char was in set
            if(x > maxX)
                return;
            else
            {
                g.drawRegion(cachedImage, // img source
                        charX[charIndex],   // x source
                        0,  // y source
                        this.charWidths[charIndex], // width
                       charHeight, // height
                       0, // no transform
                       x, // x destination
                       y+baseline, // y destination
                       20); // anchor
                x += this.charWidths[charIndex];
            }
        }

    }

    /**
     * Returns the advance, or 0 when there is no fallback font, so the character is skipped. The
     * graphics font is left set to the fallback font.
     */
    private int drawFallbackChar(Graphics g, char c, int x, int y, int anchor) {
        if(fallbackFont == null)
            return 0;
        int fontAnchor = 20;
        g.setFont(fallbackFont.font);
        if((fontAnchor & Graphics.VCENTER) != 0) {
            y -= fallbackFont.getHeight() >> 1;
            fontAnchor -= Graphics.VCENTER;
            fontAnchor |= Graphics.TOP;
        }
        g.drawChar(c, x, y, fontAnchor);
        return fallbackFont.charWidth(c);
    }

    private int fallbackCharWidth(char c) {
        if(fallbackFont == null)
            return 0;
        else
            
            return fallbackFont.charWidth(c);
    }

    /**
     * Sums the same advances drawString uses, with no extra spacing pixel, so anchoring matches
     * the drawn width.
     */
    public final int stringWidth(StringBuffer buffer, int offset, int length) {
        int width = 0;
        for(int a = offset; a < offset + length; a++) {
            int charIndex = charIndex(buffer.charAt(a));
            if(charIndex != -1)
                width += charWidths[charIndex];
            else
                width += fallbackCharWidth(buffer.charAt(a));
        }

        return width;
    }

    public final int stringWidth(String str) {
        int width = 0;
        for(int a = 0; a < str.length(); a++) {
            int charIndex = charIndex(str.charAt(a));
            if(charIndex != -1)
                width += this.charWidths[charIndex];
            else
                width += fallbackCharWidth(str.charAt(a));
        }

        return width;
    }

    public final int charsWidth(char chars[]) {
        return charsWidth(chars, 0, chars.length);
    }

    public final int charsWidth(char chars[], int offset, int length) {
        int width = 0;
        for(int a = offset; a < offset + length; a++) {
            int charIndex = charIndex(chars[a]);
            if(charIndex != -1)
                width += charWidths[charIndex];
            else
                width += fallbackCharWidth(chars[a]);
        }

        return width;
    }

    
    /**
     * Sets the fallback font, used for all characters not in the bitmap set.
     * Also sets the baseline value in order to make the bitmap and
     * fallback fonts line up as closely as possible.
     * @param fallBackFont
     */
    public final void setFallbackFont(TextFont fallBackFont) {
        fallbackFont = fallBackFont;
        // Passing null keeps the previous baseline. A fallback height of 16 and a bitmap height of
        // 10 give a baseline of 3. A taller bitmap gives a negative value.
        if(fallbackFont != null)
            // we use this value to align the baseline of the
            // fallback font to properly line up with this bitmap
            // font ALWAYS ALIGNS TO THE *TOP* LEFT ANCHOR
            baseline = (fallbackFont.getHeight() - charHeight) / 2;
    }

    /**
     * The unchecked cast lets a checked exception pass undeclared. It never returns; the return
     * type only lets callers write "throw sneakyThrow(...)".
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
