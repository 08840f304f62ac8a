/*
 * Test peer that first reads the XML elements of every config file in a chosen directory, keeping
 * a clone of the last one. It then connects to localhost:7000 and answers each RequestMessage it
 * reads with a ResultMessage carrying that element, stamped with the current time. The loop ends
 * only when an I/O or class-loading error leaves it.
 */
package utl.dcl.interfaces;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.List;

import javax.swing.JFileChooser;

import org.jdom.Element;

import utl.api.hop3x.RequestMessage;
import utl.api.hop3x.ResultMessage;
import utl.dcl.processingFile.FilesOfDirectory;
import utl.dcl.xml.ReadingXmlDoc;

public class ClientHop3x {
	public static void main(String[] args) {
		System.out.println("begin");
		String ip = "localhost";
		int port = 7000;
		String dirName = openDirDialog("Choose a directory");
		Object[] listOfFile = FilesOfDirectory
				.getListOfAllConfigFiles(dirName);

		Element el = null;

		// Each iteration overwrites el, so only the clone of the final element of the final file
		// is sent.
		for (int j = 0; j < listOfFile.length; j++) {
			String fileName = listOfFile[j].toString();
			String subject = FilesOfDirectory.lastSubStr(fileName); // get
																	// username

			List element = ReadingXmlDoc.read(fileName);
			for (int k = 0; k < element.size(); k++) {
				el = (Element) element.get(k);
				el = (Element) el.clone();
			}
		}
		try {

			Socket s = new Socket(ip, port);
			System.out.println("ok !!!");

			// The output stream is created first because the ObjectInputStream constructor blocks
			// until it reads the peer's stream header; if both sides opened input first they would
			// wait on each other.
			ObjectOutputStream out = new ObjectOutputStream(s
					.getOutputStream());
			ObjectInputStream in = new ObjectInputStream(s.getInputStream());

			System.out.print("Getting request...");

			while (true) {
				System.out.print("loop!!!");
				RequestMessage rqMess = (RequestMessage) in.readObject();
				System.out.println(rqMess.getTime());

				System.out.print("sending ...");
				// setAttribute returns the same element, so every reply reuses one clone and
				// replaces its previous time value.
				el = el.setAttribute("time", String.valueOf((new Date()).getTime()));
				ResultMessage rm = new ResultMessage("LUC BERNARD", "1234567890", "CM", el);
				out.writeObject(rm);
				System.out.println("ok !!!");
			}

		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException cnfe) {
			System.out.println("Error : ClassNotFoundException");
			cnfe.printStackTrace();
		}
	}

	/**
	 * Shows a directory-only chooser starting in the working directory, and returns the chosen
	 * path, or "" when the dialog is cancelled.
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
