/*
 * Stand-in for the QuickServer library (see QuickServer): the state that a server keeps for one connection.
 */
package org.quickserver.net.server;

public interface ClientData {
}
