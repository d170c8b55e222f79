/*
 * Single line of text that scrolls as a marquee when it is wider than its space. configure
 * measures the text in the chosen font and sets the cycle length, tick advances the scroll once
 * per frame after a pause, and paint draws the text at the current position. Text that fits is
 * drawn still, and a cycle limit can stop the scrolling.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ScrollingText
{
    private char[] text;
    private short width;
    private int maxWidth;
    private short step;
    private short pause;
    private static final Renderable fontSmall = Resources.getPrimaryRenderer();
    private static final Renderable fontMedium = Resources.getDefaultRenderer();
    private static final Renderable fontLarge = Resources.getAltBarRenderer();
    private static final Renderable fontBold = Resources.getQuaternaryRenderer();
    private byte visible;
    /**
     * Pixels moved per step: the layout value times 4/10, so a layout value of 10 gives 4.
     */
    private static final byte scale = (byte) ((Resources.getLayoutValue(6) << 2) / 10);
    private byte finished = 0;
    private ResultCallback listener;
    private short offset = 0;
    private byte wrapped = 0;
    private int fontIndex = 0;
    private int direction = 0;
    private int maxCycles = -1;
    private int cycleCount = 0;

    private ScrollingText()
    {
    }

    public ScrollingText(String text, int maxWidth)
    {
        this(text, maxWidth, 0);
    }

    public ScrollingText(String text, int maxWidth, int fontIndex)
    {
        this(text.toCharArray(), maxWidth, fontIndex);
    }

    public ScrollingText(char[] text, int maxWidth)
    {
        this(text, maxWidth, 0);
    }

    /**
     * Indexes 0 to 3 pick one of four fonts; an unknown index or a missing font falls back to the
     * first font.
     */
    private static Renderable fontFor(int i)
    {
        if (i == 0 && fontSmall != null)
        {
            return fontSmall;
        }
        if (i == 1 && fontMedium != null)
        {
            return fontMedium;
        }
        if (i == 2 && fontLarge != null)
        {
            return fontLarge;
        }
        if (i == 3 && fontBold != null)
        {
            return fontBold;
        }
        return fontSmall;
    }

    public ScrollingText(char[] text, int maxWidth, int fontIndex)
    {
        this(text, maxWidth, fontIndex, 0, -1);
    }

    public final void configure(int maxWidth, int fontIndex, int direction, int maxCycles)
    {
        this.fontIndex = fontIndex;
        this.maxWidth = maxWidth;
        this.direction = direction;
        this.maxCycles = maxCycles;
        width = 0;
        if (text != null)
        {
            Renderable font = fontFor(fontIndex);
            if (null != font)
            {
                width = (short) font.charsWidth(text, 0, text.length);
            }
        }
        // The text scrolls only when it is wider than maxWidth. In direction 0 a cycle covers the
        // text width plus 30% of maxWidth, so width 200 and maxWidth 100 give an offset of 230. In
        // direction 1 a cycle covers twice the overflow, here 200, so the text slides out and
        // back.
        visible = (width > maxWidth) ? (byte) 1 : (byte) 0;
        if (direction == 0)
        {
            offset = (short) (width + (maxWidth * 3 / 10));
        }
        else
        {
            offset = (short) (2 * (width - maxWidth));
        }
    }

    public ScrollingText(char[] text, int maxWidth, int fontIndex, int direction, int maxCycles)
    {
        this();
        this.text = text;
        cycleCount = 0;
        configure(maxWidth, fontIndex, direction, maxCycles);
    }

    public final void tick()
    {
        if (visible == 1 && finished == 0)
        {
            // Each cycle first holds for 21 ticks, then moves one step per tick until step times
            // scale passes the offset; with scale 4 and offset 230 that happens at step 58. The
            // listener then hears code 1 and the pause restarts. Once maxCycles is reached, unless
            // it is -1, scrolling stops until reset.
            if (pause > 20)
            {
                wrapped = 1;
                if (++step * scale > offset)
                {
                    if (listener != null)
                    {
                        listener.onResult(this, 1);
                    }
                    step = 0;
                    pause = 0;
                    ++cycleCount;
                    if (maxCycles != -1 && cycleCount >= maxCycles)
                    {
                        finished = 1;
                        return;
                    }
                }
            }
            else
            {
                ++pause;
                wrapped = 0;
            }
        }
    }

    public final void paint(Graphics g, int x, int y, int h)
    {
        int n = x - step * scale;
        // Direction 1 bounces the text: once its right edge would come inside maxWidth, it is
        // pushed back by twice the shortfall. With width 200, maxWidth 100 and step times scale at
        // 150, the push is 100, so drawing starts 50 left of x; at 200 the text is back at x.
        if (direction == 1 && visible == 1 && finished == 0)
        {
            if (n - x + width < maxWidth)
            {
                n += (maxWidth - (n - x + width)) << 1;
            }
        }
        if (text != null)
        {
            fontFor(fontIndex).drawChars(g, text, n, y, 20);
        }
        // Direction 0 draws a second copy offset pixels later, leaving a gap of 30% of maxWidth,
        // so the text wraps around.
        if (visible == 1 && direction == 0)
        {
            fontFor(fontIndex).drawChars(g, text, n + offset, y, 20);
        }
    }

    /**
     * Reports whether the last tick moved the text and clears the flag, so each move is reported
     * once.
     */
    public final boolean wasWrapped()
    {
        boolean wrapped = this.wrapped == 1;
        this.wrapped = 0;
        return wrapped;
    }

    public final boolean isVisible()
    {
        return visible == 1 && finished == 0;
    }

    public final void reset()
    {
        step = 0;
        pause = 0;
        finished = 0;
        cycleCount = 0;
    }

    public final void setListener(ResultCallback listener)
    {
        this.listener = listener;
    }

    public final int getWidth()
    {
        return width;
    }
}
