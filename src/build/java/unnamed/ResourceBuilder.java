package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Build step (Maven phase process-classes): makes the files the program reads from its JAR out of the
 * readable sources in src/main/resources-src, with the program's own record classes and writers
 * (SyncRecord.toBytes: the CacheRecord header of MessageParser, then RecordWriter), so that each file
 * is in exactly the form its reader reads. Images are blank placeholders drawn with javax.imageio;
 * the bitmap font sheets are drawn from an AWT font.
 *
 * Usage: ResourceBuilder sourceDir outputDir
 */
public final class ResourceBuilder {

    private final File src;
    private final File out;

    private ResourceBuilder(File src, File out) {
        this.src = src;
        this.out = out;
    }

    /** Builds every file; the arguments are the source folder and the output folder. */
    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            throw new IllegalArgumentException("usage: ResourceBuilder sourceDir outputDir");
        }
        ResourceBuilder builder = new ResourceBuilder(new File(args[0]), new File(args[1]));
        builder.out.mkdirs();
        SyncRecord.setListener(null);
        builder.buildProperties();
        builder.buildMessages();
        builder.buildLanguages();
        builder.buildExceptions();
        builder.buildEvents();
        builder.buildResources();
    }

    // ---- records -------------------------------------------------------------------------------

    /** /properties: a PropertySet of one Property per position, key = position, empty value = null. */
    private void buildProperties() throws IOException {
        PropertySet set = new PropertySet();
        int position = 0;
        for (String[] f : rows("properties.txt", 3)) {
            int n = Integer.parseInt(f[0]);
            if (n != position++) {
                throw new IOException("properties.txt: position " + n + " out of order");
            }
            Property property = new Property();
            property.setKey(Integer.parseInt(f[1]));
            property.setValue(f[2].length() == 0 ? null : f[2]);
            set.appendItem(property, false);
        }
        write("properties", set.toBytes());
    }

    /** /messages: a MessageSet (header: the language table) of one text per position 0..max. */
    private void buildMessages() throws IOException {
        Map<Integer, String> texts = new HashMap<Integer, String>();
        int max = -1;
        for (String[] f : rows("messages.txt", 1, false)) {
            int n = Integer.parseInt(f[0]);
            if (texts.containsKey(Integer.valueOf(n))) {
                throw new IOException("messages.txt: message " + n + " twice");
            }
            texts.put(Integer.valueOf(n), unescape(f.length > 1 ? f[1] : ""));
            max = Math.max(max, n);
        }
        MessageSet set = new MessageSet();
        set.setLanguageSet(languageTable());
        for (int n = 0; n <= max; n++) {
            String text = texts.get(Integer.valueOf(n));
            LocalizedMessage message = new LocalizedMessage(text == null ? "" : text);
            message.setMessageVersion(n);
            set.appendItem(message, false);
        }
        write("messages", set.toBytes());
    }

    /** /languages: the LanguageTable. */
    private void buildLanguages() throws IOException {
        write("languages", languageTable().toBytes());
    }

    private LanguageTable languageTable() throws IOException {
        LanguageTable table = new LanguageTable();
        for (String[] f : rows("languages.txt", 2)) {
            LanguageEntry entry = new LanguageEntry();
            entry.setCode(f[0]);
            entry.setName(f[1]);
            table.appendItem(entry, false);
        }
        return table;
    }

    /** /exceptions: an ExceptionMapper of one ExceptionMapping per line. */
    private void buildExceptions() throws IOException {
        ExceptionMapper mapper = new ExceptionMapper();
        for (String[] f : rows("exceptions.txt", 7)) {
            ErrorHandlingConfig config = new ErrorHandlingConfig();
            String[] retries = f[3].split("/");
            config.setRetries(Short.parseShort(retries[0]), Byte.parseByte(retries[1]), Short.parseShort(retries[2]),
                    Byte.parseByte(retries[3]));
            String options = "," + f[4] + ",";
            config.setOptions(options.contains(",session,"), options.contains(",delete,"), options.contains(",alert,"),
                    options.contains(",continue,"), options.contains(",retry,"), options.contains(",upgrade,"),
                    options.contains(",close,"), options.contains(",subscribe,"), options.contains(",notify,"));
            config.setMessage(Short.parseShort(f[2]), text(f[6]), text(f[5]));
            ExceptionMapping mapping = new ExceptionMapping();
            mapping.setNames(f[0], "-".equals(f[1]) ? null : f[1]);
            mapping.setDefaults(config);
            mapper.appendItem(mapping, false);
        }
        write("exceptions", mapper.toBytes());
    }

    private static LocalizedMessage text(String s) {
        return "-".equals(s) ? null : new LocalizedMessage(s);
    }

    /** /events: int n, n primary flag bytes, n secondary flag bytes. */
    private void buildEvents() throws IOException {
        List<String[]> rows = rows("events.txt", 3);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(bytes);
        data.writeInt(rows.size());
        for (int column = 1; column <= 2; column++) {
            for (int i = 0; i < rows.size(); i++) {
                if (Integer.parseInt(rows.get(i)[0]) != i) {
                    throw new IOException("events.txt: id " + rows.get(i)[0] + " out of order");
                }
                data.writeByte(Integer.parseInt(rows.get(i)[column]));
            }
        }
        write("events", bytes.toByteArray());
    }

    // ---- images --------------------------------------------------------------------------------

    /** The .dat files and the splash screen, from resources.txt. */
    private void buildResources() throws IOException {
        int[] layout = new int[81];
        List<int[]> frames = new ArrayList<int[]>();
        List<String[]> groups = new ArrayList<String[]>();
        List<String[]> fonts = new ArrayList<String[]>();
        Map<Integer, String[]> images = new HashMap<Integer, String[]>();
        int[] size = {16, 16};
        String[] splash = null;
        for (String[] f : rows("resources.txt", 1)) {
            String kind = f[0];
            if (kind.equals("L")) {
                layout[Integer.parseInt(f[1])] = number(f[2]);
            } else if (kind.equals("F")) {
                frames.add(new int[] {number(f[2]), number(f[3]), number(f[4])});
            } else if (kind.equals("G")) {
                groups.add(f);
            } else if (kind.equals("D")) {
                size = new int[] {number(f[1]), number(f[2])};
            } else if (kind.equals("I")) {
                images.put(Integer.valueOf(number(f[1])), f);
            } else if (kind.equals("T")) {
                fonts.add(f);
            } else if (kind.equals("S")) {
                splash = f;
            } else {
                throw new IOException("resources.txt: unknown line " + kind);
            }
        }
        // layout values 53..61: the group sizes, by group (see Resources.resolveIndex)
        int[] groupSlot = {0x00, 53, 0x01, 54, 0x02, 55, 0x04, 56, 0x08, 57, 0x10, 58, 0x20, 59, 0x40, 60, 0x80, 61};
        String[] fileNames = {"init", "main", "od"};
        List<List<byte[]>> fileImages = new ArrayList<List<byte[]>>();
        for (int i = 0; i < fileNames.length; i++) {
            fileImages.add(new ArrayList<byte[]>());
        }
        int lastFile = 0;
        for (String[] g : groups) {
            int group = number(g[1]);
            int count = number(g[2]);
            int file = java.util.Arrays.asList(fileNames).indexOf(g[3]);
            if (file < lastFile) {
                throw new IOException("resources.txt: group " + g[1] + " comes before a group of an earlier file");
            }
            lastFile = file;
            for (int i = 0; i < groupSlot.length; i += 2) {
                if (groupSlot[i] == group) {
                    layout[groupSlot[i + 1]] = count;
                }
            }
            for (int index = 0; index < count; index++) {
                String[] image = images.remove(Integer.valueOf(group << 8 | index));
                fileImages.get(file).add(image == null ? png(size[0], size[1], 0)
                        : png(number(image[2]), number(image[3]), number(image[4])));
            }
        }
        if (!images.isEmpty()) {
            throw new IOException("resources.txt: images outside their groups: " + images.keySet());
        }
        List<byte[]> initFonts = new ArrayList<byte[]>();
        List<byte[]> mainFonts = new ArrayList<byte[]>();
        for (String[] t : fonts) {
            (t[5].equals("init") ? initFonts : mainFonts).add(bitmapFont(t[2], t[3], number(t[4])));
        }
        write("resources-init.dat", dat(layout, frames, fileImages.get(0), initFonts));
        write("resources.dat", dat(null, null, fileImages.get(1), mainFonts));
        write("resources-od.dat", dat(null, null, fileImages.get(2), new ArrayList<byte[]>()));
        write("splash.png", png(number(splash[1]), number(splash[2]), number(splash[3])));
    }

    /** One .dat file: counts, layout table, frames, images, then the fonts when there are three. */
    private static byte[] dat(int[] layout, List<int[]> frames, List<byte[]> images, List<byte[]> fonts)
            throws IOException {
        if (fonts.size() != 0 && fonts.size() != 3) {
            throw new IOException("a resource file holds three bitmap fonts or none");
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(bytes);
        data.writeInt(layout == null ? 0 : layout.length);
        data.writeInt(frames == null ? 0 : frames.size());
        data.writeInt(images.size());
        for (int i = 0; layout != null && i < layout.length; i++) {
            data.writeInt(layout[i]);
        }
        for (int i = 0; frames != null && i < frames.size(); i++) {
            for (int v : frames.get(i)) {
                data.writeInt(v);
            }
        }
        for (byte[] image : images) {
            data.writeInt(image.length);
            data.write(image);
        }
        data.writeInt(fonts.size());
        for (byte[] font : fonts) {
            data.write(font);
        }
        return bytes.toByteArray();
    }

    /** A blank PNG of the size, filled with the colour (0xAARRGGBB). */
    private static byte[] png(int width, int height, int argb) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, argb);
            }
        }
        return encode(image);
    }

    private static byte[] encode(BufferedImage image) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (!ImageIO.write(image, "png", bytes)) {
            throw new IOException("no PNG writer");
        }
        return bytes.toByteArray();
    }

    /**
     * A BitmapFont (version 1) of the characters ' '..'~': black glyphs on transparent (BitmapFont
     * keeps the sheet as its colour 0 and recolours it for the others), one row,
     * each followed by a 1-pixel gap, as BitmapFont lays them out.
     */
    private static byte[] bitmapFont(String family, String style, int size) throws IOException {
        Font font = new Font(family, "bold".equals(style) ? Font.BOLD : Font.PLAIN, size);
        StringBuffer charset = new StringBuffer();
        for (char c = ' '; c <= '~'; c++) {
            charset.append(c);
        }
        BufferedImage probe = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        FontMetrics metrics = probe.createGraphics().getFontMetrics(font);
        byte[] widths = new byte[charset.length()];
        int sheetWidth = 0;
        for (int i = 0; i < widths.length; i++) {
            widths[i] = (byte) Math.max(1, metrics.charWidth(charset.charAt(i)));
            sheetWidth += widths[i] + 1;
        }
        BufferedImage sheet = new BufferedImage(sheetWidth, metrics.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = sheet.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(font);
        g.setColor(Color.BLACK);
        for (int i = 0, x = 0; i < widths.length; x += widths[i] + 1, i++) {
            g.drawString(String.valueOf(charset.charAt(i)), x, metrics.getAscent());
        }
        g.dispose();
        byte[] image = encode(sheet);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(bytes);
        data.writeUTF("OFF");
        data.writeInt(1);
        data.writeUTF(charset.toString());
        data.write(widths);
        data.writeInt(image.length);
        data.write(image);
        return bytes.toByteArray();
    }

    // ---- text sources --------------------------------------------------------------------------

    /**
     * The lines of a source, split at tabs; '#' lines and blank lines are skipped, and a field that
     * starts with '#' ends the line (a comment).
     */
    private List<String[]> rows(String name, int minFields) throws IOException {
        return rows(name, minFields, true);
    }

    /** Same as {@link #rows(String, int)}; without fieldComments a field may start with '#'. */
    private List<String[]> rows(String name, int minFields, boolean fieldComments) throws IOException {
        List<String[]> rows = new ArrayList<String[]>();
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(new File(src, name)), "UTF-8"));
        try {
            String line;
            while ((line = in.readLine()) != null) {
                if (line.length() == 0 || line.startsWith("#")) {
                    continue;
                }
                String[] fields = line.split("\t", -1);
                int n = 0;
                while (n < fields.length && !(fieldComments && fields[n].startsWith("#"))) {
                    n++;
                }
                String[] row = new String[n];
                System.arraycopy(fields, 0, row, 0, n);
                if (n < minFields) {
                    throw new IOException(name + ": too few fields: " + line);
                }
                rows.add(row);
            }
        } finally {
            in.close();
        }
        return rows;
    }

    /** '\n' to a newline, '\\' to a backslash. */
    private static String unescape(String s) {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) {
                char next = s.charAt(++i);
                b.append(next == 'n' ? '\n' : next);
            } else {
                b.append(c);
            }
        }
        return b.toString();
    }

    /** A decimal or 0x hexadecimal int (0xAARRGGBB fits too). */
    private static int number(String s) {
        s = s.trim();
        boolean negative = s.startsWith("-");
        String digits = negative ? s.substring(1) : s;
        long value = digits.startsWith("0x") ? Long.parseLong(digits.substring(2), 16) : Long.parseLong(digits);
        return (int) (negative ? -value : value);
    }

    private void write(String name, byte[] data) throws IOException {
        OutputStream file = new FileOutputStream(new File(out, name));
        try {
            file.write(data);
        } finally {
            file.close();
        }
    }
}
