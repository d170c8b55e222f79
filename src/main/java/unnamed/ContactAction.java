package unnamed;

public class ContactAction extends Action {
}
