/*
 * Runs on its own thread to decide whether to post an immediate status message or to start the
 * network checks. The choice depends on whether the app is in the background and on the owner's
 * network state. When checks start, they share a latch with a ResultWaiter that reports through
 * the owner's callback.
 */
package anetwork.channel;

import anet.channel.GlobalAppRuntimeInfo;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

final class NetworkStateChecker extends Thread
{
    final NetworkDiagnosis owner;

    NetworkStateChecker(NetworkDiagnosis diagnosis)
    {
    	owner = diagnosis;
    }

    @Override
    public void run()
    {
        // 2: 网络可用，1: 未授权，0: 未连接
        int state = owner.getNetworkState(owner.context);
        // Background status is tested first, so a backgrounded app gets this message even when the
        // network is available; a state other than 0, 1 or 2 posts nothing.
        if (GlobalAppRuntimeInfo.isAppBackground())
        {
            NetworkDiagnosis.postResult(owner.callback, "BACKGROUND ACTIVITY");
        } 
        else if (state == 2)
        {
           // A fresh map replaces the old one before any check starts, so each run begins empty.
           owner.results = new ConcurrentHashMap<>();
           
            // The latch opens only after 21 countDown calls.
            CountDownLatch latch = new CountDownLatch(21);
            NetworkDiagnosis.startChecks(owner, latch);
            (new NetworkDiagnosis.ResultWaiter(owner.callback, latch)).start();
        } 
        else if (state == 1)
        {
            NetworkDiagnosis.postResult(owner.callback, "NETWORK_UNAUTHROIZED");
        } 
        else if (state == 0)
        {
            NetworkDiagnosis.postResult(owner.callback, "NETWORK_UNCONNECTED");
        }
    }
}
