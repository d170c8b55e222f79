package unnamed;

import javax.microedition.lcdui.Image;

public class ImageHolder extends ListItem implements ImageListener {

    public ImageHolder(ServerConfig serverConfig2) {
        autoLoad = true;
        service = serverConfig2;
    }

    public ImageHolder(String s, ServerConfig serverConfig2) {
        this(s, serverConfig2, true);
    }

    public ImageHolder(String s, ServerConfig serverConfig2, boolean flag) {
        autoLoad = true;
        title = s;
        service = serverConfig2;
        autoLoad = flag;
    }

    public final Image getImage() {
        if(loader == null && image == null) {
            String name = getName();
            String basePath = service.getBasePath();
            if(name != null && basePath != null) {
                image = ImageCache.getInstance().get (
                                new StringBuffer().append(basePath).append(name).toString());
                if(image == null) {
                    loader = new ImageLoadTask(this, null, name, null);
                    loader.setCacheable(autoLoad);
                    MidletApp.getInstance().getTaskQueue().addTask(loader);
                }
            }
        }
        return image;
    }

    public final void setImage(Image imgCopy) {
        image = imgCopy;
        CompositeNode parent = getParent();
        if(parent != null)
            parent.notifyListeners(parent, (byte) 2, parent2);
        if(formFld != null && evChoice != null)
            formFld.addIfRecord(evChoice);
    }

    public String getName() {
        return title;
    }

    public final void setListener(ItemScreen2 inputItem2) {
        formFld = inputItem2;
    }

    public final void setHandler(Choice eventHandler) {
        evChoice = eventHandler;
    }

    public final void setParent(ListItem nodeItem2) {
        parent2 = nodeItem2;
    }

    private Image image;
    private ImageLoadTask loader;
    private String title;
    private ServerConfig service;
    private ListItem parent2;
    private ItemScreen2 formFld;
    private Choice evChoice;
    private boolean autoLoad;
}
