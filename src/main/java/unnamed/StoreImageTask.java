package unnamed;

public final class StoreImageTask extends BackgroundTask2 {
}
