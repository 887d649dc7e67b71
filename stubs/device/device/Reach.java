package device;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's hands on the app's hardware objects: finds the cameras and geocoders the app holds
 * (in its activities, fragments and services, a few fields deep), as a phone's drivers would know
 * them.
 */
final class Reach {

    private static final int DEPTH = 4;

    static <T> List<T> all(Object root, Class<T> type) {
        List<T> found = new ArrayList<>();
        walk(root, type, found, new IdentityHashMap<Object, Boolean>(), DEPTH);
        return found;
    }

    private static <T> void walk(Object object, Class<T> type, List<T> found, Map<Object, Boolean> seen, int depth) {
        if (object == null || seen.containsKey(object)) {
            return;
        }
        seen.put(object, true);
        if (type.isInstance(object)) {
            found.add(type.cast(object));
            return;
        }
        if (object instanceof Collection) {
            for (Object item : (Collection<?>) object) {
                walk(item, type, found, seen, depth);
            }
            return;
        }
        String name = object.getClass().getName();
        if (depth == 0 || !(name.startsWith("com.altevia") || name.startsWith("com.cytalin") || name.startsWith("com.baidu")
                || name.startsWith("android.support.v4.app."))) {
            return;
        }
        for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getType().isPrimitive() || Modifier.isStatic(field.getModifiers()) && depth < DEPTH) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    walk(field.get(Modifier.isStatic(field.getModifiers()) ? null : object), type, found, seen, depth - 1);
                } catch (ReflectiveOperationException | RuntimeException e) {
                    // not reachable
                }
            }
        }
    }
}
