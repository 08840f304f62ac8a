package briderix.serveur.modele.hophui;

import briderix.serveur.modele.H3Serveur;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.quickserver.net.server.ClientCommandHandler;
import org.quickserver.net.server.ClientHandler;

public class HophuiCommandHandler implements ClientCommandHandler {

	public void gotConnected(ClientHandler handler) {
		
	}
	
	public void handleCommand(ClientHandler handler, String command) throws SocketTimeoutException, IOException {
		
	}

	public void lostConnection(ClientHandler handler) {
		HophuiClientData etcd =(HophuiClientData) handler.getClientData();
		
		if(etcd.getNom() != null)
		{
			System.out.println("lostConnection HophuiCommandHandler : " +etcd.getNom());
			H3Serveur.supprimerClientHophui((HophuiClientData) handler.getClientData());
		}
		else 
		{
			System.out.println("lostConnection HophuiCommandHandler : Annulation Connexion");
		}
			
	}

	public void closingConnection(ClientHandler handler) {
		HophuiClientData etcd =(HophuiClientData) handler.getClientData();
		
		System.out.println("ClosingConnection HophuiCommandHandler : "+etcd.getNom());
		H3Serveur.supprimerClientHophui((HophuiClientData) handler.getClientData());	
	}

}
