package unnamed;

public final class RecordListItem extends Folder {
}
