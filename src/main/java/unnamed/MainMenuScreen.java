/*
 * Configures a top-level menu node whose two text arguments both come from config string 320,
 * backed by a MenuModel for the given language and started with no items; the two constructors
 * differ only in passing a handler. The remaining methods return fixed display values.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class MainMenuScreen extends ViewNode implements ItemInfo2 {
	public MainMenuScreen(Language language) {
		super(MidletApp.getInstance().getConfig().getString(Short.valueOf((short) 320)), MidletApp.getInstance().getConfig().getString(Short.valueOf((short) 320)), language, new MenuModel(language), null, null);
		this.setItems((SyncRecord[]) null);
	}

	public MainMenuScreen(Language language, FormItem handler) {
		super(MidletApp.getInstance().getConfig().getString(Short.valueOf((short) 320)), MidletApp.getInstance().getConfig().getString(Short.valueOf((short) 320)), language, new MenuModel(language), null, null, handler);
		this.setItems((SyncRecord[]) null);
	}

	public final ItemScreen2 createContainer() {
		ItemScreen2 container;
		(container = super.createContainer()).setShowTitle(false);
		container.setLayout((byte) 1);
		container.setHeader(new Layout(Language.getCurrent()));
		return container;
	}

	public final int getItemHeight() {
		return 23;
	}

	public final int getAlignment() {
		return 0;
	}

	public final Image getNormalIcon() {
		return Resources.getImage(Short.valueOf((short) -32746));
	}

	public final Image getIcon() {
		return Resources.getImage(Short.valueOf((short) -32751));
	}

	public final String getSubtitle() {
		return null;
	}

	public final int getPriority() {
		return 16777215;
	}

	public final boolean isActive() {
		return false;
	}

	public final boolean hasHelp() {
		return true;
	}

	public final boolean isPopup() {
		return false;
	}

	public final boolean isExpandable() {
		return false;
	}
}
