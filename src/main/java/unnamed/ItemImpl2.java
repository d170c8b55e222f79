package unnamed;

public class ItemImpl2 extends ListModel {
}
