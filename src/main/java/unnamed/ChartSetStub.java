package unnamed;

public final class ChartSetStub extends PayloadRecord {
}
