/*
 * Stand-in for the QuickServer library (see QuickServer): one connection, served on its own thread.
 */
package org.quickserver.net.server;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

/**
 * Each connection gets a daemon thread of its own rather than one from QuickServer's pool, and it
 * always uses object streams, unlike QuickServer, whose default data mode is text.
 */
public class ClientHandler extends Thread {

    private final Socket socket;
    private final ClientData clientData;
    private final ClientCommandHandler commandes;
    private final ClientObjectHandler objets;
    private ObjectOutputStream out;

    ClientHandler(Socket socket, ClientData clientData, ClientCommandHandler commandes, ClientObjectHandler objets) {
        super("ClientHandler " + socket.getRemoteSocketAddress());
        this.socket = socket;
        this.clientData = clientData;
        this.commandes = commandes;
        this.objets = objets;
        setDaemon(true);
    }

    public void run() {
        try {
            synchronized (this) {
                out = new ObjectOutputStream(socket.getOutputStream());
                out.flush();
            }
            commandes.gotConnected(this);
            ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
            while (true) {
                Object objet = in.readObject();
                try {
                    objets.handleObject(this, objet);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException | ClassNotFoundException e) {
            // the peer has gone
        }
        try {
            socket.close();
            // lostConnection is called on every ending; unlike QuickServer, this stub never calls
            // closingConnection or handleCommand.
            commandes.lostConnection(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public ClientData getClientData() {
        return clientData;
    }

    public synchronized void sendClientObject(Object objet) throws IOException {
        out.writeObject(objet);
        out.flush();
    }

    public String getHostAddress() {
        return socket.getInetAddress().getHostAddress();
    }

    public ObjectOutputStream getObjectOutputStream() {
        return out;
    }
}
