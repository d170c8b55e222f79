/*
 * Holds one outgoing HTTP request: its method (GET unless set), body, base URL, query parameters,
 * priority, an optional event, and handler, transport and flags values kept for callers. buildUrl
 * assembles the final URL from the base URL, the parameters in insertion order, then priority and
 * event; setters can be called in any order before it.
 */
package unnamed;

import java.util.Vector;

public final class HttpRequest {

    private String method;
    private byte[] body;
    private String url;
    private String name;
    /**
     * Each entry is one finished query fragment, appended by buildUrl in insertion order.
     */
    private Vector params = new Vector();
    private MenuScreen handler;
    private Choice transport;
    private int priority;
    /**
     * Boxed so that null means no event parameter is added.
     */
    private Short event;
    /**
     * Stays -1 until setFlags is called.
     */
    private byte flags = -1;
    private static String protocolTag = "MSTP";

    /**
     * Leaves url and name null, so buildUrl returns null until setUrl is called.
     */
    public HttpRequest(ServerConfig config) {
        method = "GET";
    }

    public HttpRequest(String name, String url, ServerConfig config) {
        // Without an explicit url, the config's base URL is followed directly by the name, so base
        // "base/" and name "login" give "base/login".
        this(name, null, url != null ? url : new StringBuffer().append(
                config.getBaseUrl()).append(name).toString(),
                MidletApp.getInstance().getDataFolder());
    }

    public HttpRequest(String name, String prefix, String url, ServerConfig config) {
        this.name = name;
        this.url = url;
        method = "GET";
    }

    public final String getName() {
        return name;
    }

    /**
     * Build the URL by adding parameters to it.
     */
    public final String buildUrl() {
        // Example: url "a/p", params "x=1", priority 10 and event 3 give
        // "a/p?x=1&priority=10&event=3"; a url already holding "?" gets only "&" joins. A null url
        // returns null and skips all parameters.
        String urlFinal = url;

        if (urlFinal != null) {
            if (params != null) {
                for (int i = 0; i < params.size(); i++) {
                    String param = (String) params.elementAt(i);

                    if (urlFinal.indexOf("?") == -1) {
                        urlFinal = new StringBuffer().append(
                                urlFinal).append("?").append(param).toString();
                    } else {
                        urlFinal = new StringBuffer().append(urlFinal).append(
                                "&").append(param).toString();
                    }
                }
            }
            // Priority is always appended, as 0 if setPriority was never called.
            urlFinal = urlFinal.indexOf("?") == -1 ? new StringBuffer().append(
                    urlFinal).append("?priority=").append(priority).toString()
                    : new StringBuffer().append(urlFinal).append("&priority=")
                            .append(priority).toString();

            if (event != null) {

                urlFinal = urlFinal.indexOf("?") == -1 ? new StringBuffer()
                        .append(urlFinal).append("?event=").append(event)
                        .toString() : new StringBuffer().append(urlFinal)
                        .append("&event=").append(event).toString();
            }
        }
        return urlFinal;
    }

    public final void addParam(String name, String value) {
        // Name and value are joined as given, without encoding.
        params.addElement(new StringBuffer().append(name).append("=").append(
                value).toString());
    }

    /**
     * Null is ignored; anything else is stored as is.
     */
    public final void addRawParam(String param) {
        if (param == null) {
            return;
        }
        params.addElement(param);
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getMethod() {
        return method;
    }

    public final void setMethod(String httpMethod) {
        method = httpMethod;
    }

    public final byte[] getBody() {
        return body;
    }

    public final void setBody(byte[] body) {
        this.body = body;
    }

    public final void setEvent(Short eventType) {
        event = eventType;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    public final Choice getTransport() {
        return transport;
    }

    public final void setTransport(Choice trans) {
        transport = trans;
    }

    public final MenuScreen getHandler() {
        return handler;
    }

    public final void setHandler(MenuScreen handler) {
        this.handler = handler;
    }

    public final byte getFlags() {
        return flags;
    }

    public final void setFlags(byte flag) {
        flags = flag;
    }
}
