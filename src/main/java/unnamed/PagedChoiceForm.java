package unnamed;

/**
 * A view node for a single album item.
 */
public final class PagedChoiceForm extends ViewNode implements DataStore
{
  private AlbumListItem item;
  private ListItemNode touchListener;
  private TrackQueueJob cache;
  private Boolean scheduled = Boolean.FALSE;

  /**
   * Create the node.
   */
  public PagedChoiceForm(AlbumListItem item)
  {
    super(item);
    this.item = item;
  }

  /**
   * Create the node for a track.
   */
  public PagedChoiceForm(Track item)
  {
    this(new AlbumListItem(item));
  }

  /**
   * Determine whether a help resource is available.
   * @return boolean indicator
   */
  public final boolean hasHelp()
  {
    return true;
  }

  /**
   * Set the form data.
   *
   * @return container screen to query
   */
  public final ItemScreen2 createContainer()
  {
    ItemScreen2 container = super.createContainer();
    container.setShowTitle(false);
    container.setLayout((byte) 1);
    container.setPager(getCache());
    scheduled = Boolean.FALSE;
    return container;
  }

  /**
   * Finish the setup.
   *
   * @param container screen to update
   * @param parent    node whose data decides the refresh
   */
  public final void onAttach(ItemScreen2 container,
                                       CompositeNode parent)
  {
    touchListener = new ListItemNode((Track)this.item.getDataSource());
    container.addComponent(touchListener);
    touchListener.addListener((Listener)container);
    if(parent.getDataSource().isOpen())
    {
      scheduleRefresh(container);
    }
  }

  /**
   * Query the element array.
   *
   * @return items the backed array
   */
  public final SyncRecord[] getItems()
  {
    SyncRecord[] values =
    {
      this.item.getDataSource()
    };
    return values;
  }

  /**
   * Refresh the container's pager, at most once per container setup.
   *
   * @param container container to update
   */
  private void scheduleRefresh(ItemScreen2 container)
  {
    boolean doRun = false;
    if (container != null)
    {
      synchronized (this.scheduled)
      {
        if (!scheduled.booleanValue())
        {
          this.scheduled = Boolean.TRUE;
          doRun = true;
        }
      }
      if (doRun)
      {
        container.refreshPager(getCache());
      }
    }
  }

  /**
   * Query the cached job, creating it on first use.
   *
   * @return the cached job
   */
  private TrackQueueJob getCache()
  {
    if (this.cache == null)
    {
      this.cache = new TrackQueueJob(this.item, 0);
    }
    return this.cache;
  }

  /**
   * Query the accessory.
   *
   * @return this node
   */
  public final DataStore getAccessory()
  {
    return this;
  }

  /**
   * Run after updating the datastore to tell interested listeners
   * that the data has been updated.
   *
   * @param index index to start
   */
  public final void onChange(int index)
  {
    if (this.item != null)
    {
      if (this.item.getDataSource().isOpen()
          && this.item.getItemCount() > 0
          && getOrCreateContainer(false) != null)
      {
        scheduleRefresh(getOrCreateContainer(true));
      }
    }
  }

  /**
   * Called by a request task once its data has arrived: refreshes as onChange.
   *
   * @param state 0 when the data has arrived
   */
  public final void setState(int state)
  {
    onChange(state);
  }

  /**
   * Query the priority.
   *
   * @return 0xffffff
   */
  public final int getPriority()
  {
    return 0xffffff;
  }
}
