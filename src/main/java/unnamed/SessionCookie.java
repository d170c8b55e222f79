package unnamed;

public final class SessionCookie
{
    private String name;
    private long expiry;
    
    protected SessionCookie(final String name, final long expiry) {
        this.name = name;
        this.expiry = expiry;
    }
    
    public static SessionCookie parse(final String s) {
        SessionCookie sessionCookie = null;
        int lastIndex = -1;
        long n = System.currentTimeMillis();
        try {
            if (!s.startsWith("JSESSIONID")) {
                if ((lastIndex = s.indexOf(59)) == -1) {
                    lastIndex = s.length();
                }
                else {
                    n += Integer.parseInt(s.substring(lastIndex + 10, s.length())) * 1000L;
                }
                sessionCookie = new SessionCookie(s.substring(0, lastIndex), n);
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
