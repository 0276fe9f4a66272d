package com.drararia.analytics;

public class Logger {
    public static final int MAX_LOG_LENGTH = 20;
}
