/*
 * Supplies the image for a list entry on demand. The first getImage call looks in the shared image
 * cache under the base path joined with the name. On a miss it queues a load task, and that task
 * hands the result back through setImage. setImage stores the image, notifies the parent node's
 * listeners and updates the registered screen.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class ImageHolder extends ListItem implements ImageListener {

    public ImageHolder(ServerConfig config) {
        cacheable = true;
        service = config;
    }

    public ImageHolder(String name, ServerConfig config) {
        this(name, config, true);
    }

    public ImageHolder(String name, ServerConfig config, boolean cacheable) {
        this.cacheable = true;
        title = name;
        service = config;
        // The cacheable argument decides the final value and is passed on to any load task this
        // holder starts.
        this.cacheable = cacheable;
    }

    public final Image getImage() {
        // While a loader exists, repeated calls queue no second load and return whatever image is
        // set, which is null until it arrives.
        if(loader == null && image == null) {
            String name = getName();
            String basePath = service.getBasePath();
            if(name != null && basePath != null) {
                image = ImageCache.getInstance().get (
                                new StringBuffer().append(basePath).append(name).toString());
                if(image == null) {
                    loader = new ImageLoadTask(this, null, name, null);
                    loader.setCacheable(cacheable);
                    MidletApp.getInstance().getTaskQueue().addTask(loader);
                }
            }
        }
        return image;
    }

    public final void setImage(Image image) {
        this.image = image;
        CompositeNode parent = getParent();
        // Listeners receive the owner stored by setParent, not this holder.
        if(parent != null)
            parent.notifyListeners(parent, (byte) 2, owner);
        // The screen is only updated once both setListener and setHandler have supplied non-null
        // values.
        if(screen != null && choice != null)
            screen.addIfRecord(choice);
    }

    public String getName() {
        return title;
    }

    public final void setListener(ItemScreen2 screen) {
        this.screen = screen;
    }

    public final void setHandler(Choice choice) {
        this.choice = choice;
    }

    public final void setParent(ListItem owner) {
        this.owner = owner;
    }

    private Image image;
    private ImageLoadTask loader;
    private String title;
    private ServerConfig service;
    private ListItem owner;
    private ItemScreen2 screen;
    private Choice choice;
    private boolean cacheable;
}
