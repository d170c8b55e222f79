/*
 * Applies a chosen language index to the settings, the language table and the store, then
 * refreshes.
 */
package unnamed;

final class LanguageListener implements SelectionListener {

    private final SettingsScreen screen;

    LanguageListener(final SettingsScreen screen) {
        this.screen = screen;
    }

    public final boolean onSelect(int index) {
        Application.getInstance().getSettings().setProperty("target.language", this.screen.languages[index]);
        // The index is narrowed to byte, so only 0 to 127 keep their value.
        Application.getInstance().getSettings().setLanguage((byte) index);
        LanguageTable.setCurrent((byte) index);
        Application.getInstance().getSettings().storeForLanguage().select(index);
        Application.getInstance().getSettings().refresh();
        return true;
    }
}
