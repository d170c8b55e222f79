/*
 * Menu entry for a track that builds its label and commands on first use and caches them in
 * fields. Commands exist only for tracks with a track file id, and the primary command also needs
 * the track to be streamable.
 */
package unnamed;

import java.util.Vector;

public final class TrackItem extends MenuEntry {

    private String title;
    private Choice primaryCommand;
    private Choice[] commands;


    public TrackItem(Artist artist, Track2 track) {
        super(artist.getTrackList(), track);
    }


    public TrackItem(ListModel list, int index) {
        super(list, index);
    }


    public final String getLabel() {
        if (this.title == null) {
            this.title = ((Track2) this.getDataObject()).getDisplayText();
        }
        return this.title;
    }


    public final Choice getDetails() {
        // A null result is not cached, so a track without the needed fields is checked again on
        // each call.
        if (this.primaryCommand == null) {
            SyncRecord record;
            Track2 trackInfo = (Track2) (record = this.getDataObject());
            if (record != null && trackInfo.getTrackFileGuid() != null && trackInfo.isStreamable()) {
                this.primaryCommand = new StateGuard(this, 0);
            }
        }
        return this.primaryCommand;
    }


    public final Choice[] getDetailItems() {
        if (this.commands == null) {
            SyncRecord record;
            Track2 trackInfo = (Track2) (record = this.getDataObject());
            if (record != null && trackInfo.getTrackFileGuid() != null) {
                Vector commandList = new Vector();
                commandList.addElement(new TrackCommand(this, 2));
                commandList.addElement(new ConfirmCommand((ScreenItem) this.getDataObject(), 1));

                // The publish command is added only when the track has a key or an id; the other
                // three are always added, in this order.
                if (trackInfo.getKey() != null || trackInfo.getId() != null) {
                    commandList.addElement(new PublishItem(trackInfo, 4));
                }

                commandList.addElement(new TrackInfoCommand(trackInfo, 5));

                this.commands = new Choice[commandList.size()];
                commandList.copyInto(this.commands);
            }
        }
        return this.commands;
    }

}
