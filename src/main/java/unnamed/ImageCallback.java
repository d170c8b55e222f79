package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Receives an image once it has been loaded.
 */
public interface ImageCallback {

    /** Called with the loaded image. */
    void setImage(Image image);
}
