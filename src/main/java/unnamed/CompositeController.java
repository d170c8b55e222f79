package unnamed;

/**
 * The content of a dialog with an option panel: when run it runs the choice
 * that stands at the index of the option selected in the panel.
 */
public final class CompositeController extends FormItem {

    private final Panel panel;
    private final Choice[] choices;
    private final MenuScreen parent;

    public CompositeController(Panel panel, Choice[] choices, MenuScreen parent) {
        super();
        this.panel = panel;
        this.choices = choices;
        this.parent = parent;
        setScreen(parent);
    }

    /** The choice of the selected option, or null. */
    public final Choice getSelectedChoice() {
        int index = panel != null ? panel.getSelectedIndex() : 0;
        if (choices == null || index < 0 || index >= choices.length) {
            return null;
        }
        return choices[index];
    }

    /** The soft key shows the selected option. */
    public String getLabel() {
        String label = panel != null ? panel.getSelectedLabel() : null;
        return label != null ? label : super.getLabel();
    }

    public void onActivate() {
        Choice choice = getSelectedChoice();
        if (choice != null) {
            MidletApp.getInstance().getParentListener().handle(choice, parent);
        }
    }
}
