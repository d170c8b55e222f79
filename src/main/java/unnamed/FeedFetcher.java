/*
 * Downloads a feed over HTTP as a background task and loads the reply into the given SyncRecord.
 * runTask sends a GET and rejects any status other than 200. It then picks a reader by content
 * type: XML goes through parseXml, and anything else goes through the binary load. The stream and
 * then the transfer are closed in finally, and any failure, checked or not, leaves runTask
 * unchanged through rethrow. getRecord, getId and getParams give the record and a fixed command
 * key to whatever runs or reports the task.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.io.HttpConnection;

public class FeedFetcher extends BackgroundTask {
   private SyncRecord record;
   private String url;

   public FeedFetcher(SyncRecord record, String url, int type) {
      this.url = url;
      this.record = record;
      // The background priority is fixed at 10 for every fetch.
      this.setPriority(10);
   }

   public void runTask() {
      try {
         HttpTransfer transfer = null;
         long offset = -1L;
         InputStream in = null;

         try {
            transfer = HttpTransfer.create("GET", this.url, false, offset, -1L, null, null, null, -1L, 32768, true);
            // Both timeouts are 30000, so a stalled connect or read fails the task instead of
            // hanging it.
            transfer.connect(30000, 30000);
            int status = transfer.getResponseCode();
            // Any status other than 200 fails the task before the body is opened, so the record is
            // left as it was.
            if (status != HttpConnection.HTTP_OK) {
               throw new HttpResponseException("Response not 200 OK");
            }

            in = transfer.getInputStream();
            String contentType = transfer.getContentType();
            System.out.println("contentType=" + contentType);
            // A type such as text/xml or application/rss+xml contains "xml" and goes to the SAX
            // path; a missing content type falls to the binary reader.
            if (contentType != null && contentType.indexOf("xml") != -1) {
               this.record.parseXml(in);
            } else {
               this.record.load(in);
            }
         } finally {
            if (in != null) {
               in.close();
            }

            if (transfer != null) {
               transfer.close();
            }

         }

      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   public final SyncRecord getRecord() {
      return this.record;
   }

   public final Short getId() {
      return Codes.COMMAND_KEY;
   }

   public final Object[][] getParams() {
      return new Object[][]{{Codes.SOURCE_KEY, this.record}};
   }

   // throws a checked exception without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
