/*
 * Walks a chosen set of the app's folders and marks a key for each url as done in that folder. The
 * constructor's flags select the folders. runTask walks each selected folder in a fixed order and
 * refreshes it, then flushes the stores for the same flags. acceptFile makes sure each url it is
 * given has a key in its folder and marks that key done.
 */
package unnamed;

import java.io.IOException;

public final class ActionApplier extends FileWalker {

    /**
     * Bit set that chooses folders: 1 music, 2 images, 4 icons, 8 data and 0x10 user; for example,
     * 9 walks music and then data.
     */
    private int flags;

    public ActionApplier(int flags) throws IOException
    {
        super();
        this.flags = flags;
    }

    public final void runTask() {
        try {
            walkFolders();
        } catch (IOException e) {
            // a folder that can't be read fails the task
            throw new IllegalStateException(e.toString());
        }
    }

    private void walkFolders() throws IOException {
        if ( (flags & 1) > 0 ) {
            walk( MidletApp.getInstance().getMusicFolder() );
            MidletApp.getInstance().getMusicFolder().refresh();
        }
        if ( (flags & 8) > 0 ) {
            walk( MidletApp.getInstance().getDataFolder() );
            MidletApp.getInstance().getDataFolder().refresh();
        }
        if( (flags & 0x10) > 0) {
            walk( MidletApp.getInstance().getUserFolder() );
            MidletApp.getInstance().getUserFolder().refresh();
        }
        if( (flags & 4) > 0) {
            walk( MidletApp.getInstance().getIconsFolder() );
            MidletApp.getInstance().getIconsFolder().refresh();
        }
        if( (flags & 2) > 0) {
            walk( MidletApp.getInstance().getImagesFolder() );
            MidletApp.getInstance().getImagesFolder().refresh();
        }
        // This runs only after every selected folder has been walked and refreshed, and it passes
        // the same bits on.
        if ( flags > 0 ) {
            MidletApp.getInstance().flushStores( flags );
        }
    }

    public final boolean acceptFile(final ServerConfig folder, String url) {
        CacheKey key = null;
        // A url with no key gets one, unless it is the folder's root name, which is left without a
        // key. Returns true for every url.
        if ( (key = folder.findKey( url )) == null && !folder.rootName.equals( url ) ) {
            key = folder.createKey( url );
        }
        if ( key != null ) {
            key.markDone( true );
        }
        return true;
    }
}
