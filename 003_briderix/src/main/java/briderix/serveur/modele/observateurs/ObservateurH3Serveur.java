/*
 * Receives the ClientData of each client added to or removed from the server.
 */
package briderix.serveur.modele.observateurs;

import org.quickserver.net.server.ClientData;

public interface ObservateurH3Serveur
{
	public void ajoutClient(ClientData client);
	public void suppressionClient(ClientData client);
}
