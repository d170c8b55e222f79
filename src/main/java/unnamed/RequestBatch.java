/*
 * Runs as a queued task that deletes a set of records. For a single record with bytes, it instead
 * writes those bytes as that record's file in registry storage.
 */
package unnamed;

/**
 * Task that deletes the given records, or sends the given data for a
 * single record.
 * */
public final class RequestBatch extends MessageHandler {
	
	private SyncRecord[] commands;

	private SyncRecord command;
	private byte[] data;

	public RequestBatch ( SyncRecord[] commands ) {
		
		this.commands = commands;
		
		setRank( 10 );
				
	}

	public RequestBatch ( SyncRecord command ) {
		
		// Wraps the record in a one-element array, so runTask takes the batch path and deletes it.
		this( new SyncRecord [] { command } );
		
	}
	
	public RequestBatch( SyncRecord command, byte[] data ) {
		
		this.command = command;
		this.data = data;
		
	}
	
	public final void runTask() {
		
		// command is set only by the data constructor; with null data that record is deleted
		// instead of written.
		if ( command != null ) {
			
			if ( data != null ) {
				
				MidletApp.getInstance().getRegistry().writeFile( command.getDataName(), command.getDefaultType(), data, MidletApp.getInstance().getRegistry().getStorage( command ), command.isLocked() );
				
			} else
				command.delete();
			
		} else {
		
			for ( int i = 0; i < commands.length; i++ ) {
			
				SyncRecord record = commands[i];
				record.delete();
				
			}
			
		}
	
	}
	
	public final boolean equals( Object obj ) {
		
		// Two batches are equal when they hold the same record objects in the same order and have
		// the same rank, e.g. [a, b] equals [a, b] but not [b, a]; data tasks fall back to
		// super.equals.
		if ( obj instanceof RequestBatch && commands != null && ((RequestBatch) obj).commands != null ) {
			
			RequestBatch other = (RequestBatch) obj;
						
			if ( other.commands.length != this.commands.length )
				return false;
			
			for ( int i = 0; i < commands.length; i++ ) {
				
				SyncRecord record = commands[i];
				
				if ( record != other.commands[i] )
					return false;
				
			}
			
			if ( other.getRank() != this.getRank() )
				return false;
			
			return true;
			
		}
		
		return super.equals( obj );
		
	}
		
}
