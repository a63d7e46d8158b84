// Stand-in for Firebase Realtime Database's DatabaseReference: one in-memory tree for the process. setValue
// turns beans into maps through their getters, updateChildren takes keys that may be multi-part paths, and a
// child listener hears added, changed and removed for the node's direct children.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference {
    private static final Map<String, Object> ROOT = new LinkedHashMap<>();
    private static final Map<String, List<ChildEventListener>> LISTENERS = new HashMap<>();

    private final String path;

    DatabaseReference(String path) {
        this.path = normalize(path);
    }

    private static String normalize(String path) {
        StringBuilder sb = new StringBuilder();
        for (String part : path.split("/")) {
            if (!part.isEmpty()) sb.append('/').append(part);
        }
        return sb.toString();
    }

    public DatabaseReference child(String childPath) {
        // No check on the path: Firebase rejects '.', '#', '$', '[' and ']' in a child path, and
        // this stub accepts them.
        return new DatabaseReference(path + "/" + childPath);
    }

    public DatabaseReference getParent() {
        return path.isEmpty() ? null : new DatabaseReference(path.substring(0, path.lastIndexOf('/')));
    }

    public Task<Void> setValue(Object value) {
        Map<String, Object> change = new HashMap<>();
        change.put("", value);
        return write(change);
    }

    public Task<Void> updateChildren(Map<String, Object> children) {
        // Overlapping paths such as a and a/b are not refused here; Firebase rejects an update
        // that writes both an ancestor and its descendant.
        return write(children);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    /**
     * Returns nothing, where Firebase's returns the listener passed in.
     */
    public void addChildEventListener(ChildEventListener listener) {
        List<Object[]> events = new ArrayList<>();
        synchronized (ROOT) {
            LISTENERS.computeIfAbsent(path, k -> new ArrayList<>()).add(listener);
            for (Map.Entry<String, Object> child : children(path).entrySet()) events.add(new Object[]{listener, "added", child.getKey(), child.getValue()});
        }
        fire(events);
    }

    public void removeEventListener(ChildEventListener listener) {
        synchronized (ROOT) {
            List<ChildEventListener> list = LISTENERS.get(path);
            if (list != null) list.remove(listener);
        }
    }

    private Task<Void> write(Map<String, Object> changes) {
        List<Object[]> events = new ArrayList<>();
        synchronized (ROOT) {
            Map<String, Map<String, Object>> before = new HashMap<>();
            for (String listened : LISTENERS.keySet()) before.put(listened, children(listened));
            for (Map.Entry<String, Object> change : changes.entrySet()) put(normalize(path + "/" + change.getKey()), toPlain(change.getValue()));
            for (Map.Entry<String, List<ChildEventListener>> entry : LISTENERS.entrySet()) {
                Map<String, Object> old = before.get(entry.getKey());
                Map<String, Object> now = children(entry.getKey());
                for (ChildEventListener listener : entry.getValue()) {
                    for (Map.Entry<String, Object> child : now.entrySet()) {
                        if (!old.containsKey(child.getKey())) events.add(new Object[]{listener, "added", child.getKey(), child.getValue()});
                        else if (!old.get(child.getKey()).equals(child.getValue())) events.add(new Object[]{listener, "changed", child.getKey(), child.getValue()});
                    }
                    for (Map.Entry<String, Object> child : old.entrySet()) {
                        if (!now.containsKey(child.getKey())) events.add(new Object[]{listener, "removed", child.getKey(), child.getValue()});
                    }
                }
            }
        }
        fire(events);
        return Task.forResult(null);
    }

    private static void fire(List<Object[]> events) {
        for (Object[] event : events) {
            ChildEventListener listener = (ChildEventListener) event[0];
            DataSnapshot snapshot = new DataSnapshot((String) event[2], event[3]);
            // previousChildName is always null here; Firebase passes the key of the sibling before
            // the child.
            if (event[1].equals("added")) listener.onChildAdded(snapshot, null);
            else if (event[1].equals("changed")) listener.onChildChanged(snapshot, null);
            else listener.onChildRemoved(snapshot);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> children(String path) {
        Object node = ROOT;
        for (String part : path.substring(Math.min(1, path.length())).split("/")) {
            if (part.isEmpty()) continue;
            node = node instanceof Map ? ((Map<String, Object>) node).get(part) : null;
        }
        return node instanceof Map ? (Map<String, Object>) copy(node) : new LinkedHashMap<>();
    }

    @SuppressWarnings("unchecked")
    private static Object copy(Object node) {
        if (!(node instanceof Map)) return node;
        Map<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : ((Map<String, Object>) node).entrySet()) copy.put(e.getKey(), copy(e.getValue()));
        return copy;
    }

    @SuppressWarnings("unchecked")
    private static void put(String path, Object value) {
        String[] parts = path.isEmpty() ? new String[0] : path.substring(1).split("/");
        if (parts.length == 0) {
            ROOT.clear();
            if (value instanceof Map) ROOT.putAll((Map<String, Object>) value);
            return;
        }
        List<Map<String, Object>> trail = new ArrayList<>();
        Map<String, Object> node = ROOT;
        for (int i = 0; i < parts.length - 1; i++) {
            trail.add(node);
            Object next = node.get(parts[i]);
            if (!(next instanceof Map)) {
                if (value == null) return;
                next = new LinkedHashMap<String, Object>();
                node.put(parts[i], next);
            }
            node = (Map<String, Object>) next;
        }
        if (value == null) {
            node.remove(parts[parts.length - 1]);
            for (int i = trail.size() - 1; i >= 0 && node.isEmpty(); i--) {
                trail.get(i).remove(parts[i]);
                node = trail.get(i);
            }
        } else {
            node.put(parts[parts.length - 1], value);
        }
    }

    /** Values as the database keeps them: maps, strings, booleans, longs and doubles. */
    @SuppressWarnings("unchecked")
    private static Object toPlain(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) return ((Number) value).longValue();
        if (value instanceof Number) return ((Number) value).doubleValue();
        if (value instanceof Enum) return ((Enum<?>) value).name();
        // A List is read through its getters like a bean; Firebase instead stores its items under
        // keys 0, 1, 2 and so on.
        Map<String, Object> map = new LinkedHashMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                Object plain = toPlain(e.getValue());
                if (plain != null) map.put(String.valueOf(e.getKey()), plain);
            }
        } else {
            // Only public getters are read; Firebase's mapper also writes public fields and skips
            // members marked @Exclude.
            for (Method getter : value.getClass().getMethods()) {
                String name = getter.getName();
                int prefix = name.startsWith("get") ? 3 : name.startsWith("is") ? 2 : 0;
                if (prefix == 0 || name.length() == prefix || getter.getParameterTypes().length > 0
                        || Modifier.isStatic(getter.getModifiers()) || getter.getDeclaringClass() == Object.class) continue;
                try {
                    Object plain = toPlain(getter.invoke(value));
                    if (plain != null) map.put(Character.toLowerCase(name.charAt(prefix)) + name.substring(prefix + 1), plain);
                } catch (Exception e) {
                    throw new IllegalArgumentException("Cannot read " + name, e);
                }
            }
        }
        return map.isEmpty() ? null : map;
    }
}
