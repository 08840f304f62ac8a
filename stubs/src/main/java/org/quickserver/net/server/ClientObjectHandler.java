/*
 * Stand-in for the QuickServer library (see QuickServer): handed each object that a client sends.
 */
package org.quickserver.net.server;

import java.io.IOException;
import java.net.SocketTimeoutException;

public interface ClientObjectHandler {

    void handleObject(ClientHandler handler, Object object) throws SocketTimeoutException, IOException;
}
