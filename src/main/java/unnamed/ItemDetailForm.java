package unnamed;

public final class ItemDetailForm extends RequestTask
{
	private SearchScreen item2;
	
	private Choice action = null;
	
	public ItemDetailForm(SearchScreen item2, String searchTerm, String searchType)
	{
		super(item2);
		
		this.item2 = item2;
		item2.setSearchTerm(searchTerm);
		item2.setSearchType(searchType);
		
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
