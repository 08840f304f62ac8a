/*
 * Stand-in for the QuickServer library (see QuickServer): told when a connection comes and goes.
 */
package org.quickserver.net.server;

import java.io.IOException;
import java.net.SocketTimeoutException;

public interface ClientCommandHandler {

    void gotConnected(ClientHandler handler) throws SocketTimeoutException, IOException;

    void lostConnection(ClientHandler handler) throws IOException;

    void closingConnection(ClientHandler handler) throws IOException;

    void handleCommand(ClientHandler handler, String command) throws SocketTimeoutException, IOException;
}
