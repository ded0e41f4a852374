// Stand-in for Cloud Firestore's Query over the in-memory store: orderBy, get and live snapshot listeners.
package com.google.firebase.firestore;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import c5.h_2;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final String path;
    private final List<String> orderFields;
    private final List<Direction> orderDirections;

    Query(String path, List<String> orderFields, List<Direction> orderDirections) {
        this.path = path;
        this.orderFields = orderFields;
        this.orderDirections = orderDirections;
    }

    public Query orderBy(String field, Direction direction) {
        List<String> f = new ArrayList<>(orderFields);
        List<Direction> d = new ArrayList<>(orderDirections);
        f.add(field);
        d.add(direction);
        return new Query(path, f, d);
    }

    public h_2<QuerySnapshot> get() { return h_2.done(run(), null); }

    /** Fires with the current results on the main looper, then again whenever they change, until removed. */
    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        Watch w = new Watch(listener);
        FirebaseFirestore.WATCHERS.add(w);
        w.run();
        return w;
    }

    /** The collection's documents that hold every orderBy field, sorted by those fields, then by id. */
    QuerySnapshot run() {
        List<QueryDocumentSnapshot> docs = new ArrayList<>();
        String prefix = path + "/";
        synchronized (FirebaseFirestore.DOCS) {
            for (Map.Entry<String, Map<String, Object>> e : FirebaseFirestore.DOCS.tailMap(prefix).entrySet()) {
                String key = e.getKey();
                if (!key.startsWith(prefix)) break;
                if (key.indexOf('/', prefix.length()) >= 0) continue;
                boolean hasAll = true;
                for (String f : orderFields) hasAll &= FirebaseFirestore.field(e.getValue(), f) != null;
                if (hasAll) docs.add(new QueryDocumentSnapshot(new DocumentReference(key), FirebaseFirestore.toMap(e.getValue())));
            }
        }
        Direction last = orderDirections.isEmpty() ? Direction.ASCENDING : orderDirections.get(orderDirections.size() - 1);
        docs.sort((a, b) -> {
            for (int i = 0; i < orderFields.size(); i++) {
                int c = compare(a.get(orderFields.get(i)), b.get(orderFields.get(i)));
                if (c != 0) return orderDirections.get(i) == Direction.DESCENDING ? -c : c;
            }
            int c = a.getId().compareTo(b.getId());
            return last == Direction.DESCENDING ? -c : c;
        });
        return new QuerySnapshot(docs);
    }

    private static int rank(Object v) {
        // Values other than null, boolean, number, Date and string share one rank here and are
        // ordered by their text. Firestore instead orders bytes, references, geo points, arrays
        // and maps as separate types, each with its own rules.
        return v == null ? 0 : v instanceof Boolean ? 1 : v instanceof Number ? 2 : v instanceof java.util.Date ? 3 : v instanceof String ? 4 : 5;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        int r = rank(a) - rank(b);
        if (r != 0 || a == null) return r;
        // Numbers are compared as doubles, so NaN sorts after every other number, whereas
        // Firestore puts NaN before all other numbers.
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof Comparable && a.getClass() == b.getClass()) return ((Comparable) a).compareTo(b);
        return String.valueOf(a).compareTo(String.valueOf(b));
    }

    private final class Watch implements Runnable, ListenerRegistration {
        private final EventListener<QuerySnapshot> listener;
        private List<Object> last;
        private volatile boolean live = true;

        Watch(EventListener<QuerySnapshot> listener) { this.listener = listener; }

        @Override
        public void run() { FirebaseFirestore.onMain(this::check); }

        private void check() {
            if (!live) return;
            QuerySnapshot s = Query.this.run();
            List<Object> key = new ArrayList<>();
            for (DocumentSnapshot d : s.getDocuments()) key.add(new AbstractMap.SimpleEntry<>(d.getId(), d.getData()));
            if (key.equals(last)) return;
            last = key;
            // Listeners here always get a null error, unlike Firestore, which reports a failed
            // listen through that argument.
            listener.onEvent(s, null);
        }

        @Override
        public void remove() {
            live = false;
            FirebaseFirestore.WATCHERS.remove(this);
        }
    }
}
