package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A list node shown as a statistics row: a rank badge and four values.
 */
public interface StatsNode extends ResourceInfo {

    /** Gets the rank badge. */
    Image getRank();

    /** Gets the first value. */
    int getFirstText();

    /** Gets the second value. */
    int getSecondText();

    /** Gets the third value. */
    int getThirdText();

    /** Gets the fourth value. */
    int getFourthText();
}
