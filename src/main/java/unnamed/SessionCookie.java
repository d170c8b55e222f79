/*
 * Parses one cookie header value into its name=value text and an absolute expiry time in
 * milliseconds. Two cookies count as equal when the text before '=' matches.
 */
package unnamed;

public final class SessionCookie
{
    private String name;
    private long expiry;
    
    protected SessionCookie(final String name, final long expiry) {
        this.name = name;
        this.expiry = expiry;
    }
    
    /**
     * Returns null for JSESSIONID cookies, for a null header, and whenever the text after ';'
     * cannot be parsed, including when more attributes follow the number. Without ';' the whole
     * header is the name and the expiry is now. With one, the seconds start 10 characters after
     * the ';'. Example: "id=abc; Max-Age=3600" gives name "id=abc" and expiry now plus 3,600,000
     * ms.
     */
    public static SessionCookie parse(final String header) {
        SessionCookie sessionCookie = null;
        int lastIndex = -1;
        long expiry = System.currentTimeMillis();
        try {
            if (!header.startsWith("JSESSIONID")) {
                if ((lastIndex = header.indexOf(59)) == -1) {
                    lastIndex = header.length();
                }
                else {
                    // Multiplying by 1000L keeps the product in long arithmetic.
                    expiry += Integer.parseInt(header.substring(lastIndex + 10, header.length())) * 1000L;
                }
                sessionCookie = new SessionCookie(header.substring(0, lastIndex), expiry);
            }
        }
        catch (Exception ex) {
            sessionCookie = null;
        }
        return sessionCookie;
    }
    
    public final String getName() {
        return this.name;
    }
    
    private String getKey() {
        // A name with no '=' makes substring throw, so equals throws for it too.
        final int index = this.name.indexOf(61);
        return this.name.substring(0, index);
    }
    
    public final long getExpiry() {
        return this.expiry;
    }
    
    public final boolean equals(final Object o) {
        return o instanceof SessionCookie && ((SessionCookie)o).getKey().equals(this.getKey());
    }
}
