package unnamed;

/**
 * Copy of the values of another StatusFlags
 */
public final class AttributeSnapshot implements StatusFlags {
	/**
	 * <p>The width.</p>
	 */
	private int width;

	/**
	 * <p>The alignment.</p>
	 */
	private byte align;

	/**
	 * <p>The height.</p>
	 */
	private int height;

	/**
	 * <p>The vertical alignment.</p>
	 */
	private byte valign;

	/**
	 * <p>The bold state.</p>
	 */
	private boolean bold;

	/**
	 * <p>The italic state.</p>
	 */
	private boolean italic;

	/**
	 * <p>The underline state.</p>
	 */
	private boolean underline;

	/**
	 * <p>The strikethrough state.</p>
	 */
	private boolean strike;

	/**
	 * <p>The word wrapping state.</p>
	 */
	private boolean wrap;

	/**
	 * <p>The blink state.</p>
	 */
	private boolean blink;

	/**
	 * <p>The outline state.</p>
	 */
	private boolean outline;

	/**
	 * <p>The shadow state.</p>
	 */
	private boolean shadow;

	/**
	 * <p>The fixed state.</p>
	 */
	private boolean fixed;

	/**
	 * <p>The weight.</p>
	 */
	private short weight;

	/**
	 * <p>The paint used to fill.</p>
	 */
	private LocalizedMessage fillPaint;

	/**
	 * <p>The paint used to stroke.</p>
	 */
	private LocalizedMessage strokePaint;

	/**
	 * Constructor for the style tracker implementation
	 * @param    tracker    The source tracker to use
	 */
	public AttributeSnapshot(StatusFlags tracker) {
		width = tracker.getPriority();
		align = tracker.getKind();
		height = tracker.getIndex();
		valign = tracker.getSecondRetryCount();
		bold = tracker.isHidden();
		italic = tracker.deletesLocalFile();
		underline = tracker.showsAlert();
		strike = tracker.hasContinueOption();
		wrap = tracker.hasRetryOption();
		blink = tracker.isSelected();
		outline = tracker.isExpanded();
		shadow = tracker.isEmpty3();
		fixed = tracker.isDirty();
		weight = tracker.getCode();
		fillPaint = tracker.getStartBounds();
		strokePaint = tracker.getEndBounds();
	}

	public final int getPriority() {
		return width;
	}

	public final byte getKind() {
		return align;
	}

	public final int getIndex() {
		return height;
	}

	public final byte getSecondRetryCount() {
		return valign;
	}

	public final boolean isHidden() {
		return bold;
	}

	public final boolean deletesLocalFile() {
		return italic;
	}

	public final boolean showsAlert() {
		return underline;
	}

	public final boolean hasContinueOption() {
		return strike;
	}

	public final boolean hasRetryOption() {
		return wrap;
	}

	public final boolean isSelected() {
		return blink;
	}

	public final boolean isExpanded() {
		return outline;
	}

	public final boolean isEmpty3() {
		return shadow;
	}

	public final boolean isDirty() {
		return fixed;
	}

	public final short getCode() {
		return weight;
	}

	/**
	 * A snapshot has no name.
	 *
	 * @return  always null
	 */
	public final String getName() {
		return null;
	}

	public final LocalizedMessage getStartBounds() {
		return fillPaint;
	}

	public final LocalizedMessage getEndBounds() {
		return strokePaint;
	}

	public final void setAlign(byte align) {
		this.align = align;
	}

	public final void setValign(byte valign) {
		this.valign = valign;
	}

	public final void setUnderline(boolean underline) {
		this.underline = underline;
	}

	public final void setWrap(boolean wrap) {
		this.wrap = wrap;
	}

	public final void setBlink(boolean blink) {
		this.blink = blink;
	}

	public final void setOutline(boolean outline) {
		this.outline = outline;
	}

	public final void setFillPaint(LocalizedMessage fillPaint) {
		this.fillPaint = fillPaint;
	}

	public final void setStrokePaint(LocalizedMessage strokePaint) {
		this.strokePaint = strokePaint;
	}
}
