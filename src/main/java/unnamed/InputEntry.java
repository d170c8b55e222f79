package unnamed;

final class InputEntry {
}
