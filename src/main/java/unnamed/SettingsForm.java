/*
 * Builds a settings screen in one of two modes picked by the private constructor. The public
 * constructor builds mode 0: a three-entry panel whose entries pair up with a LogoutTask, an
 * ActionItem that opens a nested mode-2 SettingsForm, and an ActionChoice wrapping the given
 * action, all joined by a CompositeController. Mode 2 is an editable, scrollable form holding a
 * text item and an ActionItem that points back to its mode-0 owner. Titles and descriptions come
 * from the "off" preference keys in mode 0 and the "on" keys in mode 2.
 */
package unnamed;

// Settings form built in one of two modes
public final class SettingsForm extends BaseScreen {

    private Panel menu;
    private FormItem content;

    public SettingsForm(MenuScreen parent, FormItem action) {
        this(parent, null, action, 0);
    }

    // Internal constructor; mode 0 builds the menu, mode 2 the edit form
    private SettingsForm(MenuScreen parent, MenuScreen owner, FormItem action, int mode) {
        // Title and description come from static helpers because no instance state exists before
        // super runs; a mode other than 0 or 2 would pass null for both.
        super(firstText(mode), secondText(mode), "");

        // The parameter is already a MenuScreen, so this test fails only for null, which leaves
        // the parent screen unset.
        if (parent instanceof MenuScreen) {
            setParentScreen(parent);
        }

        if (mode == 0) {
            // Mode 0: menu with three entries
            menu = createPanel();
            menu.addEntry(MidletApp.getInstance().getConfig().getString((short) 13), null);
            menu.addEntry(MidletApp.getInstance().getConfig().getString((short) 14), null);
            menu.addEntry(MidletApp.getInstance().getConfig().getString((short) 68), null);
            menu.setSelectedIndex(0);
            
            // The mode-2 form is built eagerly with this screen as its owner; it never builds
            // another form itself, so construction does not recurse.
            ActionItem editItem = new ActionItem(new SettingsForm(parent, this, action, 2));
            // The three choices are listed in the same order as the entries 13, 14 and 68 added
            // above.
            content = new CompositeController(menu, new Choice[]{
                new LogoutTask(this, action, parent), editItem, new ActionChoice(action)
            }, parent);

        } else if (mode == 2) {
            // Mode 2: edit form
            content = new SettingsEditAction(this, parent);
            addItem(MidletApp.getInstance().getConfig().getString((short) 1));
            addItem(new ActionItem(
                MidletApp.getInstance().getConfig().getString((short) 4),
                MidletApp.getInstance().getConfig().getString((short) 4),
                2, 10, owner));
            setEditable(true);
            setScrollable(true);
        }

        // Only modes 0 and 2 are ever passed in, so content is set by one of the branches above.
        setContent(content);
        setListener(MidletApp.getInstance().getParentListener());
    }

    // First text for the given mode
    private static String firstText(int mode) {
        if (mode == 0) {
            return MidletApp.getInstance().getConfig().lookup(MidletApp.getInstance().getPrefsStore().getOffTitle().getKey());
        } else if (mode == 2) {
            return MidletApp.getInstance().getConfig().lookup(MidletApp.getInstance().getPrefsStore().getOnTitle().getKey());
        }
        return null;
    }

    // Second text for the given mode
    private static String secondText(int mode) {
        if (mode == 0) {
            return MidletApp.getInstance().getConfig().lookup(MidletApp.getInstance().getPrefsStore().getOffDescription().getKey());
        } else if (mode == 2) {
            return MidletApp.getInstance().getConfig().lookup(MidletApp.getInstance().getPrefsStore().getOnDescription().getKey());
        }
        return null;
    }
}
