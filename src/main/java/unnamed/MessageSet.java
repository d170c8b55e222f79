/*
 * A list of localized messages whose header holds a language table. readHeader loads the table
 * and, if no language is selected yet, selects one. The selection lives in static LanguageTable
 * state, so it is shared beyond this instance. findIndexById scans the messages under the list
 * lock.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class MessageSet extends ItemList4
{
    /**
     * Written as the header ahead of the records, and replaced when XML is read.
     */
    private LanguageTable languageSet;
    private byte defaultLanguage;

    
    
    public MessageSet()
    {
        languageSet = new LanguageTable();

        defaultLanguage = SyncRecord.DEFAULT_TYPE;
    }

    
    
    public final void readHeader(CacheRecord cacheRecord, DataReader2 reader)
    {
        reader.readInto(cacheRecord, languageSet, true);

        // These are static reads, so they reflect whatever any earlier code selected.
        byte defaultLanguageIndex = LanguageTable.getSelectedIndex();
        String localeCode = LanguageTable.getLocaleCode();

        // no language chosen yet: pick the one matching the locale, else the first
        if(defaultLanguageIndex == -1 && localeCode != null)
        {
            boolean matched = false;

            for(int i = 0; i < languageSet.getSize(); i++)
            {
                LanguageEntry language;
                if((language = (LanguageEntry) languageSet.getItem(i)) != null
                   && language.getCode() != null
                   && language.getCode().equals(localeCode))
                {
                    LanguageTable.setSelectedIndex((byte) i);
                    matched = true;
                    break;
                }
            }
            // Example: with locale "de" and a table of [en, de], index 1 is chosen; with "fr",
            // index 0 is chosen.
            if(!matched) LanguageTable.setSelectedIndex((byte) 0);
        }
    }

    
    
    public final void writeHeader(CacheRecord cacheRecord, RecordWriter os)
    throws IOException
    {
        os.writeObject(cacheRecord, languageSet, true);
    }

    
    
    public final void readRecord(CacheRecord cacheRecord, InputStream is)
    {
        super.readRecord(cacheRecord, is);
    }

    
    
    public final void writeRecord(CacheRecord cacheRecord, RecordWriter os)
    throws IOException
    {
        super.writeRecord(cacheRecord, os);
    }

    
    
    public final void readXmlAttributes(CacheRecord cacheRecord, XmlResponseParser rsp)
    {
        super.readXmlAttributes(cacheRecord, rsp);

        languageSet = (LanguageTable) rsp.getObject("languageSet");
    }

    
    
    public final byte getType()
    {
        return 48;
    }

    
    
    /**
     * Typing the array as LocalizedMessage keeps the casts in findIndexById valid.
     */
    public final SyncRecord[] createArray(int size)
    {
        return new LocalizedMessage[size];
    }

    
    
    public final LanguageTable getStartBounds()
    {
        return languageSet;
    }

    
    
    /** Same as getStartBounds: the languages of the texts. */
    public final LanguageTable getLanguageTable()
    {
        return languageSet;
    }

    public final void setLanguageSet(LanguageTable languageSet)
    {
        this.languageSet = languageSet;
    }

    
    
    public final String getDataName()
    {
        return "messages";
    }

    
    
    public final byte getDefaultType()
    {
        return defaultLanguage;
    }

    
    
    /**
     * Returns the first index whose message version equals messageId, or -1 when there is none.
     * The loop condition stops the scan at the first hit.
     */
    public final int findIndexById(int messageId)
    {
        int result = -1;

        synchronized(getLock())
        {
            for(int j = 0; result == -1 && j < getSize(); j++)
            {
                LocalizedMessage message;
                if((message = (LocalizedMessage) getItem(j)) != null
                   && message.getMessageVersion() == messageId)
                {
                    result = j;
                }
            }
        }
        return result;
    }
}
