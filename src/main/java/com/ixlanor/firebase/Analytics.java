package com.ixlanor.firebase;

/** The analytics sinks of the app. */
public class Analytics {
    private final AppEvents appEvents = new AppEvents();

    public AppEvents getAppEvents() {
        return appEvents;
    }
}
