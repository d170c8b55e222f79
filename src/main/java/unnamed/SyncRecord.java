/*
 * The base of every record that is stored, synced and shown, holding the owner GUID, a type byte,
 * timestamps, an open state and several listener sets. A record is serialized as a header from a
 * MessageParser, followed by a codec-wrapped body written by writeRecord and read back by
 * readRecord; subclasses extend both. hasExtendedHeader decides whether the sync timestamps and
 * priority are part of the body. A static ResourceManager fetches, writes and deletes records, and
 * receives every change event of an open record along with the per-record event listeners.
 * Containers a record was read from are remembered through weak references so that delete can
 * write them with it.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.UTFDataFormatException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public abstract class SyncRecord implements ChangeListener, ListEntry {
   public static byte TYPE_ONE = 1;
   public static byte TYPE_TWO = 2;
   public static byte TYPE_THREE = 3;
   public static String MIME_OCTET_STREAM = "application/octet-stream";
   /** Where a record is stored: the record store (RMS). */
   public static final byte STORE_RMS = 1;
   /** Where a record is stored: a file (the default of synced records). */
   public static final byte STORE_FILE = 2;
   /** Where a record is stored: a resource of the JAR, read only. */
   public static final byte STORE_JAR = 3;
   /** The store of the settings and tables: the record store, with the JAR as fallback. */
   public static final byte DEFAULT_TYPE = STORE_RMS;
   /** The store of synced records: files. */
   public static final byte TYPE_DEFAULT = STORE_FILE;
   private boolean dirty = true;
   private boolean locked = false;
   private boolean autoSync = true;
   private Guid owner;
   private byte type;
   /**
    * Returned by getSyncTime and written after the owner in the body; -1 until read or set.
    */
   private long lastModified = -1L;
   /**
    * Stamped with the current time by change events 1, 2, 3 and 7 and returned by getLastModified;
    * hasPendingChanges compares it with lastSyncTime.
    */
   private long lastSynchronized = 0L;
   private long lastSyncTime = 0L;
   private byte syncPriority = 0;
   private long lastSyncAttempt = 0L;
   /**
    * 1 when closed, 3 when open (see isOpen), 0 after an interrupted load from bytes.
    */
   private byte state;
   private boolean visible;
   /**
    * Weak references to the ItemList4 containers this record was read from, one per type and
    * owner; access is synchronized on the Vector itself.
    */
   private Vector listeners;
   /**
    * Shared by all records; while it is null, save, addToStore, removeFromStore and delete do no
    * storage work, and change events reach only the event listeners.
    */
   private static ResourceManager listener;
   /**
    * The default parser, adopted by each record the first time getRecordStore is called.
    */
   private static MessageParser recordStore = new MessageParser();
   private Vector eventListeners;
   protected StringBuffer buffer;
   private String httpMethod;
   /**
    * Links guarded by changeLock; a link with the same source, target and kind as one already held
    * is not added.
    */
   private Vector changeListeners;
   private Object changeLock;
   private MessageParser store;

   public byte getType() {
      return this.type;
   }

   public void setType(byte type) {
      this.type = type;
   }

   public SyncRecord() {
      // New records start closed (state 1), so onChange drops their events until save or setOpen
      // opens them.
      this.state = 1;
      this.visible = true;
      this.listeners = new Vector();
      this.buffer = new StringBuffer(2);
      this.httpMethod = "GET";
      this.changeListeners = new Vector();
      this.changeLock = new Object();
   }

   public final void loadFrom(SyncRecord source) throws IOException {
      // The source is serialized in format 0 and read back through this record's own store, so
      // readRecord's type check needs both records to have the same type.
      InputStream in = new ByteArrayInputStream(source.toBytes((byte)0));

      try {
         CacheRecord header = this.getRecordStore().readHeader(in);
         in = header.getCodec().wrapInput(in);
         this.readRecord(header, in);
      } finally {
         in.close();
      }

   }

   public final void loadFrom(byte[] data) {
      try {
         InputStream in = new ByteArrayInputStream(data);

         try {
            // the readers throw I/O errors undeclared; this makes the catch below legal
            if (false) {
               throw (InterruptedIOException) null;
            }
            this.load(in);
         } catch (InterruptedIOException e) {
            // An interrupted read leaves the state at 0, so isOpen is false and change events are
            // dropped until setOpen is called.
            this.state = 0;
         } finally {
            in.close();
         }

      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   public void readRecord(CacheRecord header, InputStream in) {
      try {
         if (header.getContainer() != null) {
            // The container must be an ItemList4, or the cast fails; a container without an owner
            // is never remembered.
            SyncRecord container = (ItemList4)header.getContainer();
            synchronized(this.listeners) {
               boolean found = false;
               if (container.owner != null) {
                  // each container is remembered once, matched by type and owner
                  for(int i = 0; !found && i < this.listeners.size(); ++i) {
                     Reference ref = (WeakReference)this.listeners.elementAt(i);
                     if (ref != null) {
                        SyncRecord entry = (ItemList4)ref.get();
                        if (entry != null) {
                           if (entry.getType() == container.getType()) {
                              if (entry.owner != null) {
                                 if (container.owner.isEqualTo(entry.owner)) {
                                    found = true;
                                 }
                              }
                           }
                        } else {
                           // A cleared reference is removed and i is stepped back, so the element
                           // that moves into its slot is still checked.
                           this.listeners.removeElementAt(i--);
                        }
                     }
                  }

                  if (!found) {
                     this.listeners.addElement(new WeakReference(container));
                  }
               }
            }
         }

         DataReader2 reader = new DataReader2(in);
         byte recordType = reader.readByteValue();
         // The first body byte must equal this record's type; a record of another type fails with
         // TypeMismatchException before the owner or timestamps are read.
         if (recordType != this.getType()) {
            throw new TypeMismatchException(this.getType(), recordType);
         } else {
            // setOwner ignores null, so a missing GUID keeps the current owner.
            this.setOwner(reader.readGuid());
            // Version 12 and later store this time as a long, older versions as an int.
            if (header.version >= 12) {
               this.lastModified = reader.readLongValue();
            } else {
               this.lastModified = reader.readIntValue();
            }

            // Subclasses that return true must read here the same three extra fields, in the same
            // order, that writeRecord writes.
            if (this.hasExtendedHeader(header)) {
               this.lastSynchronized = reader.readLongValue();
               this.lastSyncTime = reader.readLongValue();
               this.syncPriority = reader.readByteValue();
            }

         }
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   /** Reads this record's fields after the header (the stream is already decoded). */
   public final void load(CacheRecord header, InputStream in) {
      this.readRecord(header, in);
   }

   /** Reads this record's fields from the attributes of an XML reply. */
   public final void load(CacheRecord header, XmlResponseParser parser) {
      this.readXmlAttributes(header, parser);
   }

   /** Same as getRecordStore. */
   public final MessageParser getMessageParser() {
      return this.getRecordStore();
   }

   public boolean hasExtendedHeader(CacheRecord header) {
      // By default the body holds only the type, owner and time.
      return false;
   }

   /**
    * Mirrors readRecord field by field; changing the order or widths here breaks reading of data
    * already written.
    */
   public void writeRecord(CacheRecord header, RecordWriter writer) throws IOException {
      writer.writeByte(this.getType());
      writer.writeGuid(this.owner);
      if (header.version >= 12) {
         writer.writeLong(this.getSyncTime());
      } else {
         // Below version 12 the long is narrowed to int, keeping only its low 32 bits.
         writer.writeInt((int)this.getSyncTime());
      }

      if (this.hasExtendedHeader(header)) {
         // A PutItem written with a version below 10 stores 0 in place of lastSynchronized.
         if (header.version < 10 && this instanceof PutItem) {
            writer.writeLong(0L);
         } else {
            writer.writeLong(this.lastSynchronized);
         }

         writer.writeLong(this.lastSyncTime);
         writer.writeByte(this.syncPriority);
      }

   }

   public final void load(InputStream in) throws LoadException {
      try {
         // the readers throw I/O errors undeclared; these make the catches below legal
         if (false) {
            throw (EOFException) null;
         }
         if (false) {
            throw (UTFDataFormatException) null;
         }
         // The header and codec steps are the same as in loadFrom(SyncRecord), but read from a
         // live stream; end of stream and bad UTF-8 become LoadException, and other errors pass
         // through.
         CacheRecord header = this.getRecordStore().readHeader(in);
         InputStream body = header.getCodec().wrapInput(in);
         this.readRecord(header, body);
      } catch (EOFException e) {
         throw new LoadException(e.toString());
      } catch (UTFDataFormatException e) {
         throw new LoadException(e.toString());
      }
   }

   public final byte[] toBytes() {
      return this.toBytes((byte)0);
   }

   public final byte[] toBytes(byte format) {
      try {
         ByteArrayOutputStream out = new ByteArrayOutputStream();

         try {
            this.getRecordStore();
            RecordWriter writer = MessageParser.createWriter(out);
            // The header is written straight to out, and the body goes through the codec stream
            // layered on that same writer; toBytes() uses format 0, the format
            // loadFrom(SyncRecord) reads back.
            CacheRecord header = this.getRecordStore().createHeader(format);
            header.writeTo(writer);
            OutputStream body = null;

            try {
               body = header.getCodec().wrapOutput(writer);
               this.getRecordStore();
               this.writeRecord(header, MessageParser.createWriter(body));
            } finally {
               // The body stream is closed before the array is taken, so the codec stream can
               // finish its output first.
               body.close();
            }
         } finally {
            out.close();
         }

         return out.toByteArray();
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   public String getHttpMethod() {
      return this.httpMethod;
   }

   /** Gets the content type of the record's body when it is sent; null when it has none of its own. */
   public String getContentType() {
      return null;
   }

   public final Guid getOwner() {
      return this.owner;
   }

   /** Gets the GUID of this record (the owner GUID it is stored and fetched by). */
   public Guid getGuid() {
      return this.owner;
   }

   public final void setOwner(Guid owner) {
      if (owner != null) {
         this.owner = owner;
      }
   }

   public final SyncRecord save() {
      try {
         // Only a closed record with a listener is fetched; an open record, or any record while no
         // listener is set, is returned unchanged. The resource manager fills the record through
         // fetchResource; I/O errors pass as they are and all others become LoadException.
         if (!this.isOpen() && listener != null) {
            if (this.isOpen()) {
               this.onSave();
            }

            try {
               // the listener throws I/O errors undeclared; these make the catches below legal
               if (false) {
                  throw (EOFException) null;
               }
               if (false) {
                  throw (UTFDataFormatException) null;
               }
               listener.fetchResource(this);
            } catch (EOFException e) {
               throw new LoadException(e.toString());
            } catch (UTFDataFormatException e) {
               throw new LoadException(e.toString());
            } catch (IOException e) {
               throw e;
            } catch (Throwable e) {
               throw new LoadException(e.toString());
            }

            // The record is opened before event 5 is sent, because onChange drops events for
            // closed records.
            this.setOpen(true);
            this.onChange(this, (byte)5, null);
         }

         return this;
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   public void onSave() {
   }

   public final void addToStore() {
      // Touching needs a store already adopted through getRecordStore or set through
      // setRecordStore.
      if (this.store != null && listener != null) {
         listener.touch(this);
      }

   }

   public final void removeFromStore() {
      if (listener != null) {
         listener.deleteItem(this);
      }

   }

   public final void delete() {
      // Writes each live, open container remembered by readRecord through storeItem, then the
      // record itself; closed or cleared containers are dropped from the list. Event 6 is sent
      // afterwards but reaches listeners only if the record is open.
      if (listener != null && this.isOpen()) {
         if (this.listeners != null) {
            synchronized(this.listeners) {
               int i = 0;

               while(true) {
                  if (i >= this.listeners.size()) {
                     break;
                  }

                  Reference ref = (WeakReference)this.listeners.elementAt(i);
                  if (ref != null) {
                     SyncRecord entry = (ItemList4)ref.get();
                     if (entry != null && entry.isOpen()) {
                        listener.storeItem(entry, false);
                     } else {
                        // The i-- makes the loop revisit the slot the next element moves into.
                        this.listeners.removeElementAt(i--);
                     }
                  }

                  ++i;
               }
            }
         }

         listener.storeItem(this, false);
      }

      this.onChange(this, (byte)6, null);
   }

   public final boolean isVisible() {
      return this.visible;
   }

   public final void setVisible(boolean visible) {
      this.visible = visible;
   }

   public static void setListener(ResourceManager resourceManager) {
      listener = resourceManager;
   }

   public static ResourceManager getListener() {
      return listener;
   }

   public final boolean isOpen() {
      return this.state == 3;
   }

   /**
    * Closing sets state 1, so either call clears a state of 0 left by an interrupted load.
    */
   public void setOpen(boolean open) {
      if (open) {
         this.state = 3;
      } else {
         this.state = 1;
      }
   }

   public void onChange(SyncRecord source, byte event, Object data) {
      // Does nothing for a closed record. Change events 1, 2, 3 and 7 first stamp lastSynchronized
      // with the current time, so hasPendingChanges turns true. The event then goes to the static
      // listener and to each event listener in the order they were added.
      if (this.isOpen()) {
         if (event == 7 || event == 2 || event == 1 || event == 3) {
            this.lastSynchronized = CacheRecord.currentTime();
         }

         if (listener != null) {
            listener.onChange(source, event, data);
         }

         if (this.eventListeners != null) {
            int i = 0;

            while(true) {
               if (i >= this.eventListeners.size()) {
                  break;
               }

               ChangeListener eventListener = (ChangeListener)this.eventListeners.elementAt(i);
               eventListener.onChange(source, event, data);
               ++i;
            }
         }
      }

   }

   /** Writes the record, and the open lists holding it, to their files now (see {@link #delete()}). */
   public final void flush() {
      this.delete();
   }

   /** Writes the record to its file later, from a task on the local task queue. */
   public final void commit() {
      MidletApp.getInstance().getTaskQueue().schedule(new RequestBatch(this));
   }

   /** Tells the listeners that the record has changed as a whole (event 2), so screens show it again. */
   public void refresh() {
      this.onChange(this, (byte) 2, null);
   }

   /** Same as onChange: tells the listeners of a change of this record. */
   public final void notifyChange(SyncRecord source, byte event, Object data) {
      this.onChange(source, event, data);
   }

   public final void addEventListener(ChangeListener eventListener) {
      if (this.eventListeners == null) {
         this.eventListeners = new Vector();
      }

      // Null and duplicates (by equals) are ignored.
      if (eventListener != null && !this.eventListeners.contains(eventListener)) {
         this.eventListeners.addElement(eventListener);
      }

   }

   public boolean getDirtyFlag() {
      return this.dirty;
   }

   public final void setDirtyFlag(boolean dirty) {
      this.dirty = dirty;
   }

   public String getDataName() {
      // Example: a record of type 2 whose owner is not the root GUID is named "2." plus the
      // owner's string form plus ".data"; with the root owner it is "2.data".
      StringBuffer name = new StringBuffer();
      name.append(this.getTypeName());
      if (!this.isRootOwner()) {
         name.append(".");
         name.append(this.owner);
      }

      name.append(".data");
      return name.toString();
   }

   public final String getTypeName() {
      // Interned, so equal type names share one String instance.
      return String.valueOf(this.getType()).intern();
   }

   public boolean isLocked() {
      return this.locked;
   }

   public final void lock(boolean locked) {
      this.locked = locked;
   }

   public boolean isReadOnly() {
      return false;
   }

   public final String getDisplayName() {
      StringBuffer name = new StringBuffer();
      String folder = null;
      if (listener != null) {
         // The folder comes from the listener and is put before getDataName.
         folder = listener.getFolder(this);
      }

      name.append(folder);
      name.append(this.getDataName());
      return name.toString();
   }

   public final long getLastModified() {
      // Returns lastSynchronized, the time stamped by change events, not the lastModified field.
      return this.lastSynchronized;
   }

   public static MessageParser getStore() {
      return recordStore;
   }

   public static void setDefaultRecordStore(MessageParser parser) {
      recordStore = parser;
   }

   public final void addChangeListener(Link link) {
      synchronized(this.changeLock) {
         boolean found = false;

         for(int i = 0; i < this.changeListeners.size(); ++i) {
            Link existing = (Link)this.changeListeners.elementAt(i);
            // Links are compared by identity of source, target and kind, so a separate Link counts
            // as a duplicate only if it refers to the same objects.
            if (existing.getSource() == link.getSource() && existing.getTarget() == link.getTarget() && existing.getKind() == link.getKind()) {
               found = true;
            }
         }

         if (!found) {
            this.changeListeners.addElement(link);
         }

      }
   }

   public final void removeChangeListener(Link link) {
      synchronized(this.changeLock) {
         // Walks backwards so that removing an element does not shift the ones still to be
         // checked; every match is removed.
         for(int i = this.changeListeners.size() - 1; i >= 0; --i) {
            Link existing = (Link)this.changeListeners.elementAt(i);
            if (existing.getSource() == link.getSource() && existing.getTarget() == link.getTarget() && existing.getKind() == link.getKind()) {
               this.changeListeners.removeElementAt(i);
            }
         }

      }
   }

   public final void removeChangeListenersFor(Link link) {
      synchronized(this.changeLock) {
         for(int i = this.changeListeners.size() - 1; i >= 0; --i) {
            // Removes every link to the same target, whatever its source or kind.
            if (((Link)this.changeListeners.elementAt(i)).getTarget() == link.getTarget()) {
               this.changeListeners.removeElementAt(i);
            }
         }

      }
   }

   public final ItemList4[] getChangeTargets() {
      ItemList4[] targets = null;
      synchronized(this.changeLock) {
         if (this.changeListeners != null) {
            // A snapshot taken under the lock, in link order, so callers can iterate it without
            // holding changeLock.
            targets = new ItemList4[this.changeListeners.size()];

            for(int i = 0; i < this.changeListeners.size(); ++i) {
               targets[i] = ((Link)this.changeListeners.elementAt(i)).getTarget();
            }
         }
      }

      return targets;
   }

   public final void flushChangeTargets() {
      synchronized(this.changeLock) {
         // Calls delete on each link target while holding changeLock, which writes the target and
         // its open containers through the listener.
         for(int i = 0; i < this.changeListeners.size(); ++i) {
            Link link = (Link)this.changeListeners.elementAt(i);
            SyncRecord target;
            if ((target = link.getTarget()) != null) {
               target.delete();
            }
         }

      }
   }

   public final void setAutoSync(boolean autoSync) {
      this.autoSync = autoSync;
   }

   public long getSyncTime() {
      return this.lastModified;
   }

   public final void setLastModified(long lastModified) {
      this.lastModified = lastModified;
   }

   public final MessageParser getRecordStore() {
      // The static default is adopted once, at the first call, so a later setDefaultRecordStore
      // does not change records that already hold a store; the instanceof test also rejects null.
      if (this.store == null && recordStore != null && recordStore instanceof MessageParser) {
         this.store = (MessageParser)recordStore;
      }

      return this.store;
   }

   public final void setRecordStore(MessageParser parser) {
      this.store = parser;
   }

   public Short getErrorCode() {
      return null;
   }

   public Object[][] getExtraParams() {
      return null;
   }

   public final Object[][] getParams(ItemList4 container) {
      Object[][] params = this.getExtraParams();
      if (container != null) {
         // Example: with a container c and extra params E the result is {{ITEM_KEY, c}} followed
         // by E; without a container it is E alone, which may be null.
         params = ArrayUtil.concat(new Object[][]{{Codes.ITEM_KEY, container}}, params);
      }

      return params;
   }

   public byte getDefaultType() {
      return TYPE_TWO;
   }

   public final void setLastSynchronized(long lastSynchronized) {
      this.lastSynchronized = lastSynchronized;
   }

   public final long getLastSyncTime() {
      return this.lastSyncTime;
   }

   public final void setLastSyncTime(long lastSyncTime) {
      this.lastSyncTime = lastSyncTime;
   }

   public final byte getSyncPriority() {
      return this.syncPriority;
   }

   public final void setSyncPriority(byte syncPriority) {
      this.syncPriority = syncPriority;
   }

   public boolean isRootOwner() {
      // False when the record has no owner or the store has no root GUID.
      if (this.owner != null && this.getRecordStore().getRootGuid() != null) {
         Guid root = this.getRecordStore().getRootGuid();
         if (root.isEqualTo(this.owner)) {
            return true;
         }
      }

      return false;
   }

   byte getState() {
      return this.state;
   }

   public byte getSyncState() {
      // Without a listener the mode is 2.
      byte mode = 2;
      if (listener != null) {
         mode = listener.getMode(this);
      }

      return mode;
   }

   public boolean hasPendingChanges() {
      // Example: a change event stamps lastSynchronized at 5000 while lastSyncTime is 4000, so
      // changes stay pending until lastSyncTime is set to 5000 or more.
      return this.lastSynchronized > this.lastSyncTime;
   }

   public boolean isSyncable() {
      return false;
   }

   public final long getSyncAttempt() {
      return this.lastSyncAttempt;
   }

   public final void setSyncAttempt(long lastSyncAttempt) {
      this.lastSyncAttempt = lastSyncAttempt;
   }

   public void onChildAdded(ItemList4 child) {
   }

   public final int getStoreId() {
      // -1 when no store is set and no default can be adopted.
      int id = -1;
      if (this.getRecordStore() != null) {
         id = this.getRecordStore().getId();
      }

      return id;
   }

   public final void parseXml(InputStream in) throws IOException, ParserConfigurationException, SAXException {
      new CacheRecord();
      SAXParserFactory factory = SAXParserFactory.newInstance();
      try {
         // External general and parameter entities are switched off where the parser supports it,
         // so entity references to outside resources are not resolved; a parser that refuses the
         // feature is used as it is.
         factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
         factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      } catch (Exception e) {
         // not every parser supports these features
      }
      // The XmlResponseParser handler fills this record from the SAX events.
      factory.newSAXParser().parse(new InputSource(in), new XmlResponseParser(this));
   }

   public void readXmlAttributes(CacheRecord header, XmlResponseParser parser) {
      // The XML names differ from the fields: attribute lastModified sets lastSynchronized, and
      // lastSynchronized sets lastSyncTime, matching what getLastModified and getLastSyncTime
      // return.
      this.setOwner(parser.readBinaryString("guid"));
      if (this.hasExtendedHeader(header)) {
         this.lastSynchronized = parser.readLong("lastModified");
         this.lastSyncTime = parser.readLong("lastSynchronized");
         this.setSyncPriority(parser.readByte("syncPriority"));
      }

   }

   // throws a checked exception without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
