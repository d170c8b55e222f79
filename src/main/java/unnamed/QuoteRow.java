package unnamed;

public final class QuoteRow extends FormItem {
}
