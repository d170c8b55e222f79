/*
 * Combines an array of filters so that a link matches only when every non-null filter accepts it;
 * a null array or null entries add no condition.
 */
package unnamed;

public final class AndFilter implements Controller {

	private Controller[] filters;

	public AndFilter(Controller[] filters) {
		this.filters = filters;
	}

	public final boolean matches(Object link) {
		if (this.filters != null) {
			for (int i = 0; i < filters.length; i++) {
				Controller filter = this.filters[i];
				if (filter != null && !filter.matches(link)) {
					return false;
				}
			}
		}
		return true;
	}

}
