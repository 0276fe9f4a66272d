/*
 * Stand-in for anetwork.channel.aidl.ParcelableInputStream, the network SDK's response body stream
 * (its only served copy is inside the push SDK). Callbacks.DataCallback only names it, so it is a type.
 */
package anetwork.channel.aidl;

public interface ParcelableInputStream {
}
