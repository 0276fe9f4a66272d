/*
 * Declares one callback method that receives the Throwable for an error being reported.
 */
package analytics.report;

public interface ErrorCallback {

    public void onError(Throwable e);
}
