/*
 * A task that downloads an image for a GUID into the icons or images folder and can then hand a
 * waiting ImageLoadTask back to the task queue. The ImageLoadTask constructor derives the GUID
 * from the URL and downloads only when the file is missing. The item constructor always downloads.
 * A successful reply is wrapped in ImageInfo and queued as a StoreImageTask instead of being
 * written here.
 */
package unnamed;

public final class SyncTask extends RequestTask {
   private Guid guid;
   private int mode;
   private boolean forced;
   private ImageLoadTask loadTask;

   public SyncTask(ImageLoadTask loadTask) {
      super(new HttpRequest(loadTask.getUrl(), null, loadTask.getSource()), 8);
      this.guid = new Guid(loadTask.getUrl());
      this.mode = 1;
      // Mode 0 means the icons folder and 1 the images folder; runTask uses the same mapping to
      // build the file path.
      if (loadTask.getSource() == MidletApp.getInstance().getIconsFolder()) {
         this.mode = 0;
      }

      this.loadTask = loadTask;
      this.forced = false;
   }

   public SyncTask(StreamableItem item, int mode) {
      super(new HttpRequest(item.toString(), null, mode == 0 ? MidletApp.getInstance().getIconsFolder() : (mode == 1 ? MidletApp.getInstance().getImagesFolder() : null)), 0);
      this.guid = item.getGuid();
      this.mode = mode;
      this.forced = true;
   }

   public final void runTask() {
      String name = this.guid.toString();
      ServerConfig folder = MidletApp.getInstance().getImagesFolder();
      if (this.mode == 0) {
         folder = MidletApp.getInstance().getIconsFolder();
      }

      // The file name is the GUID's string form, appended to the folder's root path and folder
      // name.
      String path = folder.getRootPath() + folder.getFolderName() + name;
      if (this.forced || !FileUtil.isPresent(path)) {
         super.runTask();
         HttpResponse response;
         // Nothing is stored when there is no response or its data is null.
         if ((response = this.getResponse()) != null && response.getData() != null) {
            ImageInfo info;
            (info = new ImageInfo()).setImageGuid(this.guid);
            info.setExtraData(response.getData());
            info.setImageType(this.mode);
            MidletApp.getInstance().getTaskQueue().enqueue(new StoreImageTask(info), MidletApp.getInstance().getConfig().getTaskPriority());
         }
      }

      // The load task is queued only if the file exists at this check; otherwise this task does
      // not queue it.
      if (this.loadTask != null && FileUtil.isPresent(path)) {
         MidletApp.getInstance().getTaskQueue().enqueue(this.loadTask, MidletApp.getInstance().getConfig().getTaskPriority());
      }

   }
}
