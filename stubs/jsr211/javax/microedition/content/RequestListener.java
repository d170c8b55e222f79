/*
 * Stand-in for the JSR-211 (Content Handler API) interface of the same name, which no package
 * registry serves. Only what this program calls. See README, "stubs/".
 */
package javax.microedition.content;

/** Told when a request for this content handler is waiting at its server. */
public interface RequestListener {

    void invocationRequestNotify(ContentHandlerServer server);
}
