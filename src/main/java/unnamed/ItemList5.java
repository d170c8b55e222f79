package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * List of links.
 */
public class ItemList5 extends ItemList4 implements Distributor
{
  /**
   * Query object type.
   *
   * @return Byte category.
   */
  public byte getType()
  {
    return 64;
  }

  /**
   * Read the list.
   *
   * @param context parsing context.
   * @param in      input.
   */
  public void readRecord(CacheRecord context, InputStream in)
  {
    super.readRecord(context, in);
  }

  /**
   * Write the list.
   *
   * @param context record state.
   * @param out     data output.
   * @throws IOException write error.
   */
  public void writeRecord(CacheRecord context, RecordWriter out)
      throws IOException
  {
    super.writeRecord(context, out);
  }

  /**
   * Query the default type.
   *
   * @return Byte list type.
   */
  public final byte getDefaultType()
  {
    return SyncRecord.DEFAULT_TYPE;
  }

  /**
   * Query the data name.
   *
   * @return String identifier name
   */
  public String getDataName()
  {
    return getTypeName();
  }

  /**
   * Creates a new link array.
   *
   * @param size item size to use
   * @return the array
   */
  public final SyncRecord[] createArray(int size)
  {
    return new HttpLink[size];
  }

  /**
   * Query the first link of the given kind; -1 matches any link.
   *
   * @param type link kind
   * @return matching link, or null
   */
  public final HttpLink findLink(byte type)
  {
    synchronized (getLock())
    {
      if (getSize() > 0)
      {
        for (int i = 0; i < getSize(); i++)
        {
          HttpLink item = (HttpLink)getItem(i);
          if (type == -1
              || (item != null && item.getKind() == type))
          {
            return item;
          }
        }
      }
      return null;
    }
  }

  /**
   * The first link of the given kind; same as {@link #findLink(byte)}.
   *
   * @param kind link kind, -1 for any
   * @return matching link, or null
   */
  public final HttpLink getEntry(byte kind)
  {
    return findLink(kind);
  }

  /**
   * Prefix the text with the URL of the link of the given kind.
   *
   * @param link text to append
   * @param type desired link type
   * @return formatted string, or null if no link matches
   */
  public final String formatWithType(String link, byte type)
  {
    String redirect = null;
    HttpLink item = findLink(type);
    if (item != null)
    {
      redirect = new StringBuffer().append(item.getUrl()).append(link).toString();
     }
    return redirect;
  }

  /** Same as {@link #formatWithType(String, byte)}. */
  public final String resolveResource(String link, byte type)
  {
    return formatWithType(link, type);
  }

  /** Same as {@link #formatWithType(String, byte)}. */
  public final String lookup(String link, byte type)
  {
    return formatWithType(link, type);
  }
}
