/*
 * A stored report carrying an error message, one row of the ErrorReport table.
 */
package com.drararia.analytics.bean;

public class ErrorReport extends Report {
    public String errorMsg;
}
