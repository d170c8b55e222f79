package unnamed;

public final class TitledElement extends AlbumListItem {

  /** The shown record as a named one, taken from the data object when first needed. */
  private NamedRecord addCallback;

  public TitledElement(int id, boolean remote) {
    super(id, remote);
  }

  public final String getLabel() {
    if (this.addCallback == null) {
      this.addCallback = (NamedRecord) this.getDataObject();
    }

    return this.addCallback.getName();
  }
}
