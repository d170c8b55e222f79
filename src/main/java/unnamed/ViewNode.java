package unnamed;

public class ViewNode extends Folder implements Listener, Observer2
{
    private ItemList4 child;
    private CompositeNode context;
    private Handler2 handler;
    private Controller controller;
    private boolean active;
    private short lastState;
    private KeyedOption mode;
    
    public ViewNode(final CompositeNode compositeNode) {
        this(null, compositeNode.getLabel(), compositeNode.getParentNode(), compositeNode, null, null);
    }
    
    public ViewNode(final String s, final String s2, final ItemList4 itemList4, final CompositeNode compositeNode, final Handler2 handler, final Controller controller) {
        this(s, s2, itemList4, compositeNode, handler, controller, false);
    }
    
    public ViewNode(final String s, final String s2, final ItemList4 itemList4, final CompositeNode compositeNode, final Handler2 handler, final Controller controller, final FormItem formItem) {
        this(s, s2, itemList4, compositeNode, handler, controller, false, formItem);
    }
    
    private ViewNode(final String s, final String s2, final ItemList4 child, final CompositeNode context, final Handler2 handler, final Controller controller, final boolean b) {
        this(s, s2, child, context, handler, controller, false, null);
    }
    
    private ViewNode(final String s, final String s2, final ItemList4 child, final CompositeNode context, final Handler2 handler, final Controller controller, final boolean b, final FormItem formItem) {
        super(s, s2, b, formItem);
        this.active = false;
        this.lastState = -1;
        this.mode = null;
        this.setItems(new SyncRecord[] { this.child = child });
        this.context = context;
        context.addListener(this);
        this.handler = handler;
        this.controller = controller;
        if (handler != null) {
            context.setSortOrder(handler);
        }
        if (controller != null) {
            context.setFilter(controller);
        }
        this.active = true;
    }
    
    public final void setManager(final BackgroundTask2 backgroundTask2) {
        if (super.getManager() != null) {
            super.getManager().removeListener(this);
        }
        super.setManager(backgroundTask2);
        if (backgroundTask2 != null) {
            backgroundTask2.addListener(this);
        }
    }
    
    public ItemScreen2 createContainer() {
        final ItemScreen2 container = super.createContainer();
        this.context.setDataObject(this.child);
        final RegistrationTask value = this.createLayout(container, 10);
        this.setRequest(value);
        if (this.context != null) {
            this.context.setDataObject(this.child);
            if (this.handler != null) {
                this.context.setSortOrder(this.handler);
            }
            if (this.controller != null) {
                this.context.setFilter(this.controller);
            }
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
            return this.context.formatLabel(super.getLabel(), '[', true, true);
        }
        return super.getLabel();
    }
    
    public final void onEvent(final BackgroundTask2 backgroundTask2, final byte b) {
        if (b == 3) {
            if (this.context.getChildCount() == 0 && this.lastState != -1) {
                this.getOrCreateContainer(true).addTrailingItems();
                this.mode = KeyedOption.forKey(this.lastState);
                this.getOrCreateContainer(true).appendRecord(this.mode);
                return;
            }
            if (this.context.getChildCount() > 0 && this.mode != null) {
                this.getOrCreateContainer(true).addRecord(this.mode);
                this.mode = null;
            }
        }
    }
    
    public final RegistrationTask createLayout(final ItemScreen2 itemScreen2, final int n) {
        final RegistrationTask create = SendTask.create(new SyncRecord[] { this.context.getDataSource() }, 10, this.context.getSortHandler(), this.context.getStartIndex(), itemScreen2);
        create.setScreen(itemScreen2);
        create.setStore(this.getAccessory());
        return create;
    }
    
    public Style getAccessory() {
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
        return true;
    }
}
