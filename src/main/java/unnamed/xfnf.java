package unnamed;

import java.io.IOException;

/**
 * File not found: the server's reply did not carry the requested resource.
 */
public class xfnf extends IOException {

    /**
     * @param name the name of the resource asked for
     */
    public xfnf(String name) {
        super("Not found: " + name);
    }
}
