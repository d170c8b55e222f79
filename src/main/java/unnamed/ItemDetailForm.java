/*
 * Builds a search request task: it stores the term and type on the screen and as request
 * parameters, sets priority 10 and the search event, and holds one optional Choice that getItem
 * returns.
 */
package unnamed;

public final class ItemDetailForm extends RequestTask
{
	private SearchScreen screen;
	
	private Choice action = null;
	
	public ItemDetailForm(SearchScreen screen, String searchTerm, String searchType)
	{
		super(screen);
		
		this.screen = screen;
		screen.setSearchTerm(searchTerm);
		screen.setSearchType(searchType);
		
		setPriority(10);
		setEvent(Codes.SEARCH_EVENT);
		setParams(new Object[][] {{Codes.SEARCH_TERM, searchTerm}, {Codes.SEARCH_TYPE, searchType}});
	}
	
	public final void runTask()
	{
		super.runTask();
	}
	
	public final void setAction(Choice action)
	{
		this.action = action;
	}
	
	public final Choice getItem()
	{
		return action;
	}
}
