package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Date;
import java.util.Random;

import org.junit.Test;

/**
 * The record format: what the writers write the readers read back equal, plain and RC4; and the
 * crypto helpers give the known results for known inputs.
 */
public class RecordFormatTest {

    private static final Guid RELEASE = new Guid("00112233445566778899aabbccddeeff");
    private static final Guid ARTIST = new Guid("0f0e0d0c0b0a09080706050403020100");

    /** A release (an ItemList4) with two tracks, each a nested record with its own nested title. */
    private static Track release() {
        Track release = new Track();
        release.setOwner(RELEASE);
        release.setName("The Release");
        Artist artist = new Artist();
        artist.setOwner(ARTIST);
        artist.setName("Artist");
        for (int i = 1; i <= 2; i++) {
            Track2 track = new Track2();
            track.setOwner(new Guid("1000000000000000000000000000000" + i));
            track.setName("Track " + i);
            track.setImageGuid(new Guid("2000000000000000000000000000000" + i));
            release.addTrack(track, false);
        }
        release.setArtist(artist);
        release.setCount(2);
        return release;
    }

    /** The bytes a record writes after a header. */
    private static byte[] body(SyncRecord record) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        record.writeRecord(new CacheRecord(), new RecordWriter(out));
        return out.toByteArray();
    }

    private static Cipher rc4(String key) {
        Cipher codec = new Cipher();
        codec.setMode((byte) 1);
        codec.setKey(key);
        return codec;
    }

    private static byte[] hex(String text) {
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    @Test
    public void recordWrittenPlainReadsBackEqual() throws IOException {
        Track release = release();
        SyncRecord back = new MessageParser().parseRecord(release.toBytes());

        assertTrue(back instanceof Track);
        Track read = (Track) back;
        assertTrue(RELEASE.isEqualTo(read.getOwner()));
        assertEquals("The Release", read.getName());
        assertEquals("Artist", read.getArtistName());
        assertEquals(2, read.getSize());
        assertEquals("Track 2", ((Track2) read.getItem(1)).getDisplayText());
        assertArrayEquals(body(release), body(read));
    }

    @Test
    public void profileWithNestedListsReadsBackEqual() throws IOException {
        Profile member = new Profile();
        member.setOwner(ARTIST);
        member.setName("Me");
        ItemImpl2 playlist = new ItemImpl2();
        playlist.setOwner(RELEASE);
        playlist.setName("Mix");
        member.appendItem(playlist, false);
        Profile friend = new Profile();
        friend.setOwner(new Guid("30000000000000000000000000000002"));
        friend.setName("Anna");
        member.getFriends().appendItem(friend, false);

        Profile read = (Profile) new MessageParser().parseRecord(member.toBytes());

        assertEquals("Mix", ((ItemImpl2) read.getItem(0)).getName());
        assertEquals("Anna", ((Profile) read.getFriends().getItem(0)).getName());
        assertArrayEquals(body(member), body(read));
    }

    @Test
    public void recordWrittenThroughRc4CodecReadsBackEqual() throws IOException {
        Track release = release();
        MessageParser parser = new MessageParser();
        CacheRecord header = parser.createHeader((byte) 0);
        header.setConnection(rc4("0123456789abcdef"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        RecordWriter writer = MessageParser.createWriter(out);
        header.writeTo(writer);
        int headerLength = out.size();
        OutputStream body = header.getCodec().wrapOutput(writer);
        release.writeRecord(header, MessageParser.createWriter(body));
        body.close();
        byte[] bytes = out.toByteArray();

        byte[] sealed = Arrays.copyOfRange(bytes, headerLength, bytes.length);
        assertEquals(body(release).length, sealed.length);
        assertFalse(Arrays.equals(body(release), sealed));

        InputStream in = new ByteArrayInputStream(bytes);
        CacheRecord readHeader = parser.readHeader(in);
        readHeader.setConnection(rc4("0123456789abcdef"));
        SyncRecord back = parser.parseMessage(readHeader, readHeader.getCodec().wrapInput(in));
        assertArrayEquals(body(release), body(back));
    }

    @Test
    public void eventPropertiesOfEveryKindReadBackEqual() throws IOException {
        LevelStamp event = new LevelStamp();
        event.setEventId(new Short((short) 7));
        event.setLevel((byte) 3);
        Track2 track = new Track2();
        track.setOwner(RELEASE);
        track.setName("Track");
        event.mergeProperties(new Object[][] {
                {new Short((short) 1), new Byte((byte) -5)},
                {new Short((short) 2), new Short((short) 300)},
                {new Short((short) 3), new Integer(70000)},
                {new Short((short) 4), Boolean.TRUE},
                {new Short((short) 5), new Date(1234567890123L)},
                {new Short((short) 6), "text"},
                {new Short((short) 7), new Stamp((byte) 12, 99L)},
                {new Short((short) 8), track},
                {new Short((short) 9), null}});

        LevelStamp back = (LevelStamp) new MessageParser().parseRecord(event.toBytes());

        Object[][] params = back.getExtraParams();
        assertEquals(9, params.length);
        assertEquals(new Integer(70000), params[2][1]);
        assertEquals(new Date(1234567890123L), params[4][1]);
        assertEquals(99L, ((Stamp) params[6][1]).getTime());
        assertEquals("Track", ((Track2) params[7][1]).getDisplayText());
        assertArrayEquals(body(event), body(back));
    }

    /** A header of the given (older) format version. */
    private static CacheRecord header(int version) {
        CacheRecord header = new CacheRecord();
        header.version = version;
        header.formatVersion = version;
        return header;
    }

    /** Writes the record under a header of the version and reads it back into the other. */
    private static <T extends SyncRecord> T readBack(SyncRecord record, T into, int version) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        record.writeRecord(header(version), new RecordWriter(out));
        into.readRecord(header(version), new ByteArrayInputStream(out.toByteArray()));
        return into;
    }

    /** Sets a field that has no public setter, as the server stand-in fills them. */
    private static void set(Class<?> owner, Object target, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    @Test
    public void artistOfAnOldFormatGivesItsTrackListItsPopularity() throws Exception {
        Artist artist = new Artist();
        artist.setOwner(ARTIST);
        set(CatalogItem.class, artist, "depth", 7);

        assertEquals(7, readBack(artist, new Artist(), 4).getTrackList().getDepth());
    }

    @Test
    public void storyReadsBackInEveryFormat() throws Exception {
        OptionalMessageItem story = new OptionalMessageItem();
        story.setName("Story");
        set(OptionalMessageItem.class, story, "summary", new LocalizedMessage("Summary"));
        set(OptionalMessageItem.class, story, "imageGuid", RELEASE);

        OptionalMessageItem old = readBack(story, new OptionalMessageItem(), 2);
        assertTrue(RELEASE.isEqualTo(old.getImageGuid()));
        assertEquals("Summary", old.getSummary());
        assertEquals(null, old.getSlotOptions());
        // no option slots at all
        assertEquals(null, ((OptionalMessageItem) new MessageParser().parseRecord(story.toBytes())).getSlotOptions());
    }

    @Test
    public void timestampedEntryKeepsItsSize() throws Exception {
        TimestampedEntry entry = new TimestampedEntry();
        set(TimestampedEntry.class, entry, "size", 1234567890123L);

        assertEquals(1234567890123L, new MessageParser().parseRecord(entry.toBytes()).getSyncTime());
    }

    @Test
    public void setFindsTheVisibleRecordsInTheGivenOrder() {
        Base set = new Base();
        for (String name : new String[] {"B", "C", "A"}) {
            Track2 track = new Track2();
            track.setName(name);
            set.appendItem(track, false);
        }
        set.getItem(1).setVisible(false);
        set.getItem(1).setVisible(true);

        // by position, last first
        ListEntry[] found = set.findItems((a, b) -> ((Link) b).getPosition() - ((Link) a).getPosition(),
                new ItemFilter());
        assertEquals(3, found.length);
        assertEquals("A", ((Track2) found[0]).getDisplayText());
        assertEquals("B", ((Track2) found[2]).getDisplayText());
    }

    @Test
    public void untimedFactoryLeavesTheServerTimeAlone() {
        byte[] message = new Property().toBytes();
        CacheRecord.setTimeOffset(3600000L);
        try {
            MessageFactory factory = new MessageFactory(false);
            factory.setTimed(false);
            factory.readMessage(new ByteArrayInputStream(message));
            assertEquals(3600000L, CacheRecord.getTimeOffset());
        } finally {
            CacheRecord.setTimeOffset(0L);
        }
    }

    @Test
    public void linkWithoutUrlReadsBack() {
        HttpLink link = new HttpLink();
        link.setOwner(RELEASE);
        link.setKind((byte) 2);
        HttpLink back = (HttpLink) new MessageParser().parseRecord(link.toBytes());
        assertEquals(null, back.getUrl());
        assertEquals(2, back.getKind());
    }

    @Test
    public void rc4GivesTheKnownKeystream() {
        Rc4Cipher rc4 = new Rc4Cipher();
        rc4.setKey(new ByteSource("Key".getBytes()));
        byte[] plain = "Plaintext".getBytes();
        byte[] sealed = new byte[plain.length];
        rc4.process(plain, 0, plain.length, sealed, 0);
        assertArrayEquals(hex("bbf316e8d940af0ad3"), sealed);
    }

    @Test
    public void md5GivesTheKnownDigests() {
        assertArrayEquals(hex("900150983cd24fb0d6963f7d28e17f72"), md5("abc"));
        // 56 bytes: the length no longer fits in the last block
        assertArrayEquals(hex("8215ef0796a20bcaaae116d3876c664a"),
                md5("abcdbcdecdefdefgefghfghighijhijkijkljklmklmnlmnomnopnopq"));
        // written at the offset asked for, after what the array already holds
        Md5Digest digest = new Md5Digest();
        digest.update("abc".getBytes(), 0, 3);
        byte[] out = new byte[20];
        Arrays.fill(out, (byte) 7);
        digest.digest(out, 4);
        assertArrayEquals(new byte[] { 7, 7, 7, 7 }, Arrays.copyOf(out, 4));
        assertArrayEquals(hex("900150983cd24fb0d6963f7d28e17f72"), Arrays.copyOfRange(out, 4, 20));
    }

    @Test
    public void sha1GivesTheKnownDigests() {
        assertArrayEquals(hex("a9993e364706816aba3e25717850c26c9cd0d89d"), sha1("abc"));
        assertArrayEquals(hex("84983e441c3bd26ebaae4aa1f95129e5e54670f1"),
                sha1("abcdbcdecdefdefgefghfghighijhijkijkljklmklmnlmnomnopnopq"));
    }

    private static byte[] md5(String text) {
        Md5Digest digest = new Md5Digest();
        byte[] bytes = text.getBytes();
        digest.update(bytes, 0, bytes.length);
        byte[] out = new byte[16];
        digest.digest(out, 0);
        return out;
    }

    private static byte[] sha1(String text) {
        Sha1Digest digest = new Sha1Digest();
        byte[] bytes = text.getBytes();
        digest.update(bytes, 0, bytes.length);
        byte[] out = new byte[20];
        digest.doFinal(out, 0);
        return out;
    }

    @Test
    public void rsaWithCrtKeyGivesTheModularPower() {
        Random random = new Random(42);
        BigInteger e = BigInteger.valueOf(65537);
        BigInteger p;
        BigInteger q;
        do {
            p = BigInteger.probablePrime(256, random);
            q = BigInteger.probablePrime(256, random);
        } while (p.equals(q) || !p.subtract(BigInteger.ONE).gcd(e).equals(BigInteger.ONE)
                || !q.subtract(BigInteger.ONE).gcd(e).equals(BigInteger.ONE));
        BigInteger n = p.multiply(q);
        BigInteger d = e.modInverse(p.subtract(BigInteger.ONE).multiply(q.subtract(BigInteger.ONE)));
        // as EnvironmentInfo builds it: the parts in hexadecimal
        RsaPrivateKey key = new RsaPrivateKey(num(n), num(e), num(d), num(p), num(q),
                num(d.mod(p.subtract(BigInteger.ONE))), num(d.mod(q.subtract(BigInteger.ONE))),
                num(q.modInverse(p)));
        RsaCipher cipher = new RsaCipher();
        cipher.init(false, key);

        byte[] token = new byte[63];
        random.nextBytes(token);
        byte[] result = cipher.processBlock(token, 0, token.length);

        BigInteger expected = new BigInteger(1, token).modPow(d, n);
        assertEquals(expected, new BigInteger(1, result));
        assertEquals(new BigInteger(1, token), new BigInteger(1, result).modPow(e, n));
        // the same token at an offset in a larger buffer
        byte[] framed = new byte[token.length + 3];
        System.arraycopy(token, 0, framed, 3, token.length);
        assertArrayEquals(result, cipher.processBlock(framed, 3, token.length));
    }

    private static BigNumber num(BigInteger value) {
        return new BigNumber(value.toString(16), 16);
    }
}
