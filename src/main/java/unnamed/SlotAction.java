package unnamed;

/**
 * Opens the editorial stories at the given story, with next and previous leading
 * round the other stories of the list.
 */
public final class SlotAction extends FormItem {

    private final OptionalMessageItem slot;
    private final StringArrayItem stories;

    public SlotAction(OptionalMessageItem slot, StringArrayItem stories) {
        super(slot.getSummary(), 8, 0);
        this.slot = slot;
        this.stories = stories;
    }

    public final void onActivate() {
        MidletApp.getInstance().getParentListener().handle(new CircularLayout(slot, stories), getScreen());
    }
}
