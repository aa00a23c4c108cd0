/*
 * Turns an object's fields into a name-to-string map by reflection, walking its class and then
 * each superclass up to Object.
 */
package co.taldevex.client.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public class BeanUtils {

    /**
     * The bean's non-static fields that are not null, by field name, as strings.
     */
    public static Map<String, String> beanToMap(Object bean) throws Exception {
        return beanToMap(bean, null);
    }

    /**
     * As beanToMap(bean), keeping only the given keys; null keys keep every field.
     */
    public static Map<String, String> beanToMap(Object bean, String[] keys) throws Exception {
        Map<String, String> map = new HashMap<>();
        for (Class<?> cls = bean.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                // Subclass fields are read first, so a superclass field of the same name is
                // skipped.
                if (Modifier.isStatic(field.getModifiers()) || map.containsKey(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(bean);
                if (value != null) {
                    // Null fields never become keys; other values go through String.valueOf, e.g.
                    // a double 3.5 becomes "3.5".
                    map.put(field.getName(), String.valueOf(value));
                }
            }
        }
        if (keys != null) {
            Map<String, String> selected = new HashMap<>();
            // Requested keys missing from the map are dropped, so the result may hold fewer
            // entries than keys.
            for (String key : keys) {
                if (map.containsKey(key)) {
                    selected.put(key, map.get(key));
                }
            }
            return selected;
        }
        return map;
    }
}
