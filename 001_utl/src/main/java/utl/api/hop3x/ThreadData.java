/*
 * Consumes the shared message list in an endless loop. Each message whose EVENEMENT argument is
 * set is turned into XML by CreatingXmlDoc using the rD table and saved under its event type, and
 * a running count that starts from nbRD is logged.
 */
package utl.api.hop3x;

import briderix.commun.modele.Evenement;
import briderix.commun.modele.Message;

import java.util.ArrayList;
import java.util.Hashtable;

import utl.dcl.parser.MyNode;
import utl.dcl.xml.CreatingXmlDoc;

public class ThreadData extends Thread {
    private  ArrayList<Message> messageArrayListData;

    private int nbRD;

    private Hashtable<String,String> rD;
    
    public  ThreadData(ArrayList<Message> messageArrayListData,int nbRD,
	    Hashtable<String, String> rD, String arg0) {
	super(arg0);
	this.messageArrayListData = messageArrayListData;
	this.nbRD = nbRD;
	this.rD = rD;
    }

    public void run() {
	MyNode.print("Thread which saves RDs ....");

	Message mess = null;
	while (true) {
	    if (!messageArrayListData.isEmpty()) {

		synchronized (messageArrayListData) {
		    // remove(0) takes the oldest message, so messages are saved in the order they were
		    // added; the removal holds the list's lock, as the producer's add does.
		    mess = messageArrayListData.remove(0);
		}

		MyNode.print("got mess  ");
		String event="";
		Evenement evt = (Evenement) mess
       	           .getArgument("EVENEMENT");
		if (evt != null) {
		    event = evt.getType();
		    MyNode.print("event::   " + event);
		    String xml = CreatingXmlDoc.creatXmlFromMessage(mess,rD);

		    
		    CreatingXmlDoc.saveRD(event, xml);
		    nbRD++;
		    
		    MyNode.print("number of RD saved..." + nbRD);
		} else {
		    // A message without an event is not saved; the thread pauses 1 ms and moves on.
		    try {

			sleep(1);
		    } catch (InterruptedException e) {
			e.printStackTrace();
		    }
		}

	    }
	}
    }

}
