package unnamed;

/**
 * Connection key settings read from a cache record.
 */
public final class ConnectionSettings extends Cipher
		implements KeySource {

	/**
	 * Read this network configuration from the given context.
	 *
	 * @param context     the <code>CacheRecord</code> of interest
	 * @param generateKey whether a new key is generated
	 */
	public ConnectionSettings(final CacheRecord context,
			final boolean generateKey) {
		// Type 1 uses the server URL with mode 1, type 3 a computed hash with mode 1, and type 2
		// the stored mode and connection key. Any other type leaves the key null and the mode 0.
		final byte keyIn = context.readType();
		byte keyOut = 0;

		String urlOut = null;

		if (keyIn == 0x01) {
			keyOut = 1;
			urlOut = ServerConfig.getServerUrl();
		} else if (keyIn == 0x03) {
			urlOut = getUrl();
			keyOut = 1;
		} else if (keyIn == 0x02) {
			keyOut = Application.getInstance().getDataStore().getCipherMode();
			urlOut = Application.getInstance().getDataStore().getConnectionKey();
		}

		byte mode = 0;
		String pwd = null;

		// Only stored modes 1 and 2 pass through; any other value becomes mode 0.
		if (keyOut == 1) {
			mode = 1;
		} else if (keyOut == 2) {
			mode = 2;
		}

		// Formats before version 6 carry no string here, so nothing more is read from the context.
		if (context.formatVersion >= 6 && urlOut != null) {
			try {
				pwd = context.readString();

				if (generateKey) {
					/*
                     * replace the key with a newly generated one
					 */
					final String newKey = Cipher.generateToken(16);
                    pwd = Cipher.decryptString(urlOut,
                            newKey);
					urlOut = newKey;
				} else if (pwd != null) {
					urlOut = Cipher.encryptString(urlOut, pwd);
				}

				// If anything above throws, urlOut keeps whatever value it held at that point.
				context.setExtra(pwd);
			} catch (final Exception ex) {
				// ignored
			}
		}

		this.setMode(mode);
		this.setKey(urlOut);
	}

	public static String getUrl() {
		return Application.getInstance().getDownloadManager()
				.computeHash(null, null, 0x8000L, 128000L)
				.toString();
	}
}
