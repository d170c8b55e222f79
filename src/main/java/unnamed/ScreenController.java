package unnamed;

/**
 * The controller of a screen, the source of a screen's commands.
 */
public interface ScreenController {
}
