package com.drararia.analytics.bean;

/** One stored report: type 0 an open, 1 a page duration, 3 a custom event. */
public class ReportEvent extends Report {
    public int type;
    public String activityName;
    public long duration;
    public String eventId;
    /** The reported Map; read back from the database as a JSONObject. */
    public Object eventParams;
    public int eventDuration;
}
