package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The session cookie the server sets: its name, its lifetime, and which cookies replace which. */
public class SessionCookieTest {

    @Test
    public void cookieWithMaxAgeExpiresThatManySecondsFromNow() {
        long before = System.currentTimeMillis();
        SessionCookie cookie = SessionCookie.parse("sid=abc123; max-age=60");
        assertEquals("sid=abc123", cookie.getName());
        assertTrue(cookie.getExpiry() >= before + 60000L);
        assertTrue(cookie.getExpiry() <= System.currentTimeMillis() + 60000L);
    }

    @Test
    public void servletSessionAndMalformedCookiesAreIgnored() {
        assertNull(SessionCookie.parse("JSESSIONID=xyz"));
        assertNull(SessionCookie.parse("sid=abc; max-age=soon"));
    }

    @Test
    public void cookiesWithTheSameKeyAreEqual() {
        assertEquals(SessionCookie.parse("sid=one"), SessionCookie.parse("sid=two; max-age=5"));
        assertFalse(SessionCookie.parse("sid=one").equals(SessionCookie.parse("uid=one")));
    }

    @Test
    public void guidReadsBackItsHexForm() {
        String hex = "00112233445566778899aabbccddeeff";
        Guid guid = new Guid(hex);
        assertEquals(hex, guid.toHexString());
        assertTrue(guid.isEqualTo(new Guid(guid.getBytes())));
    }
}
