package unnamed;

public final class MainMenu extends Folder {
}
