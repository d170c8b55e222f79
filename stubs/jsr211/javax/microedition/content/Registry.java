/*
 * Stand-in for the JSR-211 (Content Handler API) registry of the phone, which no package registry
 * serves. It does the host's part and no more: a link given when the program starts, in the system
 * property "pnp.link" (e.g. -Dpnp.link=pnp://artist?id=...), is delivered to the listener that the
 * MIDlet registers, as the phone delivers a pnp: or fetch: link. Invocations of other handlers (the
 * PNP helper, the OMA download agent) are only logged: no such program exists here. Like the phone,
 * finish() takes a request only while it is active; the finished requests and the invocations are
 * kept (getFinished) for a test to read. See README.
 */
package javax.microedition.content;

import java.util.Hashtable;
import java.util.Vector;

/** The content handler registry of one application. */
public class Registry {

    /** The system property holding a link to deliver at start. */
    public static final String LINK_PROPERTY = "pnp.link";

    private static final Hashtable servers = new Hashtable();

    /** Stand-in only: the requests finished and the invocations of other handlers, in order, for a test. */
    private static final Vector finished = new Vector();

    private final String classname;

    private Registry(String classname) {
        this.classname = classname;
    }

    /** The registry of the application whose class is named. */
    public static Registry getRegistry(String classname) {
        if (classname == null) {
            throw new IllegalArgumentException("classname");
        }
        return new Registry(classname);
    }

    /** The server of the content handler whose class is named; the start link waits in it. */
    public static synchronized ContentHandlerServer getServer(String classname)
            throws ContentHandlerException {
        if (classname == null) {
            throw new ContentHandlerException("no content handler");
        }
        Server server = (Server) servers.get(classname);
        if (server == null) {
            server = new Server();
            String link = System.getProperty(LINK_PROPERTY);
            if (link != null && link.length() > 0) {
                server.deliver(new Invocation(link, schemeOf(link), classname, false, "open"));
            }
            servers.put(classname, server);
        }
        return server;
    }

    /** The type the phone gives a link: its scheme with the colon ("pnp:", "fetch:"). */
    static String schemeOf(String url) {
        int colon = url.indexOf(':');
        return colon < 0 ? null : url.substring(0, colon + 1);
    }

    /** Stand-in only: the requests finished so far and the invocations of other handlers, in order. */
    public static Invocation[] getFinished() {
        synchronized (finished) {
            Invocation[] all = new Invocation[finished.size()];
            finished.copyInto(all);
            return all;
        }
    }

    /** Asks another handler to process an invocation: none is installed here, so it is logged. */
    public boolean invoke(Invocation invocation) throws ContentHandlerException {
        System.out.println("JSR-211 stand-in: no handler for " + invocation.getURL()
                + " (from " + classname + ")");
        invocation.setStatus(7);
        finished.addElement(invocation);
        return false;
    }

    /** The queue of requests of one handler. */
    static final class Server implements ContentHandlerServer {

        private final Vector waiting = new Vector();
        private RequestListener listener;

        synchronized void deliver(Invocation invocation) {
            invocation.setStatus(2);
            waiting.addElement(invocation);
            notifyAll();
            notifyListener();
        }

        public synchronized Invocation getRequest(boolean wait) {
            while (wait && waiting.isEmpty()) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    return null;
                }
            }
            if (waiting.isEmpty()) {
                return null;
            }
            Invocation next = (Invocation) waiting.elementAt(0);
            waiting.removeElementAt(0);
            return next;
        }

        public boolean finish(Invocation invocation, int status) {
            if (invocation.getStatus() != 2 && invocation.getStatus() != 4) {
                throw new IllegalStateException("Invocation status is not ACTIVE or HOLD");
            }
            invocation.setStatus(status);
            finished.addElement(invocation);
            System.out.println("JSR-211 stand-in: " + invocation.getURL() + " finished with status " + status);
            return false;
        }

        public synchronized void setListener(RequestListener listener) {
            this.listener = listener;
            notifyListener();
        }

        private void notifyListener() {
            final RequestListener told = listener;
            if (told != null && !waiting.isEmpty()) {
                new Thread() {
                    public void run() {
                        told.invocationRequestNotify(Server.this);
                    }
                }.start();
            }
        }
    }
}
