package unnamed;

/**
 * A list entry that shows a download (list item type 20).
 */
public interface DownloadNode extends ResourceInfo {

    /** @return the item the download belongs to */
    ItemBase getFirst();

    /** @return the download request */
    DownloadRequest getSecond();
}
