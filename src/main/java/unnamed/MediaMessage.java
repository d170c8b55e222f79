package unnamed;

/**
 * The download request of one track, made by
 * {@link ResourceManager#buildTrack(Track2, boolean, boolean)}.
 */
public final class MediaMessage extends DownloadRequest {

    private Guid hash;

    /**
     * @param id the id of the track
     * @param requestType the kind of files, "audio"
     * @param kind what is downloaded, "track"
     * @param baseUrl the base URL of the download server
     * @param folders the storages to try, separated by ';'
     * @param folderName the folder of the music
     * @param playlist the playlist the files are added to, or null
     * @param name the name shown in the queue
     * @param title the title of the track
     * @param albumId the release id, or null
     * @param artistId the artist id, or null
     * @param maxRetries how often a failed download is tried again
     * @param files the files
     */
    public MediaMessage(String id, String requestType, String kind, String baseUrl, String folders,
            String folderName, String playlist, String name, String title, String albumId,
            String artistId, int maxRetries, Resource[] files) {
        super(name, requestType, files);
        if (files != null && playlist != null) {
            for (int i = 0; i < files.length; i++) {
                files[i].setPlaylist(playlist);
            }
        }
    }

    /**
     * @param hash the hash that identifies the request; it is its id in the queue
     */
    public final void setHash(Guid hash) {
        this.hash = hash;
        setOwner(hash);
    }

    /**
     * @param parser the parser of the request's records
     */
    public final void setParser(MessageParser parser) {
        setRecordStore(parser);
    }
}
