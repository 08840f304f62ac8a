/*
 * Stand-in for the audio chat of the jsresources examples, which no registry serves: only the
 * members that the teacher client calls. These machines have no sound device, so the chat carries
 * no sound: the model only holds the address of the peer it is connected to.
 */
package org.jsresources.apps.chat;

public class MasterModel {

	private ChatModel chatModel = new ChatModel();

	public ChatModel getChatModel() {
		return chatModel;
	}
}
