/*
 * Callback interface whose single method receives a Choice along with a MenuScreen.
 */
package unnamed;

public interface Handler
{
    void handle(Choice choice, MenuScreen screen);
}
