/*
 * Stand-in for the JSR-211 (Content Handler API) class of the same name, which no package registry
 * serves. Only what this program calls. See README, "stubs/".
 */
package javax.microedition.content;

import java.io.IOException;

/** Thrown when the registry cannot find or serve a content handler. */
public class ContentHandlerException extends IOException {

    public ContentHandlerException(String reason) {
        super(reason);
    }
}
