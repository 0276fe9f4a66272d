/*
 * Stand-in for anet.channel.request.BodyEntry, a request body of the network SDK (its only served
 * copy is inside the push SDK). anetwork.channel.NetworkRequest only passes it on, so it is a type.
 */
package anet.channel.request;

public interface BodyEntry {
}
