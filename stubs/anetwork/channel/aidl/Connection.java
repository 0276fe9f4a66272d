/*
 * Stand-in for anetwork.channel.aidl.Connection, an open connection of the network SDK (its only
 * served copy is inside the push SDK). NetworkClient only names it, so it is a type.
 */
package anetwork.channel.aidl;

public interface Connection {
}
