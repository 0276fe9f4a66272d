/*
 * A thread that, once started, delivers a single fixed result string to a diagnosis result
 * listener by calling onResult from its run method, not from the starting thread.
 */
package anetwork.channel;

final class CallbackRunner extends Thread
{
    final NetworkDiagnosis.ResultListener listener;
    final String result;

    CallbackRunner(NetworkDiagnosis.ResultListener resultListener, String result)
    {
    	listener = resultListener;
        this.result = result;
    }

    @Override
    public void run()
    {
        listener.onResult(result);
    }
}
