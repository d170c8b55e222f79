/*
 * Resizes, recolours and masks MIDP images through their ARGB pixel arrays. Scaling reads the
 * pixels with getRGB, maps each target pixel to one source pixel or to a box of source pixels, and
 * builds a new image with createRGBImage. The other helpers build an alpha table or strip, apply
 * one to an image, or overwrite each pixel's colour bits. None of the methods keeps state between
 * calls.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageScaler
{
    /**
     * Nearest-neighbour resize of the whole image at once, holding both the old and the new pixel
     * arrays in memory. A null image gives null, and an unchanged size gives the same Image object
     * back.
     */
    public static Image scaleImage(final Image original, int newWidth, int newHeight, int hints, boolean cache) {
        // 1 selects nearest-neighbour sampling
        int mode = 1;
        if ( original == null ) {
            return null;
        }
        int oldWidth = original.getWidth();
        int oldHeight = original.getHeight();
        if ( oldWidth == newWidth && oldHeight == newHeight ) {
            return original;
        }
        int imageSize = newWidth * newHeight;
        int[] newBuffer = new int[imageSize];
        imageSize = oldWidth * oldHeight;
        int[] buffer = new int[imageSize];
        original.getRGB(buffer, 0, oldWidth, 0, 0, oldWidth, oldHeight);
            if ( mode == 1 ) {
                for ( int i = 0; i < newHeight; i++ ) {
                    // Integer division picks the source row: scaling 10 rows to 4 reads rows 0, 2,
                    // 5 and 7, and scaling up repeats rows.
                    int sourceY = i * oldHeight / newHeight;
                    for ( int j = 0; j < newWidth; j++ ) {
                        int sourceX = j * oldWidth / newWidth;
                        newBuffer[j + i * newWidth] = buffer[sourceY * oldWidth + sourceX];
                    }
                }
            } else {
                int xStep = (oldWidth << 13) / newWidth;
                int yStep = (oldHeight << 13) / newHeight;
                int[] rowPixels = new int[newWidth * oldHeight];
                for ( int row = 0; row < oldHeight; row++ ) {
                    for ( int col = 0; col < newWidth; col++ ) {
                        int total = 0;
                        int a = 0;
                        int r = 0;
                        int g = 0;
                        int b = 0;
                        int k = 0;
                        int startCol = col * xStep >> 13;
                        int endCol = (col + 1) * xStep >> 13;
                        do {
                            k = buffer[startCol + row * oldWidth];
                            a += k >> 24;
                            r += (k >> 16) & 0xFF;
                            g += (k >> 8) & 0xFF;
                            b += k & 0xFF;
                            total++;
                        } while ( ++startCol <= endCol && (startCol + row * oldWidth) < buffer.length );
                        rowPixels[col + row * newWidth] = (a / total << 24 | (r / total) << 16 | (g / total) << 8 | b / total);
                    }
                }

                for ( int col = 0; col < newWidth; col++ ) {
                    for ( int row = 0; row < newHeight; row++ ) {
                        int total = 0;
                        int a = 0;
                        int r = 0;
                        int g = 0;
                        int b = 0;
                        int k = 0;
                        int startRow = row * yStep >> 13;
                        int endRow = (row + 1) * yStep >> 13;
                        do {
                            k = rowPixels[col + startRow * newWidth];
                            a += k >> 24;
                            r += (k >> 16) & 0xFF;
                            g += (k >> 8) & 0xFF;
                            b += k & 0xFF;
                            total++;
                        } while ( ++startRow <= endRow && (col + startRow * newWidth) < rowPixels.length );
                        int alpha = a / total > 0xFF ? 0xFF : a / total;
                        int red = r / total > 0xFF ? 0xFF : r / total;
                        int green = g / total > 0xFF ? 0xFF : g / total;
                        int blue = b / total > 0xFF ? 0xFF : b / total;
                        newBuffer[col + row * newWidth] = alpha << 24 | red << 16 | green << 8 | blue;
                    }
                }
            }
            // Passing true keeps each pixel's alpha byte in the new image.
            return Image.createRGBImage(newBuffer, newWidth, newHeight, true);
    }
    /**
     * Scales row by row, so only one source row is held as ints at a time. Hints 0 picks the
     * nearest source pixel; any other value averages each box of source pixels, first across and
     * then down. Alpha is dropped. Any Exception, such as the division by a zero target width,
     * makes the method return null.
     */
    public static Image scaleImageAveraged(Image original, int width, int height, int hints ) {
        if(original == null) return null;
        Image output = null;
        try {
            int oldWidth = original.getWidth();
            int oldHeight = original.getHeight();
            if(oldWidth == width && oldHeight == height) {
                output = original;
            } else {
                int[] tmp = new int[oldWidth];
                int[] data = new int[width * height];

                // Source steps per target pixel, in fixed point with 13 fraction bits: 100 columns
                // scaled to 40 give 819200 / 40 = 20480, that is 2.5 columns.
                int xRatio = (oldWidth << 13) / width;
                int yRatio = (oldHeight << 13) / height;
                int offset = 0;
                if(hints == 0) {
                    System.currentTimeMillis();
                    for (int j = 0; j < height; j++) {
                        original.getRGB(tmp, 0, oldWidth, 0, (j * yRatio) >> 13, oldWidth, 1);
                        for (int i = 0; i < width; i++) {
                            data[offset++] = tmp[(i * xRatio) >> 13];
                        }
                    }

                } else {
                    System.currentTimeMillis();
                    // Holds the horizontally averaged channels, width columns for every source
                    // row, with one byte per channel.
                    byte[] r1 = new byte[width * oldHeight];
                    byte[] g1 = new byte[r1.length];
                    byte[] b1 = new byte[r1.length];

                    offset = 0;
                    for (int j = 0; j < oldHeight; j++) {
                        original.getRGB(tmp, 0, oldWidth, 0, j, oldWidth, 1);
                        for (int i = 0; i < width; i++) {
                            int left = (i * xRatio) >> 13;
                            // The box for column i runs from left to right inclusive, so
                            // neighbouring boxes share their edge column. With a step of 20480,
                            // column 0 averages source columns 0 to 2 and column 1 averages 2 to
                            // 5. The clamp keeps the last box inside the row: column 39 would
                            // reach 100 and stops at 99.
                            int right = ((i + 1) * xRatio) >> 13;
                            if (right >= oldWidth) right = oldWidth - 1;
                            int total = right - left + 1;

                            int r = 0, g = 0, b = 0;
                            for (int k = left; k <= right; k++) {
                                int rgb = tmp[k];
                                r += (rgb >> 16) & 0xff;
                                g += (rgb >> 8) & 0xff;
                                b += rgb & 0xff;
                            }
                            // Averages are at most 255, and the byte cast stores values above 127
                            // as negatives; the & 0xff on reading gives them back.
                            r1[offset] = (byte) (r / total);
                            g1[offset] = (byte) (g / total);
                            b1[offset] = (byte) (b / total);
                            offset++;
                        }
                    }

                    offset = 0;
                    for (int i = 0; i < width; i++) {
                        int downIndex = i;
                        offset = i;
                        for (int j = 0; j < height; j++) {
                            int top = (j * yRatio) >> 13;
                            int bottom = ((j + 1) * yRatio) >> 13;
                            if (bottom >= oldHeight)
                                bottom = oldHeight - 1;
                            int total = bottom - top + 1;

                            int r = 0, g = 0, b = 0;
                            // Starts at row top of column i in the byte planes; adding width at
                            // each step moves one row down.
                            offset = downIndex + top * width;
                            for (int k = top; k <= bottom; k++) {
                                r += r1[offset] & 0xff;
                                g += g1[offset] & 0xff;
                                b += b1[offset] & 0xff;

                                offset += width;
                            }
                            data[downIndex + j * width] = (((r / total) << 16) | ((g / total) << 8) | (b / total));
                        }
                    }
                }
                output = Image.createRGBImage(data, width, height, false);

            }

        } catch(Exception e) {
            output = null;

        }
        return output;

    }
    public static Image adjustAlpha( final int alpha, final Image image ) {
        Image output;
        if ( image == null ) {
            return null;
        }
        int[] colors = new int[image.getWidth() * image.getHeight()];
        image.getRGB( colors, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight() );
        for ( int i = 0; i < colors.length; i++ ) {
            // Keeps each pixel's alpha byte and replaces its colour bits with the given value, so
            // 0x80123456 with 0x40 becomes 0x80000040.
            colors[i] = (colors[i] & 0xFF000000) + alpha;
        }
        output = Image.createRGBImage( colors, image.getWidth(), image.getHeight(), true );
        return output;
    }

    /**
     * Builds a 67 by 67 table stored row by row, where the entry at row y and column x is the
     * product of two ramps, y times 255 / 67 and x times 255 / 67, divided by 256.
     */
    public static byte[] makeGradientTable(final int width, final int height) {
        final int SIZE = 67;
        final int SIZE2 = 67 * 67;
        final byte[] table = new byte[SIZE2];
        /**
         * First, draw a stepped gradient along the y-axis.
         */
        for ( int i = 0; i < SIZE; i++ ) {
            int idx = i * SIZE;
            // Row i gets i times 255 / 67, so row 0 is 0 and row 66 is 251.
            byte val = (byte) (i * 255 / SIZE);
            for ( int j = idx; j < (idx + SIZE); j++ ) {
                table[j] = val;
            }
        }
        /**
         * Multiply that gradient by a stepped gradient along the x-axis.
         */
        // loop over all columns
        for ( int i = 0; i < SIZE; i++ ) {
            int idx = i;
            byte val = (byte) (i * 255 / SIZE);
            for ( ; idx < table.length; idx += SIZE ) {
                // Bytes above 127 read back as negative, hence the +256 before multiplying. The
                // >>8 brings the product back into byte range: 251 times 251 is 63001, which is
                // stored as 246.
                table[idx] = (byte) ((((int) table[idx] < 0 ? table[idx] + 256 : (int) table[idx]) * ((int) val < 0 ? val + 256
                        : (int) val)) >> 8);
            }
        }
        return table;
    }
    /**
     * The alpha array needs at least width times height entries, in the image's row order. A null
     * image or a null array gives null.
     */
    public static Image applyAlphaMask(final Image source, final byte[] alpha) {
        Image maskedBitmap = null;
        if ( source != null && alpha != null ) {
            int width = source.getWidth();
            int height = source.getHeight();
            int[] data = new int[width * height];
            source.getRGB( data, 0, width, 0, 0, width, height );
            for ( int i = 0; i < data.length; i++ ) {
                // Shifting the sign-extended byte by 24 leaves only its low 8 bits in the top
                // byte, so a negative byte such as -10 still gives alpha 0xF6.
                data[i] = (data[i] & 0xFFFFFF) | (alpha[i] << 24);
            }
            maskedBitmap = Image.createRGBImage( data, width, height, true );
        }
        return maskedBitmap;
    }
    /**
     * Builds a one-pixel-high strip in the given colour, whose alpha rises from 0 at the left
     * across the width. Width must be at least 2, since width - 1 is a divisor.
     */
    public static Image makeGradientStrip(
        final int width, final int height, final int color
    ) {
        // always builds a single row
        int[] data = new int[width];
        int rgb = 0x00FFFFFF & color;
        int offset = 0;
        for ( int i = 0; i < width; i++ ) {
            // Alpha grows by 256 / (width - 1) per pixel; for width 5 the first four pixels get 0,
            // 64, 128 and 192.
            int alpha = (i << 8) / (width-1);
            int argb = (alpha << 24) | rgb;
            for ( int j = 0; j < 1; j++ ) {
                data[i+(j*width)] = argb;
            }
        }

        return Image.createRGBImage( data, width, 1, true );
    }

}
