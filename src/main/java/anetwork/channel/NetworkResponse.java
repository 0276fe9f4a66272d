/*
 * Read-only result of a request: status text and code, headers as name to value lists, any error,
 * body bytes and connection statistics.
 */
package anetwork.channel;

import anetwork.channel.statistics.ConnectionInfo;

import java.util.List;
import java.util.Map;

public abstract interface NetworkResponse {

    public abstract String getStatusText();

    public abstract int getStatusCode();

    public abstract Map<String, List<String>> getHeaders();

    public abstract Throwable getError();

    public abstract byte[] getBody();

    public abstract ConnectionInfo getConnectionInfo();
}
