/*
 * Saves a byte array in RMS record stores, split into records of at most maxRecordSize bytes. When
 * recordLimit is positive, the data is also split across several stores named name, name_2,
 * name_3, and so on. loadRecords reads the records back in id order and joins them, using one
 * shared buffer under its lock. After a save, stores numbered above those just written are
 * deleted, so stores left by a longer earlier save are removed.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class RecordStoreUtil
{
	/**
	 * Bytes per record; for example, a 250000-byte chunk is stored as records of 102800, 102800
	 * and 44400 bytes.
	 */
	private static int maxRecordSize = 102800;
	
	// Set this to a positive number to enable writing the record store
	// in several smaller stores.
	private static int recordLimit = -1;
	
	/**
	 * Shared by every load; each use holds its lock so that concurrent loads do not mix their
	 * bytes.
	 */
	private static Utf8Buffer buffer = new Utf8Buffer();
	
	/**
	 * Counts the stores for name that open; it counts suffixed stores only when chunking, and
	 * without chunking it stops at the first match, so it returns 0 or 1. A store that fails to
	 * open is skipped.
	 */
	public static int countRecordStores(String name)
	{
		int count = 0;
		String[] names = RecordStore.listRecordStores();
		
		if(names != null)
		{
			for(int i = 0, length = names.length; i < length; i++)
			{
				if(names[i].equals(name) || (recordLimit > 0 && names[i].startsWith(name + "_")))
				{
					RecordStore store = null;
					
					try
					{
						store = RecordStore.openRecordStore(names[i], false);
						count++;
						
						// without chunking only the single store counts
						if(recordLimit <= 0)
						{
							return count;
						}
					}
					catch(RecordStoreException e)
					{
						continue;
					}
					finally
					{
						if(store != null)
						{
							try
							{
								store.closeRecordStore();
							}
							catch(RecordStoreNotOpenException e)
							{
							}
							catch(RecordStoreException e)
							{
							}
						}
					}
				}
			}
		}
		
		return count;
	}
	
	public static void saveRecords(String name, byte[] data)
		throws RecordStoreException
	{
		writeChunks(name, data, 0, data.length);
	}
	
	static void writeChunks(String name, byte[] data, int offset, int length)
		throws RecordStoreException
	{
		RecordStore store = null;
		
		// With recordLimit -1 the whole length is one chunk: 5000 bytes gives 5000/5001+1 = 1
		// store. With a limit of 1000, 2500 bytes gives 2500/1001+1 = 3 stores of 1000, 1000 and
		// 500 bytes.
		int electedLimit = recordLimit >= 0 ? recordLimit : length;
		int numStores = length / (electedLimit + 1) + 1;
		
		for(int i = 0; i < numStores; i++)
		{
			int chunkNum = i + 1;
			int chunkLength = chunkNum == numStores
				? length - (electedLimit * i)
				: electedLimit;
			int chunkOffset = 0 + (electedLimit * i);
			byte[] chunkData = data;
			String chunkName = name;
			
			int actualMaxRecordSize = maxRecordSize;
			// Same split inside a chunk; an empty array still gives one zero-length record.
			int numRecords = (chunkLength / (actualMaxRecordSize + 1)) + 1;
			
			if(chunkNum > 1)
			{
				chunkName += ("_" + chunkNum);
			}
			
			try
			{
				store = RecordStore.openRecordStore(chunkName, true);
				int existingRecordCount = store.getNumRecords();
				
				for(int j = 0; j < numRecords; j++)
				{
					int recNum = j + 1;
					int actualRecordSize = recNum == numRecords
						? chunkLength - (actualMaxRecordSize * j)
						: actualMaxRecordSize;
					
					// Existing records are overwritten in place by id starting at 1, and new
					// records are added only beyond the store's current count.
					if(j < existingRecordCount)
					{
						store.setRecord(recNum, chunkData, chunkOffset + (j * actualMaxRecordSize), actualRecordSize);
					}
					else
					{
						store.addRecord(chunkData, chunkOffset + (j * actualMaxRecordSize), actualRecordSize);
					}
				}
			}
			finally
			{
				if(store != null)
				{
					try
					{
						store.closeRecordStore();
					}
					finally
					{
						store = null;
					}
				}
			}
		}
		
		// Removes the stores numbered above numStores, for example name_2 and name_3 after a
		// one-chunk save that replaces a three-chunk one.
		deleteStoreChunks(name, numStores);
	}
	
	private static void deleteStoreChunks(String name, int firstChunkToDelete)
		throws RecordStoreNotFoundException
	{
		int numStores = countRecordStores(name);
		
		// Chunk 1 is the unsuffixed name; deleteRecords passes 0 so that every store from name
		// upward is deleted.
		for(int i = firstChunkToDelete + 1; i <= numStores; i++)
		{
			try
			{
				if(i == 1)
				{
					RecordStore.deleteRecordStore(name);
				}
				else
				{
					RecordStore.deleteRecordStore(name + "_" + i);
				}
			}
			catch(RecordStoreException e)
			{
			}
		}
	}
	
	public static void deleteRecords(String name)
		throws RecordStoreNotFoundException
	{
		deleteStoreChunks(name, 0);
	}
	
	/**
	 * Throws RecordStoreNotFoundException when no store for name opens; a SecurityException from
	 * RMS is rethrown as xrsse with its message.
	 */
	public static byte[] loadRecords(String name)
		throws xrsse, RecordStoreException, IOException
	{
		byte[] data = null;
		
		try
		{
			int numChunks = countRecordStores(name);
			
			if(numChunks == 0)
			{
				throw new RecordStoreNotFoundException();
			}
			
			if(numChunks == 1)
			{
				data = loadChunk(name, 1);
			}
			else
			{
				synchronized(buffer)
				{
					buffer.reset();
					
					for(int i = 1; i <= numChunks; i++)
					{
						// Chunks are appended in number order, so the result matches the order in
						// which writeChunks split the data.
						copyChunk(name, i, buffer);
					}
					
					data = buffer.toByteArray();
				}
			}
		}
		catch(SecurityException se)
		{
			throw new xrsse(se.getMessage());
		}
		
		return data;
	}
	
	private static byte[] loadChunk(String name, int chunk)
		throws RecordStoreException, IOException
	{
		byte[] data;
		
		synchronized(buffer)
		{
			buffer.reset();
			// Copies chunk 1, which is the store named name itself.
			copyChunk(name, 1, buffer);
			data = buffer.toByteArray();
		}
		
		return data;
	}
	
	/**
	 * Appends records 1 to getNumRecords in id order, which relies on the ids running contiguously
	 * from 1, as writeChunks creates them.
	 */
	private static void copyChunk(String name, int chunk, OutputStream dos)
		throws RecordStoreException, IOException
	{
		RecordStore store = null;
		
		if(chunk > 1)
		{
			name += ("_" + chunk);
		}
		
		try
		{
			store = RecordStore.openRecordStore(name, false);
			int numOfRecords = store.getNumRecords();
			
			for(int i = 1; i <= numOfRecords; i++)
			{
				byte[] record = store.getRecord(i);
				dos.write(record, 0, record.length);
			}
		}
		finally
		{
			if(store != null)
			{
				store.closeRecordStore();
			}
			store = null;
		}
	}
	
	/**
	 * Deletes every store that RMS lists for the suite, not only those written by this class, and
	 * ignores any failure.
	 */
	public static void deleteAllRecordStores()
	{
		String[] names = RecordStore.listRecordStores();
		
		if(names != null)
		{
			for(int i = 0; i < names.length; i++)
			{
				try
				{
					RecordStore.deleteRecordStore(names[i]);
				}
				catch(RecordStoreException e)
				{
				}
			}
		}
	}
}
