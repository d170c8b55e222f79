package unnamed;

public final class RecordMenuItem extends Folder {
}
