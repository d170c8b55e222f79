package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class MessageSet extends ItemList4
{
    private LanguageSet languageSet;
    private byte defaultLanguage;

    
    
    public MessageSet()
    {
        languageSet = new LanguageSet();

        defaultLanguage = SyncRecord.DEFAULT_TYPE;
    }

    
    
    public final void readHeader(CacheRecord cacheRecord, DataReader2 reader)
    {
        reader.readInto(cacheRecord, languageSet, true);

        byte defaultLanguageIndex = LanguageSet.getSelectedIndex();
        String localeCode = LanguageSet.getLocaleCode();

        // no language chosen yet: pick the one matching the locale, else the first
        if(defaultLanguageIndex == -1 && localeCode != null)
        {
            boolean matched = false;

            for(int i = 0; i < languageSet.getSize(); i++)
            {
                Language language;
                if((language = (Language) languageSet.getItem(i)) != null
                   && language.getName() != null
                   && language.getName().equals(localeCode))
                {
                    LanguageSet.setSelectedIndex((byte) i);
                    matched = true;
                    break;
                }
            }
            if(!matched) LanguageSet.setSelectedIndex((byte) 0);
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

        languageSet = (LanguageSet) rsp.getObject("languageSet");
    }

    
    
    public final byte getType()
    {
        return 48;
    }

    
    
    public final SyncRecord[] createArray(int size)
    {
        return new LocalizedMessage[size];
    }

    
    
    public final LanguageSet getStartBounds()
    {
        return languageSet;
    }

    
    
    public final void setLanguageSet(LanguageSet languageSet)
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
