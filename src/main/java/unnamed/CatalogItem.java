package unnamed;

public abstract class CatalogItem extends ScreenItem {
}
