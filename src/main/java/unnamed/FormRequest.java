package unnamed;

public final class FormRequest extends Action {
}
