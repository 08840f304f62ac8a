/*
 * Keeps one static socket connection on port 6000 to the host from Main.getServeurUTL, or to
 * localhost when that is null; Message objects go out and ResultMessage objects come in. connecter
 * opens the connection and starts two threads. One is a TraiteurMessageUTL that drains messages
 * queued by traiterMessage and writes them through envoyerUTL. The other is a listener that reads
 * each ResultMessage, appends its XML element to a per-user file under REPERTOIRE_TRACE_UTL, and
 * forwards it to H3Hophui.envoyerMessageEnseignant. connecter must run before traiterMessage or
 * envoyerUTL, since it creates the queue and the output stream they use.
 */
package briderix.hophui.utl;

import briderix.commun.modele.Message;
import briderix.hophui.Main;
import briderix.hophui.modele.H3Hophui;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.jdom.Element;
import org.jdom.output.XMLOutputter;

import utl.api.hop3x.ResultMessage;

public class ClientKnockKnock implements Serializable{

	private static final long serialVersionUID = 2861542772938913129L;
	
	public static final String REPERTOIRE_TRACE_UTL = H3Hophui.REPERTOIRE_TRACE_UTL ;

	private static Socket s;
	private static Thread thread ;
	/**
	 * Stops the listener loop. It starts true and connecter clears it just before starting the
	 * listener.
	 */
	private static boolean fin = true;
	private static boolean isConnected;
	
	private static ObjectOutputStream out;
	private static ObjectInputStream in;

	private static TraiteurMessageUTL monTraiteurMessage;
	/**
	 * Counts results received since the last connecter call; it is printed after each one.
	 */
	private static int nbIndicateurs;
	
	static
	{
		//Creer le repertoire pour les traces
				
		new File(REPERTOIRE_TRACE_UTL).mkdirs();	
		
		isConnected = false;
		nbIndicateurs = 0 ;
	}

    public static void deconnecter(){
    	isConnected = false;
  		try {
  			s.close();
  		} catch (IOException e) {
  			System.out.println("ClientKnocKnock :: closeConnection");
  			e.printStackTrace();
  		}
  		
  		
  	}
    
  public static void connecter()
  {
		nbIndicateurs = 0;
		isConnected = true;
		    	  
		long timeMillis = Calendar.getInstance().getTimeInMillis();
		Date d= new Date(timeMillis);
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss, SSS");
		String heure = formatter.format(d);
		
		String ip = Main.getServeurUTL();
		if(ip == null)
			ip = "localhost";

		int port  = 6000;
		System.out.println(heure + " --- ClientKnocKnock :: try connection [ip=" + ip + "  port=" + port + "]");

		try {
			InetSocketAddress inetS = new InetSocketAddress(ip,port);
			s = new Socket();
			// Waits at most 10000 ms for the connection. A failure lands in one of the catch
			// blocks below, which set isConnected back to false.
			s.connect(inetS,10000); //abandon si pas de connexion apres 10s
			System.out.println(" .......");
			// The output stream is built first because an ObjectInputStream constructor blocks
			// until it reads the peer's stream header, and the peer sends that header only once
			// its own output stream exists.
			out =new ObjectOutputStream(s.getOutputStream());
			in =new ObjectInputStream(s.getInputStream());
            s.setSoTimeout(0);
 
            monTraiteurMessage = new TraiteurMessageUTL();
			
			Thread iTread = new Thread(monTraiteurMessage, "Envoi des messgaes vers UTL ");
			iTread.start();

			System.out.println("	...connected : Envoi des evenements ");
					
		} catch (UnknownHostException e) {
			System.out.println("ClientKnocKnock :: server not found");
			e.printStackTrace();
			isConnected = false;
		} catch (IOException e) {
			System.out.println("ClientKnocKnock :: probleme IO");
			e.printStackTrace();
			isConnected = false;
		} catch (Exception ex){
			System.out.println("ClientKnockKnock Exception .....");
			isConnected = false;
		}
		
		// The listener is started whether or not the connection attempt above succeeded.
		fin = false;
		thread = new Thread("Ecoute du socket port : 6000")
		{	
			public void run()	{
				
				
				while(!fin)
				{
					//Recuperer le message du serveur UTL
					
					ResultMessage message = null;
					try {
						
						
						synchronized (in)
						{
						   message = (ResultMessage)in.readObject();
						}
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
					catch (Exception ex) {
						// Any failure other than an unknown class, such as the socket closing,
						// closes the socket and ends the loop after this pass.
						deconnecter();
						fin = true;
						isConnected = false;
						System.out.println("ClientKnockKnock :: Exception clientSocket and serverSocket are closed");
	                }
					
					
					if(message != null)
					{
				       nbIndicateurs ++ ;
				       
				       System.out.println("nbIndicateurs : " + nbIndicateurs);
				
				       String etu = message.getUser();
				       Element indicateur = message.getElement();
				       
				       
				       // One file per user: for user "e42" the path is REPERTOIRE_TRACE_UTL
				       // followed by "e42.xml". The first result for a user creates the file with
				       // its header and opening tag, and each later result is appended after it as
				       // one line.
				       File xmlFile = new File(REPERTOIRE_TRACE_UTL + etu+".xml");
				       if(!xmlFile.exists())
					   {
						 creerFichierLocalIndicateurs(REPERTOIRE_TRACE_UTL + etu+".xml");
					   }
				       
				      
				       ClientKnockKnock.sauvegarderIndicateurs(REPERTOIRE_TRACE_UTL + etu+".xml",
				      		 new XMLOutputter().outputString(indicateur));
				       
				       H3Hophui.envoyerMessageEnseignant(etu,indicateur);
					}
				}
			}
		};
		
		thread.start();
		
   }

   
    public static void traiterMessage(Message m){
    	monTraiteurMessage.posterMessageAUtl(m);
    }
    
	public static void envoyerUTL(Message m) {
		
		try {
			synchronized (out)
			{

			 out.writeObject(m);
			}

		} catch (IOException e1) {
			System.out.println("KnockKnockClient:: cannot send message to KnockKnockserver");
			e1.printStackTrace();
		}
	}
	
	
	private static void creerFichierLocalIndicateurs(String xmlFile) {
		File myFile = new File(xmlFile);
		// Any existing file is deleted first, so the file starts over with just the XML
		// declaration and the opening INDICATEURS tag.
		myFile.delete();
	
		try {
			myFile.createNewFile();
			FileWriter fw = new FileWriter(myFile);
			fw.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<INDICATEURS>\n");
			fw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	
	}
	
	
	private static void sauvegarderIndicateurs(String nomFichier,String ind){
		
		FileWriter fw;
		try {
			// Opened in append mode, so each indicator is added to the file instead of replacing
			// it.
			fw = new FileWriter(nomFichier, true);
		
		BufferedWriter bw = new BufferedWriter(fw);
		
		bw.write(new String(ind.getBytes("UTF-8")));
 	     
		bw.newLine();
		bw.close();
		fw.close();
	} catch (IOException e1) {
		System.out.println("ClientKnockKnock :: Probleme dans la sauvegarde locale des indicateurs");
	}
		
	}
	
	public static boolean isConnected(){	
		return isConnected ;
	}
 





}
