package unnamed;

public final class ReleaseListStub extends ItemList4 {
}
