package unnamed;

/**
 * A list node shown as a header row made from a page.
 */
public interface ListNode extends ResourceInfo {

    /** Gets the page the row shows. */
    Page getItems();
}
