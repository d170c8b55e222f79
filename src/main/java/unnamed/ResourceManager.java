/*
 * Stores and loads sync records and images. Each record is given a User or Data folder, and its
 * serialized bytes are written to a file or RMS record store behind a CacheEntry header. openInput
 * reads them back and falls back to a resource bundled in the jar. Records are shared through a
 * weak-reference cache keyed by display name, and tracks become MediaMessage download descriptors.
 * The keyBuffer lock guards the MD5 state and the pathBuffer lock guards the static distributor
 * key. Once the app has started, openInput and the image loaders that use it must run on the task
 * queue's worker thread.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.Hashtable;
import java.util.Random;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class ResourceManager implements MediaSource2, ChangeListener
{

	/**
	 * Scratch text for computeHash, and also the lock that guards digest and digestBuffer.
	 */
	private StringBuffer keyBuffer = new StringBuffer();
	/**
	 * Created on the first createHash call.
	 */
	private Random random;
	/**
	 * Reused 16-byte MD5 output, touched only while keyBuffer is locked.
	 */
	private byte[] digestBuffer;
	private Md5Digest digest;
	/**
	 * Maps a display name to a WeakReference, so a cached record can still be garbage-collected.
	 */
	private Hashtable cache = new Hashtable();
	/**
	 * Key and Guid of the last distributor looked up by buildTrack, shared by all instances and
	 * read or written only under the pathBuffer lock.
	 */
	private static String cachedKey;
	private static Guid cachedDistributor;
	/**
	 * Serves buildTrack as the lock over the static distributor cache.
	 */
	private static StringBuffer pathBuffer = new StringBuffer();

	public ResourceManager()
	{
		new Hashtable();
	}

	public final ServerConfig getStorage(SyncRecord syncRecord)
	{
		ServerConfig storage = null;

		// Comparing references works here because getFolder returns only the interned literals
		// "User/" or "Data/".
		if (this.getFolder(syncRecord) == "User/")
		{
			storage = MidletApp.getInstance().getUserFolder();
		} else
		{
			storage = MidletApp.getInstance().getDataFolder();
		}

		return storage;
	}

	public final String getFolder(SyncRecord record)
	{
		String folder;
		// These records go to "User/": the listed types, the side queue, the current, root and
		// active items, the current item's friends, track set, ratings and inbox, and any record
		// owned by the data store's owner Guid.
		if (record.getType() != 22 && record.getType() != 61 && record != MidletApp.getInstance().getSideQueue() && record.getType() != 62 && record != MidletApp.getInstance().getDataStore().getCurrentItem()
				&& record != MidletApp.getInstance().getDataStore().getRootItem() && record != MidletApp.getInstance().getDataStore().getActiveItem() && record != MidletApp.getInstance().getDataStore().getCurrentItem().getFriends()
				&& record != MidletApp.getInstance().getDataStore().getCurrentItem().getCustomerTrackSet() && record != MidletApp.getInstance().getDataStore().getCurrentItem().getRatings()
				&& record != MidletApp.getInstance().getDataStore().getCurrentItem().getInbox()
				&& (record.getOwner() == null || MidletApp.getInstance().getDataStore().getOwnerGuid() == null || !record.getOwner().isEqualTo(MidletApp.getInstance().getDataStore().getOwnerGuid()))
				&& record.getType() != 58 && record.getType() != 59 && record.getType() != 48 && record.getType() != 69)
		{
			// Of the rest, the eleven listed types go to "Data/" and all others to "User/". A
			// type-4 record with an unmatched owner gets "Data/", while the same record owned by
			// the owner Guid gets "User/".
			if (record.getType() != 17 && record.getType() != 4 && record.getType() != 10 && record.getType() != 1 && record.getType() != 18 && record.getType() != 2 && record.getType() != 11 && record.getType() != 5
					&& record.getType() != 14 && record.getType() != 12 && record.getType() != 33)
			{
				folder = "User/";
			} else
			{
				folder = "Data/";
			}
		} else
		{
			folder = "User/";
		}

		return folder;
	}

	public final HttpRequest createConnection(SyncRecord syncRecord)
	{
		String name = syncRecord.getDataName();
		HttpRequest request = null;
		// A record without a data name gets no request, and null is returned.
		if (name != null)
		{
			String path = new StringBuffer().append(this.getStorage(syncRecord).getBaseName()).append(syncRecord.getDataName()).toString();
			request = new HttpRequest(name, null, path, this.getStorage(syncRecord));
			syncRecord.getDefaultType();
			// A PUT record is sent as a POST that carries the serialized record.
			if (syncRecord.getHttpMethod().equals("PUT"))
			{
				request.setMethod("POST");
				request.setBody(syncRecord.toBytes(syncRecord.getSyncState()));
			}
		}

		return request;
	}

	/** The request that loads or puts the record; same as {@link #createConnection(SyncRecord)}. */
	public final HttpRequest createRequest(SyncRecord syncRecord)
	{
		return this.createConnection(syncRecord);
	}

	/** The download request of a track; same as {@link #buildTrack(Track2, boolean, boolean)}. */
	public final DownloadRequest createRequest(Track2 track, boolean includeLocal, boolean alternate)
	{
		return this.buildTrack(track, includeLocal, alternate);
	}

	/** The cached instance of the record, if any; same as {@link #getOrCache(SyncRecord)}. */
	public final SyncRecord wrap(SyncRecord syncRecord)
	{
		return this.getOrCache(syncRecord);
	}

	public final void fetchResource(SyncRecord syncRecord)
	{
		InputStream stream = null;

		try
		{
			// Null means nothing is stored for this record in a file, RMS or the jar.
			if ((stream = this.openInput(this.getStorage(syncRecord), syncRecord.getDataName(), syncRecord.getDefaultType())) != null)
			{
				CacheRecord record;
				// The header read from the store supplies a reader whose decode wraps the raw
				// stream for load.
				stream = (record = SyncRecord.getStore().readHeader(stream)).getReader().decode(stream);
				syncRecord.load(record, stream);
				syncRecord.setOpen(true);
			} else if (syncRecord.isVisible())
			{
				syncRecord = null;
			}

			// Event code 2 is sent whether or not the load succeeded.
			this.onChange(syncRecord, (byte) 2, null);
		} finally
		{
			if (stream != null)
			{
				try
				{
					stream.close();
				} catch (Exception e)
				{
					;
				}
			}

		}

	}

	public final void storeItem(SyncRecord syncRecord, boolean deferred)
	{
		// A deferred store is left to the record's own commit.
		if (deferred)
		{
			syncRecord.commit();
		} else
		{
			String name;
			// A write needs a data name and the dirty flag; the record must also be open, which is
			// checked only after serializing.
			if ((name = syncRecord.getDataName()) != null && syncRecord.getDirtyFlag())
			{
				byte[] data = syncRecord.toBytes(syncRecord.getSyncState());
				if (syncRecord.isOpen())
				{
					this.writeFile(name, syncRecord.getDefaultType(), data, this.getStorage(syncRecord), syncRecord.isLocked());
					// Stamped only after writeFile returns without throwing.
					syncRecord.setSyncAttempt(System.currentTimeMillis());
				}
			}
		}

	}

	private Guid createHash(Object seed)
	{
		Guid user = MidletApp.getInstance().getCurrentUser();
		long now = System.currentTimeMillis();
		if (this.random == null)
		{
			this.random = new Random();
		}

		// The current user, the time and a random long make each call's Guid differ, even for the
		// same seed.
		return this.computeHash(seed, user, now, this.random.nextLong());
	}

	public final Guid computeHash(Object seed, Guid user, long time, long salt)
	{
		String hash;
		// The shared buffer, digest and output array make this lock necessary when threads compute
		// at the same time.
		synchronized (this.keyBuffer)
		{
			this.keyBuffer.setLength(0);
			if (seed != null)
			{
				// Only the seed's hashCode is hashed, not its contents.
				this.keyBuffer.append(seed.hashCode());
			}

			if (user != null)
			{
				this.keyBuffer.append(user);
			}

			// The parts are joined with no separator. For example, seed null, user null, time 1000
			// and salt 5 hash the text "10005".
			this.keyBuffer.append(time);
			this.keyBuffer.append(salt);
			if (this.digest == null)
			{
				this.digest = new Md5Digest();
			} else
			{
				this.digest.reset();
			}

			// Uses the platform's default encoding.
			byte[] bytes = this.keyBuffer.toString().getBytes();
			this.digest.update(bytes, 0, bytes.length);
			if (this.digestBuffer == null)
			{
				this.digestBuffer = new byte[16];
			}

			this.digest.digest(this.digestBuffer, 0);
			// The 16 digest bytes are turned into text by ByteEncoder, and that text becomes the
			// Guid.
			hash = new String(ByteEncoder.encode(this.digestBuffer));
		}

		return new Guid(hash);
	}

	public final Guid createRandomHash()
	{
		return this.createHash(null);
	}

	public final SyncRecord getOrCache(SyncRecord syncRecord)
	{
		// Read-only records and those without an owner are returned unchanged and are not cached.
		if (syncRecord != null && !syncRecord.isReadOnly() && syncRecord.getOwner() != null)
		{
			String caption = syncRecord.getDisplayName();
			SyncRecord cached;
			// The first instance cached under a display name wins, and later records with that
			// name are replaced by it.
			if ((cached = this.getCached(caption)) != null)
			{
				syncRecord = cached;
			} else
			{
				// An UncachedRecord is never stored, but it can still be swapped for an instance
				// already cached.
				if (!(syncRecord instanceof UncachedRecord))
				{
					this.putCached(caption, syncRecord);
				}
			}

			ServerConfig storage;
			if ((storage = this.getStorage(syncRecord)) != null)
			{
				// Marks the record's data name as used in its folder; a cache hit marks it as
				// well.
				storage.markUsed(syncRecord.getDataName());
			}
		}

		return syncRecord;
	}

	public final SyncRecord getCached(String key)
	{
		WeakReference reference;
		SyncRecord record;
		// Gives null both when no entry exists and when the referent has been collected; a cleared
		// entry stays in the table until overwritten.
		return (record = (reference = (WeakReference) this.cache.get(key)) == null ? null : (SyncRecord) reference.get()) != null ? record : null;
	}

	public final void putCached(String key, SyncRecord record)
	{
		this.cache.put(key, new WeakReference(record));
	}

	public final SyncRecord getItem(Link link)
	{
		SyncRecord syncRecord;
		ItemList4[] targets;
		if ((targets = (syncRecord = link.getTarget()).getChangeTargets()) == null || targets.length == 0)
		{
			syncRecord.getDisplayName();
		}

		return syncRecord;
	}


	public final void onChange(SyncRecord record, byte event, Object data)
	{
		MidletApp.getInstance().getCommands();
		Owner screen;
		// The event is dropped unless the current screen is an ItemScreen2.
		if ((screen = MainCanvas.getCurrentScreen()) instanceof ItemScreen2)
		{
			ItemScreen2 itemScreen;
			(itemScreen = (ItemScreen2) screen).postEvent(record, event, data);
		}

	}

	public final void touch(SyncRecord syncRecord)
	{
		syncRecord.getDataName();
	}

	public final void deleteItem(SyncRecord syncRecord)
	{
		String name = syncRecord.getDataName();
		String resType = this.getStorage(syncRecord).getBaseName();

		boolean found = false;
		try
		{
			// File records are deleted by path (root, base name, then data name); RMS records
			// through their record stores.
			if (syncRecord.getDefaultType() != SyncRecord.STORE_RMS)
			{
				String path = this.getStorage(syncRecord).getRootPath() + resType + name;
				if (found = FileUtil.exists(path))
				{
					FileUtil.deletePath(path, true);
					Thread.yield();
				}
			} else
			{
				// With no matching record store there is nothing to delete.
				if ((found = RecordStoreUtil.countRecordStores(name) > 0 ? true : false) == false)
				{
					return;
				}

				RecordStoreUtil.deleteRecords(name);
			}
		} catch (Exception rsnfe)
		{
			// Any failure is swallowed, so the caller is not told when a delete fails.
			;
		}

	}

	public final boolean exists(SyncRecord syncRecord)
	{
		String name = syncRecord.getDataName();
		String resType = this.getStorage(syncRecord).getBaseName();

		boolean found = false;
		try
		{
			// Any exception during the check is reported as not found.
			if (syncRecord.getDefaultType() == SyncRecord.STORE_RMS)
			{
				found = RecordStoreUtil.countRecordStores(name) > 0;
			} else
			{
				String path = this.getStorage(syncRecord).getRootPath() + resType + name;
				found = FileUtil.exists(path);
			}
		} catch (Exception e)
		{
			found = false;
		}

		return found;
	}

	public final void linkItems(MobileLink link, SyncRecord target, SyncRecord source) throws IOException
	{
		// Source must also be an ItemList4, otherwise the cast fails.
		if (target instanceof ItemList4)
		{
			ItemList4 itemListIn = (ItemList4) target;
			ItemList4 copyListFrom = (ItemList4) source;
			// The target's lock is held while all items are copied.
			synchronized (itemListIn.getLock())
			{
				SyncRecord[] items;
				if ((items = (SyncRecord[]) copyListFrom.toArray()) != null)
				{
					for (int i = 0; i < items.length; ++i)
					{
						SyncRecord item = items[i];
						// Each item is cast to MailMessage for an ItemType target, but it is added
						// only when the target is a DateItemType.
						if (itemListIn instanceof ItemType)
						{
							ItemList4 list = (ItemType) itemListIn;
							MailMessage mail = (MailMessage) item;
							if (itemListIn instanceof DateItemType)
							{
								list.addItem(mail);
							}
						}
						Owner loader;
						// For a DateItemType target, the notice built from the whole items array
						// is registered with the commands if one is returned.
						if (itemListIn instanceof DateItemType && (loader = MidletApp.getInstance().createUnreadNotice((MailMessage[]) items)) != null)
						{
							MidletApp.getInstance().getCommands().register(loader);
						}
					}

				}
			}
		} else if (target instanceof Request)
		{
			Request other = (Request) source;
			Request request;
			(request = (Request) target).mergeFrom(other);
		}
	}

	public static void queueTask(SyncRecord syncRecord, int mode)
	{
		ItemList4[] links = syncRecord.getChangeTargets();
		RequestBatch batch;
		(batch = new RequestBatch(links)).setPriority(10);
		MidletApp.getInstance().getTaskQueue().schedule(batch);
	}

	public final void writeFile(String fileName, int type, byte[] bs, ServerConfig destFolder, boolean lock)
	{
		try
		{
			int contentLength = bs.length;
			OutputStream stream = null;
			try
			{
				if (type == SyncRecord.STORE_RMS)
				{
					stream = new RecordStoreOutputStream(fileName);
				} else
				{
					stream = openOutput(destFolder, fileName, true, lock, false);
				}

				// Buffer size comes from config key 59, default 32768.
				stream = new BufferedOutput(stream, MidletApp.getInstance().getConfig().getInt((short) 59, 32768));
				CacheEntry entry = new CacheEntry();
				if (destFolder != null)
				{
					destFolder.setSize(contentLength);
				}

				// The header's created field carries the byte count, followed by a zero content
				// length, no expiry, no etag and an octet-stream type, and the data comes right
				// after it.
				entry.setCreated(contentLength);
				entry.setContentLength(0L);
				entry.setExpires(0L);
				entry.setEtag(null);
				entry.setContentType(SyncRecord.MIME_OCTET_STREAM);
				entry.writeTo(stream);
				stream.write(bs);
				// The folder's commit receives a temp name built from the file name and the byte
				// count.
				destFolder.commit(destFolder.getTempName(fileName, contentLength, contentLength));
			} finally
			{
				if (stream != null)
				{
					try
					{
						// A failure to close is ignored, but any earlier error is rethrown through
						// sneakyThrow.
						stream.close();
					} catch (IOException e)
					{
						;
					}
				}

			}
		} catch (Throwable t)
		{
			throw sneakyThrow(t);
		}
	}

	public static OutputStream openOutput(ServerConfig storage, String name, boolean create, boolean hidden, boolean append)
	{
		try
		{
			String base = storage.getBaseName();
			String path = storage.getRootPath() + base + name;
			String folderPath = storage.getRootPath() + base;
			FileConnection conn = null;
			OutputStream stream;

			try
			{
				Thread.yield();
				// Mode 3 is Connector.READ_WRITE.
				conn = (FileConnection) Connector.open(path, 3);
				Thread.yield();
				if (!conn.exists())
				{
					try
					{
						// If the create fails, the parent folders are made and the create is tried
						// once more.
						conn.create();
					} catch (IOException ioe)
					{
						// the folder may be missing
						FileUtil.createDirectories(folderPath);
						conn.create();
					}
				} else if (MidletApp.getInstance().getConfig().getBoolean((short) 107, false))
				{
					if (conn != null)
					{
						conn.close();
					}

					// open a ".trn" copy, then delete the file and give the copy its name
					FileConnection source = null;
					FileConnection temp = null;
					DataInputStream input = null;
					DataOutputStream output = null;

					try
					{
						Thread.yield();
						// Streams are opened on both files and closed again without bytes passing
						// between them. The original is then deleted, and the new ".trn" file is
						// renamed to the original's last path segment. Errors in this branch are
						// swallowed.
						source = (FileConnection) Connector.open(path);
						Thread.yield();
						temp = (FileConnection) Connector.open(new StringBuffer().append(path).append(".trn").toString());
						Thread.yield();
						temp.create();
						input = source.openDataInputStream();
						output = temp.openDataOutputStream();
					} catch (Exception e)
					{
						;
					} finally
					{
						if (input != null)
						{
							input.close();
						}

						if (output != null)
						{
							output.close();
						}

						if (source != null)
						{
							source.close();
						}

						try
						{
							Thread.yield();
							source = (FileConnection) Connector.open(path);
							Thread.yield();
							source.delete();
							Thread.yield();
							temp.rename(path.substring(path.lastIndexOf('/') + 1));
						} catch (Exception e)
						{
							;
						} finally
						{
							if (source != null)
							{
								source.close();
							}

							if (temp != null)
							{
								temp.close();
							}
						}
					}
					// Reopened because the earlier connection was closed before the replacement.
					conn = (FileConnection) Connector.open(path, 3);
				} else
				{
					conn.truncate(0L);
				}

				// The hidden flag is set on every open, whether the file is new, replaced or
				// truncated.
				conn.setHidden(hidden);
				stream = conn.openOutputStream();
			} catch (Throwable e)
			{
				// On any failure the connection is closed before the error is rethrown.
				if (conn != null)
				{
					conn.close();
				}

				throw e;
			}

			if (stream == null && conn != null)
			{
				conn.close();
			}

			if (stream != null)
			{
				// The connection travels with the stream in a ConnectionOutputStream.
				stream = new ConnectionOutputStream(stream, conn);
			}

			return stream;
		} catch (Throwable t)
		{
			throw sneakyThrow(t);
		}
	}

	public final boolean isLoaded(SyncRecord syncRecord)
	{
		boolean loaded = true;
		// Only type 18 can be unloaded; it depends on isRootOwner.
		if (syncRecord.getType() == 18)
		{
			loaded = syncRecord.isRootOwner();
		}
		return loaded;
	}

	public final byte getMode(SyncRecord syncRecord)
	{
		if (syncRecord instanceof MessageSet)
		{
			// 0 for a MessageSet, 2 for any other record.
			return 0;
		} else
		{
			return 2;
		}
	}

	private InputStream openInput(ServerConfig serverConfig, String resName, byte fileType)
	{
		try
		{
			// Before start-up, or without a task queue, any thread may call this.
			if (MidletApp.getInstance().isStarted() && MidletApp.getInstance().getTaskQueue() != null
					&& Thread.currentThread() != MidletApp.getInstance().getTaskQueue().getWorkerThread())
			{
				throw new WrongThreadException("Must run in local timer thread.");
			}
			String baseName = serverConfig.getBaseName();
			InputStream inputStream = null;
			FileConnection conn = null;

			try
			{
				if (fileType == SyncRecord.STORE_FILE)
				{
					String path = new StringBuffer().append(serverConfig.getRootPath()).append(baseName).append(resName).toString();
					Thread.yield();
					conn = (FileConnection) Connector.open(path, 3);
					Thread.yield();

					boolean exists;
					// A file under 4 bytes is deleted and treated as absent, so with a 3-byte file
					// the jar fallback is tried next.
					if ((exists = conn.exists()) && conn.fileSize() < 4L)
					{
						// files under 4 bytes are dropped
						Thread.yield();
						FileUtil.deleteConnection(conn);
						conn.close();
						Thread.yield();
						conn = (FileConnection) Connector.open(path, 3);
						Thread.yield();
						exists = false;
					}

					if (exists)
					{
						int bufferSize = MidletApp.getInstance().getConfig().getInt((short) 59, 32768);

						InputStream fileStream = conn.openInputStream();
						// Reading the CacheEntry header leaves the returned stream positioned at
						// the data.
						inputStream = new PrefetchInputStream(fileStream, bufferSize);

						try
						{
							CacheEntry cr = new CacheEntry(inputStream);
							Thread.yield();
							int headerSize = cr.getSerializedSize();
							long dataSize = conn.fileSize() - headerSize;
							CacheKey cacheKey;
							long version;

							if ((cacheKey = serverConfig.getCacheKey(resName)) != null && (version = cacheKey.getVersion()) > 0L && dataSize != version)
							{
								conn.fileSize();
							}
						} catch (xudf notCacheEntry)
						{
							// no cache header: reopen and read the file as it is
							long fileSize = conn.fileSize();
							CacheEntry entry;
							(entry = new CacheEntry()).setCreated(fileSize);
							inputStream.close();
							conn.close();
							Thread.yield();
							conn = (FileConnection) Connector.open(path, 3);
							Thread.yield();
							inputStream = conn.openInputStream();
						} catch (IOException e)
						{
							// An unreadable header deletes the file and leaves inputStream null,
							// so the jar fallback is tried.
							inputStream.close();
							inputStream = null;
							Thread.yield();
							FileUtil.deleteConnection(conn);
							conn.close();
							Thread.yield();
							conn = (FileConnection) Connector.open(path, 3);
							Thread.yield();
						}
					}
				}

				if (fileType == SyncRecord.STORE_RMS)
				{
					byte[] data = null;
					boolean found;
					try
					{
						// Under 4 bytes, or no record store, counts as not found; any other record
						// store error becomes an IOException.
						if ((data = RecordStoreUtil.loadRecords(resName)).length < 4)
						{
							found = false;
						} else
						{
							found = true;
						}
					} catch (RecordStoreNotFoundException ignore)
					{
						found = false;
					} catch (RecordStoreException ex)
					{
						throw new IOException(ex.toString());
					}
					if (found)
					{
						inputStream = new ByteArrayInputStream(data);

						try
						{
							CacheEntry entry;
							(entry = new CacheEntry(inputStream)).getSerializedSize();
						} catch (IOException e)
						{
							;
						}
					}
				}

				// The jar is always read for STORE_JAR, and for file or RMS records only when
				// nothing was found.
				if (fileType == SyncRecord.STORE_JAR || inputStream == null && (fileType == SyncRecord.STORE_FILE || fileType == SyncRecord.STORE_RMS))
				{
					if ((inputStream = this.getClass()
							.getResourceAsStream(new StringBuffer().append("/").append(baseName).append("/").append(resName).toString())) != null)
					{
						new CacheEntry(inputStream);
					} else if (fileType == SyncRecord.STORE_JAR)
					{
						// Only a missing STORE_JAR resource throws; other types get null.
						throw new NullPointerException(new StringBuffer().append("Couldn't find jar file /").append(baseName).append("/").append(resName).toString());
					}
				}
			} finally
			{
				if (conn != null)
				{
					try
					{
						// Under the Generic Connection Framework a connection with open streams
						// stays open until they close, so the returned file stream remains usable.
						conn.close();
					} catch (IOException e)
					{
					}
				}

			}

			return inputStream;
		} catch (Throwable t)
		{
			throw sneakyThrow(t);
		}
	}

	public final Image loadImage(ServerConfig serverConfig, String imgPath)
	{
		return this.loadImageCached(serverConfig, imgPath, true, null);
	}

	public final Image loadImageCached(ServerConfig serverConfig, String iconPath, boolean useCache, BackgroundTask2 task)
	{
		Image image = null;
		String resName = null;
		if (iconPath != null)
		{
			resName = iconPath;
			image = this.loadImageFromStream(serverConfig, iconPath, SyncRecord.STORE_FILE, task);
		}

		if (image != null && useCache && resName != null)
		{
			// ImageCache.put returns the image that callers keep using.
			image = ImageCache.getInstance().put(new StringBuffer().append(serverConfig.getBaseName()).append(resName).toString(), image);
		}

		return image;
	}

	private Image loadImageFromStream(ServerConfig storage, String fileName, byte fileType, BackgroundTask2 task)
	{
		try
		{
			Image image = null;
			if (fileName != null)
			{
				String cacheKey = new StringBuffer().append(storage.getBaseName()).append(fileName).toString();
				// On a hit, the file is only marked used and nothing is read.
				if ((image = ImageCache.getInstance().get(cacheKey)) == null)
				{
					if (task != null)
					{
						// Tags the background task with the image-load id and the path before the
						// load begins.
						task.setId(Codes.ID_IMAGE_LOAD);
						task.setParams(new Object[][]{{Codes.PARAM_PATH, fileName}});
					}

					InputStream stream = null;

					try
					{
						// Goes through openInput, so the worker-thread rule applies here too.
						if ((stream = openInput(storage, fileName, fileType)) != null)
						{
							image = Image.createImage(stream);
							image = ImageCache.getInstance().put(new StringBuffer().append(storage.getBaseName()).append(fileName).toString(), image);
						}
					} catch (InterruptedIOException e)
					{
						// Interruption, home-network and flight-mode errors reach the caller; any
						// other failure gives a null image.
						throw e;
					} catch (NotHomeNetworkException e)
					{
						throw e;
					} catch (FlightModeException e)
					{
						throw e;
					} catch (Exception e)
					{
						;
					} finally
					{
						if (stream != null)
						{
							stream.close();
						}

					}
				} else if (storage != null)
				{
					storage.markUsed(fileName);
				}
			}
			return image;
		} catch (Throwable t)
		{
			throw sneakyThrow(t);
		}
	}


	public final MediaMessage buildTrack(Track2 track2, boolean includeLocal, boolean alternate)
	{
		MediaMessage message = null;
		String fileName;
		// A track with no file name for the chosen variant gets no message.
		if ((fileName = track2.getFilename(alternate)) != null)
		{
			synchronized (pathBuffer)
			{
				pathBuffer.setLength(0);
				String key = MidletApp.getInstance().getKeyCache().lookup("", (byte) 4);
				StringBuffer pathA = new StringBuffer().append(track2.getAlternateTrackFileGuid(alternate).toString()).append("/");
				// Path is the alternate file Guid, a slash, then the encoded MIME type, or config
				// key 38 when the track has none.
				String destPath = pathA.append(PathEncoder.encode(track2.getMimeType(alternate) == null ? MidletApp.getInstance().getConfig().getString((short) 38) : track2.getMimeType(alternate)))
						.toString();
				// With no key from the key cache, the distributor's key is used and the path
				// becomes the track's file name.
				if (key == null)
				{
					String distributorKey;
					// Reuses the key from the previous call when the distributor is the same.
					if (track2.getDistributorGuid().isEqualTo(cachedDistributor))
					{
						distributorKey = cachedKey;
					} else
					{
						ItemList4 keyStore = MidletApp.getInstance().getKeyStore();
						Guid guid = track2.getDistributorGuid();
						String keyResult = null;
						Distributor distributor = null;
						if (keyStore.getSize() > 0)
						{
							distributor = (ItemList5) keyStore.getItem(keyStore.indexOfMatching(guid));
						}

						if (distributor != null)
						{
							// The key is the value of the distributor's entry -1.
							keyResult = distributor.getEntry((byte) -1).getValue();
						}

						distributorKey = keyResult;
						// Cached even when null, so a later call for the same distributor also
						// gets null.
						cachedKey = keyResult;
						cachedDistributor = track2.getDistributorGuid();
					}

					key = distributorKey;
					destPath = track2.getFilename(alternate);
				}

				String trackId = track2.getGuid().toString();
				String folders = "card/;phone/";
				String configValue = MidletApp.getInstance().getConfig().getString((short) 126);
				String localPath = track2.getLocalFilePath();
				String fileKey = track2.getLocalFilename();
				String mimeType = "audio/mp4";
				long trackNumber = track2.getTrackNumber(alternate);
				Resource[] trackFiles;
				(trackFiles = new Resource[]{new Resource(trackId, key, destPath, folders, configValue, localPath, fileKey, mimeType, trackNumber, includeLocal)})[0].setTrack(track2);

				String messageId = track2.getGuid().toString();
				String artistName = track2.getPrimaryArtistName();
				String title = track2.getDisplayText();
				if (artistName != null && artistName.length() > 0)
				{
					// Appends the artist when present, so "Song" by "Band" becomes "Song - Band".
					title = new StringBuffer().append(title).append(" - ").append(artistName).toString();
				}

				String plainTitle = track2.getDisplayText();
				(message = new MediaMessage(messageId, "audio", "track", key, folders, configValue, null, title, plainTitle, null, null, 5, trackFiles)).setHash(this.createHash(message));
				message.setParser(MidletApp.getInstance().getParser());
			}
		}
		return message;
	}

	// lets checked exceptions pass through methods that declare none
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// The unchecked cast is not checked at run time, so the Throwable is thrown as it is; the
		// RuntimeException return type only lets callers write throw.
		throw (T) thrown;
	}

}
