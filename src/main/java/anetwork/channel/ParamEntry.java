/*
 * A single request parameter, given as a name and value string pair.
 */
package anetwork.channel;

public abstract interface ParamEntry {

    public abstract String getValue();

    public abstract String getName();
}
