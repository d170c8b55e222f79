/*
 * Holds a fixed set of sub-records for record type 23 and moves them between a binary cache stream
 * and parsed XML. After the superclass part, readRecord and writeRecord handle the same sixteen
 * fields in the same order. The last five of these are present only when the record version is 12
 * or higher. The two methods must stay in step, or every later field is read from the wrong bytes.
 * The XML path replaces only eight fields, and onSave forwards to eleven of them before calling
 * the superclass. Getters expose the chart set and each version-12 addition.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class LibraryData extends ScreenItem {
   private ConfigRecordType storyList;
   private PlaylistMenuStub playlistList;
   private ListItemSpec customerList;


   private ArtistListStub artistList;
   private ReleaseListStub releaseList;
   private BaseSchema trackList;
   private ChartSetStub chartSet;


   private Marker marker;
   private StoredList storedList;
   private Base baseSet;
   private PayloadRecord payloadSet;
   /**
    * Second payload set, returned by getAlternateChartSet and stored in the stream only from
    * version 12.
    */
   private PayloadRecord payloadSetB;
   private SettingsItem2 settingsItem;
   private CustomerData customerSetB;
   private ListModel listModel;
   private StringArrayItem storySet;

   /**
    * Creates every sub-record up front because readRecord fills the existing objects and never
    * assigns these fields.
    */
   public LibraryData() {
      storyList = new ConfigRecordType();
      playlistList = new PlaylistMenuStub();
      customerList = new ListItemSpec();
      artistList = new ArtistListStub();
      releaseList = new ReleaseListStub();
      trackList = new BaseSchema();
      chartSet = new ChartSetStub();
      marker = new Marker();
      storedList = new StoredList();
      baseSet = new Base();
      payloadSet = new PayloadRecord();
      payloadSetB = new PayloadRecord();
      settingsItem = new SettingsItem2();
      customerSetB = new CustomerData();
      listModel = new ListModel();
      storySet = new StringArrayItem();
   }

   public final byte getType() {
      return 23;
   }


   /**
    * The superclass consumes its own part of the stream first, so these reads start right after
    * it.
    */
   public final void readRecord(CacheRecord context, InputStream in) {
      super.readRecord(context, in);

      // One reader wraps the stream for all sixteen sub-records, read in exactly the order
      // writeRecord emits them.
      DataReader2 reader = new DataReader2(in);

      reader.readRecord(context, storyList, false);
      reader.readRecord(context, playlistList, false);
      reader.readRecord(context, customerList, false);


      reader.readRecord(context, artistList, false);
      reader.readRecord(context, releaseList, false);
      reader.readRecord(context, trackList, false);
      reader.readRecord(context, chartSet, false);
      reader.readRecord(context, marker, false);
      reader.readRecord(context, storedList, false);
      reader.readRecord(context, baseSet, false);
      reader.readRecord(context, payloadSet, false);

      // Older versions end after payloadSet; for example, a version 11 record leaves the five
      // later fields as the empty instances from the constructor.
      if (context.version >= 12) {
         reader.readRecord(context, payloadSetB, false);
         reader.readRecord(context, settingsItem, false);
         reader.readRecord(context, customerSetB, false);
         reader.readRecord(context, listModel, false);
         reader.readRecord(context, storySet, false);
      }

   }

   /**
    * Must mirror readRecord field for field; moving one write shifts every field read after it.
    */
   public final void writeRecord(CacheRecord context, RecordWriter writer) throws IOException {
      super.writeRecord(context, writer);

      writer.writeRecord(context, storyList, false);
      writer.writeRecord(context, playlistList, false);
      writer.writeRecord(context, customerList, false);

      writer.writeRecord(context, artistList, false);
      writer.writeRecord(context, releaseList, false);
      writer.writeRecord(context, trackList, false);
      writer.writeRecord(context, chartSet, false);
      writer.writeRecord(context, marker, false);
      writer.writeRecord(context, storedList, false);
      writer.writeRecord(context, baseSet, false);
      writer.writeRecord(context, payloadSet, false);

      // Same version test as readRecord, so a record written below version 12 omits the last five
      // sub-records.
      if (context.version >= 12) {
         writer.writeRecord(context, payloadSetB, false);
         writer.writeRecord(context, settingsItem, false);
         writer.writeRecord(context, customerSetB, false);
         writer.writeRecord(context, listModel, false);
         writer.writeRecord(context, storySet, false);
      }
   }

   /**
    * Replaces eight sub-records with the objects the parser returns for their names; marker,
    * storedList, baseSet, both payload sets, settingsItem, customerSetB and listModel keep their
    * current instances.
    */
   public final void readXmlAttributes(CacheRecord context, XmlResponseParser parser) {

      super.readXmlAttributes(context, parser);

      // Each cast requires the parser to return the matching type for that name, or a
      // ClassCastException is thrown.
      storyList = (ConfigRecordType) parser.readObject("storyList");
      playlistList = (PlaylistMenuStub) parser.readObject("playlistList");
      customerList = (ListItemSpec) parser.readObject("customerList");


      artistList = (ArtistListStub) parser.readObject("artistList");
      releaseList = (ReleaseListStub) parser.readObject("releaseList");
      trackList = (BaseSchema) parser.readObject("trackList");

      chartSet = (ChartSetStub) parser.readObject("chartSet");


      storySet = (StringArrayItem) parser.readObject("storySet");

   }

   /**
    * Saves the eleven original sub-records in stream order and skips the five version-12 fields;
    * the superclass is saved last.
    */
   public final void onSave() {
      storyList.onSave();
      playlistList.onSave();
      customerList.onSave();
      artistList.onSave();
      releaseList.onSave();

      trackList.onSave();

      chartSet.onSave();
      marker.onSave();
      storedList.onSave();
      baseSet.onSave();
      payloadSet.onSave();

      super.onSave();
   }


   /**
    * Returned as a PayloadRecord, so ChartSetStub must be a subtype of PayloadRecord.
    */
   public final PayloadRecord getChartSet() {
      return chartSet;
   }

   public final PayloadRecord getAlternateChartSet() {
      return payloadSetB;
   }

   public final SettingsItem2 getCustomerSetA() {
      return settingsItem;
   }

   public final CustomerData getCustomerSetB() {
      return customerSetB;
   }

   public final ListModel getCustomerSetC() {
      return listModel;
   }

   public final StringArrayItem getStorySet() {
      return storySet;
   }
}
