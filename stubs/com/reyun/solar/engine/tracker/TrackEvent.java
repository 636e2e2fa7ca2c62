// Stand-in for the SolarEngine SDK's timer event: its name, properties and start time.
package com.reyun.solar.engine.tracker;

import org.json.JSONObject;

public class TrackEvent {
    public final String eventName;
    public final JSONObject properties;
    public final long startTime = System.currentTimeMillis();

    public TrackEvent(String eventName, JSONObject properties) {
        this.eventName = eventName;
        this.properties = properties;
    }
}
