/*
 * Groups the request callback interfaces, each extending the BaseCallback marker: separate hooks
 * for body data, errors, headers and completion. Every method also receives an Object context,
 * matching the context parameter that the NetworkClient methods accept. Error and completion use
 * the ResponseTypes views.
 */
package anetwork.channel;

import anetwork.channel.aidl.ParcelableInputStream;

import java.util.List;
import java.util.Map;

public class Callbacks
{

    public static abstract interface DataCallback extends BaseCallback
    {
        public abstract void onData(ParcelableInputStream inputStream, Object context);
    }

    public static abstract interface ErrorCallback extends BaseCallback
    {
        public abstract void onError(ResponseTypes.RawResponse rawResponse, Object context);
    }

    public static abstract interface HeaderCallback extends BaseCallback
    {
        public abstract boolean onHeaders(int code, Map<String, List<String>> headers, Object context);
    }

    public static abstract interface ResponseCallback extends BaseCallback
    {
        public abstract void onFinished(ResponseTypes.ResponseInfo responseInfo, Object context);
    }
}
