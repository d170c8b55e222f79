package unnamed;

public final class TitledElement extends AlbumListItem {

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
