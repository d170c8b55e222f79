package unnamed;

import java.util.Vector;

/**
 * Wraps text into lines by pixel width. charBuffer and lineBuffer are shared static state, used
 * only while holding the lineBuffer lock.
 */
public final class TextWrap {
   private static char[] charBuffer = null;

   private static StringBuffer lineBuffer = new StringBuffer();

   public static Vector wrapText(String s, int max, Renderable r) {
      return wrapTextWidths(s, new int[] {max}, r);
   }

   public static String[] wrapTextArray(String s, int max, Renderable r) {
      Vector result = wrapTextWidths(s, new int[] {max}, r);
      String[] sra = new String[result.size()];
      result.copyInto(sra);
      return sra;
   }

   /**
    * Spaces and any char above 0xFF are break points, so wide-script text can wrap at each such
    * char.
    */
   private static boolean isSpaceOrWide(char ch) {
      return (ch == ' ' || ch > 0xFF);
   }
   
   private static Vector wrapTextWidths(String s, int[] widths, Renderable r) {
      int lineListStart = 0;
      Vector lineList = new Vector();
      // A first width of 0 or less, with more widths following, yields an empty first line;
      // validation then starts at the second width.
      if(widths[0] <= 0 && widths.length > 1) {
         lineList.addElement("");  // Place empty line at front.
         lineListStart = 1;
      }
      for(int i=lineListStart; i<widths.length; i++) {
         if(widths[i] <= 0) {
            throw new IllegalArgumentException("Width must be greater than 0: [" + widths[i]+ "]");
         }
      }
      // null gives an empty Vector; an empty string gives one empty line.
      if(s != null) {
         if(s.length() == 0) {
            lineList.addElement("");
         } else {
            synchronized(lineBuffer) {
               // charBuffer only grows and may hold old chars past strLen, so strLen bounds the
               // scan.
               if((charBuffer == null)||(charBuffer.length < s.length())) {
                   charBuffer = new char[s.length()];
               }
               int strLen = s.length();
               s.getChars(0, s.length(), charBuffer, 0);
               fillLines(strLen, lineListStart, widths, r, lineList);
             }
         }
      }
      return lineList;
   }

   public static Vector wrapBuffer(StringBuffer buf, int max, Renderable r) {
      return wrapBufferWidths(buf, new int[] {max}, r);
   }

   /**
    * Unlike wrapTextWidths, every width must be positive here, including the first.
    */
   private static Vector wrapBufferWidths(StringBuffer buf, int[] widths, Renderable r) {
      int lineListStart = 0;
      for(int i=0; i<widths.length; i++) {
         if(widths[i] <= 0) {
            throw new IllegalArgumentException("Width must be greater than 0: [" + widths[i]+ "]");
         }
      }
      Vector lineList = new Vector();
      if(widths[0] <= 0 && widths.length > 1) {
         lineList.addElement("");  // Place empty line at front.
         lineListStart = 1;
      }
      if(buf != null) {
         if(buf.length() == 0) {
            lineList.addElement("");
         } else {
            synchronized(lineBuffer) {
               if((charBuffer == null)||(charBuffer.length < buf.length())) {
                     charBuffer = new char[buf.length()];
               }
               int strLen = buf.length();
               buf.getChars(0, buf.length(), charBuffer, 0);
               fillLines(strLen, lineListStart, widths, r, lineList);
            }
         }
      }
      return lineList;
   }
   
   /**
    * Splits charBuffer[0..strLen) into lineList. lineListStart is the index of the line being
    * filled and picks its width; lines past the last width reuse the last width.
    */
   private static void fillLines(int strLen, int lineListStart,
                                 int[] widths, Renderable r, Vector lineList) {
      synchronized(lineBuffer) {
         lineBuffer.setLength(0);
         int currWidth = 0;
         int currLineStart = 0;
         int currB = 0;
         // Right-to-left text is scanned from the end backwards and each char is inserted at the
         // front of the line.
         if(MenuScreen.display.isRightToLeft()) {
            currB = strLen-1;
            currLineStart = strLen-1;
            int currLineEnd = strLen-1;
            char chB = ' ';
            int fillSize = 0;
            do {
               chB = charBuffer[currB];
               if((lineListStart > 0)&&(currWidth == 0)&&(chB == ' ')) {
                  // If this is not the first line, and this is the first
                  // character on the line, then reduce the current buffer
                  // one character and move to the front of a new line.
                  currB--;
                  currLineStart = currB;
               } else {
                  if(isSpaceOrWide(chB)) {
                     currLineEnd = currB;
                  }

                  fillSize = r.charsWidth(charBuffer, currB, 1);
                  if(chB == '\n') {
                     // Cut the line even if nothing else was read.
                     System.out.println("Condition 1 currLine: " + lineBuffer);
                     lineList.addElement(lineBuffer.toString());
                     lineListStart++;
                     currWidth = 0;
                     lineBuffer.setLength(0);

                     // Move past newline.
                     currB--;
                     currLineStart = currB;
                  } else {
                     // Same rules as the left-to-right branch, mirrored. The empty-line clause on
                     // the last width makes progress certain; without it, a char wider than the
                     // width would add empty lines forever.
                     if((currWidth == 0)&&(lineListStart >= widths.length - 1) || currWidth + fillSize < widths[((lineListStart<widths.length) ?lineListStart : widths.length - 1)]) {
                        // Fits on this line with more room to spare, or starts a line of the
                        // last width (a character wider than that line takes it alone).
                        lineBuffer.insert(0, chB);
                        currWidth += fillSize;
                        currB--;
                        if(currB != -1) {
                           continue;
                        }
                        // Condition 2: Cut the line, because it was the end of the text.
                        System.out.println("Conditions 2 Adding line because of end of text[" 
                              + lineBuffer + "]");
                     } else if((currLineEnd < currLineStart)&&(currLineEnd > currB) ||
                           ((currLineEnd == currB)&&(chB == ' '))) {
                        // Condition 3: Line too wide. Last space position >0 characters 
                        //  from current currB. Reduce the current buffer to
                        //  the last space or last character with smaller width.
                        int offs = currLineEnd - currB;

                        // Free up the same number of characters from the front of the buffer.
                        currB += offs;
                        // offs counts chars from currB up to the last break. Example: currB 3,
                        // break at 6: the 3 front chars leave the line and currB returns to 6.
                        lineBuffer.delete(0, offs);
                     } else if((lineListStart == 0)&&(widths.length > 1)&&
                           widths[0]<widths[1]) {
                        // This is the first line, and the second line is
                        // longer, so place the initial word on the next line.
                        if(currWidth + fillSize >= widths[0]) {
                           // Condition 4: Line too wide, subsequent line longer.
                           System.out.println("Condition 4 currLine: " + lineBuffer);
                           // The whole partial word moves to the second line, leaving the first
                           // line empty.
                           int offs = lineBuffer.length();
                           lineBuffer.setLength(0);
                           currB += offs;
                           System.out.println("Adding line because of line too long, but " +
                                 "subsequent line longer[" + lineBuffer + "]");
                        }
                     }
                     // Close the current line and start a new one.
                     lineList.addElement(lineBuffer.toString());
                     lineListStart++;
                     currWidth = 0;
                     lineBuffer.setLength(0);
                     currLineStart = currB;
                  }
               }
            } while(currB >= 0);
         } else {
            currB = 0;
            currLineStart = 0;
            int currLineEnd = 0;
            char chB = ' ';
            int fillSize = 0;
            do {
               chB = charBuffer[currB];
               // Leading spaces are dropped only after the first line; the first line keeps them.
               if((lineListStart > 0)&&(currWidth == 0)&&(chB == ' ')) {
                  // If this is not the first line, and this is the first
                  // character on the line, then reduce the current buffer
                  // one character and move to the front of a new line.
                  currB++;
                  currLineStart = currB;
               } else {
                  if(isSpaceOrWide(chB)) {
                     currLineEnd = currB;
                  }

                  fillSize = r.charsWidth(charBuffer, currB, 1);
                  // A newline ends the line and is not itself added.
                  if(chB == '\n') {
                     // Cut the line even if nothing else was read.
                     lineList.addElement(lineBuffer.toString());
                     lineListStart++;
                     currWidth = 0;
                     lineBuffer.setLength(0);
                     // Move past newline.
                     currB++;
                     currLineStart = currB;
                  } else {
                     // The fit test is strict: with width 50, currWidth 40 and a 10-pixel char, 50
                     // is not below 50, so the char starts the next line.
                     if((currWidth == 0)&&(lineListStart >= widths.length - 1) || currWidth + fillSize < widths[((lineListStart<widths.length) ?lineListStart : widths.length - 1)]) {
                        // Fits on this line with more room to spare, or starts a line of the
                        // last width (a character wider than that line takes it alone).
                        lineBuffer.append(chB);
                        currWidth += fillSize;
                        currB++;
                        if(currB != strLen) {
                           continue;
                        }
                        // Cut the line, because it was the end of the text.
                     } else if((currLineEnd > currLineStart)&&(currLineEnd < currB) ||
                           ((currLineEnd == currB)&&(chB == ' '))) {
                        // Line too wide. Last space position >0 characters 
                        //  from current currB. Reduce the current buffer to
                        //  the last space or last character with smaller width.
                        int offs = currLineEnd - currLineStart;
                        // Example: line start 0, last break at 5, currB 9: chars 5 to 8 are
                        // removed and currB returns to 5. A break space then begins the next line
                        // and is skipped there. When the current char is the space itself, nothing
                        // is removed.
                        int offs2 = currB - currLineStart;
                        lineBuffer.delete(offs, offs2);
                        currB = currB - (offs2 - offs);
                     } else if((lineListStart == 0)&&(widths.length > 1)&&
                           widths[0]<widths[1]) {
                        // This is the first line, and the second line is
                        // longer, so place the initial word on the next line.
                        if(currWidth + fillSize >= widths[0]) {
                           // Line too wide. Move entire buffer to next line.
                           int offs = lineBuffer.length();
                           // Reached only when the line has no break point and the first width is
                           // narrower than the second. Example: widths {30, 100} with a 40-pixel
                           // word give an empty first line, and the word starts again on the
                           // second.
                           lineBuffer.setLength(0);
                           currB = currB - offs;
                        }
                     }
                     // Close the current line and start a new one.
                     lineList.addElement(lineBuffer.toString());
                     lineListStart++;
                     currWidth = 0;
                     lineBuffer.setLength(0);
                     currLineStart = currB;
                  }
               }
            } while(currB < strLen);
         }
      }
   }

   /**
    * Parameters are given as remaining then first, but the array is ordered first then remaining.
    * A firstWidth of 0 or less gives an empty first line.
    */
   public static Vector wrapTextTwoWidths(String s, int remainingWidth, int firstWidth,
                                       Renderable r) {
      return wrapTextWidths(s, new int[] {firstWidth, remainingWidth}, r);
   }

   /**
    * Returns str unchanged when null, narrower than maxPixels, or when even "..." does not fit.
    * Otherwise the kept chars plus "..." fit within maxPixels: with maxPixels 50 and "..." at 9
    * pixels, the kept chars measure at most 41.
    */
   public static String truncate(String str, int maxPixels, Renderable r) {
      if(str == null) {
         return str;
      }
      int pixelWidth;
      if((pixelWidth = r.stringWidth(str)) < maxPixels) {
         return str;
      }
      int ellipsisLen;
      if(maxPixels < (ellipsisLen = r.stringWidth("..."))) {
         return str;
      }
      char[] strChars = new char[str.length()];
      str.getChars(0, str.length(), strChars, 0);
      int strEnd = str.length();
      // If no prefix fits, strEnd reaches 0 and the result is "..." alone.
      while(strEnd > 0) {
         int instanceLen = r.charsWidth(strChars, 0, strEnd);
         if(ellipsisLen + instanceLen > maxPixels) {
            strEnd--;
         } else {
            break;
         }
      }
      return new String(strChars, 0, strEnd) + "...";
   }
}
