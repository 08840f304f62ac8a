/*
 * Runs two server threads from main. The first accepts one client on port 6000 and reads
 * serialized Message objects until a read fails. It keeps those whose EVENEMENT argument has type
 * CM, E or SQ in a shared list that is guarded by the list's own lock. The second accepts one
 * client on port 7000, opens object streams and logs a start and an end time. Sockets, streams and
 * ports are static fields that the anonymous MyThread subclasses share, and each thread closes its
 * own sockets in a finally block.
 */
package utl.api.hop3x;

import briderix.commun.modele.Evenement;
import briderix.commun.modele.Message;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import utl.dcl.database.XmlDBConnect;
import utl.dcl.parser.MyNode;

public class ServerTest {

    private static MyThread threadRcv;

    private static MyThread threadSend;

    private static ObjectOutputStream outSend;

    private static ObjectInputStream inRcv;

    private static ObjectInputStream inSend;

    private static ObjectOutputStream outRcv;

    private static ServerSocket serverSocketRcv;

    private static ServerSocket serverSocketSend;

    private static Socket clientSocketRcv;

    private static Socket clientSocketSend;

    /**
     * Both threads bind their own port, 6000 for receiving and 7000 for sending; a port already in
     * use ends that thread through its IOException handler.
     */
    static int portRcv = 6000;

    static int portSend = 7000;

    /**
     * Tracks kept by the receiving thread; every add holds this list's monitor, so any other
     * thread reading it should lock the same object.
     */
    private static ArrayList<Message> messageArrayList = new ArrayList<Message>();


    public static void main(String args[]) {
	threadRcv = new MyThread("Getting data !!!") {

		public void run() {

		    try {
			MyNode.print("Opening socket for getting tracks ... ");
			serverSocketRcv = new ServerSocket(portRcv);
			MyNode.print("listening on port: " + ServerTest.portRcv);
			MyNode.print("Waiting for client on port "+ServerTest.portRcv+"... ");

			// accept blocks until one client connects, and only that one client is ever served on
			// this port.
			clientSocketRcv= serverSocketRcv.accept();

			MyNode.print("Connected to port "+ServerTest.portRcv);

			// The ObjectInputStream constructor blocks until it reads the stream header the client
			// writes, so the client must create its output stream before waiting on its input
			// stream.
			inRcv = new ObjectInputStream(clientSocketRcv.getInputStream());
			outRcv = new ObjectOutputStream(clientSocketRcv.getOutputStream());

			MyNode.print("Reading tracks...");

			int j=0;

			int i = 0;

			while (true) {

			    Message mess = null;

			    try {

				synchronized (inRcv) {
				    // readObject blocks until a whole object arrives; j counts every message,
				    // whatever its event.
				    mess = (Message) inRcv.readObject();
				    j++;
				    MyNode.print("Messages received : "+ j);
				}

			    } catch (IOException e) { 
				// A failed read leaves mess null, so the check below ends the loop and the finally
				// block closes everything.
				MyNode.print("Error : IOexception :: While reading Message !!!" + e); 
				e.printStackTrace();
				outRcv=null; 
			    }
			    
			    if (mess == null) {
				
				break;
			    }
			    
			    Evenement evt = (Evenement) mess.getArgument("EVENEMENT");
			    
			    // a message without an event is not a track
			    String event = evt == null ? "" : evt.getType();
			    
			    // Only CM, E and SQ events are stored, so a message with any other event type
			    // raises j but not i.
			    if (event.equals("CM") || event.equals("E") || event.equals("SQ")) {			
				
				synchronized (messageArrayList) {
				    messageArrayList.add(mess);
				    i++;
				    MyNode.print("Events received=  : "+ i);
				}
				
			    }
			    
			}
		    }
		    catch(ClassNotFoundException cnfe) {  
			MyNode.print("Error : ClassNotFoundException");

			MyNode.getFile().close();

		    }
		    catch(IOException ioe) { 
			outRcv = null;
			MyNode.print("Error : IOexception :: "); 

			    ioe.printStackTrace();
			    MyNode.getFile().close();
		    }
		    finally {

			try {

			    // Runs whether the loop ended on a failed read or a handled exception, closing the
			    // client and server sockets, then the XML database collection and MyNode's file.
			    clientSocketRcv.close();
			    serverSocketRcv.close();
			    XmlDBConnect.close();
			    MyNode.getFile().close();
			}
			catch (IOException ioe) {MyNode.print("Error : IOexception :: End !!! Closing Socket");}
		    }
		}
	    };


	// Started before threadSend is created, so both servers listen at the same time, each on its
	// own port.
	threadRcv.start();



	threadSend = new MyThread("Sending request and getting content data !!!") {

		public void run() {

		    try {

			MyNode.print("Opening socket for sending request ... ");

			serverSocketSend = new ServerSocket(portSend);
			MyNode.print("listening on port: " + ServerTest.portSend);
			MyNode.print("Waiting for client on port "+ServerTest.portSend+"... ");

			clientSocketSend= serverSocketSend.accept();
			MyNode.print("Connected to port "+ServerTest.portSend);

			inSend = new ObjectInputStream(clientSocketSend.getInputStream());
			// Same order as the receiving side: the input stream is opened first and waits for the
			// client's stream header.
			outSend = new ObjectOutputStream(clientSocketSend.getOutputStream());

			MyNode.print("Waiting the request result...");

			String DATE_FORMAT_NOW = "yyyy-MM-dd HH:mm:ss";

			Calendar cal = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW);

			MyNode.print("Beginning time: "+sdf.format(cal.getTime()));

			// A fresh Calendar is taken so the end line shows the time this point is reached; no
			// work runs between the two prints.
			cal = Calendar.getInstance();

			MyNode.print(" End: "+sdf.format(cal.getTime()));


		    }



		    catch (Exception e) {
			// Any failure here, including a port that cannot be bound, is only printed, and the
			// finally block still closes both sockets.
			e.printStackTrace();
		    }


		    finally {


			try {
			    clientSocketSend.close();
			    serverSocketSend.close();
			}
			catch (IOException ioe) {MyNode.print("Error : IOexception :: End !!! Closing socket");}
		    }
		}
	    };

	threadSend.start();

    }

}
