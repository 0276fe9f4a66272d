/*
 * A single header, given as a name and value string pair.
 */
package anetwork.channel;

public abstract interface HeaderEntry
{

    public abstract String getValue();

    public abstract String getName();
}
