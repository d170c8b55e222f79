package unnamed;

public final class RoamingDialog extends AlertDialog {
}
