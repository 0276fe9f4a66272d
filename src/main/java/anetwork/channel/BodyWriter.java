/*
 * Body writer contract: write takes a byte buffer and returns an int, and isDone reports
 * completion.
 */
package anetwork.channel;

public abstract interface BodyWriter
{

    public abstract int write(byte buffer[]);

    public abstract boolean isDone();
}
