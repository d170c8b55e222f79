package unnamed;

/**
 * A list whose label shows its item count.
 */
public final class CountedChoice extends ItemList6
{
  /**
   * Create the list.
   */
  public CountedChoice()
  {
  }

  /**
   * Create the list.
   *
   * @param items the list source
   */
  public CountedChoice(SyncRecord items)
  {
    super(items);
  }

  /**
   * Create a child item.
   *
   * @param source source item
   * @return new instance
   */
  public final ListItem createChild(SyncRecord source)
  {
    return new AlbumItem((Track)source);
  }

  /**
   * Create a new child array.
   *
   * @param size array length
   * @return new track array
   */
  public final ListItem[] newChildArray(int size)
  {
    return new AlbumItem[size];
  }

  /**
   * Query the sort order.
   *
   * @return sort order
   */
  public final Short getSortOrder()
  {
    return Codes.DEFAULT_SORT_ORDER;
  }

  /**
   * Append the item count to the label.
   *
   * @return the suitably formatted label
   */
  public final String getNodeLabel()
  {
    if (super.getNodeLabel() == null)
    {
      return null;
    }
    else
    {
      return super.getNodeLabel()
             + " [" + getSource().getSize() + "]";
    }
  }
}
