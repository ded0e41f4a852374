// Stand-in for Braze's BrazeProperties: event properties.
package com.braze.models.outgoing;

import org.json.JSONObject;

public class BrazeProperties {
    private final JSONObject properties;

    public BrazeProperties(JSONObject properties) {
        this.properties = properties;
    }

    @Override
    public String toString() {
        return String.valueOf(properties);
    }
}
