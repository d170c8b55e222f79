/*
 * Adds resources to an M3U playlist file. The folder path plus the first entry's directory and
 * name pick the file, its existing lines are read to drop entries already listed, and the
 * remaining entries are written as #EXTINF and path pairs. A new file gets the #EXTM3U header
 * first. Any exception ends the task without a report, and the finally block closes whichever
 * streams and connection were opened.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

public final class M3uWriter extends MessageHandler {

    /**
     * Slots are set to null as matching lines are found, so after reading, only the entries still
     * to write are non-null.
     */
    private Resource[] entries;
    private String folderPath;


    public M3uWriter(String folderPath, Vector list) {
        // The vector's elements are copied in order; each one must be a Resource, or copyInto
        // throws.
        this.entries = new Resource[list.size()];
        list.copyInto(this.entries);
        this.folderPath = folderPath;
    }


    public M3uWriter(String folderPath, Resource entry) {
        this.folderPath = folderPath;
        this.entries = new Resource[] { entry };
    }


    public final void runTask() {
        FileConnection file = null;
        InputStream input = null;
        InputStreamReader streamReader = null;
        OutputStream output = null;
        OutputStreamWriter writer = null;
        long fileSize = 0L;
        String filePath = null;
        String path = null;

        try {
            // Counts the entries still to be written; an empty array skips the file handling and
            // writes nothing.
            int entriesLeft = this.entries.length;

            if (entriesLeft > 0) {
                Resource entry;
                filePath = (entry = this.entries[0]).getName();
                path = entry.getDirectory();
                // The path is folderPath, then the entry's directory, then its name, with no
                // separator added between them.
                file = (FileConnection) Connector.open(filePath = new StringBuffer().append(folderPath).append(path).append(filePath).toString(), Connector.READ_WRITE);
                boolean exists = file.exists();
                if (exists) {
                    fileSize = file.fileSize();
                    input = file.openInputStream();
                    streamReader = new InputStreamReader(new PrefetchInputStream(input, 1024));
                    StringBuffer sb = new StringBuffer();

                    // entries whose path is already listed are not written again
                    int nextChar;
                    do {
                        char c;
                        // A read of -1, CR or LF ends the current line, and other characters
                        // collect in sb; the last line is handled even without a line break
                        // because the body runs once more with nextChar at -1.
                        if ((nextChar = streamReader.read()) != -1 && (c = (char) nextChar) != '\r' && c != '\n') {
                            sb.append(c);
                            continue;
                        }

                        String line;
                        String trimmedLine = (line = sb.toString()).trim();
                        // Blank lines and #EXTINF lines are skipped; a path line equal to an
                        // entry's playlist entry drops that entry, and every matching slot is
                        // dropped, not only the first.
                        if (trimmedLine.length() > 0 && !trimmedLine.startsWith("#EXTINF:")) {
                            for (int entryIndex = 0; entryIndex < this.entries.length; ++entryIndex) {
                                if (this.entries[entryIndex] != null && trimmedLine.equals(this.entries[entryIndex].getPlaylistEntry())) {
                                    this.entries[entryIndex] = null;
                                    --entriesLeft;
                                }
                            }
                        }
                        sb.delete(0, sb.length());
                    } while (nextChar != -1);

                    if (entriesLeft == 0) {
                        // Returning here still runs the finally block, so the file is left
                        // unchanged when all entries are already listed.
                        return;
                    }

                    streamReader.close();
                    streamReader = null;
                    input.close();
                    input = null;

                    // The output stream opens at the old file size, so the new text is appended
                    // after the existing content.
                    output = file.openOutputStream(fileSize);
                    writer = new OutputStreamWriter(output);
                } else {
                    FileUtil.createFile(filePath);
                    output = file.openOutputStream();
                    (writer = new OutputStreamWriter(output)).write("#EXTM3U");
                }
            }

            for (int index = 0; index < this.entries.length; ++index) {
                Resource entry;
                if ((entry = this.entries[index]) != null) {
                    String resourcePath = entry.getPlaylistEntry();
                    Track2 trackDetails = entry.getTrack();
                    int duration = trackDetails.getTotalTime();
                    String text = trackDetails.getDisplayText();
                    // Each record begins with CRLF so it starts on a new line after the previous
                    // last line, since the writer adds no trailing newline.
                    writer.write("\r\n#EXTINF:");
                    writer.write(String.valueOf(duration));
                    writer.write(",");
                    writer.write(text);
                    writer.write("\r\n");
                    writer.write(resourcePath);
                }
            }
        } catch (Exception ex) {
            // ignore
        } finally {
            if (streamReader != null) {
                try {
                    streamReader.close();
                } catch (IOException ioex) {
                    // ignore
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ioex) {
                    // ignore
                }
            }
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ioex) {
                    // ignore
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (IOException ioex) {
                    // ignore
                }
            }
            if (file != null) {
                try {
                    file.close();
                } catch (IOException ioex) {
                    // ignore
                }
            }
        }
    }

}
