package unnamed;

import java.io.InputStream;

/**
 * A resource loading task.
 */
public final class ResourceLoadTask extends RequestTask
{
  /**
   * the fetched resource object.
   */
  private SyncRecord entry;

  /**
   * message factory.
   */    
  private MessageFactory keyCache =
      new MessageFactory(true);

  /**
   * unique resource identifier.
   */
  private Guid key;

  /**
   * all-zero guid.
   */
  private final static Guid zeroKey = new Guid("00000000000000000000000000000000");

  /**
   * key object type.
   */
  private byte type;

  /**
   * Whether to load without asking the registry first.
   */
  private boolean needsLoad;

  /**
   * Construct a resource loading task.
   *
   * @param keyType object type
   * @param guid  Guid object key
   */
  public ResourceLoadTask(byte keyType, Guid guid)
  {
    this.entry = keyCache.createMessage(keyType, guid);
    this.needsLoad = true;
    this.key = guid;
    this.type = keyType;
  }

  /**
   * Fetch the keyed item from the server.
   */
  public final void runTask()
  {
    try
    {
      InputStream in = null;
      try
      {
        HttpRequest getReq = MidletApp.getInstance().getRegistry().createRequest(this.entry);
        getReq.setEvent(Codes.RESOURCE_EVENT);
        getReq.setPriority(getRank());
        if (needsLoad || MidletApp.getInstance().getRegistry().isLoaded(entry))
        {
          HttpResponse resp =
              sendRequest(null, getReq);
          in = resp.getStream();
          this.entry.load(in);
          if (this.type != 29 || !zeroKey.isEqualTo(key))
          {
            this.entry = this.entry.getRecordStore().readEntry(in);
            this.entry.delete();
          }
        }
      }
      finally
      {
        if (in != null)
        {
          in.close();
        }
      }
    }
    catch (Throwable t)
    {
      throw rethrow(t);
    }
  }

  /**
   * Rethrow a throwable without declaring it.
   *
   * @param thrown the throwable
   * @return never returns
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T)thrown;
  }

  /**
   * Query this event ID.
   *
   * @return event ID
   */
  public final Short getId()
  {
    return Codes.RESOURCE_EVENT;
  }

  /**
   * Query all applicable event parameters.
   *
   * @return list of event parameters
   */
  public final Object[][] getParams()
  {
    Object[][] params = null;

    if (this.entry != null)
    {
      params = new Object[1][];
      params[0] = new Object[]
          {
          Codes.PARAM_KEY, this.entry
      };
    }
    return params;
  }

  /**
   * Compare for equality.
   *
   * @param obj object to compare to
   * @return boolean indicator
   */
  public final boolean equals(Object obj)
  {
    boolean isEqual = false;
    if (obj instanceof ResourceLoadTask)
    {
      ResourceLoadTask other = (ResourceLoadTask)obj;
      SyncRecord test = other.entry;
      Guid tempKey = other.key;

      if (other.getRank() == this.getRank())
      {
        if (this.entry != test)
        {
          if (this.key != null && tempKey != null)
          {
            if (other.type != this.type
                || !tempKey.isEqualTo(this.key))
            {
              return isEqual;
            }
          }
          else
          {
            return isEqual;
          }
        }
        isEqual = true;
      }
    }
    else
    {
      isEqual = super.equals(obj);
    }
    return isEqual;
  }
}
