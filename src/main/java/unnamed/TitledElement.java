package unnamed;

public final class TitledElement extends AlbumListItem {

  /** The shown record as a named one, taken from the data object when first needed. */
  private NamedRecord namedRecord;

  public TitledElement(int id, boolean remote) {
    super(id, remote);
  }

  public final String getLabel() {
    // Cached on first call, so the data object must be a NamedRecord and later changes to it are
    // not seen.
    if (this.namedRecord == null) {
      this.namedRecord = (NamedRecord) this.getDataObject();
    }

    return this.namedRecord.getName();
  }
}
