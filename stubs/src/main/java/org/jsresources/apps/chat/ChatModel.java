/*
 * Stand-in for the jsresources chat connection (see MasterModel): it keeps the peer's address
 * between connect and disconnect, and carries no sound.
 */
package org.jsresources.apps.chat;

public class ChatModel {

	private String adresse;

	public void connect(String adresse) {
		this.adresse = adresse;
	}

	public void disconnect() {
		adresse = null;
	}
}
