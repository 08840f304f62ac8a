/*
 * Reacts to the end of a student connection by stopping both sender threads and removing the
 * student from the server's lists, while the trace file stays in place. Text commands are ignored
 * here.
 */
package briderix.serveur.modele.etudiant;

import briderix.serveur.modele.H3Serveur;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.quickserver.net.server.ClientCommandHandler;
import org.quickserver.net.server.ClientHandler;

public class EtuCommandHandler implements ClientCommandHandler {
    @Override
    public void gotConnected(ClientHandler handler) {
    }

    @Override
    public void lostConnection(ClientHandler handler) {
        // Faire disparaitre l'étudiant partout à l'exception de la trace.
        EtuClientData etcd = (EtuClientData) handler.getClientData();
        etcd.arreter();
        // A null user means the student never identified, so there is nothing registered to
        // remove.
        if (etcd.getUtilisateur() != null) {
            System.out.println("LostConnection EtuCommandHandler : " + etcd.getUtilisateur());
            H3Serveur.supprimerClientEtudiant(etcd);
        } else {
            System.out.println("lostConnection EtuCommandHandler : Annulation Connexion");
        }
    }

    @Override
    public void closingConnection(ClientHandler handler) {
        EtuClientData etcd = (EtuClientData) handler.getClientData();
        System.out.println("ClosingConnection ETUCOMMANDHANDLER : " + etcd.getUtilisateur());
        // Unlike lostConnection, this removes the student whatever the user name is.
        etcd.arreter();
        H3Serveur.supprimerClientEtudiant(etcd);
    }

    @Override
    public void handleCommand(ClientHandler handler, String cmd) throws SocketTimeoutException, IOException {

    }
}
