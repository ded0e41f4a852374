// Stand-in for Cloud Firestore's FirebaseFirestore: one in-memory document store for the life of the process.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();
    /** Document path ("Users/uid/Badges/x") to its fields. */
    static final TreeMap<String, Map<String, Object>> DOCS = new TreeMap<>();
    /** Snapshot listeners, re-checked after every write. */
    static final List<Runnable> WATCHERS = new CopyOnWriteArrayList<>();

    public static FirebaseFirestore getInstance() { return INSTANCE; }

    public static FirebaseFirestore e() { return INSTANCE; }

    public CollectionReference collection(String path) { return new CollectionReference(path("", path, true)); }

    public CollectionReference a(String path) { return collection(path); }

    static void onMain(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    static void changed() { for (Runnable w : WATCHERS) w.run(); }

    /** Joins rel onto base, dropping empty segments; a collection path has an odd number of segments. */
    static String path(String base, String rel, boolean collection) {
        if (rel == null) throw new NullPointerException("Provided path must not be null.");
        StringBuilder b = new StringBuilder(base);
        for (String s : rel.split("/")) if (!s.isEmpty()) b.append(b.length() == 0 ? "" : "/").append(s);
        String p = b.toString();
        if (p.equals(base) || (p.split("/").length % 2 == 1) != collection)
            throw new IllegalArgumentException("Invalid " + (collection ? "collection" : "document") + " reference: " + rel);
        return p;
    }

    /** The value at a dotted field path, or null. */
    static Object field(Map<String, Object> data, String path) {
        Object v = data;
        for (String part : path.split("\\.")) {
            if (!(v instanceof Map)) return null;
            v = ((Map<?, ?>) v).get(part);
        }
        return v;
    }

    /** A deep copy in stored form: whole numbers as Long, Float as Double, maps and lists copied, objects as maps. */
    @SuppressWarnings("unchecked")
    static Object encode(Object v) {
        if (v == null || v instanceof String || v instanceof Boolean || v instanceof Long || v instanceof Double
                || v instanceof DocumentReference) return v;
        if (v instanceof Integer || v instanceof Short || v instanceof Byte) return ((Number) v).longValue();
        if (v instanceof Float) return ((Float) v).doubleValue();
        // Dates stay Date here, whereas Firestore stores them as timestamps and its get returns a
        // com.google.firebase.Timestamp.
        if (v instanceof Date) return new Date(((Date) v).getTime());
        if (v instanceof Enum) return ((Enum<?>) v).name();
        if (v instanceof FieldValue) return ((FieldValue) v).apply(null);
        if (v instanceof Map) {
            Map<String, Object> m = new HashMap<>();
            // Keys become strings here, whereas Firestore's mapper rejects a map whose keys are
            // not strings.
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) m.put(String.valueOf(e.getKey()), encode(e.getValue()));
            return m;
        }
        if (v instanceof Object[]) v = java.util.Arrays.asList((Object[]) v);
        if (v instanceof Collection) {
            List<Object> l = new ArrayList<>();
            for (Object o : (Collection<?>) v) l.add(encode(o));
            return l;
        }
        return encode(fromBean(v));
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> toMap(Object data) {
        return (Map<String, Object>) encode(data instanceof Map ? data : fromBean(data));
    }

    /** The fields to write, FieldValues not yet applied. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> fields(Object data) {
        return data instanceof Map ? (Map<String, Object>) data : fromBean(data);
    }

    /** A POJO's public getters and fields as a map. */
    static Map<String, Object> fromBean(Object o) {
        Map<String, Object> m = new HashMap<>();
        try {
            for (Method g : o.getClass().getMethods()) {
                String n = g.getName();
                if (g.getParameterCount() != 0 || Modifier.isStatic(g.getModifiers()) || g.getDeclaringClass() == Object.class) continue;
                Class<?> r = g.getReturnType();
                String p = n.startsWith("get") && n.length() > 3 ? n.substring(3)
                        : n.startsWith("is") && n.length() > 2 && (r == boolean.class || r == Boolean.class) ? n.substring(2) : null;
                // Only the first letter is lowered here, so getURL gives uRL, whereas Firestore's
                // mapper lowers the whole leading capital run and gives url.
                if (p != null) m.put(Character.toLowerCase(p.charAt(0)) + p.substring(1), g.invoke(o));
            }
            for (Field f : o.getClass().getFields()) if (!Modifier.isStatic(f.getModifiers())) m.put(f.getName(), f.get(o));
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not serialize object of class " + o.getClass().getName(), e);
        }
        return m;
    }

    /** A POJO made with its no-argument constructor, filled through setters or same-named fields. */
    static <T> T toBean(Map<String, Object> data, Class<T> type) {
        try {
            Constructor<T> c = type.getDeclaredConstructor();
            c.setAccessible(true);
            T o = c.newInstance();
            for (Map.Entry<String, Object> e : data.entrySet()) {
                String k = e.getKey();
                Method setter = null;
                for (Method m : type.getMethods())
                    if (m.getParameterCount() == 1 && m.getName().equals("set" + Character.toUpperCase(k.charAt(0)) + k.substring(1))) setter = m;
                if (setter != null) {
                    Object v = convert(e.getValue(), setter.getParameterTypes()[0]);
                    if (v != null || !setter.getParameterTypes()[0].isPrimitive()) setter.invoke(o, v);
                    continue;
                }
                // A key with neither a setter nor a field is skipped silently, whereas Firestore's
                // mapper logs a warning for it.
                for (Class<?> t = type; t != null && t != Object.class; t = t.getSuperclass()) {
                    Field f;
                    try { f = t.getDeclaredField(k); } catch (NoSuchFieldException x) { continue; }
                    if (Modifier.isStatic(f.getModifiers())) break;
                    Object v = convert(e.getValue(), f.getType());
                    f.setAccessible(true);
                    if (v != null || !f.getType().isPrimitive()) f.set(o, v);
                    break;
                }
            }
            return o;
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("Class " + type.getName() + " does not define a no-argument constructor.", e);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize object of class " + type.getName(), e);
        }
    }

    @SuppressWarnings("unchecked")
    private static Object convert(Object v, Class<?> t) {
        if (v == null) return null;
        if (v instanceof Number) {
            Number n = (Number) v;
            // A value outside the 32-bit range wraps through intValue here, whereas Firestore's
            // mapper throws for it.
            if (t == int.class || t == Integer.class) return n.intValue();
            if (t == long.class || t == Long.class) return n.longValue();
            if (t == double.class || t == Double.class) return n.doubleValue();
            if (t == float.class || t == Float.class) return n.floatValue();
        }
        if (t == boolean.class && v instanceof Boolean) return v;
        // A list is passed on as stored, so a List<Pojo> field gets maps, whereas Firestore
        // converts each element to the declared element type.
        if (t.isInstance(v)) return v;
        if (v instanceof Map && !t.isInterface()) return toBean((Map<String, Object>) v, t);
        throw new RuntimeException("Could not deserialize object. Can't convert " + v.getClass().getName() + " to " + t.getName());
    }
}
