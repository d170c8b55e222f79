/*
 * Declares objects that expose a string key and a string id.
 */
package unnamed;

public interface Identifiable {
    public String getKey();    
    public String getId();    
}
