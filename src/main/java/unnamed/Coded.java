/*
 * Entity that also exposes a short numeric code and a name.
 */
package unnamed;

public interface Coded extends Entity {
   short getCode();

   String getName();
}
