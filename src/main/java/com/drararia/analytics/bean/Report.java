package com.drararia.analytics.bean;

/** What every stored report has: its row id, its time and its failed uploads. */
public class Report {
    public long id;
    public long time;
    public int errorCount;
}
