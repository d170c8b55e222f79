package unnamed;

/**
 * A list entry with a position number (list item type 5): an image, its
 * number and its caption ({@link ResourceInfo#getCaption()}).
 */
public interface IndexedText extends ResourceInfo {

    /** @return the GUID of the entry's image */
    String getImageGuid();

    /** @return the position number shown beside the caption */
    int getNumber();
}
