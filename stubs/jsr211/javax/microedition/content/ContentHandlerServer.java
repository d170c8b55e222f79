/*
 * Stand-in for the JSR-211 (Content Handler API) interface of the same name, which no package
 * registry serves. Only what this program calls. See README, "stubs/".
 */
package javax.microedition.content;

/** The handler's side of the registry: hands over waiting requests and takes their outcome. */
public interface ContentHandlerServer {

    /** The next waiting request, or null if none (waiting for one when asked to). */
    Invocation getRequest(boolean wait);

    /** Ends a request with a status (Invocation.OK, CANCELLED, ERROR...). */
    boolean finish(Invocation invocation, int status);

    /** The listener told when a request arrives; a request already waiting is told at once. */
    void setListener(RequestListener listener);
}
