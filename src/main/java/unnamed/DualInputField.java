/*
 * Draws a bar with a title and image, with two scrolling text lines below it. It also tracks which
 * of the two lines is active. Each line reports back through onResult, which moves the active line
 * between them. clearSelection and isActiveFilled act only on the active line.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class DualInputField extends ImageTrackBar implements ResultCallback
{
    private ScrollingText firstInput;
    private ScrollingText secondInput;
    private ScrollingText activeInput;

    
    
    /**
     * Null texts are passed on as null arrays. The active line is the first visible one, or null
     * when neither line is visible.
     */
    public DualInputField(String title, String primaryText, String secondaryText, Image image)
    {
        super(title, image);

        activeInput = null;

        firstInput = new ScrollingText(
            primaryText != null ? primaryText.toCharArray() : null,
            getContentHeight()
        );
        firstInput.setListener(this);

        secondInput = new ScrollingText(
            secondaryText != null ? secondaryText.toCharArray() : null,
            getContentHeight()
        );
        secondInput.setListener(this);

        
        if(firstInput.isVisible())
            activeInput = firstInput;
        else if(secondInput.isVisible())
            activeInput = secondInput;
    }

    
    
    public final void paintBar(
        Graphics g,
        int x, int y, boolean selected,
        int screenWidth,
        boolean editing,
        Graphics2 resources)
    {
        super.paintBar(g, x, y, selected, screenWidth, editing, resources);

        
        // The clip is saved because clipRect below narrows it, and it must be restored for later
        // drawing.
        int prevClipX = g.getClipX();
        int prevClipY = g.getClipY();
        int prevClipW = g.getClipWidth();
        int prevClipH = g.getClipHeight();

        
        // Keeps the scrolling text out of the left margin and stops it at the screen's right edge.
        g.clipRect(
            x + getLeftMargin(), 0,
            screenWidth - (x + getLeftMargin()), Resources.getLayoutValue(1)
        );

        
        // The first line sits one step of layout value 42 below y, and the second sits two steps
        // below.
        firstInput.paint(g, x + getLeftMargin(), y + Resources.getLayoutValue(42), 20);
        secondInput.paint(g, x + getLeftMargin(), y + 2 * Resources.getLayoutValue(42), 20);

        
        g.setClip(prevClipX, prevClipY, prevClipW, prevClipH);
    }

    
    
    /**
     * Advances the active line by one step; does nothing when no line is active.
     */
    public final void clearSelection()
    {
        if(activeInput != null) activeInput.tick();
    }

    
    
    public final boolean isActiveFilled()
    {
        return activeInput != null && activeInput.wasWrapped();
    }

    
    
    /**
     * When both lines are visible, each report moves control to the other line. If the other line
     * is hidden, control stays on the line that reported.
     */
    public final void onResult(ScrollingText source, int key)
    {
        if(source == firstInput)
        {
            
            if(!secondInput.isVisible())
            {
                activeInput = firstInput;
            }
            else
            {
                activeInput = secondInput;
            }
        }
        else if(source == secondInput)
        {
            
            if(firstInput.isVisible())
            {
                activeInput = firstInput;
            }
            else
            {
                activeInput = secondInput;
            }
        }
    }

    
    
    public final void reset()
    {
        super.reset();
        firstInput.reset();
        secondInput.reset();
    }

    
    
    /**
     * In the centered layout, returns half the space left after three rows of layout value 42.
     * Example: a bar of 60 and a row of 15 give (60 - 45) / 2 = 7.
     */
    protected final int getContentX()
    {
        if(MenuScreen.display.usesCenteredLayout())
        {
            
            int cellHeight = getBarHeight(false);
            int totalHeight = 3 * Resources.getLayoutValue(42);
            return (cellHeight - totalHeight) / 2;
        }
        return super.getContentX();
    }
}
