/*
 * Stand-in for the music service's server, part of stubs/server: reads the client's
 * JAD (SemcMIDlet.jad) for the registration GUIDs the server checks, decoded as the program
 * decodes them (unnamed.PropertyDecoder with AppSettings.tierLimits), and serves it as the
 * upgrade download.
 */
package musicserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.AppSettings;
import unnamed.Guid;
import unnamed.PropertyDecoder;

/** The client's JAD: its properties and its registration GUID. */
final class Jad {

    final byte[] text;
    final Map<String, String> properties = new LinkedHashMap<String, String>();

    /**
     * @param file the JAD file
     */
    Jad(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0;) {
                out.write(buf, 0, n);
            }
            text = out.toByteArray();
        } finally {
            in.close();
        }
        for (String line : new String(text, "UTF-8").split("\r?\n")) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                properties.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
            }
        }
    }

    /**
     * @return the client's registration GUID (Registration-3), decoded as the program decodes it
     * @throws IOException when the JAD has none that decodes
     */
    Guid registrationKey3() throws IOException {
        String property = properties.get("Registration-3");
        String hex = property == null ? null : new PropertyDecoder(AppSettings.tierLimits).decode(property);
        if (hex == null) {
            throw new IOException("the JAD has no Registration-3 GUID that decodes");
        }
        return new Guid(hex);
    }
}
