/*
 * Node for a member profile that offers an empty detail list and a one-entry option menu holding a
 * prompt item, both built on first request and reused.
 */
package unnamed;

public final class MemberNode extends ImageItem2 {

  private Choice[] menuItems;
  private Choice[] items;

  public MemberNode(Profile profile, int index) {
    super(profile, index);
  }

  public final Choice[] getDetailItems() {
    // An empty array is created once and returned on every later call.
    return items == null ? (items = new Choice[0]) : items;
  }

  public final Choice[] getOptionItems() {
    Profile profile = (Profile)getDataObject();
    if (menuItems == null) {
      menuItems = new Choice[1];
      // Stores the profile's display text under otherMemberName before the prompt is built; the
      // menu is built only on the first call, so later calls do not refresh the stored name.
      MidletApp.getInstance().getConfig().put("otherMemberName", profile.getDisplayText());
      PromptMenuItem prompt;
      (prompt = new PromptMenuItem(MidletApp.getInstance().getConfig().getMessage((short)10), MidletApp.getInstance().getConfig().getMessage((short)394), MidletApp.getInstance().getConfig().getMessage((short)153), 2, profile, (byte)12)).setResultCode(-10008);
      menuItems[0] = prompt;
    }
    return menuItems;
  }

  public final String getTitle() {
    // Null without a source; an unavailable source shows message 395 instead of its name.
    return source == null ? null : (source.isAvailable() ? source.getName() : MidletApp.getInstance().getConfig().getMessage((short)395));
  }
}
