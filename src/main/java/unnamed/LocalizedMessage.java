package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Translatable server message.
 */
public class LocalizedMessage extends SyncRecord implements Message
{
  /**
   * per-language messages.
   */
  private KeyValue2[] messages;

  /**
   * version.
   */
  private int messageVersion;

  /**
   * Create an empty message.
   */
  public LocalizedMessage()
  {
  }

  /**
   * Create a message.
   *
   * @param msg the message
   */
  public LocalizedMessage(String msg)
  {
    this.messages = new KeyValue2[]
                    {
                    new KeyValue2(null, msg)
    };
  }

  /**
   * Query the record type.
   *
   * @return Byte localized message type
   */
  public final byte getType()
  {
    return 47;
  }

  /**
   * Read the message from a record stream.
   *
   * @param context record parsing state
   * @param in      Input source
   */
  public final void readRecord(CacheRecord context, InputStream in)
  {
    super.readRecord(context, in);

    getStoreId();

    DataReader2 dr =
        new DataReader2(in);
    byte messageCount = dr.readByte();

    String message;

    this.messages = new KeyValue2[messageCount];

    for (int i = 0; i < messageCount; i++)
    {

      message = dr.readString();

      if (messageCount == 1 && message == null)
      {
        this.messages[0] = new KeyValue2(
            message, dr.readString());
      }
      else
      {
        this.messages[i] = new KeyValue2(
            message, dr.readString());
      }
    }

    if (context.version >= 7)
    {
      this.messageVersion =
          dr.readInt();
    }
  }

  /**
   * Read the message from XML.
   *
   * @param context record parsing state
   * @param in      XML Parser state
   */
  public final void readXmlAttributes(CacheRecord context, XmlResponseParser in)
  {
    super.readXmlAttributes(context, in);
    Vector messageLangs =
        in.readVector("messageLangs");
    this.messages = new KeyValue2[messageLangs.size()];
    for (int i = 0; i < messageLangs.size(); i++)
    {
      messages[i] =
          (KeyValue2)messageLangs.elementAt(i);
    }
  }

  /**
   * Write the message to a record stream.
   *
   * @param context record state
   * @param out     data output
   */
  public final void writeRecord(CacheRecord context, RecordWriter out)
      throws IOException
  {
    super.writeRecord(context, out);
    byte len = 0;

    if (messages != null)
    {
      len = (byte)messages.length;
    }

    out.writeByte(len);
    for (int i = 0; i < len; i++)
    {
      String key = null;
      String value = null;
      if (this.messages[i] != null)
      {
        key = this.messages[i].getKey();
        value = (String)this.messages[i].getValue();
      }

      out.writeNullableUtf(key);
      out.writeNullableUtf(value);
    }
    if (context.version >= 7)
    {
      out.writeInt(messageVersion);
    }
  }

  /**
   * Assign message strings.
   *
   * @param languageCodes the translations
   */
  public final void setMessages(KeyValue2[] languageCodes)
  {
    this.messages = languageCodes;
  }

  /**
   * Query the message for the current language.
   *
   * @return the text
   */
  public final String getMessage()
  {
    int currentIndex = LanguageTable.getSelectedIndex();
    if (currentIndex < 0)
    {
      currentIndex = 0;
    }
    if (currentIndex >= messages.length)
    {
      currentIndex = (messages.length - 1);
    }
    
    String message = "";

    KeyValue2 metaMessage;

    if (messages.length == 1 && messages[0].getKey() == null)
    {
     message = (String) messages[0].getValue();
    }
    else
    {
      metaMessage = messages[currentIndex];
      if (metaMessage != null
          && metaMessage.getValue() != null)
      {
        message = (String)metaMessage.getValue();
      }
    }

    return message;
  }

  /**
   * Query the message version.
   *
   * @return message version
   */
  public final int getMessageVersion()
  {
    return this.messageVersion;
  }

  /**
   * Sets the message version: the id of the message.
   *
   * @param version the message version
   */
  public final void setMessageVersion(int version)
  {
    this.messageVersion = version;
  }

  /**
   * The id of the message: the index of the text it gives.
   *
   * @return message id
   */
  public final int getId()
  {
    return this.messageVersion;
  }

  /**
   * Same as getMessage: the text in the chosen language.
   *
   * @return the text
   */
  public final String getText()
  {
    return getMessage();
  }
}
