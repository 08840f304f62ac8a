/*
 * Receives QuickServer connection callbacks for teacher clients and removes the teacher from
 * H3Serveur when its connection ends. Text commands are ignored, because teacher requests arrive
 * as objects.
 */
package briderix.serveur.modele.enseignant;

import briderix.serveur.modele.H3Serveur;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.quickserver.net.server.ClientCommandHandler;
import org.quickserver.net.server.ClientHandler;

public class EnsCommandHandler implements ClientCommandHandler
{
    public void gotConnected(ClientHandler handler) { }
    public void lostConnection(ClientHandler handler)
    {
    	EnsClientData enseignant = (EnsClientData)handler.getClientData();
    	// A null user means the client went away before IDENTIFIER set it, so there is nothing to
    	// unregister.
    	if (enseignant.getUtilisateur() != null)
    	{
    		System.out.println("lostConnection EnsCommandHandler : "+enseignant.getUtilisateur());
    		H3Serveur.supprimerClientEnseignant(enseignant);
    	}
    	else
    		System.out.println("lostConnection EnsCommandHandler : "+"Annulation Connexion");
    }
    public void closingConnection(ClientHandler handler)
    {
    	EnsClientData enseignant = (EnsClientData)handler.getClientData();
		System.out.println("closingConnection EnsCommandHandler : "+enseignant.getUtilisateur());
		H3Serveur.supprimerClientEnseignant(enseignant);
    }
    public void handleCommand(ClientHandler handler, String command) throws SocketTimeoutException, IOException { }
}
