package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * touch screen menu scroller manager.
 */
public final class ScrollAnimator {

    private static int cellHeight;
    private static int cellPadding;
    private boolean scrolled;
    private int anchorY;
    private int offset;
    private int subOffset;
    private int spare;
    private long flingStartTime;
    private int lastPointer;
    private int lastIndex;
    private int targetIndex;
    private int unusedIndex;
    private boolean animating;
    private int velocity;
    private double speed;
    private int friction;
    private double carry;
    private Object[] items;

    /** @param items the entries of the row, four of them shown at a time */
    public ScrollAnimator(Object[] items) {
        this.items = items;
        scrolled = false;
        anchorY = 0;
        offset = 0;
        subOffset = 0;
        spare = 0;
        flingStartTime = -1L;
        lastPointer = -1;
        lastIndex = -1;
        targetIndex = 0;
        unusedIndex = 0;
        animating = false;
        velocity = 0;
        speed = 0.0D;
        friction = 3;
        carry = 0.0D;
        cellHeight = Resources.getLayoutValue(6) / 5;
        cellPadding = Resources.getLayoutValue(6) / 3;
    }

    public static int getRowHeight() {
        return Resources.getImageHeight((short)16419) + cellHeight + cellPadding;
    }

    public final void paint(Graphics g, int nbrOfVisibleItem, int i, int width) {

        anchorY = i;
        i += cellHeight;
        g.setColor(Resources.getLayoutValue(71));
        g.fillRect(0, i, width, getRowHeight());

        int nResId = 16417;
        if(subOffset == 0 && offset == 0)
            nResId = 16431;
        g.drawImage(Resources.getImage((short)nResId), 0, i + getRowHeight() / 2, 6);
        nResId = 16418;
        if(subOffset == 0 && offset >= items.length - 4)
            nResId = 16432;
        g.drawImage(Resources.getImage((short)nResId), width, i + getRowHeight() / 2, 10);
    }

    final boolean consumeScrolled() {
        if(scrolled) {
            scrolled = false;
            return true;
        } else {
            return false;
        }
    }

    final void update() {

        double d1 = 0.10000000000000001D;
        
        
        // one second after the last input, start snapping to a row
        ScrollAnimator scrollA = this;
        if(scrollA.flingStartTime > 0L && System.currentTimeMillis() - scrollA.flingStartTime > 1000L) {
            scrollA.flingStartTime = -1L;
            
            if(subOffset != 0 || offset >= targetIndex || targetIndex >= offset + 4) {
                animating = true;
                if(targetIndex <= offset) {
                    velocity = (offset - targetIndex) * getStep() - subOffset;
                } else if(targetIndex >= offset + 4) {
                    velocity = (offset + 4 - targetIndex - 1) * getStep() - subOffset;
                } else if(getStep() / -2 <= subOffset)
                    velocity = -subOffset;
                else
                    velocity = -getStep() - subOffset;
                friction = 10 * getStep();
                System.currentTimeMillis();
                speed = 0.0D;
            }
        }
        
        
        ScrollAnimator scrollA2 = this;
        if(scrollA2.animating && scrollA2.velocity != 0) {
            double d3 = d1 * scrollA2.speed + d1 * d1 * (double) scrollA2.friction / 2D;
            double d5 = d3 + scrollA2.carry;
            if(scrollA2.velocity < 0)
                d5 = -d5;
            if(Math.abs(d5) >= 1.0D) {
                int change = (int) d5;
                ScrollAnimator scrollA3 = scrollA2;
                if(change != 0 && items.length > 4) {
                    int identifier = 0 + Resources.getImageWidth((short)16419);
                    scrollA3.subOffset += change;
                    for(; scrollA3.subOffset < identifier * -1; scrollA3.subOffset += identifier) {
                        ScrollAnimator scrolla_ = scrollA3;
                        scrolla_.offset++;
                    }

                    for(; scrollA3.subOffset > 0; scrollA3.subOffset -= identifier) {
                        ScrollAnimator scrolla2_ = scrollA3;
                        scrolla2_.offset--;
                    }

                    if(scrollA3.offset < 0) {
                        scrollA3.offset = 0;
                        scrollA3.subOffset = 0;
                    }
                    if(scrollA3.offset >= items.length - 4) {
                        scrollA3.offset = items.length - 4;
                        scrollA3.subOffset = 0;
                    }
                    scrollA3.scrolled = true;
                }
                int newVel = scrollA2.velocity - (int) d5;
                if(scrollA2.velocity < 0 && newVel > 0 || scrollA2.velocity > 0 && newVel < 0)
                    newVel = 0;
                scrollA2.velocity = newVel;
                scrollA2.carry = d5 - (double) (int) d5;
            } else {
                scrollA2.carry = d5;
            }
            double newspeed = scrollA2.speed + d1 * (double) scrollA2.friction;
            if(scrollA2.speed <= 0.0D && newspeed >= 0.0D)
                newspeed = 0.0D;
            else if(scrollA2.speed >= 0.0D && newspeed <= 0.0D)
                newspeed = 0.0D;
            scrollA2.speed = newspeed;
        }
    }

    /**
     * Width of one scroll step.
     * @return
     */
    private int getStep() {
        return 0 + Resources.getImageWidth((short)16419);
    }

}
