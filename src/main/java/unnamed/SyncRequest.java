/*
 * Builds an artist's page from an ItemEntry query, optionally followed by a playlist or podcast
 * section. onAttach adds the header and those sections and clears the drawn flag. writeDetails
 * then adds the track list, customer set and contemporaries lists once, either on detach when the
 * artist is loaded or from refresh, which setState calls. refresh also queues send tasks for those
 * sets and the extra record. When isReady fails, activation shows an alert instead of the page.
 */
package unnamed;

/**
 * The sync request screen
 */
public final class SyncRequest extends ViewNode implements DataStore {
	
	private Artist user;
	private Track2 playlist2;
	private Track podcast;

	private ItemEntry query;
	private ContactNode layout;

	private boolean drawn;
	
	/**
	 * Creates a new sync request screen with the given query
	 */
	public SyncRequest ( ItemEntry query ) {
		
		super( query );
		
		this.query = query;
		
		this.user = query.getItem();
		
		// The query's item is both the shown user and this node's single item; the query is then
		// limited to start 0 and 2 entries, with no label or name.
		setItems( new SyncRecord[] { query.getItem() } );
		
		query.setStartIndex( 0 );
		query.setLimit( 2 );
		query.setLabel( null );
		query.setName((String) null);
		
	}
	
	/**
	 * Creates a new sync request screen with the given user
	 */
	public SyncRequest ( Artist user ) {
		
		this( new ItemEntry( user ) );
						
	}
	
	/**
	 * Creates a sync request for this artist and playlist form.
	 */
	public SyncRequest ( Track2 playlist ) {
		
		// Chains to the artist constructor with the playlist's primary artist, so the user and
		// query come from it; the playlist is stored afterwards.
		this( playlist.getPrimaryArtist() );
		
		this.playlist2 = playlist;
		
	}
	
	/**
	 * Creates a sync request for this artist and podcast entry.
	 */
	public SyncRequest ( Track podcast ) {
	
		this( podcast.getArtist() );
		
		this.podcast = podcast;
	}
	
	public static FormItem create ( Track podcast ) {
		
		// A podcast whose artist guid prints as the fixed string checked here gets a
		// PagedChoiceForm; any other podcast, including one with a null artist guid, gets a
		// SyncRequest.
		if ( podcast != null && podcast.getArtistGuid() != null && "00000000000000000000000000000000".equals( podcast.getArtistGuid().toString() ) )
			return new PagedChoiceForm( podcast );
		
		return new SyncRequest( podcast );
		
	}
		
	public final void onActivate() {
		
		// A playlist that is not open is handed to the task queue's waitFor with a RequestTask
		// before isReady is checked.
		if ( playlist2 != null && ! playlist2.isOpen() )
			MidletApp.getInstance().getTaskQueue().waitFor( new RequestTask( playlist2 ), 0 );
		
		if ( isReady() ) {
		
			try {
				
				super.onActivate();
				
			} catch (Throwable e) {}
			
		} else {
			
			// When not ready, an alert over the current screen is shown in place of the page, with
			// a timeout of 2500.
			Alert2 alert = new AlertDialog( null, MidletApp.getInstance().getConfig().getString((short) 439), getScreen() );
			alert.setOkLabel( MidletApp.getInstance().getConfig().getString( (short) 5 ) );
			
			if ( getScreen() instanceof MenuScreen )
				alert.setScreen( (MenuScreen) getScreen() );
			
			alert.setTimeout( 2500 );
			
			MidletApp.getInstance().getCommands().show( alert );
			
		}
		
	}
	
	public final void onAttach( ItemScreen2 screen, CompositeNode parent ) {
		
		screen.setShowTitle( false );
		
		screen.setLayout( (byte) 1 );
		
		layout = new ContactNode( user );
		screen.addComponent( layout );
		
		if ( this.playlist2 != null ) {
			
			screen.appendLabel( MidletApp.getInstance().getConfig().getString( (short) 409 ) );
			
			TrackItem item = new TrackItem( user, playlist2 );
			screen.appendEntry( item );
			
		}
		
		if ( this.podcast != null ) {
			
			screen.appendLabel( MidletApp.getInstance().getConfig().getString( (short) 410 ) );
			
			ListItem item = new AlbumItem( podcast );
			screen.appendEntry(item);
		
		}
		
		// Clearing the flag lets writeDetails add the lists again to this newly attached screen.
		drawn = false;
		
	}
	
	
	public final void attachTo( ItemScreen2 screen, CompositeNode parent ) { }
	
	public final void onDetach( ItemScreen2 screen, CompositeNode parent ) {
		
		// If the artist is not loaded yet, the screen stays locked; writeDetails unlocks it once
		// the lists are added.
		if ( user.isLoaded() ) {
			
			writeDetails( screen, parent );
							
		} else
			screen.setLocked( true );

	}
	
	public final Short getCommandKey() {
		return query.getSortOrder();
	}
	
	public final Object[][] getOptions() {
		
		return query.getCells();
		
	}
	
	public final String getName() {
		
		String result = null;
		
		if ( query.getItem() != null )
			result = query.getItem().getDisplayText();
		
		return result;
		
	}
	
	public final Style getAccessory() {
		
		return this;
		
	}
	
	public final void refresh( int type ) {
				
		// Nothing happens until the artist is loaded. The podcast is marked not open before it is
		// sent, and the playlist is sent only while it has no track file guid.
		if ( user.isLoaded() ) {
			
			writeDetails( getOrCreateContainer(true), getContext() );
			
			MidletApp.getInstance().getTaskQueue().submit( SendTask.create( user.getTrackList(), getOrCreateContainer(true) ) );
			
			MidletApp.getInstance().getTaskQueue().submit( SendTask.create( user.getCustomerSet(), getOrCreateContainer(true) ) );
			
			MidletApp.getInstance().getTaskQueue().submit( SendTask.create( user.getContemporariesArtistSet(), getOrCreateContainer(true) ) );
			
			if ( podcast != null ) {
				
				podcast.setOpen( false );
				
				MidletApp.getInstance().getTaskQueue().submit( SendTask.create( podcast, getOrCreateContainer(true) ) );
				
			}
			
			if ( playlist2 != null && playlist2.getTrackFileGuid() == null )
				MidletApp.getInstance().getTaskQueue().submit( SendTask.create( playlist2, getOrCreateContainer(true) ) );
		
		}
		
	}
	
	/** Called by the request task once the artist has arrived: draws the page as refresh. */
	public final void setState( int state ) {
		
		refresh( state );
		
	}
	
	public final int getPriority() {
		
		return 16777215;
			
	}
	
	private void writeDetails(ItemScreen2 screen, CompositeNode parent) {
		
		// The flag makes this run once per attach, so repeated refreshes do not add the lists
		// twice.
		if ( !(drawn) ) {
			
			ItemRenderer choiceRenderer = new ItemRenderer();
			
			CompositeNode followers = new CountedChoice( user );
			followers.setRenderer( choiceRenderer );
			
			// Each section pairs a preview list of the first 2 entries with a heading item that
			// wraps a full, labelled list of the same set.
			CompositeNode favsPodcasts = new ResultList( user.getTrackList(), null );
			favsPodcasts.setLabel( null );
			favsPodcasts.setRenderer( choiceRenderer );
			favsPodcasts.setStartIndex( 0 );
			favsPodcasts.setLimit( 2 );
						
			CompositeNode favsShows = new ResultList( user.getTrackList(), null );
			favsShows.setRenderer( choiceRenderer );
			
			String label = MidletApp.getInstance().getConfig().getString( (short) 247 );
						
			favsShows.setLabel( label );
			
			ScreenItem2 favPodcasts = new ScreenItem2( label, label, user.getTrackList(), favsShows, null, null, true, layout );
			favPodcasts.setItems( (SyncRecord[]) null );
						
			label = MidletApp.getInstance().getConfig().getString( (short) 29 );
			
			followers.setLabel( label );
			
			ScreenItem2 followedBy = new ScreenItem2( label, label, user, followers, null, null, true, layout );
			followedBy.setItems( (SyncRecord[]) null );
			
			screen.appendItem( favPodcasts );
			favsPodcasts.setLabel( null );
			screen.addComponent( favsPodcasts );
			
			screen.appendItem( followedBy );
			// The followers section shows the parent node passed in, with its label cleared,
			// rather than the followers list, which is only reached through the heading.
			parent.setLabel( null );
			screen.addComponent( parent );
			
			CompositeNode artists = new ItemFactory3( user.getCustomerSet() );
			artists.setLabel( null );
			artists.setRenderer( choiceRenderer );
			artists.setStartIndex( 0 );
			artists.setLimit( 2 );
						
			CompositeNode followedArtists = new ItemFactory3( user.getCustomerSet() );
			followedArtists.setRenderer( choiceRenderer );
			
			label = MidletApp.getInstance().getConfig().getString( (short) 367 );
									
			followedArtists.setLabel( label );
			followedArtists.markLabelRequired( true );
			
			ScreenItem2 artistCount = new ScreenItem2( label, label, user.getCustomerSet(), followedArtists, null, null, true, layout );
			artistCount.setItems( (SyncRecord[]) null );
			
			CompositeNode tracks = null;
			ArtistSetItem trackItem = null;
			
			// The contemporaries section is built only when the set and its items exist; a null
			// trackItem later skips it.
			if ( user.getContemporariesArtistSet() != null && user.getContemporariesArtistSet().getItems() != null ) {
			
				tracks = new ItemListView( user.getContemporariesArtistSet() );
				tracks.setLabel( null );
				tracks.setRenderer( choiceRenderer );
				tracks.setStartIndex( 0 );
				tracks.setLimit( 2 );
							
				CompositeNode totalTracks = new ItemListView( user.getContemporariesArtistSet() );
				totalTracks.setRenderer( choiceRenderer );
				
				label = MidletApp.getInstance().getConfig().getString( (short) 368 );
										
				totalTracks.setLabel( label );
				totalTracks.markLabelRequired( true );
				
				trackItem = new ArtistSetItem( label, label, user.getContemporariesArtistSet(), totalTracks, null, null, true, layout );
				trackItem.setItems( (SyncRecord[]) null );
			
			}
			
			
			// The customer-set section is appended only when the set and its items exist, although
			// its nodes were already built above.
			if ( user.getCustomerSet() != null && user.getCustomerSet().getItems() != null ) {
				
				screen.appendItem( artistCount );
				
				screen.addComponent( artists );
			
			}
			
			if ( trackItem != null ) {
				
				screen.appendItem( trackItem );
				screen.addComponent( tracks );
				
				screen.appendImage( Resources.getImage( (short) -32703 ) );
				
			}
			
			drawn = true;
			
			screen.setLocked( false );
			
		}
		
	}
	
	public final boolean hasHelp() {
		
		return true;
		
	}
		
	public final boolean isExpandable() {
		
		return false;
		
	}
	
	private boolean isReady() {
		
		boolean result = true;
		
		// Ready unless a playlist is present and not free; isResizable and onActivate both use
		// this.
		if ( this.playlist2 != null && ! this.playlist2.isFree() )
			result = false;
		
		return result;
		
	}

	public final boolean isResizable() {

		return isReady();
		
	}
		
}
