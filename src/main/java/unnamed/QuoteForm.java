package unnamed;

public final class QuoteForm extends Folder {
  private String searchText;

  private FormScreen form;

  private FormItem currentScreen;

  private ItemListView primaryField;

  private ItemList6 secondaryField;

  private ListCommand choiceField;

  private ItemListView primaryItem;
  private ItemList6 secondaryItem;
  private ListCommand choiceItem;

  private SearchScreen owner;      

  public QuoteForm(String name, String hint, SearchScreen owner, String searchText, FormItem currentScreen) {
    super(name, hint);
    this.owner = owner;
    this.searchText = searchText;
    this.currentScreen = currentScreen;
  }

  public final ItemScreen2 createContainer() {
    form = new FormScreen(MidletApp.getInstance().getConfig().getString((short) 48), 3, null);
    form.setHeader(
      new MenuItem(
        "\"" + searchText + "\"",
        Resources.getImage((short) -32755)));
    form.setScrollable(false);
    form.setLayout((byte) 1);
    ItemRenderer r = new ItemRenderer();
    primaryItem = new ItemListView(owner.getArtistResults());
    primaryItem.setRenderer(r);
    primaryItem.setSelectedIndex(0);
    primaryItem.setVisibleRows(2);
    primaryField = new ItemListView(owner.getArtistResults(), null);
    primaryField.setRenderer(r);
    secondaryItem = new ItemList6(owner.getAlbumResults());
    secondaryItem.setRenderer(r);
    secondaryItem.setSelectedIndex(0);
    secondaryItem.setVisibleRows(2);
    secondaryField = new ItemList6(owner.getAlbumResults(), null);
    secondaryField.setRenderer(r);
    choiceItem = new ListCommand(owner.getTrackResults(), null);
    choiceItem.setRenderer(r);
    choiceItem.setSelectedIndex(0);
    choiceItem.setVisibleRows(2);
    choiceField = new ListCommand(owner.getTrackResults(), null);
    choiceField.setRenderer(r);
    form.addItem(primaryItem);
    form.addItem(secondaryItem);
    form.addItem(choiceItem);
    // only lists whose data is ready and not empty get a detail row
    if (form != null) {
      if (this.primaryField != null && primaryField.getDataSource() != null && primaryField.getDataSource().isOpen() && primaryField.getItemCount() > 0) {
        form.addItem(
          primaryItem,
          new QuoteRow(
          MidletApp.getInstance().getConfig().getString((short) 48),
          MidletApp.getInstance().getConfig().getString((short) 49),
          searchText,
          owner.getArtistResults(),
          primaryField));
      }
      if (secondaryField != null && secondaryField.getDataSource() != null && secondaryField.getDataSource().isOpen() && secondaryField.getItemCount() > 0) {
        form.addItem(
          secondaryItem,
          new QuoteRow(
          MidletApp.getInstance().getConfig().getString((short) 48),
          MidletApp.getInstance().getConfig().getString((short) 51),
          searchText,
          owner.getAlbumResults(),
          secondaryField));
      }
      if (choiceField != null && choiceField.getDataSource() != null && choiceField.getDataSource().isOpen() && choiceField.getItemCount() > 0) {
        form.addItem(
          choiceItem, 
          new QuoteRow(
          MidletApp.getInstance().getConfig().getString((short) 48),
          MidletApp.getInstance().getConfig().getString((short) 50),
          searchText,
          owner.getTrackResults(),
          choiceField));
      }
    }
    return form;
  }

  public final Choice getView() {
    return currentScreen;
  }
}
