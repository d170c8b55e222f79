/*
 * Stand-in for the music service's server, part of stubs/server: the service's
 * catalogue (artists, releases, tracks, playlists, charts, stories, members), read from the plain
 * data file beside the server (stubs/server/catalogue.txt), and the search over it.
 */
package musicserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.Guid;

/** The catalogue: entries by kind and id, and by GUID. */
final class Catalogue {

    /** One line of the data file. */
    static final class Entry {
        final String kind;
        final String id;
        final Guid guid;
        private final Map<String, String> fields = new LinkedHashMap<String, String>();

        Entry(String kind, String id) {
            this.kind = kind;
            this.id = id;
            this.guid = Catalogue.guid(kind, id);
        }

        /** @return the field's text, or null */
        String get(String key) {
            return fields.get(key);
        }

        /** @return the field as a number, or the default when it is missing */
        int getInt(String key, int otherwise) {
            String value = fields.get(key);
            return value == null ? otherwise : Integer.parseInt(value.trim());
        }

        /** @return the ids the field lists, separated by commas */
        List<String> getList(String key) {
            List<String> ids = new ArrayList<String>();
            String value = fields.get(key);
            if (value != null) {
                for (String id : value.split(",")) {
                    if (id.trim().length() > 0) {
                        ids.add(id.trim());
                    }
                }
            }
            return ids;
        }

        /** @return the name shown for the entry: its name, title or nickname */
        String label() {
            String label = get("name");
            if (label == null) {
                label = get("title");
            }
            if (label == null) {
                label = get("nick");
            }
            return label == null ? id : label;
        }

        public String toString() {
            return kind + ":" + id;
        }
    }

    private final Map<String, Entry> byKey = new LinkedHashMap<String, Entry>();
    private final Map<String, Entry> byGuid = new LinkedHashMap<String, Entry>();

    /**
     * Reads the data file.
     *
     * @param in the file's contents, UTF-8
     */
    Catalogue(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        int number = 0;
        for (String line; (line = reader.readLine()) != null;) {
            number++;
            line = line.trim();
            if (line.length() == 0 || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.split("\\|");
            if (parts.length < 2) {
                throw new IOException("catalogue line " + number + ": kind | id | key=value...");
            }
            Entry entry = new Entry(parts[0].trim(), parts[1].trim());
            for (int i = 2; i < parts.length; i++) {
                int eq = parts[i].indexOf('=');
                if (eq < 0) {
                    throw new IOException("catalogue line " + number + ": no '=' in " + parts[i].trim());
                }
                entry.fields.put(parts[i].substring(0, eq).trim(), parts[i].substring(eq + 1).trim());
            }
            byKey.put(entry.kind + ":" + entry.id, entry);
            byGuid.put(entry.guid.toHexString(), entry);
        }
    }

    /**
     * The GUID of an entry: the MD5 of "kind:id", so it is the same in every run.
     *
     * @param kind the entry's kind
     * @param id the entry's id
     * @return its GUID
     */
    static Guid guid(String kind, String id) {
        try {
            return new Guid(MessageDigest.getInstance("MD5").digest((kind + ":" + id).getBytes("UTF-8")));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e.toString());
        } catch (IOException e) {
            throw new IllegalStateException(e.toString());
        }
    }

    /** @return the entry, or null */
    Entry get(String kind, String id) {
        return byKey.get(kind + ":" + id);
    }

    /** @return the entry with the GUID, or null */
    Entry byGuid(Guid guid) {
        return guid == null ? null : byGuid.get(guid.toHexString());
    }

    /** @return the entry of the kind with the GUID, or null */
    Entry byGuid(String kind, Guid guid) {
        Entry entry = byGuid(guid);
        return entry != null && entry.kind.equals(kind) ? entry : null;
    }

    /** @return the entries of the kind, in file order */
    List<Entry> all(String kind) {
        List<Entry> entries = new ArrayList<Entry>();
        for (Entry entry : byKey.values()) {
            if (entry.kind.equals(kind)) {
                entries.add(entry);
            }
        }
        return entries;
    }

    /** @return the entries of the kind whose field names the id */
    List<Entry> where(String kind, String key, String id) {
        List<Entry> entries = new ArrayList<Entry>();
        for (Entry entry : all(kind)) {
            if (id.equals(entry.get(key))) {
                entries.add(entry);
            }
        }
        return entries;
    }

    /** @return the entries the field of the entry names, of the kind, in the field's order */
    List<Entry> listed(Entry entry, String key, String kind) {
        List<Entry> entries = new ArrayList<Entry>();
        for (String id : entry.getList(key)) {
            Entry listed = get(kind, id);
            if (listed != null) {
                entries.add(listed);
            }
        }
        return entries;
    }

    /** @return the tracks of a release, by track number */
    List<Entry> tracksOf(Entry release) {
        List<Entry> tracks = where("track", "release", release.id);
        Collections.sort(tracks, (a, b) -> a.getInt("no", 0) - b.getInt("no", 0));
        return tracks;
    }

    /** @return the tracks of an artist: the tracks of its releases */
    List<Entry> tracksOfArtist(Entry artist) {
        List<Entry> tracks = new ArrayList<Entry>();
        for (Entry release : where("release", "artist", artist.id)) {
            tracks.addAll(tracksOf(release));
        }
        return tracks;
    }

    /** @return the member of the phone's account (account=default), or the first member */
    Entry accountMember() {
        for (Entry member : all("member")) {
            if ("default".equals(member.get("account"))) {
                return member;
            }
        }
        List<Entry> members = all("member");
        return members.isEmpty() ? null : members.get(0);
    }

    /**
     * Searches the catalogue: every entry of the kinds the type asks for whose name, title,
     * nickname, genre or (for a track) artist name holds every word of the text.
     *
     * @param text the words searched for
     * @param type "all", or artist, release, track, playlist (member for members); a plural or
     *            another case is accepted
     * @return the matches: artists, then releases, tracks, playlists and members
     */
    List<Entry> search(String text, String type) {
        List<Entry> matches = new ArrayList<Entry>();
        String[] words = text == null ? new String[0] : text.toLowerCase(Locale.ROOT).trim().split("\\s+");
        if (words.length == 0 || words[0].length() == 0) {
            return matches;
        }
        String wanted = type == null ? "all" : type.toLowerCase(Locale.ROOT);
        if (wanted.endsWith("s")) {
            wanted = wanted.substring(0, wanted.length() - 1);
        }
        String[] kinds = { "artist", "release", "track", "playlist", "member" };
        for (String kind : kinds) {
            if (!wanted.equals("all") && !wanted.equals(kind) && !(wanted.equals("album") && kind.equals("release"))
                    && !(wanted.equals("song") && kind.equals("track"))) {
                continue;
            }
            for (Entry entry : all(kind)) {
                String haystack = (entry.label() + " " + nz(entry.get("genre")) + " " + searchExtra(entry))
                        .toLowerCase(Locale.ROOT);
                boolean all = true;
                for (String word : words) {
                    all &= haystack.indexOf(word) >= 0;
                }
                if (all) {
                    matches.add(entry);
                }
            }
        }
        return matches;
    }

    private String searchExtra(Entry entry) {
        if (entry.kind.equals("track")) {
            Entry release = get("release", entry.get("release"));
            Entry artist = release == null ? null : get("artist", release.get("artist"));
            return artist == null ? "" : artist.label();
        }
        if (entry.kind.equals("release")) {
            Entry artist = get("artist", entry.get("artist"));
            return artist == null ? "" : artist.label();
        }
        return "";
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
