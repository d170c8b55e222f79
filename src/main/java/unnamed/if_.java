package unnamed;

public interface if_ {
}
