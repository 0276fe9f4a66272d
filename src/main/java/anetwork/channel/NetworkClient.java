/*
 * Offers three ways to run a NetworkRequest: opening a Connection, a direct send that returns the
 * NetworkResponse, and sendAsync, which returns a Future and takes a Handler and BaseCallback.
 */
package anetwork.channel;

import android.os.Handler;

import anetwork.channel.aidl.Connection;

import java.util.concurrent.Future;

public abstract interface NetworkClient {

    public abstract Connection openConnection(NetworkRequest request, Object context);

    public abstract NetworkResponse send(NetworkRequest request, Object context);

    public abstract Future<NetworkResponse> sendAsync(NetworkRequest request, Object context, Handler handler, BaseCallback callback);
}
