/*
 * Stand-in for the music service's server, part of stubs/server: what the program has
 * put (messages, friend requests, profile changes, recommendations, event logs and any other
 * record), kept in memory for as long as the server runs, and the accounts with their payment
 * state, which only a test's own call changes.
 */
package musicserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.FriendEntry;
import unnamed.LevelStamp;
import unnamed.MailMessage;
import unnamed.Profile;
import unnamed.SyncRecord;

/** The server's state: the records the program put, by member and by name. */
final class Store {

    private final Map<String, List<MailMessage>> received = new HashMap<String, List<MailMessage>>();
    private final Map<String, List<MailMessage>> sent = new HashMap<String, List<MailMessage>>();
    private final Map<String, List<FriendEntry>> friendRequests = new HashMap<String, List<FriendEntry>>();
    private final Map<String, List<String>> requested = new HashMap<String, List<String>>();
    private final Map<String, Profile> profiles = new HashMap<String, Profile>();
    private final List<LevelStamp> events = new ArrayList<LevelStamp>();
    private final Map<String, SyncRecord> records = new LinkedHashMap<String, SyncRecord>();
    private final Map<String, Boolean> paid = new HashMap<String, Boolean>();
    private final Map<String, String> lastSearch = new HashMap<String, String>();
    private boolean drmHandset;

    /** Delivers a message (a recommendation too) from one member to another. */
    synchronized void deliver(String from, String to, MailMessage message) {
        list(sent, from).add(message);
        list(received, to).add(message);
    }

    /** Keeps a friend request from one member to another. */
    synchronized void requestFriend(String from, String to, FriendEntry request) {
        list(sent, from).add(request);
        List<FriendEntry> requests = friendRequests.get(to);
        if (requests == null) {
            requests = new ArrayList<FriendEntry>();
            friendRequests.put(to, requests);
        }
        requests.add(request);
        list(requested, from).add(to);
    }

    /** Takes a message out of the member's inbox: the member read or removed it. */
    synchronized void read(String member, unnamed.Guid message) {
        for (MailMessage kept : list(received, member)) {
            if (message != null && message.isEqualTo(kept.getOwner())) {
                list(received, member).remove(kept);
                return;
            }
        }
    }

    /** @return the members the member asked to be friends */
    synchronized List<String> requested(String member) {
        return new ArrayList<String>(list(requested, member));
    }

    /** Keeps the profile a member put; later answers about the member carry its changes. */
    synchronized void putProfile(String member, Profile profile) {
        profiles.put(member, profile);
    }

    /** Adds the entries of an event log the program put. */
    synchronized void logEvents(List<LevelStamp> stamps) {
        events.addAll(stamps);
    }

    /** Keeps any record the program put, by its name (type and GUID). */
    synchronized void putRecord(String name, SyncRecord record) {
        records.put(name, record);
    }

    /** @return the messages the member received, oldest first */
    synchronized List<MailMessage> received(String member) {
        return new ArrayList<MailMessage>(list(received, member));
    }

    /** @return the messages the member sent, oldest first */
    synchronized List<MailMessage> sent(String member) {
        return new ArrayList<MailMessage>(list(sent, member));
    }

    /** @return the friend requests sent to the member */
    synchronized List<FriendEntry> friendRequests(String member) {
        List<FriendEntry> requests = friendRequests.get(member);
        return requests == null ? new ArrayList<FriendEntry>() : new ArrayList<FriendEntry>(requests);
    }

    /** @return the last profile the member put, or null */
    synchronized Profile profile(String member) {
        return profiles.get(member);
    }

    /** @return the event log entries put so far */
    synchronized List<LevelStamp> events() {
        return new ArrayList<LevelStamp>(events);
    }

    /** @return the record last put under the name, or null */
    synchronized SyncRecord record(String name) {
        return records.get(name);
    }

    /** Keeps the text the account searched for last (the account record's searchHistory). */
    synchronized void setLastSearch(String account, String text) {
        lastSearch.put(account, text);
    }

    /** @return the text the account searched for last, or null */
    synchronized String lastSearch(String account) {
        return lastSearch.get(account);
    }

    /** @return whether the account has paid; no account has until a test says so */
    synchronized boolean isPaid(String account) {
        Boolean value = paid.get(account);
        return value != null && value.booleanValue();
    }

    /** Sets an account paid or unpaid: only a test's own call comes here. */
    synchronized void setPaid(String account, boolean value) {
        paid.put(account, Boolean.valueOf(value));
    }

    /** @return whether the phone is taken for an OMA DRM handset, whose agent the account asks to register */
    synchronized boolean isDrmHandset() {
        return drmHandset;
    }

    /** Takes the phone for an OMA DRM handset or not: only a test's own call comes here. */
    synchronized void setDrmHandset(boolean value) {
        drmHandset = value;
    }

    /** @return whether the message recommends a track, release, artist, playlist or member */
    static boolean isRecommendation(MailMessage message) {
        String[] fields = { "recommendTrack", "recommendRelease", "recommendArtist", "recommendPlaylist",
                "recommendCustomer" };
        for (String field : fields) {
            if (Fields.get(message, field) != null) {
                return true;
            }
        }
        return false;
    }

    private static <T> List<T> list(Map<String, List<T>> map, String member) {
        List<T> list = map.get(member);
        if (list == null) {
            list = new ArrayList<T>();
            map.put(member, list);
        }
        return list;
    }
}
