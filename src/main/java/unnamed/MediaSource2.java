package unnamed;

/**
 * The source of track downloads: makes the download request of a track.
 */
public interface MediaSource2 {

    /**
     * @param track the track
     * @param includeLocal download even if the file is on the phone
     * @param alternate use the track's alternate file
     * @return the download request, or null if the track has no file
     */
    DownloadRequest createRequest(Track2 track, boolean includeLocal, boolean alternate);
}
