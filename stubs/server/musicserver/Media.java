/*
 * Stand-in for the music service's server, part of stubs/server: the files the server
 * makes in code: blank placeholder PNG images (one plain colour per image GUID), the track files
 * (a short WAV tone per track), and the help, terms and purchase pages.
 */
package musicserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import unnamed.Guid;

/** Placeholder images, track audio and the HTML pages. */
final class Media {

    private Media() {
    }

    /**
     * A blank square PNG in one colour taken from the GUID.
     *
     * @param guid the image's GUID
     * @param size the width and height in pixels
     * @return the PNG file
     */
    static byte[] placeholderPng(Guid guid, int size) {
        byte[] id = guid.getBytes();
        int r = 64 + (id[0] & 0x7f), g = 64 + (id[1] & 0x7f), b = 64 + (id[2] & 0x7f);
        byte[] raw = new byte[size * (1 + size * 3)];
        int p = 0;
        for (int y = 0; y < size; y++) {
            raw[p++] = 0; // filter: none
            for (int x = 0; x < size; x++) {
                raw[p++] = (byte) r;
                raw[p++] = (byte) g;
                raw[p++] = (byte) b;
            }
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(size);
            d.writeInt(size);
            d.writeByte(8); // bit depth
            d.writeByte(2); // colour type: RGB
            d.writeByte(0);
            d.writeByte(0);
            d.writeByte(0);
            chunk(out, "IHDR", ihdr.toByteArray());
            Deflater deflater = new Deflater();
            deflater.setInput(raw);
            deflater.finish();
            ByteArrayOutputStream idat = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            while (!deflater.finished()) {
                idat.write(buf, 0, deflater.deflate(buf));
            }
            deflater.end();
            chunk(out, "IDAT", idat.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e.toString());
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] name = type.getBytes("US-ASCII");
        d.write(name);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }

    /**
     * A track file: a WAV (8 kHz, 8 bit, mono) of a few seconds of a tone whose pitch comes from
     * the track's file GUID, so every track sounds and sizes the same from run to run.
     *
     * @param fileGuid the track file's GUID
     * @param seconds the length in seconds
     * @return the WAV file
     */
    static byte[] trackWav(Guid fileGuid, int seconds) {
        int rate = 8000;
        int samples = rate * seconds;
        double pitch = 220 + (fileGuid.getBytes()[0] & 0xff);
        ByteArrayOutputStream out = new ByteArrayOutputStream(44 + samples);
        try {
            DataOutputStream d = new DataOutputStream(out);
            d.writeBytes("RIFF");
            d.writeInt(Integer.reverseBytes(36 + samples));
            d.writeBytes("WAVEfmt ");
            d.writeInt(Integer.reverseBytes(16));
            d.writeShort(Short.reverseBytes((short) 1)); // PCM
            d.writeShort(Short.reverseBytes((short) 1)); // mono
            d.writeInt(Integer.reverseBytes(rate));
            d.writeInt(Integer.reverseBytes(rate)); // bytes a second
            d.writeShort(Short.reverseBytes((short) 1)); // block align
            d.writeShort(Short.reverseBytes((short) 8)); // bits
            d.writeBytes("data");
            d.writeInt(Integer.reverseBytes(samples));
            for (int i = 0; i < samples; i++) {
                d.writeByte((int) (128 + 60 * Math.sin(2 * Math.PI * pitch * i / rate)));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e.toString());
        }
        return out.toByteArray();
    }

    /** A small HTML page. */
    static byte[] page(String title, String body) {
        String html = "<html><head><title>" + escape(title) + "</title></head><body><h1>" + escape(title)
                + "</h1>" + body + "</body></html>";
        try {
            return html.getBytes("UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e.toString());
        }
    }

    static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
