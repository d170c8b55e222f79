package unnamed;

/**
 * One file of a download request: where it is downloaded from and where it
 * is stored on the phone (root URL from {@link MidletApp#resolveUrl(Resource)},
 * then path, sub folder and file name).
 */
public final class Resource {

    private final String baseUrl;

    private final String remotePath;

    private final String path;

    private final String relativePath;

    private final String fileName;

    private final String mimeType;

    private final boolean forced;

    private long size;

    private boolean downloaded;

    private String playlist;

    private Track2 track;

    private String subtitle;

    private long trackNumber;

    /**
     * @param id the id of the track
     * @param baseUrl the base URL of the download server, or null if
     *            remotePath is a whole URL
     * @param remotePath the path of the file on the server
     * @param folders the storages to try, separated by ';' ("card/;phone/")
     * @param path the folder of the music under the root
     * @param relativePath the sub folder of the file, or null
     * @param fileName the name of the file
     * @param mimeType the MIME type of the file
     * @param trackNumber the number of the track on its release
     * @param forced download even if the file exists
     */
    public Resource(String id, String baseUrl, String remotePath, String folders, String path,
            String relativePath, String fileName, String mimeType, long trackNumber, boolean forced) {
        this.baseUrl = baseUrl;
        this.remotePath = remotePath;
        this.path = path;
        this.relativePath = relativePath == null ? "" : relativePath;
        this.fileName = fileName;
        this.mimeType = mimeType;
        this.forced = forced;
        this.trackNumber = trackNumber;
    }

    /**
     * @return the URL the file is downloaded from
     */
    public final String getUrl() {
        return baseUrl == null ? remotePath : baseUrl + remotePath;
    }

    /**
     * @return the folder of the music under the root
     */
    public final String getPath() {
        return path;
    }

    /**
     * @return the sub folder of the file, "" if none
     */
    public final String getRelativePath() {
        return relativePath;
    }

    /**
     * @return the folder of the playlist files under the root: the music folder
     */
    public final String getDirectory() {
        return path;
    }

    /**
     * @return the line of the file in a playlist file: its sub folder and name
     */
    public final String getPlaylistEntry() {
        return relativePath + fileName;
    }

    /**
     * @return the name of the file
     */
    public final String getFileName() {
        return fileName;
    }

    /**
     * @return the name of the playlist file (.m3u) that lists the file, or null
     */
    public final String getName() {
        return playlist == null ? null : playlist + ".m3u";
    }

    /**
     * @return the MIME type of the file, or null
     */
    public final String getMimeType() {
        return mimeType;
    }

    /**
     * @return the size of the file, 0 if unknown
     */
    public final long getSize() {
        return size;
    }

    /**
     * @return download even if the file exists
     */
    public final boolean isForced() {
        return forced;
    }

    /**
     * @param downloaded whether the file is on the phone
     */
    public final void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    /**
     * @return whether the file is on the phone
     */
    public final boolean isDownloaded() {
        return downloaded;
    }

    /**
     * @return the playlist the file is added to, or null
     */
    public final String getPlaylist() {
        return playlist;
    }

    final void setPlaylist(String playlist) {
        this.playlist = playlist;
    }

    /**
     * @return the subtitle tag of the file (the owner of its playlist), or null
     */
    public final String getSubtitle() {
        return subtitle;
    }

    /**
     * @param subtitle the subtitle tag of the file (the owner of its playlist)
     */
    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * @return the number of the track in its release or playlist
     */
    public final long getTrackNumber() {
        return trackNumber;
    }

    /**
     * @param trackNumber the number of the track in its release or playlist
     */
    public final void setTrackNumber(long trackNumber) {
        this.trackNumber = trackNumber;
    }

    /**
     * @return the track of the file
     */
    public final Track2 getTrack() {
        return track;
    }

    /**
     * @param track the track of the file
     */
    public final void setTrack(Track2 track) {
        this.track = track;
    }

    /**
     * Tells the track's listeners about the file (event 2: downloaded).
     *
     * @param source the source of the event
     * @param event the event
     * @param data the data of the event
     */
    public final void notifyEvent(Object source, byte event, Object data) {
        if (track != null) {
            track.onChange(track, event, data);
        }
    }
}
