/*
 * Describes how the client handles one kind of error. Each rule has match criteria (an event id
 * and a category), a two-phase retry schedule, flags for actions and alert buttons, alert texts
 * and extra info. The rule is stored in the binary cache format, with newer fields gated by
 * formatVersion, or read from XML. matchesEvent tests whether a rule applies to an error, and
 * compareSpecificity ranks the matching rules so the most specific one can be chosen.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class ErrorHandlingConfig extends SyncRecord implements StatusFlags
{
    
    /**
     * Returned by getCode and set by setMessage.
     */
    private short messageKeyIndex;     
    private boolean useFailOverServer;
    private boolean allowSessionRetry;
    /**
     * Boxed so that null means any event. In binary form it is stored as a presence flag followed
     * by a short.
     */
    private Short causedByEventId;     
    /**
     * Compared with the category in matchesEvent; null matches any category.
     */
    private String priority;           
    /**
     * Stored in seconds; the getter returns milliseconds.
     */
    private short firstRetryInterval;  
    private byte firstRetryCount;      
    private short secondRetryInterval; 
    private byte secondRetryCount;     
   
    /**
     * These flags are read and written in one fixed order in both binary methods.
     */
    private boolean deleteLocalFile; 
    private boolean showAlert;       
    private boolean continueOption;  
    private boolean retryOption;     
    private boolean upgradeOption;   
    private boolean closeOption;     
    private boolean subscribeOption; 
    private boolean notifyOnFailure;
    
    /**
     * Stored as cache references, and only for format 5 and later.
     */
    private LocalizedMessage alertMessage; 
    private LocalizedMessage alertTitle;   

    
    /**
     * Stored only in binary records from format 8 on.
     */
    private String extraInfo;

    
    
    public final byte getType()
    {
        return 52;
    }

    
    
    /**
     * Mirrors writeRecord field for field. Fields for newer formats are skipped on older records,
     * so they keep their defaults.
     */
    public final void readRecord(CacheRecord cacheRecord, InputStream is)
    {
        super.readRecord(cacheRecord, is);
        
        DataReader2 reader = new DataReader2(is);

        // When the flag is false, the event id is left unchanged.
        if(reader.readBoolean())
            causedByEventId = new Short(reader.readShort());
        priority = reader.readString();
        firstRetryInterval = reader.readShort();     
        firstRetryCount = reader.readByte();        
        secondRetryInterval = reader.readShort();    
        secondRetryCount = reader.readByte();       
        allowSessionRetry = reader.readBoolean();      
        deleteLocalFile = reader.readBoolean();        
        showAlert = reader.readBoolean();              
        continueOption = reader.readBoolean();         
        retryOption = reader.readBoolean();            
        upgradeOption = reader.readBoolean();          
        closeOption = reader.readBoolean();            
        subscribeOption = reader.readBoolean();        
        messageKeyIndex = reader.readShort();        
        useFailOverServer = reader.readBoolean();      
        if(cacheRecord.formatVersion >= 5)
        {
            
            alertMessage = (LocalizedMessage) reader.readReference(cacheRecord, getRecordStore());
            alertTitle = (LocalizedMessage) reader.readReference(cacheRecord, getRecordStore());
        }
        if(cacheRecord.formatVersion >= 8) extraInfo = reader.readString();
        if(cacheRecord.formatVersion >= 15) notifyOnFailure = reader.readBoolean();
    }

    
    
    /**
     * Must stay in step with readRecord, or every later field would be misread.
     */
    public final void writeRecord(CacheRecord cacheRecord, RecordWriter os)
    throws IOException
    {
        super.writeRecord(cacheRecord, os);
        
        // The presence flag lets a null event id survive a round trip.
        os.writeBoolean(causedByEventId != null);
        if(causedByEventId != null) os.writeShort(causedByEventId.shortValue());
        
        os.writeString(priority);
        os.writeShort(firstRetryInterval);
        os.writeByte(firstRetryCount);
        os.writeShort(secondRetryInterval);
        os.writeByte(secondRetryCount);
        os.writeBoolean(allowSessionRetry);
        os.writeBoolean(deleteLocalFile);
        os.writeBoolean(showAlert);
        os.writeBoolean(continueOption);
        os.writeBoolean(retryOption);
        os.writeBoolean(upgradeOption);
        os.writeBoolean(closeOption);
        os.writeBoolean(subscribeOption);
        os.writeShort(messageKeyIndex);
        os.writeBoolean(useFailOverServer);
        if(cacheRecord.formatVersion >= 5)
        {
            
            os.writeReference(cacheRecord, alertMessage);
            os.writeReference(cacheRecord, alertTitle);
        }
        if(cacheRecord.formatVersion >= 8) os.writeString(extraInfo);
        if(cacheRecord.formatVersion >= 15) os.writeBoolean(notifyOnFailure);
    }

    
    
    public final void readXmlAttributes(CacheRecord cacheRecord, XmlResponseParser xmlReader)
    {
        super.readXmlAttributes(cacheRecord, xmlReader);

        // The event id is set only when the attribute is present.
        if(xmlReader.hasValue("causedByEventId"))
            causedByEventId = new Short(xmlReader.readShort("causedByEventId"));

        priority = xmlReader.getString("priority");
        firstRetryInterval = xmlReader.readShort("firstRetryInterval");
        firstRetryCount = xmlReader.getByte("firstRetryCount");
        secondRetryInterval = xmlReader.readShort("secondRetryInterval");
        secondRetryCount = xmlReader.getByte("secondRetryCount");
        allowSessionRetry = xmlReader.readBoolean("allowSessionRetry");
        deleteLocalFile = xmlReader.readBoolean("deleteLocalFile");
        showAlert = xmlReader.readBoolean("showAlert");
        continueOption = xmlReader.readBoolean("continueOption");
        retryOption = xmlReader.readBoolean("retryOption");
        upgradeOption = xmlReader.readBoolean("upgradeOption");
        closeOption = xmlReader.readBoolean("closeOption");
        // The subscribe option is read only for format 8 and later.
        if(cacheRecord.formatVersion >= 8) subscribeOption = xmlReader.readBoolean("subscribeOption");

        messageKeyIndex = xmlReader.readShort("messageKeyIndex");
        useFailOverServer = xmlReader.readBoolean("useFailOverServer");

        alertMessage = (LocalizedMessage) xmlReader.getObject("alertMessage");
        alertTitle = (LocalizedMessage) xmlReader.getObject("alertTitle");
    }

    
    
    /** Sets the message index of the error and the alert's own message and title (null for none). */
    public final void setMessage(short code, LocalizedMessage message, LocalizedMessage title)
    {
        messageKeyIndex = code;
        alertMessage = message;
        alertTitle = title;
    }

    /** Sets the retries: the intervals in seconds and the counts. */
    public final void setRetries(short firstInterval, byte firstCount, short secondInterval, byte secondCount)
    {
        firstRetryInterval = firstInterval;
        firstRetryCount = firstCount;
        secondRetryInterval = secondInterval;
        secondRetryCount = secondCount;
    }

    /** Sets what is done and offered: new session, delete the local file, alert and its options, telling the server. */
    public final void setOptions(boolean sessionRetry, boolean deleteFile, boolean alert, boolean continueOpt,
            boolean retryOpt, boolean upgradeOpt, boolean closeOpt, boolean subscribeOpt, boolean notify)
    {
        allowSessionRetry = sessionRetry;
        deleteLocalFile = deleteFile;
        showAlert = alert;
        continueOption = continueOpt;
        retryOption = retryOpt;
        upgradeOption = upgradeOpt;
        closeOption = closeOpt;
        subscribeOption = subscribeOpt;
        notifyOnFailure = notify;
    }

    /**
     * The result is an int because milliseconds can exceed the short range. Example: 120 seconds
     * gives 120000.
     */
    public final int getFirstRetryInterval()
    {
        return firstRetryInterval * 1000;
    }

    
    
    public final byte getFirstRetryCount()
    {
        return firstRetryCount;
    }

    
    
    public final int getSecondRetryInterval()
    {
        return secondRetryInterval * 1000;
    }

    
    
    public final byte getSecondRetryCount()
    {
        return secondRetryCount;
    }

    
    
    public final boolean allowsSessionRetry()
    {
        return allowSessionRetry;
    }

    
    
    public final boolean deletesLocalFile()
    {
        return deleteLocalFile;
    }

    
    
    public final boolean showsAlert()
    {
        return showAlert;
    }

    
    
    public final boolean hasContinueOption()
    {
        return continueOption;
    }

    
    
    public final boolean hasRetryOption()
    {
        return retryOption;
    }

    
    
    public final boolean hasUpgradeOption()
    {
        return upgradeOption;
    }

    
    
    public final boolean hasCloseOption()
    {
        return closeOption;
    }

    
    
    public final boolean hasSubscribeOption()
    {
        return subscribeOption;
    }

    
    
    public final boolean notifiesOnFailure()
    {
        return notifyOnFailure;
    }

    
    
    public final short getCode()
    {
        return messageKeyIndex;
    }

    
    
    /**
     * Each criterion matches when it is unset or equal to the given value. Example: with event 7
     * and no priority, event 7 in any category matches, but a null event does not.
     */
    final boolean matchesEvent(Short origEvent, String category)
    {
        int eventMatch = 
            causedByEventId == null || (origEvent != null && origEvent.equals(causedByEventId))
            ? 1 : 0;

        int categoryMatch =
            priority == null || (category != null && category.equals(priority))
            ? 1 : 0;

        return eventMatch != 0 && categoryMatch != 0;
    }

    
    
    /**
     * Positive when this rule is more specific than the other. The event id scores 2 and the
     * priority scores 1, so both (3) beat event only (2), which beats priority only (1).
     */
    public final int compareSpecificity(ErrorHandlingConfig other)
    {
        return countSpecificity() - other.countSpecificity();
    }

    
    
    private int countSpecificity()
    {
        int score = 0;
        if(causedByEventId != null) score += 2;
        if(priority != null) score++;
        return score;
    }

    
    
    public final LocalizedMessage getAlertMessage()
    {
        return alertMessage;
    }

    
    
    public final LocalizedMessage getAlertTitle()
    {
        return alertTitle;
    }

    
    
    public final String getExtraInfo()
    {
        return extraInfo;
    }
}
