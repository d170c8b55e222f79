package unnamed;

/**
 * The command that opens an entry for editing: for a field it opens the text
 * editor, for a screen it shows the screen.
 */
public final class Animation extends FormItem {

    private final Object target;

    public Animation(Object target) {
        super(MidletApp.getInstance().getConfig().getString((short) 5), 2, 0);
        this.target = target;
    }

    public final Object getTarget() {
        return target;
    }

    public void onActivate() {
        if (target instanceof InputField) {
            ((InputField) target).onAction(-10005);
        } else if (target instanceof MenuScreen) {
            MenuScreen.getCanvas().switchScreen((MenuScreen) target);
        }
    }
}
