package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A storage folder on the file system (root URL plus folder path) with an
 * index of the files in it: their data size and how often they were used.
 */
public final class ServerConfig {

    /** The folder's full URL: root URL and folder path. */
    public final String rootName;

    private final String rootUrl;

    private final String path;

    /** The files of the folder, by name. */
    private Hashtable keys = new Hashtable();

    /** Files being written, by name, until committed. */
    private final Hashtable pending = new Hashtable();

    private long size;

    private long limitA;

    private long limitB;

    /**
     * @param rootUrl the root URL, e.g. file:///root1/
     * @param path the folder path under the root, ending in '/', or ""
     */
    public ServerConfig(String rootUrl, String path) {
        this.rootUrl = rootUrl;
        this.path = path;
        this.rootName = rootUrl + path;
    }

    /**
     * @return the root URL of the program's private files
     */
    public static String getServerUrl() {
        return MidletApp.getInstance().getConfig().getPrivateDir();
    }

    /** @return the root URL */
    public final String getRootUrl() {
        return rootUrl;
    }

    /** @return the root URL */
    public final String getRootPath() {
        return rootUrl;
    }

    /** @return the root URL */
    public final String getHost() {
        return rootUrl;
    }

    /** @return the folder path under the root */
    public final String getPath() {
        return path;
    }

    /** @return the folder path under the root */
    public final String getBaseName() {
        return path;
    }

    /** @return the folder path under the root */
    public final String getFolderName() {
        return path;
    }

    /** @return the folder path under the root */
    public final String getImagesPath() {
        return path;
    }

    /** @return the folder's full URL */
    public final String getBaseUrl() {
        return rootName;
    }

    /** @return the folder's full URL */
    public final String getBasePath() {
        return rootName;
    }

    /**
     * @param limitA the first byte limit of the folder
     */
    public final void setLimitA(long limitA) {
        this.limitA = limitA;
    }

    /**
     * @param limitB the second byte limit of the folder
     */
    public final void setLimitB(long limitB) {
        this.limitB = limitB;
    }

    /**
     * Add the bytes of a file being written to the folder's size.
     *
     * @param bytes the file's size
     */
    public final void setSize(long bytes) {
        size += bytes;
    }

    /**
     * Note a file being written.
     *
     * @param name the file name
     * @param dataSize its data size
     * @param version its version, the data size it must have
     * @return the name to commit
     */
    public final String getTempName(String name, long dataSize, long version) {
        pending.put(name, new CacheKey(name, 0, (int) version));
        return name;
    }

    /**
     * Put a written file into the index.
     *
     * @param name the name given by {@link #getTempName(String, long, long)}
     */
    public final void commit(String name) {
        CacheKey key = (CacheKey) pending.remove(name);
        if (key != null) {
            keys.put(name, key);
        }
    }

    /**
     * @param name a file name
     * @return the file's index entry, or null
     */
    public final CacheKey getCacheKey(String name) {
        return (CacheKey) keys.get(name);
    }

    /**
     * @param name a file name
     * @return the file's index entry, or null
     */
    public final CacheKey findKey(String name) {
        return getCacheKey(name);
    }

    /**
     * Add a file found in the folder to the index.
     *
     * @param name the file name
     * @return its new index entry
     */
    public final CacheKey createKey(String name) {
        CacheKey key = new CacheKey(name, 0, 0);
        keys.put(name, key);
        return key;
    }

    /**
     * Count a use of a file.
     *
     * @param name the file name
     */
    public final void markUsed(String name) {
        CacheKey key = getCacheKey(name);
        if (key != null) {
            key.setCount((int) key.getCount() + 1);
        }
    }

    /**
     * End a walk of the folder: drop the entries of files it did not find.
     */
    public final void finish() {
        Hashtable found = new Hashtable();
        for (Enumeration e = keys.elements(); e.hasMoreElements();) {
            CacheKey key = (CacheKey) e.nextElement();
            if (key.isDone()) {
                found.put(key.getKey(), key);
            }
        }
        keys = found;
    }

    /**
     * Start over the marks of found files, for the next walk.
     */
    public final void refresh() {
        Hashtable fresh = new Hashtable();
        for (Enumeration e = keys.elements(); e.hasMoreElements();) {
            CacheKey key = (CacheKey) e.nextElement();
            CacheKey copy = new CacheKey(key.getKey(), (int) key.getCount(), key.getVersion());
            fresh.put(copy.getKey(), copy);
        }
        keys = fresh;
    }
}
