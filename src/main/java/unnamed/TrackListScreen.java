/*
 * A search form that reads the owner's search text when activated. For a non-blank query it builds
 * a results form and schedules a search request that carries the query and filter. While the form
 * is shown, it swaps the current task's command for its own. handleAction reverses the swap and
 * then either shows a no-results alert or closes the owner and opens the results. An empty query
 * disables the form and shows an alert instead.
 */
package unnamed;

public final class TrackListScreen extends FormItem implements Style
{
    private SearchSource owner;

    private String query;
    /**
     * Sent as the filter parameter; it is not reassigned in this class.
     */
    private String filterValue = "all";
    private SearchScreen results;
    private QuoteForm list;

    private boolean loaded = false;

    private TrackListCommand commandHandler;
    /**
     * While set, handleAction does nothing. Each onActivate clears it, and setBusyFlag sets it.
     */
    private boolean busy = false;
    /**
     * Guards the command swap so it is applied and undone only once.
     */
    private boolean menuActive = false;

    
    
    public TrackListScreen(SearchSource owner)
    {
        super();
        this.owner = owner;
        loaded = false;
    }

    
    
    public final boolean isLoaded()
    {
        return loaded;
    }

    
    
    public final void onActivate()
    {
        busy = false;
        query = owner.getSearchText();
        // A whitespace-only query takes the alert path.
        if(query != null && query.trim().length() > 0)
        {
            
            results =
                (SearchScreen) MidletApp.getInstance().getParser().getComponent((byte) 33);

            QuoteForm filterList = new QuoteForm(
                "",
                MidletApp.getInstance().getConfig().getText((short) 210),
                results, query, (FormItem) getView()
            );
            list = filterList;

            // swap the current task's command for this screen's own while it is shown
            if(!menuActive)
            {
                menuActive = true;
                MidletApp.getInstance().getCurrentScreen()
                    .getOrCreateContainer(true).removeItem((Item) MidletApp.getInstance().getCurrentTask());
                MidletApp.getInstance().getCurrentScreen()
                    .getOrCreateContainer(true).addCommand(getCommandHandler());
            }

            // The request carries the search event, the query and filter parameters, this form as
            // its store and the command handler as its action. The handler keeps a reference to it
            // through its form field.
            ItemDetailForm selectionList = new ItemDetailForm(results, query, filterValue);

            selectionList.setEvent(Codes.REQUEST_SEARCH);
            selectionList.setOptions(new Object[][] { {Codes.PARAM_QUERY, query}, {Codes.PARAM_FILTER, filterValue}});
            selectionList.setStore(this);
            selectionList.setAction(getCommandHandler());
            
            scheduleTask(selectionList);
            getCommandHandler().form = selectionList;

            loaded = true;
        }
        else
        {
            super.setEnabled(false);
            AlertDialog alert =
                new AlertDialog(MidletApp.getInstance().getConfig().getText((short) 53), owner.getScreen());
            MidletApp.getInstance().getCommands().show(alert);
        }
    }

    
    
    /**
     * Reverses the command swap made in onActivate.
     */
    private void unload()
    {
        loaded = false;

        if(menuActive)
        {
            menuActive = false;
            MidletApp.getInstance().getCurrentScreen()
                .getOrCreateContainer(true).removeItem((Item) getCommandHandler());
            MidletApp.getInstance().getCurrentScreen()
                .getOrCreateContainer(true).addCommand(MidletApp.getInstance().getCurrentTask());
        }
    }

    
    
    public final void handleAction(int code)
    {
        if(!busy)
        {
            unload();
            // Zero results shows an alert instead of opening the results list.
            if(results != null && results.getSize() == 0)
            {
                AlertDialog alert = new AlertDialog(
                    MidletApp.getInstance().getConfig().getText((short) 312),
                    getScreen()
                );
                MidletApp.getInstance().getCommands().show(alert);
            }
            else
            {
                try
                {
                    owner.close();
                    list.onActivate();
                }
                catch(Throwable e) { }
            }
        }
    }

    
    
    private TrackListCommand getCommandHandler()
    {
        // Created lazily, and the same instance is reused so that removeItem finds the one that
        // was added.
        if(commandHandler == null) commandHandler = new TrackListCommand(this);
        return commandHandler;
    }

	/**
	 * Marks the screen busy, so handleAction is ignored until the next onActivate.
	 */
	static boolean setBusyFlag(TrackListScreen trackList, boolean flag) {
		trackList.busy = true;
		return true;
	}

	/**
	 * Lets other classes in the package run unload.
	 */
	static void unloadSelf(TrackListScreen trackList) {
		trackList.unload();
	}
}
