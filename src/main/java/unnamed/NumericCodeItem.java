package unnamed;

public final class NumericCodeItem  extends EventLog
{
	/**
	 * An event with a fixed code
	 * 
	 * @param code
	 *                ignored, the code is always 1
	 */
	public NumericCodeItem(int code)
	{
		// The code argument is ignored; the event is always built with 1.
		super(1);
	}

	public final String getDataName() {
		return "110";
	}

	public final int snapshot()
	{
		return 1;
	}

}
