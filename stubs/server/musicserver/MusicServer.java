/*
 * Stand-in for the music service's server, part of stubs/server. The real service
 * can't be had: this small server answers the program on 127.0.0.1 with the JDK's HTTP server.
 * - POST <base>musicstation/Processor: MSTP/0.2 (Mstp). Each Get is answered with the record it
 *   names ("<folder>/<type>[.<guid>].data", "64", "Search?text=..&type=..&enc=..",
 *   "trackidsearch", "serverchallenge", "roamingcheck", "audiologin", image GUIDs), each Put is
 *   kept (Store) and answered with its record as the server now holds it, in a "Sent" chunk under
 *   the name the request used. Records are written with the program's own classes (RecordMaker,
 *   ServerParser); the records put must carry the JAD's Registration-3 GUID and the session token.
 * - Direct URLs: Search, trackidsearch, serverchallenge, roamingcheck, audiologin, track files
 *   (tracks/<file guid>/..., plain GET with Range answered 206, needing a session's sid), images
 *   (images/<guid>), the help and terms pages, the client download (JAD) and the track purchase page.
 * Licence activation is always refused; purchases and subscriptions answer unpaid unless a test
 * called setPaid.
 */
package musicserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import unnamed.CacheRecord;
import unnamed.FriendEntry;
import unnamed.Guid;
import unnamed.ItemList4;
import unnamed.LevelStamp;
import unnamed.MailMessage;
import unnamed.MessageList;
import unnamed.Profile;
import unnamed.PutRequest;
import unnamed.Request;
import unnamed.SearchRequestBuilder;
import unnamed.SyncRecord;

/** The music service's stand-in: start it, point the program at {@link #getBaseUrl()}, stop it. */
public final class MusicServer {

    /** The port the program's settings (message 288) name. */
    public static final int DEFAULT_PORT = 8960;

    /** The account of requests that name no user (the program sends no UserGUID before registering). */
    public static final String DEFAULT_ACCOUNT = "default";

    private static final Pattern RECORD_NAME = Pattern.compile("(\\d+)(?:\\.([0-9a-fA-F]{32})|\\.null)?(?:\\.data)?");
    private static final Pattern GUID = Pattern.compile("[0-9a-fA-F]{32}");
    private static final String OCTETS = "application/octet-stream";

    private final Catalogue catalogue;
    private final Guid registrationKey;
    private final byte[] jad;
    private final Store store = new Store();
    private final Map<String, String> sessions = Collections.synchronizedMap(new HashMap<String, String>());
    private final Map<String, Integer> trackFaults = Collections.synchronizedMap(new HashMap<String, Integer>());
    private final Set<String> delivered = Collections.synchronizedSet(new HashSet<String>());
    private final SecureRandom random = new SecureRandom();
    private final Map<String, int[]> failures = Collections.synchronizedMap(new HashMap<String, int[]>());
    private final List<SyncRecord> configs = Collections.synchronizedList(new ArrayList<SyncRecord>());
    private final int requestedPort;
    private HttpServer http;
    private ExecutorService executor;
    private boolean verbose = true;

    private volatile boolean upgradeRequired;

    private final java.util.concurrent.atomic.AtomicInteger roamingChecks = new java.util.concurrent.atomic.AtomicInteger();

    private final java.util.concurrent.atomic.AtomicInteger logouts = new java.util.concurrent.atomic.AtomicInteger();

    /**
     * @param port the port to listen on, 0 for any free one
     * @param catalogue the catalogue
     * @param jad the client's JAD, whose Registration-3 GUID the records put must carry
     */
    MusicServer(int port, Catalogue catalogue, Jad jad) throws IOException {
        this.requestedPort = port;
        this.catalogue = catalogue;
        this.registrationKey = jad.registrationKey3();
        this.jad = jad.text;
        // the messages the catalogue says members sent each other before the program started
        RecordMaker mails = new RecordMaker(catalogue, store, parser(null), null, DEFAULT_ACCOUNT);
        for (Catalogue.Entry mail : catalogue.all("mail")) {
            store.deliver(mail.get("from"), mail.get("to"), mails.mail(mail));
        }
    }

    /**
     * Makes the server from its files.
     *
     * @param port the port to listen on, 0 for any free one
     * @param catalogueFile the catalogue (stubs/server/catalogue.txt)
     * @param jadFile the client's JAD (SemcMIDlet.jad)
     * @return the server, not started
     */
    public static MusicServer create(int port, File catalogueFile, File jadFile) throws IOException {
        InputStream in = new FileInputStream(catalogueFile);
        try {
            return new MusicServer(port, new Catalogue(in), new Jad(jadFile));
        } finally {
            in.close();
        }
    }

    /** Starts listening on 127.0.0.1. */
    public synchronized void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", requestedPort), 16);
        http.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.start();
        log("listening on " + getBaseUrl());
    }

    /** Stops listening and ends the server's threads. */
    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    /** @return the port the server listens on */
    public synchronized int getPort() {
        return http.getAddress().getPort();
    }

    /** @return the base URL the program's message 288 must name: http://127.0.0.1:port/ */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /**
     * Sets an account paid or unpaid. Only tests call this: nothing the program sends pays.
     *
     * @param account the account: {@link #DEFAULT_ACCOUNT}, or the user GUID the requests carry
     * @param paid whether subscriptions and purchases of the account are paid
     */
    public void setPaid(String account, boolean paid) {
        store.setPaid(account, paid);
    }

    /**
     * Makes the licence refusal say this client version is no longer accepted (status 3: an upgrade
     * is required) instead of status 1. Only tests call this; the activation stays refused.
     */
    public void setUpgradeRequired(boolean upgradeRequired) {
        this.upgradeRequired = upgradeRequired;
    }

    /**
     * Takes the phone for an OMA DRM handset: the account record then asks it to register its DRM
     * agent at a URL of this server, which refuses it as it refuses any licence. Only tests call this.
     */
    public void setDrmHandset(boolean drmHandset) {
        store.setDrmHandset(drmHandset);
    }

    /** @return the number of logouts that ended a session this server gave */
    public int getLogoutCount() {
        return logouts.get();
    }

    /** @return the number of roaming checks the program has asked for */
    public int getRoamingCheckCount() {
        return roamingChecks.get();
    }

    /**
     * A fault of a track file, for tests: the next answer for the track breaks off after that many
     * bytes (the connection is lost on the way), or with -1 the file is missing (404); null clears it.
     *
     * @param trackId the track's catalogue id
     * @param bytes the bytes sent before the break, -1 for a missing file, or null
     */
    public void setTrackFileFault(String trackId, Integer bytes) {
        if (bytes == null) {
            trackFaults.remove(trackId);
        } else {
            trackFaults.put(trackId, bytes);
        }
    }

    /** @param verbose whether each request is logged on standard output */
    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    /** @return the number of event log entries the program has put */
    public int getEventCount() {
        return store.events().size();
    }

    /**
     * A test's switch: the next requests that name the resource are answered with the HTTP status
     * (503: the service is busy), as a failing server answers.
     *
     * @param resource the resource name, its last path segment without the query (e.g. "109")
     * @param status the HTTP status
     * @param times how many requests fail
     */
    public void failRequests(String resource, int status, int times) {
        failures.put(resource, new int[] {status, times});
    }

    /**
     * Sends configuration to the program with the next reply: a properties (PropertySet),
     * messages (MessageSet) or exceptions (ExceptionMapper) record, replacing the program's own.
     *
     * @param record the record, made with the program's classes
     */
    public void sendConfig(SyncRecord record) {
        configs.add(record);
    }

    /** @return the last profile the member with the catalogue id put and the server took, or null */
    public Profile getProfile(String memberId) {
        return store.profile(memberId);
    }

    /** @return the number of messages and recommendations the member with the catalogue id received */
    public int getReceivedCount(String memberId) {
        return store.received(memberId).size();
    }

    // ------------------------------------------------------------------ HTTP

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            String query = exchange.getRequestURI().getRawQuery();
            byte[] body = readAll(exchange.getRequestBody());
            if (path.endsWith("/musicstation/Processor")) {
                processor(exchange, body);
            } else if (path.endsWith("/Search")) {
                Map<String, String> params = params(query);
                ServerParser parser = parser(null);
                reply(exchange, 200, OCTETS, parser.encode(new RecordMaker(catalogue, store, parser, getBaseUrl(),
                        DEFAULT_ACCOUNT).search(params.get("text"), params.get("type"))));
            } else if (path.endsWith("/trackidsearch")) {
                reply(exchange, 200, OCTETS, trackId(body));
            } else if (path.endsWith("/serverchallenge")) {
                reply(exchange, 200, "text/plain", challenge());
            } else if (path.endsWith("/roamingcheck")) {
                roamingChecks.incrementAndGet();
                reply(exchange, 200, "text/plain", "roaming=false\n".getBytes("UTF-8"));
            } else if (path.endsWith("/audiologin")) {
                String session = newSession(DEFAULT_ACCOUNT);
                exchange.getResponseHeaders().add("Set-Cookie", "sid=" + session);
                reply(exchange, 200, "text/plain", ("sid=" + session + "\n").getBytes("UTF-8"));
            } else if (path.contains("/tracks/")) {
                track(exchange, path, query);
            } else if (path.contains("/images/")) {
                Guid guid = findGuid(path);
                if (guid != null && maker(DEFAULT_ACCOUNT, null).isImage(guid)) {
                    reply(exchange, 200, "image/png", Media.placeholderPng(guid, 64));
                } else {
                    reply(exchange, 404, "text/plain", "no such image\n".getBytes("UTF-8"));
                }
            } else if (path.contains("/musicstation-help/Help")) {
                reply(exchange, 200, "text/html", Media.page("Help", help()));
            } else if (path.contains("/musicstation-help/Terms")) {
                reply(exchange, 200, "text/html", Media.page("Terms", "<p>This service is a stand-in for tests."
                        + " It keeps what you send only while it runs and takes no payment.</p>"));
            } else if (path.endsWith(".jad")) {
                reply(exchange, 200, "text/vnd.sun.j2me.app-descriptor", jad);
            } else if (path.contains("/musicstation/wap/buy/")) {
                buyTrack(exchange, query);
            } else if (path.contains("/musicstation/omalicense") || path.contains("/musicstation/drm/")) {
                reply(exchange, 403, "text/html", Media.page("Licence refused",
                        "<p>Licences are not issued by this server.</p>"));
            } else {
                reply(exchange, 404, "text/plain", ("not found: " + path + "\n").getBytes("UTF-8"));
            }
        } catch (Exception | Error e) {
            // the program's record readers throw their I/O failures unchecked, or undeclared
            e.printStackTrace();
            reply(exchange, 500, "text/plain", (e.toString() + "\n").getBytes("UTF-8"));
        } finally {
            exchange.close();
        }
    }

    private void reply(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(data);
            out.close();
        }
    }

    // ------------------------------------------------------------------ MSTP

    private void processor(HttpExchange exchange, byte[] body) throws IOException {
        Mstp.Request request;
        try {
            request = Mstp.Request.parse(body);
        } catch (IOException e) {
            log("bad MSTP request: " + e.getMessage());
            reply(exchange, 400, "text/plain", (e.getMessage() + "\n").getBytes("UTF-8"));
            return;
        }
        int failure = failure(request);
        if (failure > 0) {
            log("MSTP " + request.requestId + " " + describe(request) + " -> HTTP " + failure + " (a test's switch)");
            reply(exchange, failure, "text/plain", "failed as the test asked\n".getBytes("UTF-8"));
            return;
        }
        String account = request.userGuid != null ? request.userGuid : DEFAULT_ACCOUNT;
        Mstp.Reply reply = new Mstp.Reply(request.requestId);
        String session = request.sessionId;
        if (session == null || !account.equals(sessions.get(session))) {
            // no session, or one this server did not give (or gave to another account): a new one
            session = newSession(account);
            reply.setSessionId = session;
        }
        for (Mstp.Put put : request.puts) {
            if (put.body == null) {
                get(request, account, put.name, reply);
            } else {
                put(request, account, put, reply);
            }
            if (put.ackId != null) {
                if (reply.statusCode < 400) {
                    reply.acks.add(put.ackId);
                } else {
                    reply.naks.add(put.ackId);
                }
            }
        }
        for (String name : request.gets) {
            get(request, account, name, reply);
        }
        while (!configs.isEmpty()) {
            SyncRecord config = configs.remove(0);
            reply.send(config.getDataName(), parser(null).encode(config), OCTETS);
        }
        byte[] data = reply.toBytes();
        log("MSTP " + request.requestId + " " + describe(request) + " -> " + reply.statusCode + ", "
                + reply.size() + " chunk(s), " + data.length + " bytes");
        reply(exchange, 200, OCTETS, data);
    }

    /** @return the status of a failure a test asked for a resource the request names, 0 for none */
    private int failure(Mstp.Request request) {
        List<String> names = new ArrayList<String>(request.gets);
        for (Mstp.Put put : request.puts) {
            names.add(put.name);
        }
        for (String name : names) {
            int[] rule = failures.get(resourceName(name));
            if (rule != null && rule[1] > 0) {
                rule[1]--;
                return rule[0];
            }
        }
        return 0;
    }

    private static String describe(Mstp.Request request) {
        StringBuilder text = new StringBuilder();
        for (String get : request.gets) {
            text.append("Get ").append(get).append(' ');
        }
        for (Mstp.Put put : request.puts) {
            text.append("Put ").append(put.name).append(" (").append(put.body == null ? 0 : put.body.length)
                    .append(" bytes) ");
        }
        return text.toString().trim();
    }

    /** Answers a Get (or a Put without a body) with the resource it names. */
    private void get(Mstp.Request request, String account, String name, Mstp.Reply reply) throws IOException {
        String resource = resourceName(name);
        Map<String, String> params = params(query(name));
        RecordMaker maker = maker(account, null);
        ServerParser parser = parser(null);
        if (resource.equals("Search")) {
            store.setLastSearch(account, params.get("text"));
            reply.send(name, parser.encode(maker.search(params.get("text"), params.get("type"))), OCTETS);
        } else if (resource.equals("trackidsearch")) {
            reply.send(name, parser.encode(maker.trackId(null, null, null, null)), OCTETS);
        } else if (resource.equals("serverchallenge")) {
            reply.send(name, challenge(), "text/plain");
        } else if (resource.equals("roamingcheck")) {
            roamingChecks.incrementAndGet();
            reply.send(name, "roaming=false\n".getBytes("UTF-8"), "text/plain");
        } else if (resource.equals("audiologin")) {
            // the track files need a session: a new one is given with the answer
            String session = newSession(account);
            reply.setSessionId = session;
            reply.send(name, ("sid=" + session + "\n").getBytes("UTF-8"), "text/plain");
        } else {
            Matcher record = RECORD_NAME.matcher(resource);
            if (record.matches()) {
                byte type = (byte) Integer.parseInt(record.group(1));
                Guid guid = record.group(2) == null ? null : new Guid(record.group(2).toLowerCase());
                SyncRecord answer = maker.get(type, guid);
                if (answer == null) {
                    SyncRecord stored = store.record(recordKey(type, guid));
                    if (stored != null) {
                        answer = maker.sanitize(stored);
                    }
                }
                if (answer != null) {
                    reply.send(name, parser.encode(answer), OCTETS);
                    return;
                }
            } else {
                Guid guid = findGuid(name);
                if (guid != null && maker.isImage(guid)) {
                    reply.send(name, Media.placeholderPng(guid, 64), "image/png");
                    return;
                }
            }
            log("no resource " + name);
            reply.statusCode = 404;
        }
    }

    /** Keeps what a Put carries and answers it with the record as the server now holds it. */
    private void put(Mstp.Request request, String account, Mstp.Put put, Mstp.Reply reply) throws IOException {
        CacheRecord header = new CacheRecord(new ByteArrayInputStream(put.body));
        if (header.getActualKey() == null || !header.getActualKey().isEqualTo(registrationKey)) {
            log("refused " + put.name + ": its record does not carry the client's Registration-3 GUID");
            reply.statusCode = 403;
            return;
        }
        if (header.getHeaderKey() != null) {
            // the server gives no record token, so a record that carries one is not this session's
            log("refused " + put.name + ": its record carries a session token this server did not give");
            reply.statusCode = 403;
            return;
        }
        RecordMaker maker = maker(account, null);
        ServerParser parser = parser(null);
        if (header.getRecordType() == 1 || resourceName(put.name).matches("0(\\.[0-9a-fA-F]{32})?(\\.data)?")) {
            // the licence activation (key type 1, the licence record): always refused
            log("licence activation refused: " + put.name);
            reply.send(put.name, parser.encode(maker.refusedLicence(upgradeRequired ? 3 : 1)), OCTETS);
            return;
        }
        if (header.getRecordType() != 0 && header.getRecordType() != ServerParser.SESSION_KEY_TYPE) {
            log("refused " + put.name + ": key type " + header.getRecordType() + " is the client's own");
            reply.statusCode = 400;
            return;
        }
        SyncRecord record;
        try {
            record = parser.parseRecord(put.body);
        } catch (Exception e) {
            // (the program's readers throw LoadException and I/O failures undeclared)
            log("unreadable record in " + put.name + ": " + e);
            reply.statusCode = 400;
            return;
        }
        if (resourceName(put.name).equals("trackidsearch") && record instanceof SearchRequestBuilder) {
            reply.send(put.name, trackId(put.body), OCTETS);
            return;
        }
        if (record instanceof Request && Fields.get(record, "dateOfBirth") != null) {
            // the account stamped with the logout time (LogoutTask): the session ends here
            if (request.sessionId != null && sessions.remove(request.sessionId) != null) {
                logouts.incrementAndGet();
            }
            log("logout of account " + account);
            Request answer = maker.account(record.getOwner());
            Fields.set(answer, "dateOfBirth", Fields.get(record, "dateOfBirth"));
            reply.send(put.name, parser.encode(maker.sanitize(answer)), OCTETS);
            return;
        }
        SyncRecord answer;
        try {
            answer = take(account, maker, record);
        } catch (Exception e) {
            // a record inside the record (a posted message) the program's readers can't read back
            log("unreadable record in " + put.name + ": " + e);
            reply.statusCode = 400;
            return;
        }
        long now = System.currentTimeMillis();
        answer.setLastSyncTime(now);
        answer.setLastSynchronized(now);
        reply.send(put.name, parser.encode(maker.sanitize(answer)), OCTETS);
    }

    /** Keeps a record the program put; returns the record to answer with. */
    private SyncRecord take(String account, RecordMaker maker, SyncRecord record) {
        Catalogue.Entry me = member(account);
        if (record instanceof Request) {
            byte[] payload = (byte[]) Fields.get(record, "payloadBytes");
            if (payload != null) {
                // a record posted inside a request message (PostTask): keep the record inside
                return take(account, maker, parser(null).parseRecord(payload));
            }
            // a purchase or subscription: the account as it stands, unpaid unless a test paid it
            log("purchase/subscription for account " + account + ": " + (store.isPaid(account) ? "paid" : "unpaid"));
            return maker.account(record.getOwner());
        }
        if (record instanceof FriendEntry) {
            FriendEntry request = (FriendEntry) record;
            Catalogue.Entry to = recipient(request);
            named(request);
            if (to != null && delivered.add(request.getOwner().toHexString())) {
                request.setSentDate(new java.util.Date());
                store.requestFriend(me.id, to.id, request);
                log("friend request from " + me.id + " to " + to.id);
            }
            return request;
        }
        if (record instanceof MailMessage) {
            deliver(me, (MailMessage) record);
            return record;
        }
        if (record instanceof MessageList) {
            // an inbox sync (FetchTask): the messages it carries were read or removed; the answer is the inbox
            SyncRecord[] done = ((MessageList) record).toArray();
            for (int i = 0; done != null && i < done.length; i++) {
                store.read(me.id, done[i].getOwner());
            }
            log("inbox of " + me.id + ": " + (done == null ? 0 : done.length) + " read or removed");
            return maker.inboxSync(me, record.getOwner());
        }
        if (record instanceof ItemList4 && !(record instanceof Profile) && !(record instanceof PutRequest)) {
            SyncRecord[] items = ((ItemList4) record).toArray();
            for (int i = 0; items != null && i < items.length; i++) {
                if (items[i] instanceof FriendEntry) {
                    take(account, maker, items[i]);
                } else if (items[i] instanceof MailMessage) {
                    deliver(me, (MailMessage) items[i]);
                }
            }
        }
        if (record instanceof Profile) {
            Catalogue.Entry member = catalogue.byGuid("member", record.getOwner());
            if (member == null) {
                member = me;
            }
            byte presence = RecordMaker.judge((Profile) record);
            if (presence == Profile.PRESENCE_OK) {
                store.putProfile(member.id, (Profile) record);
            }
            log("profile of " + member.id + (presence == Profile.PRESENCE_OK ? " changed" : " refused: presence " + presence));
            Profile answer = maker.member(member, true);
            answer.setPresence(presence);
            return answer;
        }
        if (record instanceof PutRequest) {
            // an event log: its entries are kept, the log comes back empty
            List<LevelStamp> stamps = new ArrayList<LevelStamp>();
            SyncRecord[] items = ((PutRequest) record).toArray();
            for (int i = 0; items != null && i < items.length; i++) {
                if (items[i] instanceof LevelStamp) {
                    stamps.add((LevelStamp) items[i]);
                }
            }
            store.logEvents(stamps);
            log("event log: " + stamps.size() + " entries");
            PutRequest empty = (PutRequest) parser(null).make(record.getType(), record.getOwner());
            empty.setItems(new java.util.Vector());
            return empty;
        }
        store.putRecord(recordKey(record.getType(), record.getOwner()), record);
        return record;
    }

    private void deliver(Catalogue.Entry from, MailMessage message) {
        named(message);
        if (!delivered.add(message.getOwner().toHexString())) {
            return;
        }
        if (message.getReceivedDate() == null) {
            Fields.set(message, "receivedDate", new java.util.Date());
        }
        if (Fields.get(message, "sentDate") == null) {
            message.setSentDate(new java.util.Date());
        }
        Profile[] to = (Profile[]) Fields.get(message, "toCustomers");
        for (int i = 0; to != null && i < to.length; i++) {
            Catalogue.Entry member = to[i] == null ? null : memberOf(to[i].getOwner(), to[i].getPhone(), to[i].getName());
            if (member != null) {
                store.deliver(from.id, member.id, message);
                log((Store.isRecommendation(message) ? "recommendation" : "message") + " from " + from.id + " to "
                        + member.id);
            }
        }
    }

    private Catalogue.Entry recipient(FriendEntry request) {
        Profile[] to = (Profile[]) Fields.get(request, "toCustomers");
        if (to != null && to.length > 0 && to[0] != null) {
            Catalogue.Entry member = memberOf(to[0].getOwner(), to[0].getPhone(), to[0].getName());
            if (member != null) {
                return member;
            }
        }
        return memberOf(null, request.getFriendMsisdn(), request.getFriendName());
    }

    private Catalogue.Entry memberOf(Guid guid, String msisdn, String nick) {
        Catalogue.Entry member = catalogue.byGuid("member", guid);
        for (Catalogue.Entry candidate : catalogue.all("member")) {
            if (member == null && msisdn != null && msisdn.equals(candidate.get("msisdn"))) {
                member = candidate;
            }
        }
        for (Catalogue.Entry candidate : catalogue.all("member")) {
            if (member == null && nick != null && nick.equalsIgnoreCase(candidate.get("nick"))) {
                member = candidate;
            }
        }
        return member;
    }

    /** Gives a record that has no GUID one, as the service names every message it keeps. */
    private void named(SyncRecord record) {
        if (record.getOwner() == null) {
            byte[] id = new byte[16];
            random.nextBytes(id);
            record.setOwner(new Guid(id));
        }
    }

    private Catalogue.Entry member(String account) {
        Catalogue.Entry member = null;
        if (!DEFAULT_ACCOUNT.equals(account) && GUID.matcher(account).matches()) {
            member = catalogue.byGuid("member", new Guid(account.toLowerCase()));
        }
        return member != null ? member : catalogue.accountMember();
    }

    private byte[] trackId(byte[] body) {
        ServerParser parser = parser(null);
        RecordMaker maker = maker(DEFAULT_ACCOUNT, null);
        SearchRequestBuilder query = null;
        try {
            SyncRecord record = parser.parseRecord(body);
            if (record instanceof SearchRequestBuilder) {
                query = (SearchRequestBuilder) record;
            }
        } catch (RuntimeException e) {
            log("unreadable TrackID request: " + e);
        }
        LevelStamp answer = query == null ? maker.trackId(null, null, null, null)
                : maker.trackId((String) Fields.get(query, "trackId"), (String) Fields.get(query, "trackCode"),
                        (String) Fields.get(query, "trackNote"), (String) Fields.get(query, "trackExtra"));
        return parser.encode(answer);
    }

    private byte[] challenge() throws UnsupportedEncodingException {
        byte[] nonce = new byte[16];
        random.nextBytes(nonce);
        return ("challenge=" + new Guid(nonce).toHexString() + "\n").getBytes("UTF-8");
    }

    // ------------------------------------------------------------------ track files and pages

    /** A track file: plain GET (Range answered 206) with the sid of a session this server gave. */
    private void track(HttpExchange exchange, String path, String query) throws IOException {
        String sid = params(query).get("sid");
        if (sid == null || !sessions.containsKey(sid)) {
            log("track refused: no session (" + path + ")");
            reply(exchange, 403, "text/plain", "a session is needed: log in first\n".getBytes("UTF-8"));
            return;
        }
        Guid fileGuid = findGuid(path);
        Catalogue.Entry track = null;
        for (Catalogue.Entry candidate : catalogue.all("track")) {
            if (fileGuid != null && RecordMaker.trackFile(candidate).isEqualTo(fileGuid)) {
                track = candidate;
            }
        }
        Integer fault = track == null ? null : trackFaults.get(track.id);
        if (track == null || fault != null && fault < 0) {
            reply(exchange, 404, "text/plain", "no such track file\n".getBytes("UTF-8"));
            return;
        }
        byte[] file = Media.trackWav(fileGuid, 10);
        String lastModified = "Thu, 01 Jan 2009 00:00:00 GMT";
        exchange.getResponseHeaders().set("Last-Modified", lastModified);
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = exchange.getRequestHeaders().getFirst("Range");
        String ifRange = exchange.getRequestHeaders().getFirst("If-Range");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range.trim());
        if (m != null && m.matches() && (ifRange == null || ifRange.equals(lastModified))) {
            long start = Long.parseLong(m.group(1));
            long end = m.group(2).length() > 0 ? Math.min(Long.parseLong(m.group(2)), file.length - 1) : file.length - 1;
            if (start >= file.length || start > end) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + file.length);
                reply(exchange, 416, "text/plain", new byte[0]);
                return;
            }
            byte[] part = new byte[(int) (end - start + 1)];
            System.arraycopy(file, (int) start, part, 0, part.length);
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + file.length);
            log("track " + track.id + " bytes " + start + "-" + end);
            reply(exchange, 206, RecordMaker.TRACK_MIME, part);
        } else if (fault != null) {
            trackFaults.remove(track.id);
            log("track " + track.id + " broken off after " + fault + " bytes");
            exchange.getResponseHeaders().set("Content-Type", RecordMaker.TRACK_MIME);
            exchange.sendResponseHeaders(200, file.length);
            exchange.getResponseBody().write(file, 0, fault);
            exchange.getResponseBody().flush();
            exchange.close(); // short of its length: the connection is dropped
        } else {
            log("track " + track.id + " whole file");
            reply(exchange, 200, RecordMaker.TRACK_MIME, file);
        }
    }

    private void buyTrack(HttpExchange exchange, String query) throws IOException {
        Map<String, String> params = params(query);
        String account = DEFAULT_ACCOUNT;
        Catalogue.Entry track = null;
        String t = params.get("t");
        if (t != null && GUID.matcher(t).matches()) {
            track = catalogue.byGuid("track", new Guid(t.toLowerCase()));
        }
        String what = track == null ? "this track" : Media.escape(track.label());
        if (store.isPaid(account)) {
            reply(exchange, 200, "text/html", Media.page("Purchase", "<p>" + what + " is yours.</p>"));
        } else {
            reply(exchange, 402, "text/html", Media.page("Payment required",
                    "<p>" + what + " was not bought: the account has not paid.</p>"));
        }
    }

    private String help() {
        StringBuilder text = new StringBuilder("<p>Browse the charts, the news and the artists; search by name.</p><ul>");
        for (Catalogue.Entry artist : catalogue.all("artist")) {
            text.append("<li>").append(Media.escape(artist.label())).append("</li>");
        }
        return text.append("</ul>").toString();
    }

    // ------------------------------------------------------------------ helpers

    private String newSession(String account) {
        byte[] id = new byte[16];
        random.nextBytes(id);
        String session = new Guid(id).toHexString();
        sessions.put(session, account);
        return session;
    }

    private ServerParser parser(Guid token) {
        return new ServerParser(registrationKey, token);
    }

    private RecordMaker maker(String account, Guid token) {
        return new RecordMaker(catalogue, store, parser(token), getBaseUrl(), account);
    }

    private static String recordKey(byte type, Guid guid) {
        return guid == null ? String.valueOf(type) : type + "." + guid.toHexString();
    }

    /** The resource a name asks for: its last path segment, without the query. */
    static String resourceName(String name) {
        int q = name.indexOf('?');
        String path = q < 0 ? name : name.substring(0, q);
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static String query(String name) {
        int q = name.indexOf('?');
        return q < 0 ? null : name.substring(q + 1);
    }

    /** The parameters of a query, decoded with the charset its enc parameter names (UTF-8 else). */
    static Map<String, String> params(String query) {
        Map<String, String> raw = new LinkedHashMap<String, String>();
        if (query != null) {
            for (String pair : query.split("[&?]")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    raw.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        String enc = raw.containsKey("enc") ? raw.get("enc") : "UTF-8";
        Map<String, String> params = new LinkedHashMap<String, String>();
        for (Map.Entry<String, String> pair : raw.entrySet()) {
            try {
                params.put(pair.getKey(), URLDecoder.decode(pair.getValue(), enc));
            } catch (UnsupportedEncodingException e) {
                params.put(pair.getKey(), pair.getValue());
            } catch (IllegalArgumentException e) {
                params.put(pair.getKey(), pair.getValue());
            }
        }
        return params;
    }

    private static Guid findGuid(String text) {
        Matcher m = GUID.matcher(text);
        return m.find() ? new Guid(m.group().toLowerCase()) : null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private void log(String line) {
        if (verbose) {
            System.out.println("[musicserver] " + line);
        }
    }
}
