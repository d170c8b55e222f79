/*
 * showRing needs both a root and a source. It builds every screen through createBranch before
 * linking them, and only then looks up the root's position to pick the screen it shows. Each
 * screen gets a banner, a slot entry and one node per slot option, and under right-to-left
 * settings those options are reordered first. getId and getParams delegate to the root.
 */
package unnamed;

import java.util.Vector;

/**
 * Builds one menu screen per entry of the source list, links the screens in a
 * ring with next and previous commands and shows the screen of the root entry.
 */
public final class CircularLayout extends FormItem {

    /** Runs the action when the command is chosen. */
    public final void onActivate() {
        showRing();
    }

    public final void showRing() {
        // With a null root or source nothing is shown. The (int, StringArrayItem) constructor
        // leaves root null when the source is null.
        if (this.root == null) return;
        if (this.source == null) return;

        int total = this.source.getSize();
        MenuScreen2[] ring = new MenuScreen2[total];

        for (int i = 0; i < total; i++) {
            ring[i] = createBranch((OptionalMessageItem) this.source.getItem(i));
        }

        // Link each screen to its neighbours, wrapping around at both ends.
        for (int i = 0; i < total; i++) {
            // Example: with total 3, i 0 gives prev 2 and next 1, and i 2 gives prev 1 and next 0.
            // With a single screen, both commands point back to that screen.
            int prev = (i - 1 < 0) ? (total - 1) : (i - 1);
            int next = (i + 1 >= total) ? 0 : (i + 1);
            // The command toward the next screen is built with 1 and the one toward the previous
            // screen with 0. Each also gets its target's 1-based position and the total.
            ring[i].addCommand(new RecordUpdateTask(1, ring[next], next + 1, total));
            ring[i].addCommand(new RecordUpdateTask(0, ring[prev], prev + 1, total));
        }

        // The root must be an item of the source, because its index selects the screen shown
        // first.
        int rootIndex = this.source.indexOfItem(this.root);
        MidletApp.getInstance().getCommands().show(ring[rootIndex]);
    }

    private MenuScreen2 createBranch(OptionalMessageItem slot) {
        int slotIndex = this.source.indexOfItem(slot);
        MenuScreen2 screen = new MenuScreen2(null, this.getScreen());
        screen.setEditable(false);
        screen.setMode((byte) 2);
        screen.setTitle(MidletApp.getInstance().getConfig().getString((short) 0x000f));
        int slotCount = this.source.getSize();
        // Page info is 1-based; for example, the third of five slots shows 3 of 5.
        screen.setPageInfo(slotIndex + 1, slotCount);

        ResourceItem banner = new ResourceItem(slot);
        screen.addItem(banner);
        // The banner reports to the screen it sits on, so MenuScreen2 must also be a Listener.
        banner.setListener((Listener) screen);

        new SlotEntry(
                slot.getSummary(),
                MidletApp.getInstance().getRegistry().loadImage(
                        MidletApp.getInstance().getIconsFolder(),
                        slot.getImageGuidString()),
                new SlotAction(slot, this.source));
        screen.addCommand(this.getView());

        // Any exception while building the option nodes is swallowed, and the screen is returned
        // with whatever items were added before it.
        try {
            TextItem[] nodes = slot.getSlotOptions();
            if (nodes != null) {
                TextNode prev = null;
                // The options are split into runs that each end at a break item, every run is
                // reversed, and the break flag moves to the last item of the reversed run.
                // Example: A(break) B C D(break) E becomes A(break), D, C, B(break), E(break),
                // with D's flag cleared.
                if (MidletApp.getInstance().createSettings().isRightToLeft()) {
                    // Move each run of non-break items in front of the break item that precedes it.
                    Vector ordered = new Vector();
                    // insertAnchor marks where the current run starts in ordered; each later item
                    // of the run is inserted there, which reverses the run.
                    int insertAnchor = 0;
                    boolean prevWasBreak = false;
                    for (int i = 0; i < nodes.length; i++) {
                        boolean isBreak = nodes[i].isLineBreak();
                        if (prevWasBreak) {
                            if (!isBreak) nodes[i].setLineBreak(true);
                            insertAnchor = ordered.size();
                            ordered.addElement(nodes[i]);
                        } else if (ordered.isEmpty()) {
                            if (!isBreak) nodes[i].setLineBreak(true);
                            ordered.addElement(nodes[i]);
                        } else {
                            if (isBreak) nodes[i].setLineBreak(false);
                            ordered.insertElementAt(nodes[i], insertAnchor);
                        }
                        prevWasBreak = isBreak;
                    }
                    // ordered holds exactly as many items as nodes, so copying it back replaces
                    // the array in place.
                    for (int i = 0; i < nodes.length; i++) {
                        nodes[i] = (TextItem) ordered.elementAt(i);
                    }
                }
                for (int i = 0; i < nodes.length; i++) {
                    TextItem node = nodes[i];
                    String text = node.getText();
                    Codes event = node.getEvent();
                    Choice activate = null;
                    Choice listener = null;
                    // An option with an event gets a primary choice from ItemBuilder and a second
                    // one built from the event's command key and options. The primary choice may
                    // still come back null.
                    if (event != null) {
                        activate = ItemBuilder.build(event);
                        Object[][] options = event.getOptions();
                        listener = ItemBuilder.buildWithOptions(
                                event.getCommandKey(),
                                options);
                    }
                    // An option without a primary choice becomes plain text, and any other option
                    // becomes a selectable item. Each node is chained to the previous one and
                    // added to the screen in order.
                    if (activate == null) {
                        TextNode child = new TextNode(text, prev, node.isLineBreak());
                        prev = child;
                    } else {
                        SelectableItem2 child = new SelectableItem2(text, prev, activate, node.isLineBreak());
                        if (listener != null) {
                            child.setSecondCommand(listener);
                        }
                        prev = child;
                    }
                    screen.addItem(prev);
                }
            }
        } catch (Exception e) {
        }
        return screen;
    }

    /**
     * getId and getParams read root without checking it, so they need a root to be set.
     */
    public final Short getId() {
        return this.root.getErrorCode();
    }

    public final Object[][] getParams() {
        return this.root.getParams(this.source);
    }

    /**
     * The index argument is not used; the ring starts at the first item of the source.
     */
    public CircularLayout(int index, StringArrayItem source) {
        if (source != null) {
            this.root = (OptionalMessageItem) source.getItem(0);
        }
        this.source = source;
    }

    public CircularLayout(OptionalMessageItem root, StringArrayItem source) {
        this.root = root;
        this.source = source;
    }

    private StringArrayItem source;
    private OptionalMessageItem root;

}
