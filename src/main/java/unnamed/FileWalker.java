/*
 * Recursively lists a directory tree through the JSR-75 file connection API and passes each file
 * path, relative to the root, to acceptFile, which subclasses override. The constructor walks the
 * default config right away. Walk records each host-plus-path root in visited, so a root whose
 * walk finished is not walked again by this walker.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

/**
 * walks the file system below a root and passes each file to acceptFile
 */
public abstract class FileWalker extends MessageHandler {

	private Vector visited = new Vector(1);

	public FileWalker() throws IOException {
		walk(ServerConfigs.DEFAULT);
	}

	public final void walk(ServerConfig config) throws IOException {
		String rootDirName = new StringBuffer().append(config.getHost()).append(config.getPath()).toString();

		if (!visited.contains(rootDirName)) {
			walkPath(config, rootDirName, "");
			config.finish();
			// The root is added only after walkPath and finish return, so a walk that throws can
			// be tried again.
			visited.addElement(rootDirName);
		}
	}

	private boolean walkPath(ServerConfig config, String baseUrl, String curPath) throws IOException {
		FileConnection conn = null;
		try {
			// An empty path (the root) or one ending in a slash is treated as a directory, since
			// list() marks directories with a trailing slash. Anything else is a file.
			if ((curPath.length() == 0) || curPath.endsWith("/")) {
				String dirUrl = new StringBuffer().append(baseUrl).append(curPath).toString();
				conn = (FileConnection) Connector.open(dirUrl, Connector.READ);
				if (conn.exists()) {
					for (Enumeration e = conn.list(); e.hasMoreElements();) {
						String entry = (String) e.nextElement();
						// A false result from any entry, at any depth, stops the whole walk.
						if (!walkPath(config, baseUrl, new StringBuffer().append(curPath).append(entry).toString())) {
							return false;
						}
					}
				}
			} else {
				return acceptFile(config, curPath);
			}
			return true;
		} finally {
			if (conn != null) {
				conn.close();
			}
		}
	}

	public boolean acceptFile(ServerConfig config, String curPath) {
		return true;
	}
}
