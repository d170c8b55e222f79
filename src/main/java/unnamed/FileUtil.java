/*
 * Static helpers for file URLs over the optional file connection API. Each method opens its own
 * FileConnection through Connector.open, does one operation and closes the connection in a finally
 * block, so it is closed even when the operation throws. Thread.yield() is called around the
 * blocking open and delete calls to give other threads a turn. createDirectories walks up to the
 * first existing parent; createFile falls back to createDirectories; deletePath recurses through
 * directory contents.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

public final class FileUtil {

    /**
     * The caller owns the connection: it is deleted but not closed here, and a null connection
     * does nothing.
     */
    public static void deleteConnection(FileConnection file) throws IOException {
        if (file != null) {
            Thread.yield();
            file.delete();
            Thread.yield();
        }
    }

    /**
     * READ mode is enough to query space; an exception from open or availableSize propagates after
     * the connection is closed.
     */
    public static long getAvailableSize(String path) throws IOException {
        long size = 0L;
        FileConnection fileConnection = null;
        try {
            Thread.yield();
            fileConnection = (FileConnection) Connector.open(path, Connector.READ);
            Thread.yield();
            size = fileConnection.availableSize();
        } finally {
            if (fileConnection != null) {
                fileConnection.close();
            }
        }

        return size;
    }

    public static long getTotalSize(final String path) throws IOException {
        long totalSize = 0L;
        FileConnection fileConnection = null;
        try {
            Thread.yield();
            fileConnection = (FileConnection) Connector.open(path, Connector.READ);
            Thread.yield();
            totalSize = fileConnection.totalSize();
        } finally {
            if (fileConnection != null) {
                fileConnection.close();
            }
        }
        return totalSize;
    }

    /**
     * newName goes to FileConnection.rename, which takes a plain name within the same directory,
     * not a path. A missing file is skipped without error.
     */
    public static void renameFile(final String path, final String newName) throws IOException {
        FileConnection fileConnection = null;
        try {
            Thread.yield();
            fileConnection = (FileConnection) Connector.open(path, Connector.READ_WRITE);
            Thread.yield();
            if (fileConnection.exists()) {
                fileConnection.rename(newName);
            }
        } finally {
            if (fileConnection != null) {
                fileConnection.close();
            }
        }
    }

    public static void deletePath(final String path, final boolean unhide) throws IOException {
        FileConnection fileConnection = null;
        try {
            Thread.yield();
            fileConnection = (FileConnection) Connector.open(path, Connector.READ_WRITE);
            Thread.yield();
            if (fileConnection.exists()) {
                if (fileConnection.isDirectory()) {
                    final Enumeration list = fileConnection.list();
                    Thread.yield();
                    while (list.hasMoreElements()) {
                        // Contents go first, since FileConnection.delete fails on a directory that
                        // is not empty; recursive calls always clear the hidden flag.
                        deletePath(path + (String) list.nextElement(), true);
                    }
                }
                // Only the top-level call lets the caller choose whether the hidden flag is
                // cleared before deletion.
                if (unhide) {
                    fileConnection.setHidden(false);
                }
                Thread.yield();
                fileConnection.delete();
                Thread.yield();
            }
        } finally {
            if (fileConnection != null) {
                fileConnection.close();
            }
        }
    }

    /**
     * Expects a directory URL ending in '/'. It returns at once when the path exists; otherwise it
     * creates missing ancestors from the top down, then this directory.
     */
    public static void createDirectories(final String path) throws IOException {
        if (exists(path)) {
            return;
        }
        FileConnection fileConnection = null;
        try {
            String parent;
            if (!exists(parent = path.substring(0, path.lastIndexOf('/', path.length() - 2) + 1))) {
                createDirectories(parent);
            }
            Thread.yield();
            fileConnection = (FileConnection) Connector.open(path, Connector.READ_WRITE);
            Thread.yield();
            // Checked again because the directory may have been created after the exists() call at
            // the top.
            if (!fileConnection.exists()) {
                fileConnection.mkdir();
            }
        } finally {
            if (fileConnection != null) {
                fileConnection.close();
            }
        }
    }

    /**
     * An existing file is left untouched. If the first create fails, the parent directories are
     * created and create is tried once more; a second failure propagates. The early return still
     * runs the finally block that closes the connection.
     */
    public static void createFile(String path) throws IOException {
        FileConnection file = null;
        try {
            Thread.yield();
            file = (FileConnection) Connector.open(path, Connector.READ_WRITE);
            Thread.yield();
            if (!file.exists()) {
                try {
                    file.create();
                    return;
                } catch (IOException err) {
                }
                // parent directory is probably missing: create it and retry
                createDirectories(path.substring(0, path.lastIndexOf('/') + 1));
                file.create();
            }
        } finally {
            if (file != null) {
                file.close();
            }
        }
    }

    /**
     * Opens in READ_WRITE mode. An IOException from open or exists yields false, but an
     * IOException from close and any other exception still propagate; isPresent turns the
     * remaining IOExceptions into false.
     */
    public static boolean exists(final String path) throws IOException {
        FileConnection fileConnection = null;
        boolean exists = false;
        try {
            Thread.yield();
            fileConnection = (FileConnection) Connector.open(path, Connector.READ_WRITE);
            Thread.yield();
            return fileConnection.exists();
        } catch (IOException ex) {
            exists = false;
        } finally {
            if (fileConnection != null) {
                fileConnection.close();
            }
        }
        return exists;
    }

    /**
     * Whether a file or folder exists, as {@link #exists(String)}, false if it can't be told.
     */
    public static boolean isPresent(final String path) {
        try {
            return exists(path);
        } catch (IOException e) {
            return false;
        }
    }

    public static String getRootUrl(final String url) {
        String substring = null;
        final int index;
        if ((index = url.indexOf("/", 8)) > 0 && index < url.length() - 1) {
            final int index2;
            if ((index2 = url.indexOf("/", index + 1)) > 0 && index2 < url.length() - 1) {
                substring = url.substring(0, index2 + 1);
            }
        }
        return substring;
    }
}
