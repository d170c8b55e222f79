/*
 * Pairs an owner Config with a Component model and passes item queries to the model. Each item
 * getter returns null while no model is set, and the owner is only stored and returned.
 */
package unnamed;

public final class ScreenBinding {

    private Config owner;

    private Component model;

    public final Choice getFirstItem() {
        if (model != null) {
            return model.getFirst();
        }
        return null;
    }

    public final Choice[] getItems() {
        if (model != null) {
            return model.getChoices();
        }
        return null;
    }

    public final Choice[] getAllItems() {
        if (model != null) {
            return model.getAll();
        }
        return null;
    }

    /**
     * @return the owner
     */
    public final Config getOwner() {
        return owner;
    }

    /**
     * @param owner
     *            the owner to set
     */
    public final void setOwner(final Config owner) {
        this.owner = owner;
    }

    /**
     * @param model
     *            the model to set
     */
    public final void setModel(final Component model) {
        this.model = model;
    }
}
