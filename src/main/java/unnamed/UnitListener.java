/*
 * Sets the temperature unit: index 0 picks F, any other index picks C; selection is always
 * accepted.
 */
package unnamed;

final class UnitListener implements SelectionListener {

    UnitListener(final SettingsScreen screen) {
        // not utilized for now
    }

    public final boolean onSelect(int index) {

        if (index == 0) {
            Application.getInstance().getSettings().setTemperatureUnit("F");
        } else {
            Application.getInstance().getSettings().setTemperatureUnit("C");
        }

        return (true);
    }
}
