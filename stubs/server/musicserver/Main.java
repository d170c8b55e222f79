/*
 * Stand-in for the music service's server, part of stubs/server: its command line.
 * README's start script runs it beside the MIDlet:
 *   java -cp target/classes:<deps> musicserver.Main [port] [catalogue] [jad]
 * The port is the first argument, else the system property musicserver.port, else 8960 (the port
 * of the program's server URL, message 288). The catalogue (musicserver.catalogue, default
 * stubs/server/catalogue.txt) and the client's JAD (musicserver.jad, default SemcMIDlet.jad) are
 * read from the working directory.
 */
package musicserver;

import java.io.File;
import java.io.IOException;

import unnamed.SyncRecord;

/** Starts the music service's stand-in and runs it until the process ends. */
public final class Main {

    private Main() {
    }

    /**
     * @param args [port] [catalogue file] [JAD file]
     */
    public static void main(String[] args) throws IOException, InterruptedException {
        int port = Integer.parseInt(arg(args, 0, "musicserver.port", String.valueOf(MusicServer.DEFAULT_PORT)));
        File catalogue = new File(arg(args, 1, "musicserver.catalogue", "stubs/server/catalogue.txt"));
        File jad = new File(arg(args, 2, "musicserver.jad", "SemcMIDlet.jad"));
        // in the server's own process, records that read their parts through the default record
        // factory (a message's recipients) read them with the server's lenient one
        SyncRecord.setDefaultRecordStore(new ServerParser(null, null));
        final MusicServer server = MusicServer.create(port, catalogue, jad);
        server.start();
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                server.stop();
            }
        });
        Thread.currentThread().join();
    }

    private static String arg(String[] args, int index, String property, String otherwise) {
        if (args.length > index) {
            return args[index];
        }
        return System.getProperty(property, otherwise);
    }
}
