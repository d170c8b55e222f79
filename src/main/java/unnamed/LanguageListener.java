package unnamed;

final class LanguageListener implements SelectionListener {

    private final SettingsScreen op;

    LanguageListener(final SettingsScreen op) {
        this.op = op;
    }

    public final boolean onSelect(int index) {
        Application.getInstance().getSettings().setProperty("target.language", this.op.languages[(index)]);
        Application.getInstance().getSettings().setLanguage((byte) (index));
        LanguageTable.setCurrent((byte) (index));
        Application.getInstance().getSettings().storeForLanguage().select(index);
        Application.getInstance().getSettings().refresh();
        return (true);
    }
}
