package unnamed;

/**
 * Members documented as "same as" another must return the same value as that one, so
 * implementations keep each such group in step.
 */
public interface SettingsSource extends KeyMap
{
    /**
     * Profile values are read through getters only. The one mutator here is refresh.
     */
    int getMinWidth();
    int getMaxWidth();
    int getMinHeight();
    int getMaxHeight();
    int getDepth();
    int getPixelFormat();
    int getScreenFlags();
    int getSoftKeyCount();
    int getDensity();
    int getFontSize();
    int getLineHeight();
    int getPadding();
    int getMaxItems();
    int getColorCount();
    String getLocale();
    String getTimeZone();
    String getUserAgent();
    String getDeviceModel();
    String getPlatform();
    boolean isTouchEnabled();
    boolean isColor();
    boolean isLandscape();
    boolean isKeyboard();
    int getColors();
    void refresh();
    boolean isLowMemory();
    boolean isFullScreen();
    boolean isDebug();
    boolean isSoundOn();
    boolean isMultitasking();
    Graphics2 getDisplayConfig();
    ImageStack getProfile();

    // The device profile the screens read through MenuScreen.display and MenuScreen.settings.

    /** @return the device key code of the key; MainCanvas maps it to the program's own code */
    int getKeyUp();
    /**
     * Each returns a device key code that MainCanvas maps to the program's own code, like
     * getKeyUp.
     */
    int getKeyDown();
    int getKeyLeft();
    int getKeyRight();
    int getKeyFire();
    int getKeyLeftSoft();
    int getKeyRightSoft();
    int getKeyBack();
    int getKeyMenu();
    int getKeyGameA();
    int getKeyGameB();
    int getKeyGameC();
    int getKeyGameD();

    /** @return true on a large screen: the skin's large, centred layout */
    boolean isLargeDisplay();
    /** Same as isLargeDisplay. */
    boolean isCenteredLayout();
    /** Same as isLargeDisplay. */
    boolean usesCenteredLayout();
    /** @return true while the screen is wider than high */
    boolean isWideScreen();
    /** Same as isWideScreen. */
    boolean isWideDisplay();
    /** Same as isLargeDisplay: rows laid out for the large skin. */
    boolean isWideLayout();
    /** @return true on a small screen: the compact layout and images */
    boolean isCompactMode();
    /** Same as isCompactMode. */
    boolean isCompactLayout();
    /** @return true if the canvas covers the whole screen */
    boolean isFullscreen();
    /** @return true if the language is written right to left */
    boolean isRightToLeft();
    /** @return true if the input mode indicator is not drawn */
    boolean isDisplayHidden();
    /** @return true if lists scroll smoothly */
    boolean isSupported();
    /** @return true if moving past either end of a list wraps to the other end */
    boolean wrapAllowed();
    /** @return true if moving past the last tab wraps to the first */
    boolean isTabWrapEnabled();
    /** @return the colour of disabled items */
    int getMaxSize();
    /** Same as getMaxSize. */
    int getDisabledColor();
    /** @return the soft key label that opens a menu of several commands */
    String getOptionsLabel();
    /** @return the soft key label that runs the selected menu command */
    String getSelectLabel();
    /** @return the least width and height of a row that cannot be used: the layout's margin */
    int getDefaultSpacing();
    /** @return the animation drawn while a list is busy */
    ImageStack getScrollIndicator();
}
