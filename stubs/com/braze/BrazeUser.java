// Stand-in for Braze's BrazeUser: the user events are logged against (no id until changeUser); custom attributes are logged.
package com.braze;

public class BrazeUser {
    private final String userId;

    BrazeUser(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public boolean setCustomUserAttribute(String key, int value) {
        return set(key, value);
    }

    public boolean setCustomUserAttribute(String key, String value) {
        return set(key, value);
    }

    public boolean setCustomUserAttribute(String key, boolean value) {
        return set(key, value);
    }

    private boolean set(String key, Object value) {
        android.util.Log.i("Braze", "user " + userId + " " + key + "=" + value);
        return true;
    }
}
