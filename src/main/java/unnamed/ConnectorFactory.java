package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Central class for connector lookups.
 */
public final class ConnectorFactory
{
  /**
   * trigger keys.
   */
  private static Vector keys = new Vector();

  /**
   * Perform Connector lookup based on predetermined text.
   *
   * @param searchText the search text
   * @return connector assigned connector if there was a match
   */
  public static Connector findConnector(String searchText)
  {
    Connector connector = null;
    if ((null != searchText) && searchText.length() > 0)
    {
      String key = null;
      int index = 0;
      boolean found = false;

      for (Enumeration e = keys.elements(); e.hasMoreElements() && !found;)
      {
        key = (String)e.nextElement();
        if ((null != key) && key.length() > 0)
        {
          int position = searchText.indexOf(key);
          if (position >= 0)
          {
            int end = position + key.length();
            if ((end >= searchText.length())
                || (searchText.charAt(end) == ' '))
            {
              found = true;
            }
          }
        }
        if (!found)
        {
          index++;
        }
      }
      if (found)
      {
        String className = (String)classNames.elementAt(index);
        try
        {
          connector = (Connector)Class.forName(className).newInstance();
        }
        catch (Throwable tx)
        {
          connector = null;
        }
      }
    }
    return connector;
  }

  /**
   * connector class names, parallel to the keys.
   */
  private static Vector classNames =
    new Vector();

}
