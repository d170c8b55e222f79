package unnamed;

/**
 * Used to extract text from a string.
 */
public final class StringExtractor {
	/**
	 * Returns the text that follows a start marker directly followed by an
	 * end marker
	 *
	 * @param   file   The whole text
	 * @param   start  The text which begins the block
	 * @param   end    The text which must directly follow the start text
	 * @return  The trimmed rest of the text, or null if the text does not
	 *          begin with both markers
	 */
	public static String extractBetween(
		String file,
		String start,
		String end) {
		// String to null. Add nothing and we get null back
		if (file == null) {
			return null;
		} else {
			// Trim the whitespace from both sides of the data
			file = file.trim();
			// Only the file and the start marker are trimmed. The end marker must match exactly,
			// white space included.
			start = start.trim();

			// If we don't start with the start message, or are too short for both, return null
			if (!file.startsWith(start) || file.length() < start.length() + end.length()) {
				return null;
			} else {
				// Chop off the front of the string (we know it starts at the
				// beginning)
				int endLen = start.length() + end.length();
				String front = file.substring(start.length(), endLen);
				String back = file.substring(endLen);

				// Make sure that the front part matches the ending string
				String text = null;
				// If the text right after the start marker differs from the end marker, null is
				// returned.
				if (!front.equals(end))
					text = null;
				else
					text = back.trim();

				return text;
			}
		}

	}
}
