package unnamed;

/**
 * A file download in progress: where it goes, its temporary file, how much
 * has arrived, and the remote file's Last-Modified for resuming it.
 * {@link DownloadTask} keeps one per target file so that a broken download
 * resumes from its temporary file.
 */
public final class Transfer {

    private final String root;

    private final String path;

    private final String relativePath;

    private final String fileName;

    private final String tempName;

    private final String url;

    private long actualSize;

    private long size;

    private long timestamp;

    private String lastModified;

    /**
     * @param root the file system root URL
     * @param path the folder under the root
     * @param relativePath the sub folder
     * @param fileName the name of the finished file
     * @param tempName the name of the temporary file
     * @param actualSize bytes already downloaded
     * @param size the size of the file, 0 if unknown
     * @param url the URL the file is downloaded from
     */
    public Transfer(String root, String path, String relativePath, String fileName, String tempName,
            long actualSize, long size, String url) {
        this.root = root;
        this.path = path;
        this.relativePath = relativePath;
        this.fileName = fileName;
        this.tempName = tempName;
        this.actualSize = actualSize;
        this.size = size;
        this.url = url;
        this.timestamp = System.currentTimeMillis();
    }

    public final String getRoot() {
        return root;
    }

    public final String getPath() {
        return path;
    }

    public final String getRelativePath() {
        return relativePath;
    }

    public final String getFileName() {
        return fileName;
    }

    public final String getUrl() {
        return url;
    }

    /**
     * @return the name of the temporary file
     */
    public final String getTempName() {
        return tempName;
    }

    /**
     * @return the full URL of the temporary file
     */
    public final String getTempPath() {
        return root + path + relativePath + tempName;
    }

    /**
     * @return the Last-Modified of the remote file when the download started;
     *         a resume asks the server for the rest only if it is unchanged
     */
    public final String getLastModified() {
        return lastModified;
    }

    /**
     * @param lastModified the Last-Modified of the remote file
     */
    public final void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    /**
     * @param actualSize bytes downloaded so far
     */
    public final void setActualSize(long actualSize) {
        this.actualSize = actualSize;
    }

    /**
     * @return bytes downloaded so far
     */
    public final long getTransferredSize() {
        return actualSize;
    }

    /**
     * @param size the size of the whole file
     */
    public final void setSize(long size) {
        this.size = size;
    }

    /**
     * @return the size of the whole file, 0 if unknown
     */
    public final long getTotalSize() {
        return size;
    }

    /**
     * @param timestamp when the download was last used, in milliseconds
     */
    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * @return when the download was last used, in milliseconds
     */
    public final long getTimestamp() {
        return timestamp;
    }
}
