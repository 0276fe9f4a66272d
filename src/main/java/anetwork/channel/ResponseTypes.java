/*
 * Two read-only response views used by the callbacks. RawResponse exposes body, code, content
 * length, content type and header count, and ResponseInfo exposes message, status code and
 * connection statistics.
 */
package anetwork.channel;

import anetwork.channel.statistics.ConnectionInfo;

public class ResponseTypes
{
    public static abstract interface RawResponse
    {
        public abstract byte[] getBody();

        public abstract int getCode();

        public abstract int getContentLength();

        public abstract String getContentType();

        public abstract int getHeaderCount();
    }

    public static abstract interface ResponseInfo
    {
        public abstract String getMessage();

        public abstract int getStatusCode();

        public abstract ConnectionInfo getStatistics();
    }
}
