package co.taldevex.client.utils;

import java.lang.reflect.Field;

public class ReflectUtils {

    /**
     * Reads a field, private ones too, declared by the object's class or one of its superclasses;
     * null when there is no such field.
     */
    public static Object getValue(Object object, String fieldName) {
        for (Class<?> cls = object.getClass(); cls != null; cls = cls.getSuperclass()) {
            try {
                Field field = cls.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                return null;
            }
        }
        return null;
    }
}
