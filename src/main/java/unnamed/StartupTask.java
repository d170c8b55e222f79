/*
 * Resets the application's stored data. It shows a loading alert, reloads the language, and
 * deletes every record store plus the user, data, icons and images folders. Then it shows a
 * completion dialog or returns to the screen that was showing before.
 */
package unnamed;

public final class StartupTask extends MessageHandler {

	private boolean debug;
	
	public StartupTask ( ) {
		
		this( true );
		
	}
	
	public StartupTask ( boolean debug ) {
		
		this.debug = debug;
		
		setRank( 10 );
		
	}

	public final void runTask() {
		
		MidletApp.getInstance().getCommands();
		// The current screen is captured before the loading alert replaces it, so the non-debug
		// path can show it again.
		MenuScreen current = MainCanvas.getCurrentScreen();
		
		
		Alert2 loading = new Alert2( MidletApp.getInstance().getConfig().getString( (short) 176 ) );
		loading.setCancellable( false );
		loading.setSticky( false );

		MidletApp.getInstance().getCommands().show( loading );
		
		// Each step has its own try block, so a failure in one is ignored and the next step still
		// runs; within the folder block, a failing deletion skips the remaining folders.
		try {
			
			Language lang = Language.getInstance();
		
			lang.reload();
			
		} catch (Exception e) {}
		
		try {
			
			RecordStoreUtil.deleteAllRecordStores();
			
		} catch (Exception e) {}

		try {
			
			FileUtil.deletePath( MidletApp.getInstance().getUserFolder().getRootUrl() + MidletApp.getInstance().getUserFolder().getPath(), true );
			FileUtil.deletePath( MidletApp.getInstance().getDataFolder().getRootUrl() + MidletApp.getInstance().getDataFolder().getPath(), true );
			FileUtil.deletePath( MidletApp.getInstance().getIconsFolder().getRootUrl() + MidletApp.getInstance().getIconsFolder().getPath(), true );
			FileUtil.deletePath( MidletApp.getInstance().getImagesFolder().getRootUrl() + MidletApp.getInstance().getImagesFolder().getPath(), true );
			
		} catch (Exception e) {}
				
		if ( debug ) {
		
			AlertDialog completion = new AlertDialog( MidletApp.getInstance().getConfig().getString( (short) 256 ), MidletApp.getInstance().getConfig().getString( (short) 255 ), new AppAction( MidletApp.getInstance() ) );
			completion.setOkLabel( MidletApp.getInstance().getConfig().getString( (short) 1 ) );
								
			MidletApp.getInstance().getCommands().show( completion );
			
		}
		else
			MidletApp.getInstance().getCommands().show( current );
		
	}
	
}
