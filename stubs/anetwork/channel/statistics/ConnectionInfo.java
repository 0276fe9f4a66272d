/*
 * Stand-in for anetwork.channel.statistics.ConnectionInfo, the network SDK's statistics of a
 * connection (its only served copy is inside the push SDK). The response types only name it, so it
 * is a type.
 */
package anetwork.channel.statistics;

public class ConnectionInfo {
}
