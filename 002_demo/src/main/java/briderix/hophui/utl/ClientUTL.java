/*
 * Keeps one static socket connection on port 7000 to the host from Main.getServeurUTL, or to
 * localhost when that is null. The server sends RequestMessage objects over it and this side
 * answers with ResultMessage objects. connecter opens the connection, starts a TraiteurRequeteUTL
 * thread, makes sure interactions.xml exists, and then starts a listener that passes each received
 * request to traiterRequete. The worker thread later replies through envoyerReponse, and each
 * request and reply is logged as one XML element through enregisterInteraction.
 */
package briderix.hophui.utl;

import briderix.hophui.Main;
import briderix.hophui.modele.H3Hophui;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.Socket;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.jdom.Element;
import org.jdom.output.XMLOutputter;

import utl.api.hop3x.RequestMessage;
import utl.api.hop3x.ResultMessage;

public class ClientUTL implements Serializable {

	private static final long serialVersionUID = 5555555555938913129L;

	public static final String REPERTOIRE_TRACE_UTL = H3Hophui.REPERTOIRE_TRACE_UTL;
	
	public static final String REPERTOIRE_TRACE_INTROSPECTION = H3Hophui.REPERTOIRE_INTROSPECTION;
	private static Socket s;
	private static Thread thread ;
	private static boolean fin = true;
	private static boolean isConnected;

	
	private static ObjectOutputStream out;
	private static ObjectInputStream in;
	private static TraiteurRequeteUTL monTraiteurRequete;

	private static Thread monTread ;
	
	static
	{
		//Creer le repertoire pour les traces
		
		new File(REPERTOIRE_TRACE_UTL).mkdirs();
		
		isConnected = false;	
	}


	public static void deconnecter(){
        isConnected = false;
		try {
			s.close();
		} catch (IOException e) {
			System.out.println("ClientUTL :: closeConnection");
		}

	}

    public static void connecter() 
    {
    	long timeMillis = Calendar.getInstance().getTimeInMillis();
		Date d= new Date(timeMillis);
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss, SSS");
		String heure = formatter.format(d);
		
		String ip = Main.getServeurUTL();
		if(ip == null)
			ip = "localhost";

		int port  = 7000;
		System.out.println(heure + " --- ClientUTL :: try connection [ip=" + ip + "  port=" + port + "]");

		try {
			
			// Connects immediately with no explicit timeout. An unknown host or failed connection
			// lands in the catch blocks below and leaves isConnected false.
			s = new Socket(ip,port);          
		    s.setSoTimeout(0);
			// Output stream first, because an ObjectInputStream constructor blocks until it reads
			// the peer's stream header.
			out =new ObjectOutputStream(s.getOutputStream());
			in =new ObjectInputStream(s.getInputStream());
			// Set only once both streams exist. deconnecter and the catch blocks reset it.
			isConnected = true;
			      
            monTraiteurRequete = new TraiteurRequeteUTL();
			
			monTread = new Thread(monTraiteurRequete, "Traitement des requetes UTL");
			monTread.start();
			       
			//Creer le fichier des evenements d'interactions

     	    File xmlFile = new File(REPERTOIRE_TRACE_UTL + "interactions.xml");
     	    // Created with the XML declaration and an opening INTERACTIONS tag only when missing,
     	    // so interactions logged in earlier runs are kept.
     	    if(!xmlFile.exists()){
				
					try {
						xmlFile.createNewFile();
						FileWriter fw = new FileWriter(xmlFile);
						fw.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<INTERACTIONS>\n");
						fw.close();

					} catch (IOException e) {
						e.printStackTrace();
					}
		}
  

			
			
			System.out.println("............connected");
					
		} catch (UnknownHostException e) {
			System.out.println("ClientUTL :: connection failed -  server not found");
			e.printStackTrace();
			isConnected = false;
		} catch (IOException e) {
			System.out.println("ClientUTL :: connection failed - I/O problem ");
			e.printStackTrace();
			isConnected = false;
		} catch (Exception ex){
			System.out.println("ClientUTL ..exception");
			isConnected = false;
		}
		
		// The listener is started even when the connection attempt failed.
		fin = false;
		
		thread = new Thread("Ecoute du socket")
		{	
			public void run()	{
				
				
				while(!fin)
				{
					//Recuperer la requete du serveur UTL
					RequestMessage request = null;
					try {
						synchronized (in)
						{
						 request = (RequestMessage)in.readObject();
						}
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
					catch (Exception ex) {
					    // Any read failure other than an unknown class closes the socket and ends
					    // the loop after this pass.
					    deconnecter();
						
						fin = true;
			            System.out.println("ClientUTL :: Exception clientSocket and serverSocket are closed \t");
		                
 
	 				}
					if(request != null)
					{
				
			        
				       String etu = request.getUser();
				       String time = request.getTime();
			        
			           
			           System.out.println("	Reception requete : " + etu + "	 time : " + time);
				       
				       // Hands the request to the worker thread, which looks up the result and
				       // sends the reply.
				       traiterRequete(request);
					}
				}

			}
		};
		
		thread.start();
		
    }

    public static void traiterRequete(RequestMessage request)
    {
    	// monTraiteurRequete is created in connecter, so connecter must have succeeded before this
    	// is called.
    	monTraiteurRequete.traiterRequete(request);
    }
    
    public static void envoyerReponse(ResultMessage rM)
    {
    	try {
			// Writes are serialized on out, so replies from different threads cannot interleave on
			// the stream.
			synchronized (out)
			{
			  out.writeObject(rM);
			
			  System.out.println(" 	--- > Envoi reponse : " + rM.getUser() + "	time=" + rM.getTime() + "\n");
			}
			
		} catch (IOException e) {
			System.out.println("ClientUTL :: cannot send request to ServerUTL (port 7000)");
			e.printStackTrace();
		}
    }
   
    

	
	/**
	 * Builds an element named by type, with attributes etu, time, event and statut, and appends it
	 * as one line to interactions.xml. For example, type "requete" yields a line like <requete
	 * etu="e42" time="10:15:02, 350" event="..." statut="OK" />. An I/O failure is only printed.
	 */
	public static void enregisterInteraction(String type,String etu,String time,
			String event, String statut) 
	{
		
		Element inter = new Element(type);
		inter.setAttribute("etu", etu);
		inter.setAttribute("time", time);
		inter.setAttribute("event", event);
		inter.setAttribute("statut", statut);
		
	    //sauvegarde
		FileWriter fw;
		try {
			fw = new FileWriter(REPERTOIRE_TRACE_UTL + "interactions.xml", true);
		
			BufferedWriter bw = new BufferedWriter(fw);
			
			bw.write(new String(new XMLOutputter().outputString(inter).getBytes("UTF-8")));
						
			bw.newLine();
			bw.close();
			fw.close();
		} catch (IOException e1) {
			System.out.println("ClientKnockKnock :: Probleme dans la sauvegarde locale des indicateurs");
		}

		
		
	}


	public static boolean isConnected() {
		return isConnected;
	}
	
	
	/**
	 * Sleeps for ms milliseconds. An interrupt just cuts the wait short and prints a message.
	 */
	public static void attendreUnPeu(long ms){
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		 System.out.println("ClientUTL :: Probleme dans l'attente.... du Thread TraiteurRequete");	
		}
	}
	
	
	/**
	 * Current local time as hours, minutes and seconds, then a comma and milliseconds, for example
	 * "10:15:02, 350".
	 */
	public static String getHeure() {
		long timeMillis = Calendar.getInstance().getTimeInMillis();
		Date d= new Date(timeMillis);
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss, SSS");
		return formatter.format(d);
	}
	
	
}
