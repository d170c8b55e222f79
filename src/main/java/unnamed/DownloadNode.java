package unnamed;

/**
 * A list entry that shows a download (list item type 20).
 */
public interface DownloadNode extends ResourceInfo {

    Object getFirst();

    Object getSecond();
}
