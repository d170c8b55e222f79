package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * A question with a number of possible responses that the user
 * can select.
 */
public final class OptionalMessageItem extends ScreenItem implements StreamableItem {
    
    // title message, protocol version 3 and later
    private LocalizedMessage question;
    
    // display text used by older protocol versions
    private String displayText;

    // choices for older protocol versions
    private String choices[];
    
    // image guid
    private Guid imageGuid;
    
    // summary message, protocol version 3 and later
    private LocalizedMessage summary;
    
    // options per slot, protocol version 3 and later
    private KeyValue2[] slotOptions;

    public OptionalMessageItem() {
    }

    public final byte getType() {
        return (byte)3;
    }

    public final Short getErrorCode() {
        return Codes.OPTIONAL_MESSAGE;
    }

    /**
     * A single pair that maps ITEM_PARAM to this item.
     */
    public final Object[][] getExtraParams() {
        Object[][] params = 
         {
                 {
                  Codes.ITEM_PARAM,
                  this // the item itself
                  }
         };
        
        return params;
        
    }

    /**
     * Layout: superclass fields, then either (version 3 and later) title and summary messages, or
     * (older) one display string. Then the image GUID, then either slots or old style choices.
     * This must stay in step with writeRecord.
     */
    public final void readRecord(CacheRecord rec, InputStream dInput) {
        super.readRecord(rec, dInput);
        DataReader2 inputImage = new DataReader2(dInput);

        if(rec.version >= 3) {
            question = (LocalizedMessage) inputImage.nextObject(rec, getMessageParser());
            summary = (LocalizedMessage) inputImage.nextObject(rec, getMessageParser());
            
        }
        else
        {
            displayText = inputImage.nextString();
            // A null string falls back to getDisplayText(), which uses the inherited text while no
            // title message is set.
            if(displayText == null)
                displayText = getDisplayText();
        }
        imageGuid = inputImage.nextGuid();
        if(rec.version >= 3) {
            int slot = getSlot();
            // Slot count is one byte, because writeRecord stores it as (byte)length. Counts above
            // 127 do not survive a round trip.
            final int slotCount = inputImage.nextByte();
            slotOptions = new KeyValue2[slotCount];
            for(int i = 0; i < slotCount; i++) {
                String slotKey = inputImage.nextString();
                // Slots other than getSlot() are still read from the stream but leave a null entry
                // in slotOptions.
                if(slot == -1 || slot == i) {
                    // Read this slot's options
                    MessageParser mp = getMessageParser();
                    int opts; SyncRecord[] objs = null;

                    // If true, read children
                    if(inputImage.nextBoolean() && (opts = inputImage.nextInt()) > 0) {
                        // The type byte picks the array class. The cast below needs the parser to
                        // create a TextItem array.
                        objs = mp.createArray(inputImage.nextByte(), opts);
                        for(int j = 0; j < opts; j++)
                            objs[j] = inputImage.nextObject(rec, mp);
                    }
                    TextItem[] items = (TextItem[]) objs;
                    slotOptions[i] = new KeyValue2(slotKey, items);
                    // onLoaded runs only after the whole slot has been read, and only for non-null
                    // items.
                    if(items != null) {
                        for(int j = 0; j < items.length; j++)
                            if(items[j] != null)
                                items[j].onLoaded();
                    }
                } else {
                    // read children, and throw away
                    MessageParser mp = getMessageParser();
                    int childCount;
                    if(inputImage.nextBoolean() && (childCount = inputImage.nextInt()) > 0) {
                        // The type byte is consumed and dropped. Each child is skipped only when
                        // its boolean is true.
                        inputImage.nextByte();
                        for(int j = 0; j < childCount; j++)
                            if(inputImage.nextBoolean())
                                mp.skip(rec, inputImage);

                    }
                }
            }

        }
        else {
            // Read the old style choices
            final int choiceCount;
            // A count of zero or less leaves choices null.
            if((choiceCount = inputImage.nextInt()) > 0) {
                choices = new String[choiceCount];
                for(int i = 0; i < choiceCount; i++)
                    choices[i] = inputImage.nextString();

            }
        }
    }
    
    public final void writeRecord(CacheRecord rec, RecordWriter w)
        throws IOException {
        
        super.writeRecord(rec, w);
        // Used only by the old format. It is read back into displayText, where null makes the
        // reader fall back to getDisplayText().
        String summaryText = getSummary();
        String  displayText = getDisplayText();
        if(summaryText != null && displayText != null)
        {
            if(displayText.equals(summaryText))
                // No reason to write the same text twice
                summaryText = null;
        }
        // If true write new style, else write old style
        if(rec.version >= 3) {
            w.writeObject(rec, question);
            w.writeObject(rec, summary);  
        } else
        {
            w.writeNullableUtf(summaryText);
        }
        w.writeGuid(imageGuid);
        
        if(rec.version >= 3) { // Write each slot's tree
            
            byte slotCount = 0;
            if(slotOptions != null)
                slotCount = (byte)slotOptions.length;
            
            // Only the low byte of the length is written, matching the reader's single byte count.
            w.writeByte(slotCount);
            for(int i = 0; i < slotCount; i++) {
                String slot;
                TextItem[] items;
                
                // A null slot is written as a null key plus a false flag. It reads back as a pair
                // with null key and null items, not as a null entry.
                if(slotOptions[i] == null) {
                    slot = null;
                    items = null;
                } else {
                    slot = slotOptions[i].getKey();
                    items = (TextItem[]) slotOptions[i].getValue();
                }
                w.writeNullableUtf(slot);
                if(items == null) {
                    // Null flag indicating node was null
                    w.writeBoolean(false);
                } else {
                    // true -> the node contained stuff
                    w.writeBoolean(true);
                    byte byteType;
                    int childCount = items.length;
                    w.writeInt(childCount);
                    // An empty list writes no type byte, matching the reader, which reads it only
                    // when the count is positive. Only items[0]'s type is stored, so every item
                    // must be of that type.
                    if(childCount > 0) {
                        // All children are of the same klass so we only
                        // need to store that once
                        byteType = items[0].getType();
                        w.writeByte(byteType);
                        for(int j = 0; j < childCount; j++)
                            w.writeObject(rec, items[j]);

                    }
                }
            }
        }
        else
        {
            // Write only top level content for older protocols
            int choiceCount = 0;
            if(choices != null)
                choiceCount = choices.length;
            w.writeInt(choiceCount);
            for(int i = 0; i < choiceCount; i++)
                w.writeNullableUtf(choices[i]);

        }
    }

    /**
     * XML supplies only the title, the summary and the image GUID. Slot options and old style
     * choices stay as they were.
     */
    public final void readXmlAttributes(CacheRecord rec, XmlResponseParser attrs) {
        super.readXmlAttributes(rec, attrs);
        
        question = (LocalizedMessage) attrs.readObject("titleMessage");
        summary = (LocalizedMessage) attrs.readObject("summaryMessage");
        imageGuid = attrs.readBinaryString("imageGuid");
    }

    /**
     * Without a summary message this is the old format display text, which may be null.
     */
    public final String getSummary() {
        if(summary != null)
            return summary.getMessage();
        else
            return displayText;
    }

    public final Guid getImageGuid() {
        return imageGuid;
    }

    /** Same as getImageGuid: the GUID the image is fetched by. */
    public final Guid getGuid() {
        return imageGuid;
    }

    /**
     * The option slot this client reads; -1 keeps every slot, so that the item
     * is written back as it was read (getSlotOptions then shows slot 0).
     */
    private int getSlot() {
        return -1;
    }

    public final String getImageGuidString() {
        if(imageGuid == null)
            return null;
        else
            return imageGuid.toString();
    }

    /**
     * The slot is clamped into 0 to length - 1. Returns null when there are no slots or the chosen
     * slot or its items are null.
     */
    public final TextItem[] getSlotOptions() {
        int slot = getSlot();
        if(slot < 0)
            slot = 0;
        if(slotOptions == null || slotOptions.length == 0)
            return null;
        if(slot >= slotOptions.length)
            slot = slotOptions.length - 1;
        TextItem txItems[] = null;
        KeyValue2 pair;
        if((pair = slotOptions[slot]) != null && pair.getValue() != null)
            txItems = (TextItem[]) slotOptions[slot].getValue();
        return txItems;
    }

    public final LocalizedMessage getTitle() {
        return question;
    }
    
    public final void setTitle(LocalizedMessage title) {
        question = title;
    }

    /**
     * Returns the title message text, or the inherited display text
     * when there is no title message.
     * @return
     */
    public final String getDisplayText() {
        if(question!= null)
            return question.getMessage();
        else
            return super.getDisplayText();
    }
    
}
