/*
 * Tracks the horizontal scroll of a row that shows four items at a time. The position is a
 * whole-item offset plus a pixel subOffset, which update keeps between minus one step and zero.
 * paint draws the row band and left and right arrow images, swapping each arrow for another image
 * when that end of the list is reached. update runs with a fixed time step of 0.1. Once
 * flingStartTime is more than a second in the past, it starts snapping toward targetIndex, moves
 * by whole pixels and keeps the fraction in carry. consumeScrolled reports a position change once.
 */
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
        // Both fields are static, so each new animator resets them for every instance.
        cellHeight = Resources.getLayoutValue(6) / 5;
        cellPadding = Resources.getLayoutValue(6) / 3;
    }

    public static int getRowHeight() {
        return Resources.getImageHeight((short)16419) + cellHeight + cellPadding;
    }

    public final void paint(Graphics g, int nbrOfVisibleItem, int y, int width) {

        anchorY = y;
        y += cellHeight;
        g.setColor(Resources.getLayoutValue(71));
        g.fillRect(0, y, width, getRowHeight());

        int nResId = 16417;
        // The left arrow switches image only when the row sits exactly at the start.
        if(subOffset == 0 && offset == 0)
            nResId = 16431;
        g.drawImage(Resources.getImage((short)nResId), 0, y + getRowHeight() / 2, 6);
        nResId = 16418;
        // The right arrow switches image when the last four items are in view at a whole position.
        if(subOffset == 0 && offset >= items.length - 4)
            nResId = 16432;
        g.drawImage(Resources.getImage((short)nResId), width, y + getRowHeight() / 2, 10);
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

        double dt = 0.10000000000000001D;
        
        
        // one second after the last input, start snapping to a row
        if(flingStartTime > 0L && System.currentTimeMillis() - flingStartTime > 1000L) {
            flingStartTime = -1L;
            
            // Snapping is skipped only when subOffset is zero and offset < targetIndex < offset +
            // 4.
            if(subOffset != 0 || offset >= targetIndex || targetIndex >= offset + 4) {
                animating = true;
                if(targetIndex <= offset) {
                    // velocity is the signed pixel distance left to move, and a positive value
                    // moves toward lower offsets. For example, offset 5, target 3, step 40 and
                    // subOffset -10 give 2*40+10 = 90.
                    velocity = (offset - targetIndex) * getStep() - subOffset;
                } else if(targetIndex >= offset + 4) {
                    velocity = (offset + 4 - targetIndex - 1) * getStep() - subOffset;
                } else if(getStep() / -2 <= subOffset)
                    velocity = -subOffset;
                else
                    velocity = -getStep() - subOffset;
                // The step length sets how strongly motion accelerates.
                friction = 10 * getStep();
                System.currentTimeMillis();
                speed = 0.0D;
            }
        }
        
        
        if(animating && velocity != 0) {
            // Uses v·dt + a·dt²/2. Since speed starts at 0 and the checks below pin it there, each
            // tick moves dt²·friction/2, e.g. 0.01*400/2 = 2 pixels for step 40.
            double distance = dt * speed + dt * dt * (double) friction / 2D;
            double move = distance + carry;
            if(velocity < 0)
                move = -move;
            if(Math.abs(move) >= 1.0D) {
                int change = (int) move;
                if(change != 0 && items.length > 4) {
                    int step = 0 + Resources.getImageWidth((short)16419);
                    subOffset += change;
                    // For example, with step 40, a subOffset of -90 becomes -10 and offset grows
                    // by 2.
                    for(; subOffset < step * -1; subOffset += step) {
                        offset++;
                    }

                    for(; subOffset > 0; subOffset -= step) {
                        offset--;
                    }

                    // Clamps to the first and last full views and drops any partial shift.
                    if(offset < 0) {
                        offset = 0;
                        subOffset = 0;
                    }
                    if(offset >= items.length - 4) {
                        offset = items.length - 4;
                        subOffset = 0;
                    }
                    scrolled = true;
                }
                int newVel = velocity - (int) move;
                // velocity stops at zero instead of changing sign, which ends the animation.
                if(velocity < 0 && newVel > 0 || velocity > 0 && newVel < 0)
                    newVel = 0;
                velocity = newVel;
                // The dropped fraction carries into the next tick, so slow movement still adds up
                // to whole pixels.
                carry = move - (double) (int) move;
            } else {
                carry = move;
            }
            double newspeed = speed + dt * (double) friction;
            if(speed <= 0.0D && newspeed >= 0.0D)
                newspeed = 0.0D;
            else if(speed >= 0.0D && newspeed <= 0.0D)
                newspeed = 0.0D;
            speed = newspeed;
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
