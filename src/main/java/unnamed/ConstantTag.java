/*
 * An EventLog that always reports the same data name and level 1.
 */
package unnamed;

public final class ConstantTag extends EventLog {

    public final String getDataName() {
        return "111";
    }

    public final int getLevel() {
        return 1;
    }

    public ConstantTag(int value) {
        super(1);
    }

}
