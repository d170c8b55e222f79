package unnamed;

/**
 * Writes an image fetched from the server to the icons folder (image type 0) or the
 * images folder, named by the image's guid.
 */
public final class StoreImageTask extends MessageHandler {

    private final ImageInfo info;

    public StoreImageTask(ImageInfo info) {
        this.info = info;
    }

    public final void runTask() {
        byte[] data = info.getExtraData();
        Guid guid = info.getImageGuid();
        if (data == null || guid == null) {
            return;
        }
        ServerConfig folder = info.getImageType() == 0
                ? MidletApp.getInstance().getIconsFolder()
                : MidletApp.getInstance().getImagesFolder();
        MidletApp.getInstance().getRegistry().writeFile(guid.toString(), info.getDefaultType(), data, folder, false);
    }
}
