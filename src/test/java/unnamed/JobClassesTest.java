package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import org.junit.Test;

/**
 * Rules the job classes carry that the jobs rest on: the profile and friends the program keeps
 * read back whole, and the account record answers unpaid until the server marks it subscribed.
 */
public class JobClassesTest {

    private static final Guid ME = new Guid("17000000000000000000000000000001");
    private static final Guid FRIEND = new Guid("17000000000000000000000000000002");
    private static final Guid PLAYLIST = new Guid("10000000000000000000000000000001");
    private static final Guid AVATAR = new Guid("67000000000000000000000000000001");

    private static SyncRecord readBack(SyncRecord record) throws IOException {
        return new MessageParser().parseRecord(record.toBytes());
    }

    /** My profile (job 11) and my friends (job 10), as kept in their records and read at start. */
    @Test
    public void profileAndFriendListReadBackWithTheirNestedLists() throws IOException {
        Profile me = new Profile();
        me.setOwner(ME);
        me.setName("nick");
        me.setCatchphrase("listening");
        me.setEmail("nick@example.com");
        me.setPhone("+46701234567");
        me.setImage(AVATAR);
        ItemImpl2 playlist = new ItemImpl2();
        playlist.setOwner(PLAYLIST);
        playlist.setName("Road trip");
        me.appendItem(playlist, false);
        Profile friend = new Profile();
        friend.setOwner(FRIEND);
        friend.setName("pal");
        me.getFriends().appendItem(friend, false);

        Profile read = (Profile) readBack(me);
        assertTrue(ME.isEqualTo(read.getId()));
        assertEquals("nick", read.getName());
        assertEquals("listening", read.getCatchphrase());
        assertEquals("nick@example.com", read.getEmail());
        assertEquals("+46701234567", read.getHandle());
        assertEquals(AVATAR.toString(), read.getImageGuidText());
        assertEquals("Road trip", ((ItemImpl2) read.getItem(0)).getText());
        assertEquals("pal", ((Profile) read.getFriends().getItem(0)).getNameOrPhone());

        FriendList friends = new FriendList();
        friends.getContacts().appendItem(friend, false);
        FriendEntry request = new FriendEntry();
        request.setFriendName("new pal");
        request.setFriendMsisdn("+46709876543");
        friends.getEvents().appendItem(request, false);
        FriendList back = (FriendList) readBack(friends);
        assertTrue(FRIEND.isEqualTo(((Profile) back.getContacts().getItem(0)).getId()));
        FriendEntry asked = (FriendEntry) back.getEvents().getItem(0);
        assertEquals("new pal", asked.getFriendName());
        assertEquals("+46709876543", asked.getFriendMsisdn());
    }

    /** The subscription command (job 14) offers to buy or to end from the state the account record holds. */
    @Test
    public void accountRecordAnswersUnpaidUntilTheServerMarksItSubscribed() throws IOException {
        Request account = new Request();
        assertEquals(0, account.getSubscriptionState());
        assertEquals(0, ((OrderRef) readBack(account)).getSubscriptionState());
        account.setPinned(true);
        assertEquals(1, ((OrderRef) readBack(account)).getSubscriptionState());
    }
}
