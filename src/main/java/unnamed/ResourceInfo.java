package unnamed;

public interface ResourceInfo {

    boolean isEnabled();

    boolean isVisible();

    short getIndex();

    int getCount();

    String getCaption();
}
