/*
 * Runs an indicator server over two socket links and an XML database. One thread reads track
 * messages from a client on port 6000 and queues those with listed events. A second thread turns
 * each queued track into a raw datum, asks the port-7000 client for content data, computes the
 * indicators configured for the event and writes the results back on the 6000 link. A third thread
 * reads the content-data replies, stores them and computes content-data and question indicators,
 * also replying on port 6000. The queues, lookup tables, streams and current session are static
 * and shared, and a Swing menu reloads the tables or ends the process.
 */
package utl.api.hop3x;

import briderix.commun.modele.Evenement;
import briderix.commun.modele.Message;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import org.jdom.Element;
import org.xmldb.api.base.ResourceSet;
import org.xmldb.api.base.XMLDBException;

import utl.dcl.database.XmlDBConnect;
import utl.dcl.gettingFacetProcessing.GettingFacetProcessing;
import utl.dcl.main.Calculation;
import utl.dcl.parser.MyNode;
import utl.dcl.structure.EventHop3x;
import utl.dcl.xml.CreatingXmlDoc;
import utl.dcl.xml.ReadingXmlDoc;

public class ListenHop3X {

	/**
	 * Each thread runs one stage, and they exchange data only through the static fields below.
	 */
	private static MyThread threadRcv, threadSend, threadCal, threadData, threadMenu;
	/**
	 * Event types of raw-datum components, read from the database; an incoming track is queued
	 * only if its event type is in this list.
	 */
	private static Vector<String> listEvent;// list of Events
	/**
	 * Maps an event type, the key CD, or a question number to the indicator titles configured for
	 * it in config/IConfig.xml.
	 */
	static Hashtable<String, Vector<String>> indicatorTab;
	/**
	 * Maps an indicator title to its formula; replaced by listFormula() in main and on each
	 * reload.
	 */
	static Hashtable<String, String> indicatorFormula = new Hashtable<String, String>();
	/**
	 * Request stream to the port-7000 client; null until threadSend connects and set back to null
	 * on a read error, and threadCal sends no request while it is null.
	 */
	private static ObjectOutputStream outSend;
	private static ObjectInputStream inRcv;
	private static ObjectInputStream inSend;
	/**
	 * Result stream to the port-6000 client, written by both calculating threads under a lock on
	 * itself; results are not sent while it is null, before the connection or after a read error.
	 */
	private static ObjectOutputStream outRcv;
	private static ServerSocket serverSocketRcv;
	private static ServerSocket serverSocketSend;
	private static Socket clientSocketRcv;
	private static Socket clientSocketSend;

	/**
	 * Track input and indicator results use this port.
	 */
	static int portRcv = 6000;
	/**
	 * Content-data requests and their replies use this port.
	 */
	static int portSend = 7000;
	
	static Element element = null;
	/**
	 * Session of the latest track handled by threadCal; threadData uses it for stored content data
	 * and question lookups, so it follows the newest track, not the one that caused the reply.
	 */
	static String session = "";
	static Hashtable<String, String> rD; // Raw datum
	/**
	 * Running count of results sent by both calculating threads, used only in log lines.
	 */
	static int indi = 0; // number of indicator which has send
	/**
	 * Queue from threadRcv to threadCal; both sides lock the list itself.
	 */
	private static ArrayList<Message> messageArrayListCal = new ArrayList<Message>();
	/**
	 * Queue from threadSend to threadData, locked the same way.
	 */
	private static ArrayList<ResultMessage> messageArrayListData = new ArrayList<ResultMessage>();
	static int nbRD=0;
	/**
	 * Event keys from config/IConfig.xml; only tracks with these events trigger a request and
	 * indicator calculation.
	 */
	static Vector<String> listEventCal;
	
	public static void main(String[] args) {
		// Must run first, since the table loaders below query the database.
		XmlDBConnect.connect();

		rD = ListRawDatum.listRD(); // list of Raw datum
		indicatorFormula = listFormula(); // create a indicatorFormula tab
		listEvent = listEvent(); // list of events
		indicatorTab = listInds(); // list of indicators in indicatorConfig file
		// Every table is loaded before any thread starts.
		listEventCal=listEvents();
		threadRcv = new MyThread("Getting data !!!") {
			public void run() {
				try {
					MyNode
							.print("Opening socket for getting tracks ... ");

					serverSocketRcv = new ServerSocket(portRcv);
					MyNode.print("listening on port: " + portRcv);
					MyNode.print("Waiting for client on port " + portRcv
							+ "... ");
					clientSocketRcv = serverSocketRcv.accept();
					MyNode.print("Connected to port " + portRcv);

					// The ObjectInputStream constructor blocks until it reads the peer's stream
					// header, so the client has to create its output stream before waiting on
					// input.
					inRcv = new ObjectInputStream(clientSocketRcv
							.getInputStream());
					outRcv = new ObjectOutputStream(clientSocketRcv
							.getOutputStream());

					MyNode.print("Reading tracks...");

					Message mess;

					int j = 0;
					int i = 0;

					while (true) {
						mess = null;
						try {
							synchronized (inRcv) {
								mess = (Message) inRcv.readObject();
								j++;
							}
						} catch (IOException ie) {
							MyNode.print(
									"Error : IOexception :: While reading Message !!!"
											+ ie);
							ie.printStackTrace();
							// Clearing outRcv stops both calculating threads from sending results;
							// mess stays null, so the loop ends below.
							outRcv = null;
						}
						if (mess == null) {
							break;
						}
						// a message without an event is not a track
						String event = mess.getArgument("EVENEMENT") == null ? null
								: ((Evenement) mess.getArgument("EVENEMENT")).getType();

						/** If the event is listed */
						if (listEvent.contains(event)) {
							// Vector.contains(null) is false here, so messages without an event
							// are dropped.
							synchronized (messageArrayListCal) {
								messageArrayListCal.add(mess);
							}
						}

					}// while
				} catch (ClassNotFoundException cnfe) {
					MyNode.print("Error : ClassNotFoundException");
					MyNode.getFile().close();
				} catch (IOException ioe) {
					outRcv = null;
					MyNode.print("Error : IOexception :: ");
					ioe.printStackTrace();
					MyNode.getFile().close();
				} finally {
					// Reached after end of stream or a read error; the sockets and the log file
					// are closed once reading stops.
					try {
						clientSocketRcv.close();
						serverSocketRcv.close();
						MyNode.getFile().close();
					} catch (IOException ioe) {
						MyNode.print("Error : IOexception :: End !!! Closing Socket");
					}
				}

			}
		};
		threadRcv.start();

		threadSend = new MyThread("Getting content data !!!") {
			public void run() {

				try {
					MyNode.print("Opening socket for sending request ... ");

					serverSocketSend = new ServerSocket(portSend);
					MyNode.print("listening on port: " + portSend);
					MyNode.print("Waiting for client on port " + portSend
							+ "... ");
					// Accepts a single client; no second peer is served on this port.
					clientSocketSend = serverSocketSend.accept();
					MyNode.print("Connected to port " + portSend);

					inSend = new ObjectInputStream(clientSocketSend
							.getInputStream());
					outSend = new ObjectOutputStream(clientSocketSend
							.getOutputStream());

					MyNode.print("Waiting the request result...");
					ResultMessage rMess;

					// ---------Getting Beginning time-------

					final String DATE_FORMAT_NOW = "yyyy-MM-dd HH:mm:ss";
					Calendar cal = Calendar.getInstance();
					SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW);
					MyNode.print("Beginning time: "
							+ sdf.format(cal.getTime()));

					// --------Get content data-----------

					EventHop3x eHop = null;
					int num = 0;
					while (true) {
						rMess = null;
						try {
							synchronized (inSend) {
								rMess = (ResultMessage) inSend.readObject();
							}
						} catch (IOException ioe) {
							MyNode
									.print("Error : IOexception :: While reading ResultMessage !!! ");
							ioe.printStackTrace();
							// With outSend null, threadCal stops issuing requests.
							outSend = null;
						}

						if (rMess == null) {
							// null message
							break;
						}
						// Replies without an element are dropped, because threadData reads the
						// element's attributes.
						if (rMess.getElement() != null) {
							num++;

							synchronized (messageArrayListData) {
								messageArrayListData.add(rMess);
							}
						}

					}

				} catch (Exception e) {
					outSend = null;
					e.printStackTrace();
				} finally {
					try {
						clientSocketSend.close();
						serverSocketSend.close();
					} catch (IOException ioe) {
						MyNode.print("Error : IOexception :: End !!! Closing socket");
					}
				}

			}
		};
		threadSend.start();

		threadCal = new MyThread("Calculating general indicators !!!") {
			public void run() {
				int j = 0;
				int k=0;

				int nb = 0;
				Message mess;
				int cm=0;
				int sq=0;
				int ep=0;

				// Polls the queue, sleeping 1 ms when it is empty; the loop never exits.
				while (true) {
					mess = null;
					if (messageArrayListCal.isEmpty() != true) {
						synchronized (messageArrayListCal) {
							mess = messageArrayListCal.remove(0);
						}
						if (mess.getArgument("EVENEMENT") != null) {
							CreatingXmlDoc.creatRDFromMessage(mess, rD);
							nbRD++;
							
							String event = ((Evenement) mess
									.getArgument("EVENEMENT")).getType();
							String time = String
							.valueOf(((Evenement) mess
											.getArgument("EVENEMENT"))
											.getTemps());
							String user = (String) mess
							.getArgument("UTILISATEUR");
							// Overwrites the shared session that threadData reads.
							session = (String) mess.getArgument("SESSION");
							if(event.equals("CM")){
								cm++;
							}
							if(event.equals("E")){
								ep++;
							}
							if(event.equals("SQ")){
								sq++;
							}

							/** Check if the event has been listed OR not */
							if (listEventCal.contains(event) ) {

								k++;
								// No request is sent before threadSend connects or after its
								// stream failed, so no content-data reply follows for this track;
								// the indicators below are still computed.
								if (outSend != null) {
									try {

										MyNode.print("Sending request..."+user+" "+time+event);

										// The reply to this request arrives in threadSend and is
										// processed by threadData.
										RequestMessage rstMess = new RequestMessage(
												user, time, event);
										synchronized (outSend) {
											outSend.writeObject(rstMess);
											nb++;
											MyNode
													.print("Number of request sent ... = "
															+ nb
															+ " Event= "
															+ event
															+ " user= "
															+ user
															+ " time= " + time);
										}

									} catch (IOException ioe){
										MyNode
										.print("Error : IOexception :: outSend ");
										ioe.printStackTrace();

									}

								}// if outSend
								// EventHop3x
								EventHop3x eHop = new EventHop3x(time, user, session,
										event);
								Vector<String> titleList = indicatorTab
								.get(event);
								Element result = null;
								// An event without a list in indicatorTab still sends its request
								// but computes nothing here.
								if (titleList != null) {

									for (int i = 0; i < titleList.size(); i++) {

										// get indicator
										String title = titleList
										.elementAt(i);
										MyNode
										.print("1.Calculating indicator..."
												+ title);
										// get formula
										String formula = indicatorFormula
										.get(title);

										// Both calculating threads run every formula evaluation
										// under this lock.
										synchronized (XmlDBConnect.getCol()) {
											result = Calculation.calculate(
													formula, title,
													"indicator", eHop);
										}
										MyNode.print("Calculated !!!");
										ResultMessage rltMes = new ResultMessage(
												user, time, event, result);
										// A failed write is printed and the loop goes on to the
										// next indicator.
										if (outRcv != null) {
											synchronized (outRcv) {
												try {
													outRcv
													.writeObject(rltMes);
													indi++;
													MyNode
													.print("Sending Result: ok !!! number of indcators sent= "
															+ indi);
												} catch (IOException e) {
													e.printStackTrace();
												}
											}
										}
									}
								}

							}

						}
					} else {
						try {
							sleep(1);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}

			}
		};
		threadCal.start();

		threadData = new MyThread(
				"Caculating specific indicators and Saving content data !!!") {
			public void run() {
				try {

					EventHop3x eHop = null;

					int num = 0;
					while (true) {
						ResultMessage rMess;
						String timeTmp = "";
						String userTmp = "";
						String timeRcv = "";
						rMess = null;
						// Same polling as threadCal, but any exception, including a failed write
						// to outRcv, leaves the loop through the outer catch and ends this thread.
						if (messageArrayListData.isEmpty() != true) {
							synchronized (messageArrayListData) {
								rMess = messageArrayListData
								.remove(0);
							}
							// Stored under the session of the latest track, which threadCal sets.
							CreatingXmlDoc.creatCD(rMess, session);
							num++;
							// The element's time attribute feeds the calculation, while the
							// message's own time labels the results sent back.
							timeRcv = rMess.getElement().getAttributeValue(
							"time");

							// Calculate the specific indicators

							timeTmp = rMess.getTime();
							userTmp = rMess.getUser();

							String event = rMess.getElement().getAttributeValue("event");
							
							eHop = new EventHop3x(timeRcv, userTmp, session,
									event);

							Element result = null;
							// Needs an entry with E="CD" in config/IConfig.xml, since get returns
							// null for a missing key.
							Vector<String> titleList = indicatorTab
							.get("CD");
							for (int i = 0; i < titleList.size(); i++) {

								// get indicator
								String title = titleList.elementAt(i);
								MyNode.print("Indicator..." + title);
								// get formula
								String formula = indicatorFormula
								.get(title);
								synchronized (XmlDBConnect.getCol()) {
									result = Calculation.calculate(formula,
											title, "indicator", eHop);
								}
								MyNode.print("Calculated !!!");
								ResultMessage rltMes = new ResultMessage(
										userTmp, timeTmp, event, result);
								if (outRcv != null)
								synchronized (outRcv) {
									outRcv.writeObject(rltMes);
								}
								indi++;
								MyNode
								.print("Sending Result: ok !!! number of indcators sent= "
										+ indi);

							}

							// Adds the indicators tied to the questions this user selected in the
							// session.
							Vector<String> listQ = listQuestion(session,userTmp);
							Vector<String> listInQ = listIndicatorOfListQuestion(listQ);
							for (int i = 0; i < listInQ.size(); i++) {
								String title = listInQ.elementAt(i);
								MyNode.print("Indicator..." + title);
								String formula = indicatorFormula
								.get(title);
								synchronized (XmlDBConnect.getCol()) {
									result = Calculation.calculate(formula,
											title, "indicator", eHop);
								}
								MyNode.print("Calculated !!!");
								ResultMessage rltMes = new ResultMessage(
										userTmp, timeTmp, event, result);

								if (outRcv != null)
								synchronized (outRcv) {
									outRcv.writeObject(rltMes);
								}

								indi++;
								MyNode
								.print("Sending Result: ok !!! number of indcators sent= "
										+ indi);
							}
						} else {
							try {
								sleep(1);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				}
				catch (Exception e) {
					// the request sockets and outSend belong to threadSend
					e.printStackTrace();
				}

			}
		};
		threadData.start();
		
		threadMenu = new MyThread("Reload indicators !!!") {
			public void run() {
				
//				 Creates the GUI.
				class UtlToolMenu implements ActionListener {

					public UtlToolMenu() {

						// Closing the window ends the JVM without calling XmlDBConnect.close().
						JFrame frame = new JFrame("UTL Tool");
						frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
						JMenuBar menubar = new JMenuBar();

						// File menu.
						JMenu filemenu = new JMenu("File");
						JMenuItem loadItem = new JMenuItem("Reload indicators");

						loadItem.addActionListener(this);
						filemenu.add(loadItem);
						filemenu.add(new javax.swing.JSeparator());
						JMenuItem exitItem = new JMenuItem("Exit");
						exitItem.addActionListener(this);
						filemenu.add(exitItem);
						filemenu.add(new javax.swing.JSeparator());

						menubar.add(filemenu);

						frame.setJMenuBar(menubar);
						frame.setSize(300, 150);
						frame.setVisible(true);
					}

					public void actionPerformed(ActionEvent e) {

						// A JMenuItem's action command defaults to its label, so these strings
						// must match the item texts.
						if (e.getActionCommand().equals("Reload indicators")) {
							// Each table is rebuilt and then assigned; the lock is on the old
							// object, and the field then refers to the new table.
							synchronized (indicatorFormula) {
								indicatorFormula = listFormula();
								// create a indicatorFormula tab
							}
							synchronized(indicatorTab){
								indicatorTab=listInds();
							}
							synchronized(listEventCal){
								listEventCal=listEvents();
							}
							
						}
						else if (e.getActionCommand().equals("Exit")) {
							// the other threads may use the database until the end
							XmlDBConnect.close();
							// Ends every thread, including one in the middle of a calculation.
							System.exit(0);
						}
					}
				}

				new UtlToolMenu();
			}
		};
		threadMenu.start();
	}

	/**
	 * List all indicators of events
	 */
	public static Hashtable<String, Vector<String>> listInds() {
		Hashtable<String, Vector<String>> inds = new Hashtable<String, Vector<String>>();
		// Each top element gives an event key in attribute E and one child per indicator title;
		// e.g. E="CM" with children a and b yields CM -> [a, b]. A repeated key keeps its last
		// list, and a missing E makes Hashtable.put throw.
		List element = ReadingXmlDoc.read("config/IConfig.xml");

		Element el;
		List children = null;

		for (int k = 0; k < element.size(); k++) {
			el = (Element) element.get(k);
			el = (Element) el.clone();
			children = el.getChildren();

			String event = el.getAttributeValue("E");
			Vector<String> listIns = new Vector<String>();

			for (int i = 0; i < children.size(); i++) {
				listIns.addElement(((Element) children.get(i)).getText());
			}

			inds.put(event, listIns);

		}
		return inds;
	}
	/**
	 * get the event the facet is listening them
	 * */
	public static Vector<String> listEvents(){
		 
		// Reads the same file as listInds but keeps only the E values, in file order and with
		// repeats kept.
		Vector<String> inds = new Vector<String>();
		List element = ReadingXmlDoc.read("config/IConfig.xml");

		Element el;
		List children = null;

		for (int k = 0; k < element.size(); k++) {
			el = (Element) element.get(k);
			el = (Element) el.clone();
			children = el.getChildren();

			String event = el.getAttributeValue("E");

			inds.addElement(event);

		}
		return inds;
	}

	public static Hashtable<String, String> listFormula() {

		Hashtable<String, String> iDListFormula = new Hashtable<String, String>();// list of formula

		// Each distinct format type found under an indicator is used as an indicator title.
		String query = "for $x in //utl/indicator return data($x//format//@type)";

		ResourceSet rs = XmlDBConnect.queryDB(query);
		Vector<String> listIns = XmlDBConnect.distinctVector(XmlDBConnect
				.resultQueryToString(rs));

		for (int i = 0; i < listIns.size(); i++) {

			String title = listIns.elementAt(i);
			GettingFacetProcessing gF = new GettingFacetProcessing();
			// The formula is looked up by title and then read back through the no-argument getter.
			gF.getFormula(title);
			String formula = gF.getFormula();

			// Hashtable rejects null values, so every title needs a formula.
			iDListFormula.put(title, formula);
		}

		return iDListFormula;
	}

	 public static Vector<String> listEvent(){
		 Vector<String> eventList = new Vector<String>();
			// Two-step lookup: titles of rawDatum components, then for each title the K attribute
			// of E in the format of that type.
			String query="for $x in //utl//component "
		 + " where $x/typeComponent=\"rawDatum\" return data($x/title)";
			ResourceSet rs = XmlDBConnect.queryDB(query);
			Vector<String> data = XmlDBConnect
					.distinctVector(XmlDBConnect.resultQueryToString(rs));
			for (int i = 0; i < data.size(); i++) {
				String title = data.elementAt(i);

				query = "for $x in //utl/rawDatum/using/format "
					 +" where $x//@type="
					 +"\""
					 +title
					 +"\""
					 + "return data($x//E/@K)";

				ResourceSet rst = XmlDBConnect.queryDB(query);
				try{
					// Only the first result is kept; an XMLDBException is printed and that title
					// skipped.
					String event = rst.getResource(0).getContent().toString();
					eventList.addElement(event);
				}catch (XMLDBException e){
					e.printStackTrace();
				}

			}
			return eventList;
		}
	
	public static Vector<String>listQuestion(String session,String user){
		Vector<String> list=new Vector<String>();
		// Selects the selection-question raw data of one user and session, ordered by the T
		// attribute, and returns each question number NQ.
		String query="for $x in //utl/rawDatum/using/data/rawDatum  where $x//@type=\"PEDALO-RD-SelectionQuestion\""+
		"  and $x//user="+"\""+escapeXQuery(user)+"\""+
		" and $x//session="+" \""+ escapeXQuery(session) +"\""+
		" order by $x//E//@T " +
		" return data($x//E/NQ)";
		ResourceSet rst=XmlDBConnect.queryDB(query);
		list = XmlDBConnect.resultQueryToString(rst);
		// Drops the last entry, the one with the greatest T, before removing repeats; an empty
		// result is returned as is.
		if(list.size()!=0)
		{list.remove(list.size()-1);
		list=XmlDBConnect.distinctVector(list);}
		
		return list;
	}

	/** Escapes a value for use inside a double-quoted XQuery string literal. */
	private static String escapeXQuery(String value) {
		// A null value is written as the text null.
		if (value == null) {
			return "null";
		}
		// Ampersands become &amp; and each double quote is doubled, the XQuery escape inside a
		// quoted literal; e.g. a"b&c becomes a""b&amp;c.
		return value.replace("&", "&amp;").replace("\"", "\"\"");
	}

	public static Vector<String> listIndicatorOfListQuestion(Vector<String> listQuestion){
		Vector<String> listIndsOfQues= new Vector<String>();// list of indicator of list question
		// Merges the lists of all questions in order, skipping titles already added; e.g. 1 -> [A,
		// B] and 2 -> [B, C] give [A, B, C]. Every question number needs an entry in indicatorTab.
		for(int i=0;i<listQuestion.size();i++){
			Vector<String> tmp = indicatorTab.get(listQuestion.elementAt(i));
			for(int j=0;j<tmp.size();j++){
				if(!listIndsOfQues.contains(tmp.elementAt(j))){
					listIndsOfQues.addElement(tmp.elementAt(j));
				}
			}
		}

		return listIndsOfQues;
	}

}
