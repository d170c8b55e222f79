/*
 * Stand-in for the music service's server, part of stubs/server: makes the records the
 * server sends from the catalogue and from what the program has put, with the program's own
 * record classes (fields that have no public setter are filled through Fields), as the program's
 * readers read them.
 */
package musicserver;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.Artist;
import unnamed.Base;
import unnamed.ChartSetStub;
import unnamed.Codes;
import unnamed.ConfigRecordType;
import unnamed.FriendEntry;
import unnamed.FriendList;
import unnamed.Guid;
import unnamed.HttpLink;
import unnamed.ItemImpl2;
import unnamed.ItemList4;
import unnamed.ItemList5;
import unnamed.KeyStore;
import unnamed.Language;
import unnamed.KeyValue2;
import unnamed.LevelStamp;
import unnamed.LibraryData;
import unnamed.ListModel;
import unnamed.LocalizedMessage;
import unnamed.MailMessage;
import unnamed.MessageBox;
import unnamed.MessageFolder;
import unnamed.MessageList;
import unnamed.OptionalMessageItem;
import unnamed.PayloadRecord;
import unnamed.Profile;
import unnamed.Property;
import unnamed.Request;
import unnamed.SearchScreen;
import unnamed.SettingsItem2;
import unnamed.StringArrayItem;
import unnamed.TextItem;
import unnamed.SyncRecord;
import unnamed.Track;
import unnamed.Track2;
import unnamed.TrackList;
import unnamed.UserData;

/** Builds the answer records of one request. */
final class RecordMaker {

    /** The GUIDs of the service's lists: charts, stories and the library's sets. */
    static final Guid CHARTS = Catalogue.guid("list", "charts");
    static final Guid STORIES = Catalogue.guid("list", "stories");
    static final Guid ARTISTS = Catalogue.guid("list", "artists");
    static final Guid ARTIST_SET = Catalogue.guid("set", "artists");
    static final Guid RELEASES = Catalogue.guid("list", "releases");
    static final Guid RELEASE_SET = Catalogue.guid("set", "releases");
    static final Guid PLAYLISTS = Catalogue.guid("list", "playlists");
    static final Guid PLAYLIST_SET = Catalogue.guid("set", "playlists");
    static final Guid LINKS = Catalogue.guid("list", "links");
    static final Guid RECOMMENDED = Catalogue.guid("list", "recommended");
    /** The distributor of every track: the stand-in itself. */
    static final Guid DISTRIBUTOR = Catalogue.guid("distributor", "stand-in");

    /** The MIME type of the track files the server makes. */
    static final String TRACK_MIME = "audio/x-wav";

    private final Catalogue catalogue;
    private final Store store;
    private final ServerParser parser;
    private final String baseUrl;
    private final String account;

    /**
     * @param catalogue the catalogue
     * @param store what the program put
     * @param parser the record factory of the answer
     * @param baseUrl the server's base URL, ending in '/'
     * @param account the account the request is made for
     */
    RecordMaker(Catalogue catalogue, Store store, ServerParser parser, String baseUrl, String account) {
        this.catalogue = catalogue;
        this.store = store;
        this.parser = parser;
        this.baseUrl = baseUrl;
        this.account = account;
    }

    static Guid image(Catalogue.Entry entry) {
        return Catalogue.guid("image", entry.kind + ":" + entry.id);
    }

    static Guid trackFile(Catalogue.Entry track) {
        return Catalogue.guid("file", track.id);
    }

    static Guid inbox(Catalogue.Entry member) {
        return Catalogue.guid("inbox", member.id);
    }

    static Guid sentBox(Catalogue.Entry member) {
        return Catalogue.guid("sent", member.id);
    }

    static Guid friends(Catalogue.Entry member) {
        return Catalogue.guid("friends", member.id);
    }

    static Guid requests(Catalogue.Entry member) {
        return Catalogue.guid("requests", member.id);
    }

    /**
     * The record a Get names by type and GUID.
     *
     * @param type the record type
     * @param guid the owner GUID the name carries, or null
     * @return the record, or null when there is none of that name
     */
    SyncRecord get(byte type, Guid guid) {
        if (guid == null) {
            // a new phone's library names its lists by type only ("13.null.data"): the service's own
            guid = type == 13 ? CHARTS : type == 15 ? STORIES : type == 5 ? ARTIST_SET : type == 6 ? RELEASE_SET
                    : type == 11 ? PLAYLIST_SET : type == 14 ? RECOMMENDED : null;
        }
        Catalogue.Entry entry = catalogue.byGuid(guid);
        switch (type) {
            case 3:
                return is(entry, "story") ? story(entry) : null;
            case 1:
                return is(entry, "release") ? release(entry, true) : null;
            case 4:
                return is(entry, "artist") ? artist(entry) : null;
            case 5:
                return ARTIST_SET.isEqualTo(guid) ? artistSet() : similar(guid);
            case 6:
                return RELEASE_SET.isEqualTo(guid) ? releaseSet() : null;
            case 10:
                return is(entry, "playlist") || is(entry, "chart") ? playlist(entry, true) : null;
            case 11:
                return PLAYLIST_SET.isEqualTo(guid) ? playlistSet() : null;
            case 12:
                return is(entry, "track") ? track(entry) : null;
            case 13:
                return CHARTS.isEqualTo(guid) ? charts() : null;
            case 14:
                return is(entry, "artist") ? artistTracks(entry) : RECOMMENDED.isEqualTo(guid) ? recommended() : trackSet(guid);
            case 15:
                return STORIES.isEqualTo(guid) ? storySet() : null;
            case 16:
                return STORIES.isEqualTo(guid) ? stories() : null;
            case 17:
                // no GUID: the phone's own member (the program asks for its profile before it knows its GUID)
                return is(entry, "member") ? member(entry, true) : guid == null ? member(catalogue.accountMember(), true) : null;
            case 20:
                return ARTISTS.isEqualTo(guid) ? single((byte) 20, ARTISTS, (byte) 5, ARTIST_SET, "Artists") : null;
            case 21:
                return RELEASES.isEqualTo(guid) ? single((byte) 21, RELEASES, (byte) 6, RELEASE_SET, "Albums") : null;
            case 22:
                return PLAYLISTS.isEqualTo(guid) ? single((byte) 22, PLAYLISTS, (byte) 11, PLAYLIST_SET, "Playlists") : null;
            case 23:
                return library(guid);
            case 25:
                Base fans = fans(guid);
                return fans != null ? fans : friendSet(guid);
            case 46:
                return ratings(guid);
            case 55:
                return messageBox(guid);
            case 58:
                return requestFolder(guid);
            case 61:
                return friendList(guid);
            case 64:
                return links();
            case Request.TYPE:
                return account(guid);
            case UserData.TYPE:
                return userData(catalogue.accountMember());
            case Language.TYPE:
                // the download queue on a new phone: the server holds none of its tracks
                return parser.make(Language.TYPE, null);
            case KeyStore.TYPE:
                // the distributors' keys: the stand-in's tracks are not protected
                return parser.make(KeyStore.TYPE, null);
            default:
                return null;
        }
    }

    private static boolean is(Catalogue.Entry entry, String kind) {
        return entry != null && entry.kind.equals(kind);
    }

    /** A track (record type 12) with everything its download needs. */
    Track2 track(Catalogue.Entry track) {
        Track2 record = (Track2) parser.make((byte) 12, track.guid);
        record.setName(track.label());
        Catalogue.Entry release = catalogue.get("release", track.get("release"));
        Catalogue.Entry artist = release == null ? null : catalogue.get("artist", release.get("artist"));
        Fields.set(record, "mimeType", TRACK_MIME);
        Fields.set(record, "filename", track.label() + ".wav");
        Fields.set(record, "totalTime", Integer.valueOf(track.getInt("seconds", 0)));
        Fields.set(record, "trackNumber", Integer.valueOf(track.getInt("no", 0)));
        record.setImageGuid(image(release != null ? release : track));
        if (artist != null) {
            record.setPrimaryArtistGuid(artist.guid);
            record.setPrimaryArtistName(artist.label());
            Fields.set(record, "primaryArtistSortName", sortName(artist.label()));
        }
        if (release != null) {
            Fields.set(record, "releaseGuid", release.guid);
            Fields.set(record, "releaseName", release.label());
            Fields.set(record, "releaseSortName", sortName(release.label()));
            Fields.set(record, "releaseYear", Short.valueOf((short) release.getInt("year", 0)));
            Fields.set(record, "copyrightHolder", release.get("label"));
            Fields.set(record, "pLine", pLine(release));
        }
        Fields.set(record, "distributorGuid", DISTRIBUTOR);
        Fields.set(record, "isStreamable", Boolean.TRUE);
        Fields.set(record, "isDownloadable", Boolean.TRUE);
        Fields.set(record, "isFree", Boolean.valueOf("yes".equals(track.get("free"))));
        Fields.set(record, "trackFileGuid", trackFile(track));
        // where the phone keeps the downloaded file, under the music folder
        Fields.set(record, "localFilePath", (artist == null ? "" : artist.label() + "/") + (release == null ? "" : release.label() + "/"));
        Fields.set(record, "localFilename", track.getInt("no", 0) + " " + track.label() + ".wav");
        return record;
    }

    /** A release (record type 1), with its tracks when asked for it. */
    Track release(Catalogue.Entry release, boolean withTracks) {
        Track record = (Track) parser.make((byte) 1, release.guid);
        record.setName(release.label());
        record.setImageGuid(image(release));
        List<Catalogue.Entry> tracks = catalogue.tracksOf(release);
        record.setCount(tracks.size());
        int seconds = 0;
        for (Catalogue.Entry track : tracks) {
            seconds += track.getInt("seconds", 0);
            if (withTracks) {
                Track2 item = track(track);
                item.setParent(record);
                add(record, item);
            }
        }
        record.setHeight(seconds);
        Fields.set(record, "releaseYear", Short.valueOf((short) release.getInt("year", 0)));
        Fields.set(record, "copyrightHolder", release.get("label"));
        Fields.set(record, "pLine", pLine(release));
        Fields.set(record, "genre", release.get("genre"));
        Catalogue.Entry artist = catalogue.get("artist", release.get("artist"));
        if (artist != null) {
            Artist owner = (Artist) parser.make((byte) 4, artist.guid);
            owner.setName(artist.label());
            record.setArtist(owner);
        }
        return record;
    }

    /** An artist (record type 4) with its releases; its tracks are the list of type 14. */
    Artist artist(Catalogue.Entry artist) {
        Artist record = (Artist) parser.make((byte) 4, artist.guid);
        record.setName(artist.label());
        record.setImageGuid(image(artist));
        ListModel tracks = (ListModel) parser.make((byte) 14, artist.guid);
        record.setImage(tracks);
        // the artist page shows its fans and similar artists as they come with the artist
        Fields.set(record, "customerSet", fans(Catalogue.guid("fans", artist.id)));
        Fields.set(record, "contemporariesArtistSet", similar(Catalogue.guid("similar", artist.id)));
        List<Catalogue.Entry> releases = catalogue.where("release", "artist", artist.id);
        int seconds = 0;
        for (Catalogue.Entry release : releases) {
            add(record, release(release, false));
            for (Catalogue.Entry track : catalogue.tracksOf(release)) {
                seconds += track.getInt("seconds", 0);
            }
        }
        record.setStoredCount(releases.size());
        Fields.set(record, "label", artist.get("label"));
        Fields.set(record, "tone", artist.get("genre"));
        Fields.set(record, "depth", Integer.valueOf(rank(artist)));
        Fields.set(record, "height", Integer.valueOf(seconds));
        record.setTimestamp(System.currentTimeMillis());
        return record;
    }

    /** The tracks of an artist (record type 14). */
    ListModel artistTracks(Catalogue.Entry artist) {
        ListModel record = (ListModel) parser.make((byte) 14, artist.guid);
        record.setName(artist.label());
        record.setImageGuid(image(artist));
        List<Catalogue.Entry> tracks = catalogue.tracksOfArtist(artist);
        for (Catalogue.Entry track : tracks) {
            add(record, track(track));
        }
        record.setCount(tracks.size());
        return record;
    }

    /** A playlist or a chart (record type 10), with its tracks when asked for. */
    ItemImpl2 playlist(Catalogue.Entry list, boolean withTracks) {
        ItemImpl2 record = (ItemImpl2) parser.make((byte) 10, list.guid);
        record.setName(list.label());
        record.setImageGuid(image(list));
        Catalogue.Entry owner = catalogue.get("member", list.get("owner"));
        if (owner != null) {
            Fields.set(record, "ownerGuid", owner.guid);
            Fields.set(record, "ownerName", owner.label());
        }
        List<Catalogue.Entry> tracks = catalogue.listed(list, "tracks", "track");
        if (withTracks) {
            for (Catalogue.Entry track : tracks) {
                add(record, track(track));
            }
        }
        record.setCount(tracks.size());
        return record;
    }

    /** The charts (record type 13): each chart is a list of tracks in chart order. */
    ChartSetStub charts() {
        ChartSetStub record = (ChartSetStub) parser.make((byte) 13, CHARTS);
        record.setName("Charts");
        for (Catalogue.Entry chart : catalogue.all("chart")) {
            add(record, playlist(chart, false));
        }
        record.setStoredCount(catalogue.all("chart").size());
        return record;
    }

    /** The tracks recommended to the member (record type 14): those of the playlists of the member's friends. */
    ListModel recommended() {
        ListModel record = (ListModel) parser.make((byte) 14, RECOMMENDED);
        record.setName("Recommended");
        List<Catalogue.Entry> tracks = new ArrayList<Catalogue.Entry>();
        Catalogue.Entry member = catalogue.accountMember();
        for (String friend : member == null ? new ArrayList<String>() : member.getList("friends")) {
            for (Catalogue.Entry playlist : catalogue.where("playlist", "owner", friend)) {
                for (Catalogue.Entry track : catalogue.listed(playlist, "tracks", "track")) {
                    if (!tracks.contains(track)) {
                        tracks.add(track);
                        add(record, track(track));
                    }
                }
            }
        }
        record.setCount(tracks.size());
        return record;
    }

    /**
     * One story (record type 3): its title, first paragraph as summary, picture and text; the names
     * of the catalogue's artists, releases and tracks in the text link to them.
     */
    OptionalMessageItem story(Catalogue.Entry story) {
        OptionalMessageItem record = (OptionalMessageItem) parser.make((byte) 3, story.guid);
        record.setName(story.label());
        record.setTitle(new LocalizedMessage(story.label()));
        String[] paragraphs = story.get("text") == null ? new String[0] : story.get("text").split("\\s*/\\s*");
        Fields.set(record, "summary", new LocalizedMessage(paragraphs.length > 0 ? paragraphs[0] : story.label()));
        Fields.set(record, "imageGuid", image(story));
        List<TextItem> text = new ArrayList<TextItem>();
        for (String paragraph : paragraphs) {
            boolean lineBreak = true;
            for (int at = 0; at < paragraph.length();) {
                Catalogue.Entry linked = null;
                int next = paragraph.length();
                for (String kind : new String[] { "artist", "release", "track" }) {
                    for (Catalogue.Entry entry : catalogue.all(kind)) {
                        int found = paragraph.indexOf(entry.label(), at);
                        if (found >= 0 && found < next) {
                            next = found;
                            linked = entry;
                        }
                    }
                }
                if (next > at) {
                    text.add(text(paragraph.substring(at, next), lineBreak, null));
                    lineBreak = false;
                }
                if (linked != null) {
                    text.add(text(linked.label(), lineBreak, linked));
                    lineBreak = false;
                    next += linked.label().length();
                }
                at = next;
            }
        }
        Fields.set(record, "slotOptions", new KeyValue2[] { new KeyValue2("text", text.toArray(new TextItem[0])) });
        return record;
    }

    /** A piece of a story's text; a linked entry makes it a link (the event ItemBuilder builds from). */
    private TextItem text(String words, boolean lineBreak, Catalogue.Entry linked) {
        TextItem item = (TextItem) parser.make((byte) 56, null);
        item.setText(words);
        item.setLineBreak(lineBreak);
        if (linked != null) {
            LevelStamp event = (LevelStamp) parser.make(LevelStamp.TYPE, linked.guid);
            boolean artist = linked.kind.equals("artist");
            boolean release = linked.kind.equals("release");
            event.setEventId(artist ? Codes.KIND_ARTIST : release ? Codes.KIND_TRACK : Codes.KIND_TRACK_ENTRY);
            Fields.set(event, "properties", new Object[][] {
                { artist ? Codes.KEY_ARTIST : release ? Codes.KEY_TRACK : Codes.KEY_TRACK_ENTRY, shallow(linked) } });
            Fields.set(item, "event", event);
        }
        return item;
    }

    /** The stories (record type 15): the carousel's stories in catalogue order. */
    StringArrayItem storySet() {
        StringArrayItem record = (StringArrayItem) parser.make((byte) 15, STORIES);
        record.setName("Stories");
        for (Catalogue.Entry story : catalogue.all("story")) {
            add(record, story(story));
        }
        record.setStoredCount(catalogue.all("story").size());
        return record;
    }

    /** The lists of stories (record type 16): the one set of stories. */
    ConfigRecordType stories() {
        ConfigRecordType record = (ConfigRecordType) parser.make((byte) 16, STORIES);
        record.setName("News");
        add(record, storySet());
        record.setStoredCount(1);
        return record;
    }

    /** An artist's fans (record type 25): the members whose playlists hold the artist's tracks. */
    Base fans(Guid guid) {
        Catalogue.Entry artist = artistOf("fans", guid);
        if (artist == null) {
            return null;
        }
        Base record = (Base) parser.make((byte) 25, guid);
        record.setName("Fans");
        List<Catalogue.Entry> tracks = catalogue.tracksOfArtist(artist);
        for (Catalogue.Entry member : catalogue.all("member")) {
            for (Catalogue.Entry playlist : catalogue.where("playlist", "owner", member.id)) {
                if (!java.util.Collections.disjoint(tracks, catalogue.listed(playlist, "tracks", "track"))) {
                    add(record, member(member, false, false));
                    break;
                }
            }
        }
        record.setStoredCount(record.getSize());
        return record;
    }

    /** The artists like an artist (record type 5): those of its genre or label. */
    SettingsItem2 similar(Guid guid) {
        Catalogue.Entry artist = artistOf("similar", guid);
        if (artist == null) {
            return null;
        }
        SettingsItem2 record = (SettingsItem2) parser.make((byte) 5, guid);
        record.setName("Similar artists");
        for (Catalogue.Entry other : catalogue.all("artist")) {
            if (other != artist && (other.get("genre").equals(artist.get("genre")) || other.get("label").equals(artist.get("label")))) {
                add(record, shallow(other));
            }
        }
        record.setStoredCount(record.getSize());
        return record;
    }

    /** The artist whose list of the kind ("fans", "similar") has the GUID, or null. */
    private Catalogue.Entry artistOf(String kind, Guid guid) {
        for (Catalogue.Entry artist : catalogue.all("artist")) {
            if (Catalogue.guid(kind, artist.id).isEqualTo(guid)) {
                return artist;
            }
        }
        return null;
    }

    /** All artists (record type 5). */
    SettingsItem2 artistSet() {
        SettingsItem2 record = (SettingsItem2) parser.make((byte) 5, ARTIST_SET);
        record.setName("Artists");
        for (Catalogue.Entry artist : catalogue.all("artist")) {
            Artist item = (Artist) parser.make((byte) 4, artist.guid);
            item.setName(artist.label());
            item.setImageGuid(image(artist));
            Fields.set(item, "customerSet", null);
            add(record, item);
        }
        record.setStoredCount(catalogue.all("artist").size());
        return record;
    }

    /** All releases (record type 6). */
    TrackList releaseSet() {
        TrackList record = (TrackList) parser.make((byte) 6, RELEASE_SET);
        record.setName("Albums");
        for (Catalogue.Entry release : catalogue.all("release")) {
            add(record, release(release, false));
        }
        record.setStoredCount(catalogue.all("release").size());
        return record;
    }

    /** All playlists of the members (record type 11). */
    PayloadRecord playlistSet() {
        PayloadRecord record = (PayloadRecord) parser.make((byte) 11, PLAYLIST_SET);
        record.setName("Playlists");
        for (Catalogue.Entry playlist : catalogue.all("playlist")) {
            add(record, playlist(playlist, false));
        }
        record.setStoredCount(catalogue.all("playlist").size());
        return record;
    }

    /** A list of the library holding one set. */
    private ItemList4 single(byte type, Guid guid, byte setType, Guid setGuid, String name) {
        ItemList4 record = (ItemList4) parser.make(type, guid);
        record.setName(name);
        ItemList4 set = (ItemList4) parser.make(setType, setGuid);
        set.setName(name);
        add(record, set);
        record.setStoredCount(1);
        return record;
    }

    /** The library (record type 23): the owners and sizes of its lists, which are got one by one. */
    LibraryData library(Guid guid) {
        LibraryData record = (LibraryData) parser.make((byte) 23, guid);
        record.setName("Library");
        list(record, "storyList", STORIES, catalogue.all("story").size());
        list(record, "playlistList", PLAYLISTS, 1);
        list(record, "artistList", ARTISTS, 1);
        list(record, "releaseList", RELEASES, 1);
        list(record, "chartSet", CHARTS, catalogue.all("chart").size());
        return record;
    }

    private void list(SyncRecord record, String field, Guid owner, int count) {
        ItemList4 list = (ItemList4) Fields.get(record, field);
        list.setRecordStore(parser);
        list.setOwner(owner);
        list.setStoredCount(count);
    }

    /**
     * A member (record type 17): the catalogue's data with the changes the member put; the
     * member's playlists are its items, its message boxes are got by their GUIDs.
     */
    Profile member(Catalogue.Entry member, boolean withPlaylists) {
        return member(member, withPlaylists, true);
    }

    /** A member; with friends, the friends' profiles are the items of its friends set (type 25). */
    private Profile member(Catalogue.Entry member, boolean withPlaylists, boolean withFriends) {
        Profile record = (Profile) parser.make((byte) 17, member.guid);
        record.setName(member.label());
        record.setEmail(member.get("email"));
        record.setPhone(member.get("msisdn"));
        record.setCatchphrase(member.get("phrase"));
        record.setImage(image(member));
        record.setPresence(Profile.PRESENCE_OK);
        Profile changed = store.profile(member.id);
        if (changed != null) {
            if (changed.getName() != null && changed.getName().length() > 0) {
                record.setName(changed.getName());
            }
            if (changed.getCatchphrase() != null) {
                record.setCatchphrase(changed.getCatchphrase());
            }
            if (changed.getEmail() != null) {
                record.setEmail(changed.getEmail());
            }
            Guid picture = (Guid) Fields.get(changed, "imageGuid");
            if (picture != null) {
                record.setImage(picture);
            }
            record.setStatus(changed.getStatus());
            if (changed.getPhone() != null) {
                record.setPhone(changed.getPhone());
            }
            Catalogue.Entry track = catalogue.byGuid("track", changed.getPayload());
            if (track != null) {
                // the profile track: its release's cover is the member's picture
                record.setPayload(track.guid);
                record.setImage(image(catalogue.get("release", track.get("release"))));
            }
        }
        boolean own = member == catalogue.accountMember() && "default".equals(member.get("account"));
        Fields.set(record, "premium", Boolean.valueOf(own && store.isPaid(account)));
        // the phone's own member has a community profile once it has put one
        Fields.set(record, "online", Boolean.valueOf(!own || changed != null));
        if (withPlaylists) {
            record.setCustomerTrackSet(trackSet(member, record.getPayload()));
        }
        if (withFriends) {
            Fields.set(record, "photoList", friends(member, friends(member)));
        } else {
            list(record, "photoList", friends(member), member.getList("friends").size());
        }
        list(record, "settings", Catalogue.guid("messages", member.id), 0);
        list(record, "ratings", Catalogue.guid("ratings", member.id), 0);
        // the box the program puts the messages it sends in: no GUID, it is the program's own outbox
        MessageBox sent = (MessageBox) parser.make((byte) 55, null);
        sent.setStoredCount(store.sent(member.id).size());
        Fields.set(record, "alerts", sent);
        MessageBox inbox = (MessageBox) parser.make((byte) 55, inbox(member));
        inbox.setStoredCount(store.received(member.id).size());
        Fields.set(record, "inbox", inbox);
        List<Catalogue.Entry> playlists = catalogue.where("playlist", "owner", member.id);
        if (withPlaylists) {
            for (Catalogue.Entry playlist : playlists) {
                add(record, playlist(playlist, false));
            }
        }
        record.setStoredCount(playlists.size());
        return record;
    }

    /** The tracks a member features (record type 14): the profile track first, then those of the member's playlists. */
    ListModel trackSet(Catalogue.Entry member, Guid profileTrack) {
        ListModel record = (ListModel) parser.make((byte) 14, Catalogue.guid("trackset", member.id));
        List<Catalogue.Entry> tracks = new ArrayList<Catalogue.Entry>();
        if (catalogue.byGuid("track", profileTrack) != null) {
            tracks.add(catalogue.byGuid("track", profileTrack));
        }
        for (Catalogue.Entry playlist : catalogue.where("playlist", "owner", member.id)) {
            for (Catalogue.Entry track : catalogue.listed(playlist, "tracks", "track")) {
                if (!tracks.contains(track)) {
                    tracks.add(track);
                }
            }
        }
        for (Catalogue.Entry track : tracks) {
            add(record, track(track));
        }
        record.setCount(tracks.size());
        return record;
    }

    private ListModel trackSet(Guid guid) {
        for (Catalogue.Entry member : catalogue.all("member")) {
            if (Catalogue.guid("trackset", member.id).isEqualTo(guid)) {
                return member(member, true).getCustomerTrackSet();
            }
        }
        return null;
    }

    /** A member's ratings (record type 46): the service keeps none from this program, so the list is empty. */
    private SyncRecord ratings(Guid guid) {
        for (Catalogue.Entry member : catalogue.all("member")) {
            if (Catalogue.guid("ratings", member.id).isEqualTo(guid)) {
                ItemList4 record = (ItemList4) parser.make((byte) 46, guid);
                record.setStoredCount(0);
                return record;
            }
        }
        return null;
    }

    /**
     * Judges the contact details of a profile the program put, as the service does: presence 5
     * for an e-mail address that is not one, 6 for a phone number that is not one, else 4.
     */
    static byte judge(Profile profile) {
        String email = profile.getEmail();
        String msisdn = profile.getPhone();
        if (email != null && !email.matches("[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}")) {
            return 5;
        }
        if (msisdn != null && !msisdn.replaceAll("[ -]", "").matches("\\+?[0-9]{6,15}")) {
            return 6;
        }
        return Profile.PRESENCE_OK;
    }

    /** The user's own data (record type 24): the phone's member, its GUID (the owner), id, number and profile. */
    UserData userData(Catalogue.Entry member) {
        UserData record = (UserData) parser.make(UserData.TYPE, member.guid);
        Fields.set(record, "memberId", member.id);
        Fields.set(record, "msisdn", member.get("msisdn"));
        Fields.set(record, "profile", member(member, true));
        record.setLastSyncTime(System.currentTimeMillis());
        return record;
    }

    /** A member's inbox or sent box (record type 55): the messages put for or by the member. */
    MessageBox messageBox(Guid guid) {
        for (Catalogue.Entry member : catalogue.all("member")) {
            boolean in = inbox(member).isEqualTo(guid);
            if (in || sentBox(member).isEqualTo(guid)) {
                MessageBox record = (MessageBox) parser.make((byte) 55, guid);
                record.setName(in ? "Inbox" : "Sent");
                List<MailMessage> messages = in ? store.received(member.id) : store.sent(member.id);
                for (MailMessage message : messages) {
                    add(record, readable(message));
                }
                record.setStoredCount(messages.size());
                return record;
            }
        }
        return null;
    }

    /** A member's friends (record type 61): the friend requests are the folder of type 58. */
    FriendList friendList(Guid guid) {
        for (Catalogue.Entry member : catalogue.all("member")) {
            if (friends(member).isEqualTo(guid)) {
                FriendList record = (FriendList) parser.make((byte) 61, guid);
                record.setName("Friends");
                MessageFolder requests = (MessageFolder) parser.make((byte) 58, requests(member));
                requests.setStoredCount(store.friendRequests(member.id).size());
                Fields.set(record, "events", requests);
                Fields.set(record, "contacts", friends(member, guid));
                list(record, "sharedItems", Catalogue.guid("shared", member.id), 0);
                return record;
            }
        }
        return null;
    }

    /** A member's friends set (record type 25) by its GUID. */
    Base friendSet(Guid guid) {
        for (Catalogue.Entry member : catalogue.all("member")) {
            if (friends(member).isEqualTo(guid)) {
                return friends(member, guid);
            }
        }
        return null;
    }

    /** The friends set (record type 25) of a member: the friends' profiles, without their friends. */
    private Base friends(Catalogue.Entry member, Guid guid) {
        Base record = (Base) parser.make((byte) 25, guid);
        record.setName("Friends");
        for (String id : member.getList("friends")) {
            Catalogue.Entry friend = catalogue.get("member", id);
            if (friend != null) {
                add(record, befriended(member(friend, false, false), 8));
            }
        }
        // the members asked to be friends: listed as pending (7) until they answer
        for (String id : store.requested(member.id)) {
            Catalogue.Entry asked = catalogue.get("member", id);
            if (asked != null && !member.getList("friends").contains(id)) {
                add(record, befriended(member(asked, false, false), 7));
            }
        }
        record.setStoredCount(record.getSize());
        // friends change as requests are answered: the program asks again whenever it shows them
        Fields.set(record, "expiresAt", Long.valueOf(System.currentTimeMillis()));
        return record;
    }

    /** A member in a friends set: 8 a friend, 7 asked to be one (the kind the friends list filters on). */
    private static Profile befriended(Profile friend, int kind) {
        Fields.set(friend, "kind", Byte.valueOf((byte) kind));
        return friend;
    }

    /**
     * The answer to an inbox sync (record type 51, FetchTask): the messages the member received
     * and has not yet read or removed.
     */
    MessageList inboxSync(Catalogue.Entry member, Guid guid) {
        MessageList record = (MessageList) parser.make((byte) 51, guid);
        for (MailMessage message : store.received(member.id)) {
            add(record, readable(message));
        }
        record.setStoredCount(record.getSize());
        return record;
    }

    /** A message of the catalogue (kind mail): what one member recommends to another, with a text. */
    MailMessage mail(Catalogue.Entry mail) {
        MailMessage record = (MailMessage) parser.make((byte) 54, mail.guid);
        String[] kinds = { "artist", "release", "track", "playlist" };
        for (int i = 0; i < kinds.length; i++) {
            Catalogue.Entry about = catalogue.get(kinds[i], mail.get(kinds[i]));
            if (about != null) {
                record.setKind((byte) (i + 1));
                Fields.set(record, "recommend" + Character.toUpperCase(kinds[i].charAt(0)) + kinds[i].substring(1),
                        shallow(about));
            }
        }
        record.setFromCustomer(member(catalogue.get("member", mail.get("from")), false, false));
        record.setToCustomers(new Profile[] { member(catalogue.get("member", mail.get("to")), false, false) });
        record.setBody(mail.get("text"));
        record.setSentDate(new Date());
        Fields.set(record, "receivedDate", new Date());
        return record;
    }

    /** The friend requests sent to a member (record type 58). */
    MessageFolder requestFolder(Guid guid) {
        for (Catalogue.Entry member : catalogue.all("member")) {
            if (requests(member).isEqualTo(guid)) {
                MessageFolder record = (MessageFolder) parser.make((byte) 58, guid);
                record.setName("Friend requests");
                List<FriendEntry> requests = store.friendRequests(member.id);
                for (FriendEntry request : requests) {
                    add(record, readable(request));
                }
                record.setStoredCount(requests.size());
                return record;
            }
        }
        return null;
    }

    /** The service's links (record type 64): 2 the web pages, 3 the client download, 4 the track files. */
    ItemList5 links() {
        ItemList5 record = (ItemList5) parser.make((byte) 64, null);
        add(record, link((byte) 2, baseUrl));
        add(record, link((byte) 3, baseUrl));
        add(record, link((byte) 4, baseUrl + "tracks/"));
        record.setStoredCount(3);
        return record;
    }

    private HttpLink link(byte kind, String url) {
        HttpLink link = (HttpLink) parser.make(HttpLink.TYPE, Catalogue.guid("link", String.valueOf(kind)));
        link.setUrl(url);
        link.setKind(kind);
        return link;
    }

    /**
     * The account (record type 70), as a purchase or subscription is answered: active only when
     * a test set the account paid; the weekly price is the catalogue's.
     */
    Request account(Guid guid) {
        Request record = (Request) parser.make(Request.TYPE, guid);
        record.setPinned(store.isPaid(account));
        // the member has an account (FormItem.activate then runs pop-up items); paying is another matter
        Fields.set(record, "account", Boolean.TRUE);
        // the phone has the PnP helper (a starthelper link starts it)
        Fields.set(record, "helperEnabled", Boolean.TRUE);
        Catalogue.Entry price = catalogue.get("price", "subscription");
        Fields.set(record, "note", price == null ? null : price.get("text"));
        Fields.set(record, "priceText", price == null ? null : price.get("offer"));
        Fields.set(record, "searchHistory", store.lastSearch(account));
        if (store.isDrmHandset()) {
            // the OMA DRM device registration RegistrationTask hands platformRequest (refused there)
            Fields.set(record, "pendingRequest", "registration");
            Fields.set(record, "deviceRegistrationUrl", baseUrl + "musicstation/drm/registration?account=" + account);
        }
        // the logout form's title and text (SettingsForm), as numbers of the program's own messages
        Fields.set(record, "offTitle", message(441));
        Fields.set(record, "offDescription", message(442));
        Fields.set(record, "onTitle", message(441));
        Fields.set(record, "onDescription", message(443));
        record.setLastSyncTime(System.currentTimeMillis());
        record.setLastSynchronized(System.currentTimeMillis());
        return record;
    }

    private Property message(int number) {
        Property text = (Property) parser.make((byte) 68, null);
        text.setKey(number);
        return text;
    }

    /** The answer to a licence activation: always refused (status 1, activation failed; 3, upgrade required). */
    SyncRecord refusedLicence(int status) {
        RefusedLicence record = new RefusedLicence();
        record.setRecordStore(parser);
        record.setStatus(status);
        record.setStatusMessage(new LocalizedMessage("Licences are not activated by this server."));
        return record;
    }

    /** The answer to a search (record type 33): the catalogue's entries that match. */
    SearchScreen search(String text, String type) {
        SearchScreen record = (SearchScreen) parser.make((byte) 33, null);
        record.setSearchTerm(text);
        record.setSearchType(type);
        List<Catalogue.Entry> matches = catalogue.search(text, type);
        boolean exact = false;
        for (Catalogue.Entry entry : matches) {
            SyncRecord item = shallow(entry);
            if (item != null) {
                add(record, item);
                exact |= entry.label().equalsIgnoreCase(text == null ? "" : text.trim());
            }
        }
        record.setEnabled(exact);
        record.setStoredCount(matches.size());
        return record;
    }

    /**
     * The answer to a TrackID search (record type 35): the track the posted ids name (its
     * catalogue id or GUID, or its title and artist), as the record under PARAM_OBJECT.
     */
    LevelStamp trackId(String id, String code, String note, String extra) {
        Catalogue.Entry found = null;
        for (Catalogue.Entry track : catalogue.all("track")) {
            String[] keys = { id, code };
            for (String key : keys) {
                if (key != null && (key.equals(track.id) || key.equalsIgnoreCase(track.guid.toHexString()))) {
                    found = track;
                }
            }
        }
        if (found == null && note != null) {
            for (Catalogue.Entry track : catalogue.search(note, "track")) {
                if (extra == null || catalogue.search(note + " " + extra, "track").contains(track)) {
                    found = track;
                    break;
                }
            }
        }
        LevelStamp record = (LevelStamp) parser.make(LevelStamp.TYPE, found == null ? null : found.guid);
        record.setLevel((byte) (found == null ? 0 : 1));
        Fields.set(record, "date", new Date());
        if (found != null) {
            record.setSize((short) 1);
            Fields.set(record, "properties", new Object[][] { { unnamed.Codes.PARAM_OBJECT, track(found) } });
        }
        return record;
    }

    /** An entry as an item of a list: its own fields, not its items. */
    SyncRecord shallow(Catalogue.Entry entry) {
        if (entry.kind.equals("artist")) {
            Artist record = (Artist) parser.make((byte) 4, entry.guid);
            record.setName(entry.label());
            record.setImageGuid(image(entry));
            Fields.set(record, "customerSet", null);
            return record;
        } else if (entry.kind.equals("release")) {
            return release(entry, false);
        } else if (entry.kind.equals("track")) {
            return track(entry);
        } else if (entry.kind.equals("playlist") || entry.kind.equals("chart")) {
            return playlist(entry, false);
        } else if (entry.kind.equals("member")) {
            return member(entry, false);
        }
        return null;
    }

    /** Whether the GUID names one of the catalogue's images. */
    boolean isImage(Guid guid) {
        for (String kind : new String[] { "artist", "release", "track", "playlist", "chart", "story", "member" }) {
            for (Catalogue.Entry entry : catalogue.all(kind)) {
                if (image(entry).isEqualTo(guid)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A record as the program put it, to send back: a message names the catalogue's members. */
    SyncRecord sanitize(SyncRecord record) {
        if (record instanceof MailMessage) {
            return readable((MailMessage) record);
        }
        return record;
    }

    /** A message as the program put it, the members it names replaced by the catalogue's. */
    private MailMessage readable(MailMessage message) {
        for (String field : new String[] { "fromCustomer", "recommendCustomer" }) {
            Profile profile = (Profile) Fields.get(message, field);
            if (profile != null) {
                Fields.set(message, field, readable(profile));
            }
        }
        Profile[] to = (Profile[]) Fields.get(message, "toCustomers");
        if (to != null) {
            Profile[] copy = new Profile[to.length];
            for (int i = 0; i < to.length; i++) {
                copy[i] = to[i] == null ? null : readable(to[i]);
            }
            Fields.set(message, "toCustomers", copy);
        }
        return message;
    }

    private Profile readable(Profile profile) {
        Catalogue.Entry member = catalogue.byGuid("member", profile.getOwner());
        return member != null ? member(member, false) : profile;
    }

    /** Adds an item to a list when the list's item type takes it. */
    private static void add(ItemList4 list, SyncRecord item) {
        if (list.createArray(0).getClass().getComponentType().isInstance(item)) {
            list.appendItem(item, false);
        }
    }

    private int rank(Catalogue.Entry artist) {
        List<Catalogue.Entry> artists = new ArrayList<Catalogue.Entry>(catalogue.all("artist"));
        return artists.indexOf(artist) + 1;
    }

    private static String sortName(String name) {
        return name != null && name.startsWith("The ") ? name.substring(4) : name;
    }

    private static String pLine(Catalogue.Entry release) {
        return "(P) " + release.get("year") + " " + release.get("label");
    }

    /** A licence record to answer with: the program's licence record without the device's data. */
    static final class RefusedLicence extends unnamed.LicenseKey {
    }
}
