/*
 * Process-wide string-keyed image cache. The keys vector keeps put order, with the oldest key at
 * index 0. The images table holds either the images themselves or weak references to them,
 * depending on strongRefs. Both put and get are synchronized, and when weak references are in use
 * they first purge entries whose images have been collected.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class ImageCache {
    private static ImageCache instance = null;
    private Vector keys;
    private static int capacity;
    private static boolean strongRefs;
    private Hashtable images;
    private String lastKey = null;

    private ImageCache() {
        // Capacity is read only here, so configure must run before the first getInstance call to
        // have any effect.
        this.keys = new Vector(capacity);
        this.images = new Hashtable(capacity);
    }

    public static void configure(final int size, final boolean useStrongReferences) {
        // Does nothing once the instance exists.
        if (instance == null) {
            capacity = size;
            strongRefs = true;
        }
    }

    public static ImageCache getInstance() {
        if (instance == null)
            instance = new ImageCache();
        return instance;
    }

    public final synchronized Image put(final String key, final Image value) {
        if (!ImageCache.strongRefs)
            this.purge();
        Image result = value;
        // At most one image whose width equals layout value 0 is kept. Putting another such image
        // under a different key removes the previous one.
        if ((value != null) && (value.getWidth() == Resources.getLayoutValue(0))) {
            if ((lastKey != null) && (!lastKey.equals(key))) {
                this.images.remove(lastKey);
                this.keys.removeElement(lastKey);
            }
            lastKey = key;
        }

        // When the cache is full, the key at index 0 is evicted. For example, with capacity 3 and
        // keys a, b, c, putting d removes a. lastKey is cleared if it named the evicted entry.
        if (this.keys.size() >= ImageCache.capacity) {
            String oldest = (String) this.keys.elementAt(0);
            this.images.remove(oldest);
            this.keys.removeElementAt(0);
            if (oldest.equals(lastKey)) {
                lastKey = null;
            }
        }
        // For a key already present, the key moves to the newest slot and the image already cached
        // is returned instead of the new value. The new value is returned only when the cached
        // image has been collected, and even then it is not stored.
        if (this.keys.contains(key)) {
            this.keys.removeElement(key);
            this.keys.addElement(key);
            Image cached = this.get(key);
            result = cached != null ? cached : value;
        } else {
            this.keys.addElement(key);
            Object ref = null;
            if (!ImageCache.strongRefs)
                ref = new WeakReference(value);
            else
                ref = value;
            this.images.put(key, ref);
        }
        return result;
    }

    public final synchronized Image get(final String key) {
        if (!ImageCache.strongRefs)
            this.purge();

        Image result = null;
        Object value = null;

        // An image is returned only if its key is still listed in keys and the table has an entry
        // for it.
        if (this.keys.contains(key) && (value = this.images.get(key)) != null)
            if (ImageCache.strongRefs)
                result = (Image) value;
            else
                result = (Image) ((WeakReference) value).get();

        return result;
    }

    private void purge() {
        if (!ImageCache.strongRefs) {
            WeakReference ref = null;
            // Walks backwards so that removing element i does not shift the indexes still to be
            // visited.
            for (int i = (this.keys.size() - 1); i >= 0; i--) {
                String currentKey = (String) this.keys.elementAt(i);
                if (((ref = (WeakReference) this.images.get(currentKey)) == null) || (ref.get() == null)) {
                    this.images.remove(currentKey);
                    this.keys.removeElementAt(i);
                }
            }
        }
    }

    /**
     * Drops all cached images.
     */
    public final void clear() {
        this.images.clear();
        this.keys.removeAllElements();
    }
}
