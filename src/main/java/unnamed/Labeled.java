/*
 * Declares a component that exposes a label and a read-only flag.
 */
package unnamed;

public interface Labeled extends Component {
    String getLabel();

    boolean isReadOnly();
}
