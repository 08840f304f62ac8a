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
    	EnsClientData etcd = (EnsClientData)handler.getClientData();
    	if (etcd.getUtilisateur() != null)
    	{
    		System.out.println("lostConnection EnsCommandHandler : "+etcd.getUtilisateur());
    		H3Serveur.supprimerClientEnseignant((EnsClientData)handler.getClientData());
    	}
    	else
    		System.out.println("lostConnection EnsCommandHandler : "+"Annulation Connexion");
    }
    public void closingConnection(ClientHandler handler)
    {
    	EnsClientData etcd = (EnsClientData)handler.getClientData();
		System.out.println("closingConnection EnsCommandHandler : "+etcd.getUtilisateur());
		H3Serveur.supprimerClientEnseignant((EnsClientData)handler.getClientData());
    }
    public void handleCommand(ClientHandler handler, String command) throws SocketTimeoutException, IOException { }
}
