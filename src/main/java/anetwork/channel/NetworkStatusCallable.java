/*
 * A Callable that queries the network state through NetworkDiagnosis.queryNetworkState for a
 * stored diagnosis and context. Because the Callable is raw, call returns the Integer from
 * queryStatus as an Object.
 */
package anetwork.channel;

import android.content.Context;

import java.util.concurrent.Callable;

class NetworkStatusCallable implements Callable
{
    final Context context;
    final NetworkDiagnosis diagnosis;

    NetworkStatusCallable(NetworkDiagnosis diagnosis, Context context)
    {
    	this.diagnosis = diagnosis;
        this.context = context;
    }

    @Override
    public Object call()
    {
        return queryStatus();
    }

    public Integer queryStatus()
    {
        return NetworkDiagnosis.queryNetworkState(diagnosis, context);
    }
}
