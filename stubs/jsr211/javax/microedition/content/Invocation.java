/*
 * Stand-in for the JSR-211 (Content Handler API) class of the same name, which no package registry
 * serves. Only what this program calls. See README, "stubs/".
 */
package javax.microedition.content;

/** A request to a content handler: a URL, its type, an action and arguments. */
public class Invocation {

    private String url;
    private String type;
    private String id;
    private String action;
    private boolean responseRequired;
    private String[] args = new String[0];
    private int status = 1;

    public Invocation(String url) {
        this(url, null, null, true, null);
    }

    public Invocation(String url, String type, String id, boolean responseRequired, String action) {
        this.url = url;
        this.type = type;
        this.id = id;
        this.responseRequired = responseRequired;
        this.action = action;
    }

    public String getURL() {
        return url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setID(String id) {
        this.id = id;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setResponseRequired(boolean responseRequired) {
        this.responseRequired = responseRequired;
    }

    public String[] getArgs() {
        return args;
    }

    public void setArgs(String[] args) {
        this.args = (args == null) ? new String[0] : args;
    }

    /** The request's status: 1 (INIT) until a handler finishes it with its own. */
    public int getStatus() {
        return status;
    }

    void setStatus(int status) {
        this.status = status;
    }
}
