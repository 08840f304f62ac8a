/*
 * Stand-in for the QuickServer library, which no registry serves: only the members that the session
 * server calls. initService reads a small XML file (port, bind-address, client-command-handler,
 * client-object-handler, client-data); startService accepts connections on its own thread and serves
 * each one on a thread of its own, with Java object streams both ways.
 */
package org.quickserver.net.server;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class QuickServer {

    private int port;
    private String bindAddress;
    private String name;
    private Class<?> commandHandler;
    private Class<?> objectHandler;
    private Class<?> clientData;

    /**
     * Reads only name, port, bind-address and the three class names from the file named by
     * config[0], and ignores QuickServer's other settings.
     */
    public boolean initService(Object[] config) {
        try {
            Document doc = new SAXBuilder().build(new File((String) config[0]));
            Element racine = doc.getRootElement();
            name = racine.getChildTextTrim("name");
            port = Integer.parseInt(racine.getChildTextTrim("port"));
            bindAddress = racine.getChildTextTrim("bind-address");
            commandHandler = Class.forName(racine.getChildTextTrim("client-command-handler"));
            objectHandler = Class.forName(racine.getChildTextTrim("client-object-handler"));
            clientData = Class.forName(racine.getChildTextTrim("client-data"));
            return true;
        } catch (Exception e) {
            System.err.println("QuickServer: configuration " + config[0] + " : " + e);
            return false;
        }
    }

    public boolean startService() {
        final ServerSocket serveur;
        final ClientCommandHandler commandes;
        final ClientObjectHandler objets;
        try {
            serveur = new ServerSocket(port, 50, bindAddress == null ? null : InetAddress.getByName(bindAddress));
            commandes = (ClientCommandHandler) commandHandler.getDeclaredConstructor().newInstance();
            objets = (ClientObjectHandler) objectHandler.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            System.err.println("QuickServer " + name + " : " + e);
            return false;
        }
        // One plain thread accepts connections, and a new handler thread is started for each one,
        // so there is no limit on connections or pool as QuickServer configures them.
        Thread accepteur = new Thread("QuickServer " + name + " : " + port) {
            public void run() {
                while (true) {
                    try {
                        Socket socket = serveur.accept();
                        ClientData donnees = (ClientData) clientData.getDeclaredConstructor().newInstance();
                        new ClientHandler(socket, donnees, commandes, objets).start();
                    } catch (Exception e) {
                        System.err.println("QuickServer " + name + " : " + e);
                    }
                }
            }
        };
        accepteur.setDaemon(true);
        accepteur.start();
        return true;
    }
}
