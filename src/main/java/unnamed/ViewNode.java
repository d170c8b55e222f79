/*
 * Shows one child list in a folder screen whose contents come from a CompositeNode context, and
 * hands that context the sort handler and filter to use. The constructors register the node as a
 * listener of the context. setManager moves the node's registration from the old background task
 * to the new one. createContainer lets the base build the screen, ties the context's data and a
 * RegistrationTask to it, and runs the onAttach, attachTo and onDetach hooks in that order.
 * onEvent handles event 3: it appends a KeyedOption while the context is empty and passes it to
 * addRecord once children appear.
 */
package unnamed;

public class ViewNode extends Folder implements Listener, Observer2
{
    /**
     * The single item given to the base folder, also set as the context's data object.
     */
    private ItemList4 child;
    private CompositeNode context;
    private Handler2 handler;
    private Controller controller;
    /**
     * False while the constructor runs and true once it finishes. getLabel adds the context's
     * formatting only while it is true.
     */
    private boolean active;
    /**
     * Starts at -1, which turns off the empty-state option in onEvent.
     */
    private short lastState;
    /**
     * The option appended while the context is empty, held until children arrive.
     */
    private KeyedOption mode;
    
    public ViewNode(final CompositeNode compositeNode) {
        // Takes the title from the context's label and the child list from the context's parent
        // node, with no name, handler or controller.
        this(null, compositeNode.getLabel(), compositeNode.getParentNode(), compositeNode, null, null);
    }
    
    public ViewNode(final String name, final String title, final ItemList4 child, final CompositeNode context, final Handler2 handler, final Controller controller) {
        this(name, title, child, context, handler, controller, false);
    }
    
    public ViewNode(final String name, final String title, final ItemList4 child, final CompositeNode context, final Handler2 handler, final Controller controller, final FormItem formItem) {
        this(name, title, child, context, handler, controller, false, formItem);
    }
    
    private ViewNode(final String name, final String title, final ItemList4 child, final CompositeNode context, final Handler2 handler, final Controller controller, final boolean withContainer) {
        this(name, title, child, context, handler, controller, false, null);
    }
    
    private ViewNode(final String name, final String title, final ItemList4 child, final CompositeNode context, final Handler2 handler, final Controller controller, final boolean withContainer, final FormItem formItem) {
        // Every public constructor reaches this with withContainer false.
        super(name, title, withContainer, formItem);
        this.active = false;
        this.lastState = -1;
        this.mode = null;
        this.setItems(new SyncRecord[] { this.child = child });
        this.context = context;
        // A null context throws here.
        context.addListener(this);
        this.handler = handler;
        this.controller = controller;
        // The handler and controller are applied only when given. createContainer applies them
        // again.
        if (handler != null) {
            context.setSortOrder(handler);
        }
        if (controller != null) {
            context.setFilter(controller);
        }
        this.active = true;
    }
    
    public final void setManager(final BackgroundTask2 task) {
        // The previous manager is detached first, so its events stop reaching this node.
        if (super.getManager() != null) {
            super.getManager().removeListener(this);
        }
        super.setManager(task);
        if (task != null) {
            task.addListener(this);
        }
    }
    
    public ItemScreen2 createContainer() {
        final ItemScreen2 container = super.createContainer();
        // Set before createLayout, which reads the context's data source, sort handler and start
        // index.
        this.context.setDataObject(this.child);
        this.setRequest(this.createLayout(container, 10));
        if (this.context != null) {
            // Set again with the sort order and filter, so the context matches this node just
            // before the hooks run.
            this.context.setDataObject(this.child);
            if (this.handler != null) {
                this.context.setSortOrder(this.handler);
            }
            if (this.controller != null) {
                this.context.setFilter(this.controller);
            }
            // onAttach and onDetach do nothing here and are not final, so a subclass can run code
            // around attachTo, which by default adds the context as a component.
            this.onAttach(container, this.context);
            this.attachTo(container, this.context);
            this.onDetach(container, this.context);
        }
        return container;
    }
    
    public void onAttach(final ItemScreen2 itemScreen2, final CompositeNode compositeNode) {
    }
    
    public void onDetach(final ItemScreen2 itemScreen2, final CompositeNode compositeNode) {
    }
    
    public String getLabel() {
        if (this.isActive() && this.context != null) {
            // CompositeNode decides what formatLabel adds to the base label, given '[' and two
            // true flags.
            return this.context.formatLabel(super.getLabel(), '[', true, true);
        }
        return super.getLabel();
    }
    
    public final void onEvent(final BackgroundTask2 task, final byte event) {
        // Only event 3 is handled; other codes are ignored.
        if (event == 3) {
            // With no children and a stored state, trailing items are added, and a KeyedOption for
            // that state is appended and remembered.
            if (this.context.getChildCount() == 0 && this.lastState != -1) {
                this.getOrCreateContainer(true).addTrailingItems();
                this.mode = KeyedOption.forKey(this.lastState);
                this.getOrCreateContainer(true).appendRecord(this.mode);
                return;
            }
            // Once children appear, the remembered option is passed to addRecord once and then
            // forgotten.
            if (this.context.getChildCount() > 0 && this.mode != null) {
                this.getOrCreateContainer(true).addRecord(this.mode);
                this.mode = null;
            }
        }
    }
    
    public final RegistrationTask createLayout(final ItemScreen2 container, final int n) {
        // Builds the task from the context's data source, sort handler and start index, bound to
        // the container; getAccessory supplies its store.
        final RegistrationTask task = SendTask.create(new SyncRecord[] { this.context.getDataSource() }, 10, this.context.getSortHandler(), this.context.getStartIndex(), container);
        task.setScreen(container);
        task.setStore(this.getAccessory());
        return task;
    }
    
    public Style getAccessory() {
        // No store by default; this method is not final, so a subclass can return one.
        return null;
    }
    
    public final CompositeNode getContext() {
        return this.context;
    }
    
    public boolean isActive() {
        return this.active;
    }
    
    public final void setActive(final boolean active) {
        this.active = active;
    }
    
    public void attachTo(final ItemScreen2 itemScreen2, final CompositeNode compositeNode) {
        itemScreen2.addComponent(compositeNode);
    }
    
    public boolean isCacheable() {
        // Always true here; subclasses can override it.
        return true;
    }
}
