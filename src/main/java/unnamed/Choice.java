/*
 * Holds a plain selectable entry made of a label, a lookup key, an integer type and an index.
 * Equality compares all four, and a null label or key matches only another null.
 */
package unnamed;

/**
 * A selectable entry with a label, a key, a type and an index.
 */
public class Choice {

	private int index;

	private int type;

	private String label;

	private String key;

	public Choice(String label, int type, int index) {
		// Uses the label as the key too, so two choices built this way with equal label, type and
		// index are equal.
		this(label, label, type, index);
	}

	public Choice(String label, String key, int type, int index) {
		this.label = label;
		this.key = key;
		this.type = type;
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	public final int getType() {
		return type;
	}

	public String getLabel() {
		return label;
	}

	public boolean isSelectable() {
		return true;
	}

	public boolean isExpandable() {
		return false;
	}

	public boolean equals(Object o) {
		if (o instanceof Choice) {
			Choice test = (Choice) o;
			return type == test.type && ((getLabel() != null && getLabel().equals(test.getLabel())) || (getLabel() == null && getLabel() == test.getLabel())) && ((key != null && key.equals(test.key)) || (key == null && key == test.key)) && getIndex() == test.getIndex();
		}
		return false;
	}
}
