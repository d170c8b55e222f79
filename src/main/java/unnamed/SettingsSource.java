package unnamed;

public interface SettingsSource extends KeyMap
{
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
}
