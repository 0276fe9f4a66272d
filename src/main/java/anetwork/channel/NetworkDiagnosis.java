package anetwork.channel;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.drararia.analytics.HttpClient;

import org.json.JSONObject;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

/**
 * Network diagnosis: reports why there is no usable network, or else runs the 21 checks (a DNS
 * lookup, a TCP connection and an HTTP request to each of HOSTS) and reports their results as one
 * JSON object, check name to result.
 */
public class NetworkDiagnosis
{
    /** The hosts the checks reach on PORT; stubs/hosts points them at this machine. */
    static final String[] HOSTS = {"api.example", "api.push.example", "analytics.example", "ads.example",
            "diagnosis.example", "cdn.diagnosis.example", "img.diagnosis.example"};
    static final int PORT = 8089;
    static final int TIMEOUT = 5000;

    public interface ResultListener
    {
        void onResult(String result);
    }

    final Context context;
    final ResultListener callback;
    /** The last run's results, which ResultWaiter reports. */
    static Map<String, String> results;

    public NetworkDiagnosis(Context context, ResultListener callback)
    {
        this.context = context;
        this.callback = callback;
    }

    /** Starts the diagnosis on its own thread; the listener hears the outcome on another. */
    public void start()
    {
        new NetworkStateChecker(this).start();
    }

    /** A task that answers the network state (2, 1 or 0, as getNetworkState). */
    public Callable statusTask()
    {
        return new NetworkStatusCallable(this, context);
    }

    /** 2: a connected network, 1: no permission to read the network state, 0: not connected. */
    int getNetworkState(Context context)
    {
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE)
                != PackageManager.PERMISSION_GRANTED)
        {
            return 1;
        }
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return info != null && info.isConnected() ? 2 : 0;
    }

    static Integer queryNetworkState(NetworkDiagnosis diagnosis, Context context)
    {
        return diagnosis.getNetworkState(context);
    }

    static void postResult(ResultListener listener, String result)
    {
        new CallbackRunner(listener, result).start();
    }

    static void startChecks(NetworkDiagnosis diagnosis, CountDownLatch latch)
    {
        for (String host : HOSTS)
        {
            check(latch, "dns " + host, new Callable<String>()
            {
                @Override
                public String call() throws Exception
                {
                    return InetAddress.getByName(host).getHostAddress();
                }
            });
            check(latch, "tcp " + host, new Callable<String>()
            {
                @Override
                public String call() throws Exception
                {
                    long start = System.currentTimeMillis();
                    try (Socket socket = new Socket())
                    {
                        socket.connect(new InetSocketAddress(host, PORT), TIMEOUT);
                    }
                    return (System.currentTimeMillis() - start) + " ms";
                }
            });
            check(latch, "http " + host, new Callable<String>()
            {
                @Override
                public String call() throws Exception
                {
                    Map<String, Object> params = new HashMap<>();
                    params.put("host", host);
                    return String.valueOf(HttpClient.request("http://" + host + ":" + PORT + "/diagnosis", params).code);
                }
            });
        }
    }

    /** Runs one check on its own thread; its result, or its error, goes into results. */
    private static void check(CountDownLatch latch, String name, Callable<String> check)
    {
        Map<String, String> into = results;
        new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    into.put(name, check.call());
                }
                catch (Exception e)
                {
                    into.put(name, e.toString());
                }
                finally
                {
                    latch.countDown();
                }
            }
        }.start();
    }

    /** Waits until every check is in, then reports the results. */
    static class ResultWaiter extends Thread
    {
        final ResultListener listener;
        final CountDownLatch latch;

        ResultWaiter(ResultListener listener, CountDownLatch latch)
        {
            this.listener = listener;
            this.latch = latch;
        }

        @Override
        public void run()
        {
            Map<String, String> reported = results;
            try
            {
                latch.await();
            }
            catch (InterruptedException e)
            {
                return;
            }
            listener.onResult(new JSONObject(reported).toString());
        }
    }
}
