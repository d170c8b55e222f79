/*
 * Builds a download-permission screen whose title, body text, options and controller all follow
 * from currentState(), which reads the stored download state byte and the download flag from the
 * app config. The super call gets its text from titleFor and bodyFor before any field is set, so
 * both are static and see the same state the constructor then branches on. The first two states
 * show a three-option panel driven by an ActionHandler. The accepted state records the flag and
 * queues the media task. The declined state records FALSE and reuses an existing controller.
 */
package unnamed;

public final class DownloadPrompt extends BaseScreen {

	private Panel panel;
	private MenuScreen parent;
	private FormItem controller;
	FormItem handler;
	private int mode;
	private static int STATE_NONE = 0;
	private static int STATE_PENDING = 1;
	private static int STATE_ACCEPTED = 2;
	private static int STATE_DECLINED = 3;
	private BackgroundTask2 mediaSource;
	/**
	 * Compared against the OPTION_ constants to pick the text; -1, set by the four-argument
	 * constructor, matches none of them.
	 */
	private int index = -1;
	public static int OPTION_DEFAULT = 0;
	public static int OPTION_YES = 1;
	public static int OPTION_NO = 2;

	public DownloadPrompt(MenuScreen parent, int option, FormItem handler) {
		// Passes mode 2 and no media task, and uses the chosen option as the index that selects
		// the text.
		this(parent, 2, handler, null, option);
	}

	public DownloadPrompt(MenuScreen parent, int mode, FormItem handler, BackgroundTask2 mediaSource) {
		this(parent, mode, handler, mediaSource, -1);
	}

	public DownloadPrompt(MenuScreen parent, int mode, FormItem handler, BackgroundTask2 mediaSource, int index) {
		super(titleFor(index), bodyFor(index), "");

		this.index = index;
		this.mediaSource = mediaSource;
		this.mode = mode;
		this.handler = handler;
		this.parent = parent;

		// The parameter is already typed MenuScreen, so this test only excludes a null parent.
		if (parent instanceof MenuScreen) {
			attachScreen(parent);
		}

		int state = currentState();
		if (state == STATE_NONE) {
			this.panel = createPanel();
			this.panel.addOption(MidletApp.getInstance().getConfig().getString(Short.valueOf((short) 278)), null);
			this.panel.addOption(MidletApp.getInstance().getConfig().getString(Short.valueOf((short) 279)), null);
			this.panel.addOption(MidletApp.getInstance().getConfig().getString(Short.valueOf((short) 264)), null);
			this.panel.setSelectedIndex(0);
			this.controller = new ActionHandler(this);
		} else if (state == STATE_PENDING) {
			this.panel = createPanel();
			this.panel.addOption(MidletApp.getInstance().getConfig().getString(Short.valueOf((short) 263)), null);
			this.panel.addOption(MidletApp.getInstance().getConfig().getString(Short.valueOf((short) 262)), null);
			this.panel.addOption(MidletApp.getInstance().getConfig().getString(Short.valueOf((short) 264)), null);
			this.panel.setSelectedIndex(0);
			this.controller = new ActionHandler(this);
		} else if (state == STATE_ACCEPTED) {
			// The StateController made here is kept only long enough to become the first member of
			// the CompositeController below.
			this.controller = new StateController(this, handler, parent);
			// The flag is set and the media task queued when the screen is built, not when an
			// option is picked.
			MidletApp.getInstance().getConfig().setDownloadFlag(Boolean.TRUE);
			if (mediaSource != null) {
				MidletApp.getInstance().getTaskQueue().enqueue(mediaSource);
			}

			this.panel = createPanel();
			this.panel.addOption(MidletApp.getInstance().getConfig().getString(Short.valueOf((short) 172)), null);
			this.panel.addOption(MidletApp.getInstance().getConfig().getString(Short.valueOf((short) 264)), null);
			Callback callback = new Callback(this);
			this.controller = new CompositeController(this.panel, new Choice[] { this.controller, new ActionItem(callback) }, parent);
			this.panel.setSelectedIndex(0);
		} else if (state == STATE_DECLINED) {
			MidletApp.getInstance().getConfig().setDownloadFlag(Boolean.FALSE);
			// This matches the condition bodyFor tests, so the title and controller chosen here
			// agree with the body text already passed to the super call.
			if (!MidletApp.getInstance().getSettingsStore().hasKey() || MidletApp.getInstance().getSettingsStore().getStatus() != 7) {
				this.controller = MidletApp.getInstance().getCurrentTask();
				setTitle(MidletApp.getInstance().getConfig().getString(Short.valueOf((short) 1)));
			} else {
				this.controller = new ActionItem(parent);
				setTitle(MidletApp.getInstance().getConfig().getString(Short.valueOf((short) 172)));
			}

			setCloseable(true);
			setTitleVisible(true);
		}

		// The declined branch sets its own screen title and keeps the controller's existing text,
		// so only the other states relabel the soft key.
		if (state != STATE_DECLINED) {
			// the left soft key runs the option chosen in the panel
			this.controller.setTitle(MidletApp.getInstance().getConfig().getString(Short.valueOf((short) 15)));
		}
		addItem(this.controller);
		setListener(MidletApp.getInstance().getParentListener());
	}

	// Title text for the current download state
	private static String titleFor(int index) {
		String title = null;
		int state = currentState();
		if (state == STATE_NONE) {
			// With index -1 from the four-argument constructor this test fails, and the configured
			// string is used instead of the literal.
			if (index == OPTION_DEFAULT) {
				title = "Allow Downloads?";
			} else {
				title = MidletApp.getInstance().getConfig().getString(Short.valueOf((short) 260));
			}
		} else if (state == STATE_PENDING) {
			title = MidletApp.getInstance().getConfig().getString(Short.valueOf((short) 271));
		} else if (state == STATE_ACCEPTED) {
			title = MidletApp.getInstance().getConfig().getString(Short.valueOf((short) 265));
		} else if (state == STATE_DECLINED) {
			title = MidletApp.getInstance().getConfig().getString(Short.valueOf((short) 267));
		}
		return title;
	}

	// Body text for the current download state
	private static String bodyFor(int index) {
		String body = null;
		int state = currentState();
		if (state == STATE_NONE) {
			if (index == OPTION_DEFAULT) {
				body = MidletApp.getInstance().getConfig().getString(Short.valueOf((short) 280));
			} else {
				body = MidletApp.getInstance().getConfig().getString(Short.valueOf((short) 261));
			}
		} else if (state == STATE_PENDING) {
			body = MidletApp.getInstance().getConfig().getString(Short.valueOf((short) 272));
		} else if (state == STATE_ACCEPTED) {
			body = MidletApp.getInstance().getConfig().getString(Short.valueOf((short) 266));
		} else if (state == STATE_DECLINED) {
			// Example: with a stored key and status 7, index OPTION_NO (2) picks string 282;
			// without a key, every index gets 284.
			if (MidletApp.getInstance().getSettingsStore().hasKey() && MidletApp.getInstance().getSettingsStore().getStatus() == 7) {
				if (index == OPTION_YES) {
					body = MidletApp.getInstance().getConfig().getString(Short.valueOf((short) 281));
				} else if (index == OPTION_NO) {
					body = MidletApp.getInstance().getConfig().getString(Short.valueOf((short) 282));
				} else {
					body = MidletApp.getInstance().getConfig().getString(Short.valueOf((short) 268));
				}
			} else {
				body = MidletApp.getInstance().getConfig().getString(Short.valueOf((short) 284));
			}
		}
		return body;
	}

	// Derives the prompt state from the stored download state and flag; -1 if none matches
	public static int currentState() {
		// Stays -1 when the state byte is neither 0 nor 1, and then neither titleFor nor bodyFor
		// assigns any text.
		int state = -1;
		Boolean flag = MidletApp.getInstance().getConfig().getDownloadFlag();
		byte downloadState = MidletApp.getInstance().getConfig().getDownloadState();
		if (downloadState == 0 && flag == null) {
			state = STATE_NONE;
		} else if (downloadState == 1 && flag == null) {
			state = STATE_PENDING;
		} else if (downloadState == 0 && flag != null && flag.booleanValue()) {
			state = STATE_ACCEPTED;
		} else if (downloadState == 1 || downloadState == 0 && flag != null && !flag.booleanValue()) {
			state = STATE_DECLINED;
		}

		return state;
	}

	/**
	 * These static accessors hand the private fields to other classes in the package, each
	 * returning the field as stored.
	 */
	static Panel getPanel(DownloadPrompt prompt) {
		return prompt.panel;
	}

	static int defaultValue() {
		return 0;
	}

	static int getIndex(DownloadPrompt prompt) {
		return prompt.index;
	}

	static MenuScreen getParent(DownloadPrompt prompt) {
		return prompt.parent;
	}

	static int getMode(DownloadPrompt prompt) {
		return prompt.mode;
	}

	static BackgroundTask2 getMediaSource(DownloadPrompt prompt) {
		return prompt.mediaSource;
	}
}
