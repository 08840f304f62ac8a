/*
 * Acts only when a hophui connection ends. Both a lost and a closing connection log the client's
 * name and remove it through H3Serveur.supprimerClientHophui; new connections and text commands
 * are ignored.
 */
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
		HophuiClientData hophui =(HophuiClientData) handler.getClientData();
		
		// The name is set only when the hophui identifies itself, so a connection dropped before
		// that is just logged as cancelled.
		if(hophui.getNom() != null)
		{
			System.out.println("lostConnection HophuiCommandHandler : " +hophui.getNom());
			H3Serveur.supprimerClientHophui(hophui);
		}
		else 
		{
			System.out.println("lostConnection HophuiCommandHandler : Annulation Connexion");
		}
			
	}

	public void closingConnection(ClientHandler handler) {
		HophuiClientData hophui =(HophuiClientData) handler.getClientData();
		
		System.out.println("ClosingConnection HophuiCommandHandler : "+hophui.getNom());
		H3Serveur.supprimerClientHophui(hophui);	
	}

}
