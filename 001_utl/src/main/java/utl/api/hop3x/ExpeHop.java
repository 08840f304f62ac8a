/*
 * Server entry point that loads configuration from the XML database and config/IConfig.xml, then
 * accepts clients in pairs: one connection on port 6000 for tracks and one on port 7000 for
 * requests and their answers. For each pair it creates a fresh message queue and starts three
 * threads. DataThread fills the queue from the track socket, CalThread drains it and sends
 * requests and indicator results, and DataAndCalThread reads the answers on the request socket and
 * sends further results on the track socket. The lookup tables built at start are shared by the
 * threads of every pair.
 */
package utl.api.hop3x;

import briderix.commun.modele.Message;

import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.jdom.Element;
import org.xmldb.api.base.ResourceSet;
import org.xmldb.api.base.XMLDBException;

import utl.dcl.database.XmlDBConnect;
import utl.dcl.gettingFacetProcessing.GettingFacetProcessing;
import utl.dcl.parser.MyNode;
import utl.dcl.xml.ReadingXmlDoc;

public class ExpeHop
{
    public static void main(String[] args) {

        Hashtable<String,String> indicatorFormula = new Hashtable<String,String>();
        ObjectOutputStream outSend= null, outRcv=null;
        ObjectInputStream inRcv= null, inSend=null;
        ServerSocket serverSocketRcv = null, serverSocketSend = null;
        Socket clientSocketRcv = null, clientSocketSend = null;
        int portRcv= 6000, portSend= 7000;
        Element element =null;
        String session="";
        Vector<String> listEvent=null;
        ArrayList<Message> messageArrayListCal =  null;
        boolean listening = true;
        Hashtable<String, String> rD=null;

        /*** Database Connection *****/
        XmlDBConnect.connect();
        // rD maps each raw-datum event key to its type; CalThread passes it to CreatingXmlDoc when
        // saving each message.
        rD = ListRawDatum.listRD();
        indicatorFormula = listFormula();
        // listEvent, the types DataThread queues, comes from the database, while listEventCal, the
        // types CalThread sends requests for, comes from config/IConfig.xml; a type must be in
        // both lists to reach a request.
        listEvent = listEvent();

        // Read once and shared without locks by the threads of every client; the shown threads
        // only call get on it.
        Hashtable<String,Vector<String>> indicatorTab = listInds();
        Vector<String> listEventCal = listEvents();

        try {
            MyNode.print("Opening socket for getting tracks ... ");
            serverSocketRcv = new ServerSocket(portRcv);
            MyNode.print("listening on port: " + portRcv);
            MyNode.print("Waiting for client on port " + portRcv + "... ");
        } catch (IOException e) {
            System.err.println("Could not listen on port: " + portRcv) ;
            // Exits the JVM with status -1 if either port cannot be opened, before any client is
            // accepted.
            System.exit(-1);
        }
        try {
            MyNode.print("Opening socket for sending request ... ");
            serverSocketSend = new ServerSocket(portSend);
            MyNode.print("listening on port: " + portSend);
            MyNode.print("Waiting for client on port " + portSend + "... ");
        } catch (IOException e) {
            System.err.println("Could not listen on port: " + portSend);
            System.exit(-1);
        }

        // Each round blocks until a connection is accepted on 6000 and then one on 7000, pairing
        // the two in the order they are accepted.
        while (listening)
        {
            try {
                // accept new client for getting tracks
                clientSocketRcv = serverSocketRcv.accept();
                // Creating an ObjectInputStream reads the stream header, so this blocks until the
                // client has written its own ObjectOutputStream header.
                inRcv = filteredInput(clientSocketRcv);
                outRcv = new ObjectOutputStream(clientSocketRcv.getOutputStream());

                //accept new client for sending requests...
                clientSocketSend =  serverSocketSend.accept();
                inSend= filteredInput(clientSocketSend);
                outSend= new ObjectOutputStream(clientSocketSend.getOutputStream());

            } catch (IOException e) {
                e.printStackTrace();
                // no threads on a failed handshake: they would take null or the previous hophui's sockets
                continue;
            }
            // The queue and counters are made per pair, so a pair's three threads share one queue
            // and nothing of it with other pairs.
            int indi=0;

            messageArrayListCal = new ArrayList<Message>();

            int nbRD=0;
            DataThread threadRcv = new DataThread(clientSocketRcv,inRcv,outRcv,listEvent,messageArrayListCal);
            threadRcv.start();
            // session starts empty; CalThread replaces it with each message's SESSION value.
            CalThread threadCal = new CalThread( messageArrayListCal, nbRD, listEventCal,  rD,  session,outSend, outRcv,indicatorTab,indicatorFormula,indi);
            // the content data take the session of the events that CalThread reads
            DataAndCalThread  threadSend = new DataAndCalThread(outSend,inSend,clientSocketSend,threadCal,indicatorTab,indicatorFormula,outRcv,indi);
            threadSend.start();
            // threadSend starts first but only reads threadCal's session field, which the
            // constructor already set.
            threadCal.start();
}
     
        try{
            serverSocketRcv.close();
        }
        catch(IOException e){
            e.printStackTrace();
        }
        try
        {
            serverSocketSend.close();
        }
        catch(IOException e){
            e.printStackTrace();
        }
    }
    // only the message classes exchanged with the clients are read from the sockets
    private static ObjectInputStream filteredInput(Socket socket) throws IOException
    {
        ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
        // Classes in briderix.commun.modele, utl, org.jdom and java and their subpackages pass;
        // "!*" rejects the rest, and a rejected class makes readObject throw
        // InvalidClassException.
        in.setObjectInputFilter(ObjectInputFilter.Config.createFilter(
                "briderix.commun.modele.**;utl.**;org.jdom.**;java.**;!*"));
        return in;
    }
    /**
     * For each element read from config/IConfig.xml, the E attribute becomes the key and the texts
     * of its children, in order, the list of indicator titles; a repeated E keeps the last list.
     */
    public static Hashtable<String,Vector<String>> listInds()
    {
        Hashtable<String,Vector<String>> inds = new Hashtable<String,Vector<String>>();
        List element = ReadingXmlDoc.read("config/IConfig.xml");
                List children = null;
                for(int k=0;k<element.size();k++){
                  Element el=(Element)element.get(k);
                  el = (Element)el.clone();

                  children = el.getChildren();
                  String event=el.getAttributeValue("E");
                  Vector<String> listIns = new Vector<String>();
                  for (int i=0;i<children.size();i++){
                      listIns.addElement(((Element)children.get(i)).getText());
                  } inds.put(event,listIns);
                } return inds;

    }
    /**
     * Reads the same elements as listInds but keeps only their E attributes, in file order and
     * with repeats kept.
     */
    public static Vector<String> listEvents()
    {
        Vector<String> inds = new Vector<String>();
        List element = ReadingXmlDoc.read("config/IConfig.xml");
                List children = null;
                for(int k=0;k<element.size();k++){
                  Element el=(Element)element.get(k);
                  el = (Element)el.clone();

                  children = el.getChildren();
                  String event=el.getAttributeValue("E");
                      inds.addElement(event);
                } return inds;

    }
     //method : contents  selecting formula, type and calculating formula->list
    public static Hashtable<String, String> listFormula()
    {
        // Maps each distinct indicator type found under //utl/indicator to the formula
        // GettingFacetProcessing produces for it; Hashtable rejects null values, so a type without
        // a formula makes put throw.
        Hashtable<String, String> iDListFormula = new Hashtable<String, String>();
        String query = "for $x in //utl/indicator return data($x//format//@type)";
        ResourceSet rs = XmlDBConnect.queryDB(query);
        Vector<String> listIns = XmlDBConnect.distinctVector(XmlDBConnect.resultQueryToString(rs));
        for(int i=0;i<listIns.size();i++)
        {
            String title = listIns.elementAt(i);
            GettingFacetProcessing gF = new  GettingFacetProcessing();
            gF.getFormula(title);
            String formula = gF.getFormula();
            iDListFormula.put(title,formula);
        }
        return iDListFormula;
    }
    public static Vector<String> listEvent()
    {
        // For each distinct rawDatum component title, queries the K attribute of the E element in
        // that type's format and keeps the content of the first result; a title whose lookup
        // throws XMLDBException is skipped after the trace is printed.
        Vector<String> eventList= new Vector<String>();
        // method returns components types
        // type of components are given in typeComponent=""
        String query = "for $x in //utl//component  where $x/typeComponent=\"rawDatum\" return data($x/title)";
        ResourceSet rs = XmlDBConnect.queryDB(query);
        Vector<String> data = XmlDBConnect.distinctVector(XmlDBConnect.resultQueryToString(rs));
        for(int i=0;i<data.size();i++)
        {
             String title = data.elementAt(i);
             query  = "for $x in //utl/rawDatum/using/format  where $x//@type=\""+title+"\"return data($x//E/@K)";
             ResourceSet rst = XmlDBConnect.queryDB(query);
             try {
                String event = rst.getResource(0).getContent().toString();  
                eventList.addElement(event);
             }
             catch (XMLDBException e) {
                 e.printStackTrace();
             }
         }
         return eventList;
    }
}
