/*
 * Stand-in for the music service's server, part of stubs/server: reads and sets the
 * fields of the program's record classes that have no public setter, so that the server fills
 * its records with the catalogue's data and writes them with the records' own writeRecord.
 */
package musicserver;

import java.lang.reflect.Field;

/** Access to the private fields of the program's record classes, by name. */
final class Fields {

    private Fields() {
    }

    /**
     * Sets a field declared by the object's class or one of its superclasses.
     *
     * @param target the record
     * @param name the field's name
     * @param value the value; boxed numbers are set into primitive fields
     */
    static void set(Object target, String name, Object value) {
        try {
            find(target.getClass(), name).set(target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e.toString());
        }
    }

    /**
     * @param target the record
     * @param name the field's name
     * @return the field's value
     */
    static Object get(Object target, String name) {
        try {
            return find(target.getClass(), name).get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e.toString());
        }
    }

    private static Field find(Class type, String name) {
        for (Class c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException(type.getName() + " has no field " + name);
    }
}
