package com.example.paidkyb.bean;

import java.util.Map;

/**
 * One analytics event (its id and parameters) as it is written to the event file.
 */
public class MobEvent {

    private String eventId;
    private Map<String, String> params;

    public MobEvent(String eventId, Map<String, String> params) {
        this.eventId = eventId;
        this.params = params;
    }

    @Override
    public String toString() {
        return eventId + " " + params;
    }
}
