package unnamed;

/**
 * A list entry that supplies the commands of its row (see Component).
 */
public interface ItemModel extends Component {
}
