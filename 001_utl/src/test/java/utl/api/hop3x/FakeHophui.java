/*
 * Plays the hophui's side of the UTL server's two socket ports. Port 6000 carries event messages
 * out and indicators back, and port 7000 carries the server's requests in and the datums sent in
 * reply. The static methods rebuild the database and build the event messages and the XML datum
 * that the tests send. An instance must be connected before send, answer and indicators are used.
 * Closing it closes both sockets.
 */
package utl.api.hop3x;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.net.ConnectException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

import briderix.commun.modele.Evenement;
import briderix.commun.modele.Message;
import utl.dcl.database.XmlDBConnect;

/** The hophui's side of the UTL ports 6000 and 7000, and the data of the UTL tests. */
public class FakeHophui implements AutoCloseable {

	/** A new embedded database (config/collection.xml, under the scratch folder) holding config/utl. */
	public static void freshDatabase() throws Exception {
		// Removes the database folder so each test starts empty before the files of config/utl are
		// saved again.
		FileUtils.deleteDirectory(new File("db"));
		XmlDBConnect.connect();
		for (File utl : new File("config/utl").listFiles())
			XmlDBConnect.saveDB(new SAXBuilder().build(utl));
	}

	public static Message event(String session, String user, long time, String type, String field, String value) {
		// The event holds one field and value, and its time is in milliseconds; the message wraps
		// it with the session and the user.
		Evenement e = new Evenement(type).ajouter(field, value);
		e.setTemps(time);
		return Message.getMessageEvenement(session, user, e);
	}

	/** The hophui's datum of a class Point with its two fields, getters and equals(Point), without constructor. */
	public static Element datum(String time) throws Exception {
		String champ = "<champ nom=\"%s\" type=\"int\" visibilite=\"private\" isStatic=\"false\" isFinal=\"false\"/>";
		String getter = "<methode nom=\"%s\" visibilite=\"public\" typeRetour=\"int\" nbParametres=\"0\"><parametres/></methode>";
		String xml = "<datum time=\"" + time + "\" heure=\"\" event=\"CM\" diagnostic=\"\"><projet nom=\"TP1\">"
				+ "<classe nom=\"Point\" statut=\"fichier_COMPILE\"><constructeurs/><champs nb=\"2\">"
				+ String.format(champ, "abscisse") + String.format(champ, "ordonnee") + "</champs><methodes nb=\"3\">"
				+ String.format(getter, "getAbscisse") + String.format(getter, "getOrdonnee")
				+ "<methode nom=\"equals\" visibilite=\"public\" typeRetour=\"boolean\" nbParametres=\"1\"><parametres><parametre>Point</parametre></parametres></methode>"
				+ "</methodes></classe></projet></datum>";
		// Detached so the root can be placed in a new document, such as a ResultMessage element,
		// without belonging to the parsed one.
		return (Element) new SAXBuilder().build(new StringReader(xml)).getRootElement().detach();
	}

	private final Socket tracks, requests;
	private final ObjectOutputStream outTracks, outRequests;
	private final ObjectInputStream inTracks, inRequests;

	/** Connects as the hophui does: 6000, then 7000. */
	public FakeHophui() throws Exception {
		// The track port is opened before the request port, in the hophui's order.
		tracks = connect(6000);
		// Each output stream comes before its input stream: the ObjectOutputStream constructor
		// writes the stream header, while the ObjectInputStream constructor blocks until the
		// peer's header arrives.
		outTracks = new ObjectOutputStream(tracks.getOutputStream());
		inTracks = new ObjectInputStream(tracks.getInputStream());
		requests = connect(7000);
		outRequests = new ObjectOutputStream(requests.getOutputStream());
		inRequests = new ObjectInputStream(requests.getInputStream());
	}

	private static Socket connect(int port) throws Exception {
		// Retries while the server is still starting: attempts 0 through 300, 100 ms apart, about
		// 30 s, after which the last ConnectException is thrown.
		for (int i = 0;; i++) {
			try {
				Socket s = new Socket("localhost", port);
				// A read that waits more than 30 s throws SocketTimeoutException, so a missing
				// reply fails the test rather than hanging it.
				s.setSoTimeout(30000);
				return s;
			} catch (ConnectException e) {
				if (i == 300)
					throw e;
				Thread.sleep(100);
			}
		}
	}

	public void send(Message m) throws IOException {
		outTracks.writeObject(m);
	}

	/** Answers n requests: the datum for a compilation, nothing for the other events. */
	public void answer(int n) throws Exception {
		for (int i = 0; i < n; i++) {
			RequestMessage r = (RequestMessage) inRequests.readObject();
			// The reply echoes the request's user, time and event, which lets the server match it
			// to the request.
			Element datum = r.getEvent().equals("CM") ? datum(r.getTime()) : null;
			outRequests.writeObject(new ResultMessage(r.getUser(), r.getTime(), r.getEvent(), datum));
		}
	}

	public List<ResultMessage> indicators(int n) throws Exception {
		List<ResultMessage> l = new ArrayList<ResultMessage>();
		// Blocks until n indicators have arrived on the track stream, in the order the server sent
		// them.
		for (int i = 0; i < n; i++)
			l.add((ResultMessage) inTracks.readObject());
		return l;
	}

	@Override
	public void close() throws IOException {
		tracks.close();
		requests.close();
	}
}
