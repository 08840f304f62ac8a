/*
 * Opens a socket to a fixed host and port and wraps it in object streams. It then writes the same
 * serialized compilation-event message ten times, flushing after each write and printing the
 * message's user argument. Connection and write failures print a stack trace.
 */
package utl.dcl.interfaces;

import briderix.commun.modele.Evenement;
import briderix.commun.modele.Message;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.net.UnknownHostException;

import utl.api.hop3x.RequestMessage;

public class Test {

	static ObjectOutputStream out;
	static ObjectInputStream in;

	public static void main(String[] args) {
		new RequestMessage("user","time","CA");
		System.out.println("begin");

		String ip = "hop3x-server.example";
		int port = 6000;
		try {
			Socket s = new Socket(ip, port);
			System.out.println("ok !!!");
			out = new ObjectOutputStream(s.getOutputStream());
			in = new ObjectInputStream(s.getInputStream());
			new RequestMessage(
					"today", "tomorrow", "CA");
			Evenement evenement = Evenement.getEvenementCompilationManuelle(
					"Mon projet", "Pas de sortie pour cette compilation");
			Message message = Message.getMessageEvenement("ma session","Jeanne", evenement);
			int num = 0;
			while (num < 10) {
				out.writeObject(message);
				// Flushing after each write pushes the object out at once instead of leaving it in
				// the buffer.
				out.flush();
				num++;
				System.out.println("have sent..." + message.getArgument("UTILISATEUR"));
			}
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
