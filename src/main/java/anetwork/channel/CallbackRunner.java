package anetwork.channel;

/**
 * Calls listener.onResult on its own thread instead of the caller's.
 */
final class CallbackRunner extends Thread
{
    final NetworkDiagnosis.ResultListener listener;
    final String url;

    CallbackRunner(NetworkDiagnosis.ResultListener resultListener, String s)
    {
    	listener = resultListener;
        url = s;
    }

    @Override
    public void run()
    {
        listener.onResult(url);
    }
}
