// Stand-in for Mixpanel's MixpanelAPI (analytics service): keeps super properties,
// the distinct id and the people profile in memory, queues tracked events and logs them on flush.
package com.mixpanel.android.mpmetrics;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class MixpanelAPI {
    private JSONObject superProperties = new JSONObject();
    private String distinctId = UUID.randomUUID().toString();
    private final List<JSONObject> queue = new ArrayList<>();
    private People people = new People();

    public MixpanelAPI(Context context, String token) {
    }

    public synchronized void track(String eventName, JSONObject properties) {
        try {
            JSONObject event = new JSONObject(superProperties.toString());
            if (properties != null) merge(properties, event);
            // The queued event is one flat object of super properties, the given properties,
            // "event" and "distinct_id". The real SDK nests the properties under the event name
            // and adds token, time and device properties to each event.
            event.put("event", eventName).put("distinct_id", distinctId);
            queue.add(event);
        } catch (JSONException e) {
            Log.w("Mixpanel", "bad properties for " + eventName, e);
        }
    }

    public synchronized void flush() {
        for (JSONObject event : queue) Log.i("Mixpanel", event.toString());
        queue.clear();
    }

    public synchronized void registerSuperProperties(JSONObject properties) {
        try {
            merge(properties, superProperties);
        } catch (JSONException e) {
            Log.w("Mixpanel", "bad super properties", e);
        }
    }

    public synchronized void identify(String id) {
        if (id != null) distinctId = id;
    }

    public synchronized void reset() {
        superProperties = new JSONObject();
        distinctId = UUID.randomUUID().toString();
        people = new People();
    }

    public synchronized People getPeople() {
        return people;
    }

    private static void merge(JSONObject from, JSONObject into) throws JSONException {
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            into.put(key, from.get(key));
        }
    }

    /** The user's profile properties. */
    public static class People {
        private final JSONObject profile = new JSONObject();

        public synchronized void set(String property, Object value) {
            try {
                profile.put(property, value == null ? JSONObject.NULL : value);
            } catch (JSONException e) {
                Log.w("Mixpanel", "bad profile value for " + property, e);
            }
        }

        public synchronized void union(String listName, JSONArray values) {
            JSONArray list = profile.optJSONArray(listName);
            if (list == null) list = new JSONArray();
            for (int n = 0; n < values.length(); n++) {
                Object v = values.opt(n);
                if (!contains(list, v)) list.put(v);
            }
            set(listName, list);
        }

        public synchronized void remove(String listName, Object value) {
            JSONArray list = profile.optJSONArray(listName);
            if (list == null) return;
            JSONArray kept = new JSONArray();
            for (int n = 0; n < list.length(); n++) if (!String.valueOf(list.opt(n)).equals(String.valueOf(value))) kept.put(list.opt(n));
            set(listName, kept);
        }

        public void identify(String id) {
            Log.i("Mixpanel", "people identify " + id);
        }

        private static boolean contains(JSONArray list, Object v) {
            for (int n = 0; n < list.length(); n++) if (String.valueOf(list.opt(n)).equals(String.valueOf(v))) return true;
            return false;
        }
    }
}
