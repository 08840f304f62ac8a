/*
 * Connects to localhost:6000 and runs two threads over the socket's object streams. The sender
 * asks for a directory, reads every config file, and writes each XML element as an Evenement
 * wrapped in a session Message tagged with a user taken from the file name. The receiver prints
 * the time of each ResultMessage until a read fails. The streams are static fields so both thread
 * bodies can reach them, and they are assigned in main before either thread starts. If the
 * connection fails they stay null, and each thread stops at its first stream call after printing
 * the stack trace.
 */
package utl.dcl.interfaces;

import briderix.commun.modele.Evenement;
import briderix.commun.modele.Message;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.List;

import javax.swing.JFileChooser;

import org.jdom.Element;

import utl.api.hop3x.ResultMessage;
import utl.dcl.processingFile.FilesOfDirectory;
import utl.dcl.xml.ReadingXmlDoc;

public class ClientHop3x1 {
	private static Thread threadRcv, threadSend;

	static ObjectOutputStream out;

	static ObjectInputStream in;

	public static void main(String[] args) {
		System.out.println("begin");
		String ip = "localhost";
		int port = 6000;
		try {

			Socket s = new Socket(ip, port);
			System.out.println("ok !!!");


			// Output is opened before input because the ObjectInputStream constructor blocks until
			// the server's stream header arrives.
			out = new ObjectOutputStream(s.getOutputStream());
			in = new ObjectInputStream(s.getInputStream());



		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		threadSend = new Thread("Sending data !!!") {
			public void run() {
				try {
					System.out.print("sending ...");
					String dirName = openDirDialog("Choose a directory");
					int num = 0 ;
					Object[] listOfFile = FilesOfDirectory
							.getListOfAllConfigFiles(dirName);

					for (int j = 0; j < listOfFile.length; j++) {
						String fileName = listOfFile[j].toString();
						// The same user name is attached to every event read from this file.
						String subject = FilesOfDirectory.lastSubStr(fileName);

						List element = ReadingXmlDoc.read(fileName);
						for (int k = 0; k < element.size(); k++) {
							Element el = (Element) element.get(k);
							// Each element is cloned before being wrapped, so the event holds its
							// own copy of the element.
							el = (Element) el.clone();
							num ++;
							Evenement rm = new Evenement(el);
							String user = subject;
							Message mess = Message.getMessageEvenement("session",user,rm);
							out.writeObject(mess);
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		// The sender only writes to out, and the receiver started below only reads from in, so the
		// two run concurrently without sharing a stream.
		threadSend.start();

		threadRcv = new Thread("Getting data !!!") {
			public void run() {
				while (true) {
					try {
						ResultMessage rqMess = (ResultMessage) in
								.readObject();
						System.out.println(rqMess.getTime());
					} catch (Exception e) {
						e.printStackTrace();
						// The first failure, including the server closing the stream, ends the
						// receiver for good.
						return;
					}
				}
			}
		};
		threadRcv.start();

	}

	/**
	 * Returns the chosen directory, or "" on cancel, which the sender then passes as the directory
	 * name.
	 */
	public static String openDirDialog(String title) {
		JFileChooser chooser;
		chooser = new JFileChooser(".");
		chooser.setDialogTitle(title);
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		chooser.setAcceptAllFileFilterUsed(false);

		if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
			return chooser.getSelectedFile().toString() + "";
		} else
			return "";
	}
}
