/*
 * Serves a connected teacher by dispatching its incoming requests, events and messages, and relays
 * traffic to the students and hophuis of its session. Identification fills the EnsClientData, then
 * opens an observation and loads indicators for every student enrolled in the session. An
 * observation links a live student and the teacher both ways, so later events can be routed to it.
 * Events from the teacher are timestamped, forwarded to the student for three types, and appended
 * to the teacher's trace file. Trace and indicator files are read back with a closing tag added.
 */
package briderix.serveur.modele.enseignant;

import briderix.commun.modele.Etudiant;
import briderix.commun.modele.Evenement;
import briderix.commun.modele.Message;
import briderix.commun.modele.Requete;
import briderix.commun.modele.Session;
import briderix.serveur.modele.H3Serveur;
import briderix.serveur.modele.etudiant.EtuClientData;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.quickserver.net.server.ClientHandler;
import org.quickserver.net.server.ClientObjectHandler;

public class EnsObjectHandler implements ClientObjectHandler
{
	public EnsObjectHandler()
	{
		
	}
	public void handleObject(ClientHandler handler, Object obj) throws SocketTimeoutException, IOException
	{
		if (obj instanceof Requete)
		{
			Requete requete = (Requete)obj;
			// Unknown request types are ignored. ENONCE needs IDENTIFIER to have run first,
			// because it reads the Session stored at that point.
			if (requete.getType().equals("SESSIONS"))
				this.demandeListeSessions(handler);
			else if (requete.getType().equals("ENONCE"))
				this.demandeLstEnonce(handler);
			else if (requete.getType().equals("IDENTIFIER"))
				this.identification(handler, requete);
			else if (requete.getType().equals("ARRETEROBSERVER"))
				this.arreterObservation(handler, requete);
			else if (requete.getType().equals("SIMULERSESSION"))
				this.simulerUneSession(handler, requete.getArgument("VITESSE"));
		}				
		
		else if (obj instanceof Evenement)
		{
			EnsClientData client = (EnsClientData)handler.getClientData();
			Evenement evenement = (Evenement)obj;
			this.traiterEvenement(client, evenement);
		}
		else if (obj instanceof Message)
		{
			EnsClientData client = (EnsClientData)handler.getClientData();
			Message m = (Message)obj;
			// Only RECALCULERINDICATEURS messages are acted on, by broadcasting them to the
			// teacher's hophuis; any other message is dropped.
			if (m.getType().equals("RECALCULERINDICATEURS"))
			{
				this.envoyerEvenementAHui(client, m);
			}
		}
	}
	
	private void connecterEtudiant(String etudiant, String session, String vitesse)
	{
		// Launches one simulated student as a separate JVM running lib/Hop3xEtudiant.jar with the
		// name, session, the fixed argument Java, the speed and the loopback address. It runs on
		// its own thread because waitFor blocks until that process ends.
		Thread thread = new Thread("Connexion Etudiant : "+etudiant)
			{
			
			public void run()
			{

				String[] commande = new String[9];
				commande[0] = "java";
				commande[1] = "-Xmx128m";
				commande[2] = "-jar";
				commande[3] = "lib/Hop3xEtudiant.jar";
				commande[4] = etudiant;
				commande[5] = session;
				commande[6] = "Java";
				commande[7] = vitesse;
				commande[8] = "127.0.0.1";
				try
				{
					// Nothing reads the student's output: it is discarded, so that a full pipe cannot block it.
					Process processus = new ProcessBuilder(commande).redirectOutput(ProcessBuilder.Redirect.DISCARD)
							.redirectError(ProcessBuilder.Redirect.DISCARD).start();
					// The process is listed in H3Serveur.getProcessusAKiller() while it runs and
					// taken out once waitFor returns.
					H3Serveur.getProcessusAKiller().add(processus);
					processus.waitFor();
					H3Serveur.getProcessusAKiller().remove(processus);
					System.out.println("Fin d'execution d'un etudiant simulé : "+etudiant);
				}
				catch (IOException e) { e.printStackTrace(); }
				catch (InterruptedException e){ e.printStackTrace(); }
				
			}
		};
		thread.start();
		

	}

	private void simulerUneSession(ClientHandler handler, String vitesse)
	{
		String nomSession = ((EnsClientData)handler.getClientData()).getSession();
		List<String> etudiantsASimuler = new ArrayList<String>();

		// The name prenom + space + nom serves both as the launch argument and as the key checked
		// against the teacher's student map below. It must therefore equal the utilisateur the
		// simulated student identifies with.
		for(Etudiant etu : (H3Serveur.getSessions().get(nomSession)).getEtudiants())
		{
			String etuASimuler = etu.getPrenom()+" "+etu.getNom();
			etudiantsASimuler.add(etuASimuler);
			connecterEtudiant(etuASimuler,nomSession,vitesse);

		}
		
		Map<String,ClientHandler> etudiants = ((EnsClientData)handler.getClientData()).getEtudiants();
		// Waits for each simulated student, 30 s at most, so that one that never connects does not hold up the others.
		int attente = 0;
		// The condition attente++ < 30 allows at most 30 one-second sleeps. After that, the
		// students that did connect are still served.
		while(!etudiants.keySet().containsAll(etudiantsASimuler) && attente++ < 30)
		{
			try { Thread.sleep(1000); }
			catch (InterruptedException e) { e.printStackTrace(); }
			etudiants = ((EnsClientData)handler.getClientData()).getEtudiants();
		}
		// Every student in the teacher's map gets an observation and the simulate-typing message,
		// including any that were already observed before the simulation.
		for (ClientHandler etuHandler : etudiants.values())
		{
			try
			{
				observation(handler, nomSession, ((EtuClientData)etuHandler.getClientData()).getUtilisateur());
				etuHandler.sendClientObject(Message.getMessageSimulerFrappe());
			} catch (IOException e) { e.printStackTrace(); }
			
		}
	}
	
	private void envoyerEvenementAEtudiant(EnsClientData client, Evenement evenement)
	{
		// The student is looked up by the event's ETUDIANT field in the teacher's map. A student
		// not in that map gets nothing, with no error.
		ClientHandler clHandEtu = client.getEtudiants().get(evenement.get("ETUDIANT"));
		if (clHandEtu == null)
			return;
		try
		{
			// Locking the student's handler keeps this write from interleaving with other writers
			// on the same stream that also lock it.
			synchronized (clHandEtu)
			{
				clHandEtu.sendClientObject(evenement);
			}
		} catch (IOException e) { e.printStackTrace(); }
		
	}
	
	private void envoyerEvenementAHui(EnsClientData client, Message m)
	{
		for (ClientHandler clHandHui : client.getHophuis().values())
		{
			try 
			{
				synchronized (clHandHui)
				{
					clHandHui.sendClientObject(m);
				}
			}
			catch (IOException e) { e.printStackTrace(); }
		}
		if(client.getHophuis().size() < 1)
		{
			System.out.println("EnsObjectHandler :: La hui n'est pas là pour recalculer les indicateurs");
		}
	}
	
	public void traiterEvenement(EnsClientData client, Evenement evenement)
	{
		// Stamps the event with the server's time, replacing the client's, and with the hour
		// formatted as, for example, 14:05:09, 042.
		long timeMillis = Calendar.getInstance().getTimeInMillis();
		Date d = new Date(timeMillis);
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss, SSS");	

		evenement.setTemps(timeMillis);
		evenement.setHeure(formatter.format(d));
		
		// Only these three types are forwarded to the student, but every event is then logged. A
		// failure while writing the trace is printed and does not undo a forward already sent.
		if(evenement.getType().equals("MESSAGE_ENSEIGNANT")||
		   evenement.getType().equals("INITIERCAUSERIE")||
		   evenement.getType().equals("TERMINERCAUSERIE"))
		{
			this.envoyerEvenementAEtudiant(client, evenement);
		}
		try
		{
			//on crée le fichier s'il n'existe pas
			File f = fichierDansRepertoire(client.getRepertoireTrace(), client.getFichierTrace());
			if (!f.exists())
				f.createNewFile();
			// Raw format puts each event element on a single line; newLine separates entries, and
			// the file is opened in append mode with UTF-8.
			XMLOutputter out = new XMLOutputter(Format.getRawFormat());
			OutputStreamWriter fw = new OutputStreamWriter(new FileOutputStream(f,true), "UTF-8");
			BufferedWriter bw = new BufferedWriter(fw);
			bw.write(out.outputString(evenement.toElement()));
			bw.newLine();
			bw.close();
			fw.close();
		}
		catch (Exception e) { e.printStackTrace(); }
	}
	/**
	 * Resolves both paths canonically, so .. and symbolic links are expanded, then requires the
	 * file to lie strictly below the directory. Path.startsWith compares whole name elements. With
	 * base /t, /t/Enseignants/a.xml passes, while /t2/a.xml and /t itself are rejected with an
	 * IOException.
	 */
	private static File fichierDansRepertoire(String repertoire, String chemin) throws IOException
	{
		File base = new File(repertoire).getCanonicalFile();
		File fichier = new File(chemin).getCanonicalFile();
		if (!fichier.toPath().startsWith(base.toPath()) || fichier.equals(base))
			throw new IOException("Chemin hors du repertoire des traces : " + chemin);
		return fichier;
	}
	private void identification(ClientHandler handler, Requete requete)
	{
		((EnsClientData)handler.getClientData()).setEnseignantHandler(handler);
		EnsClientData client = (EnsClientData)handler.getClientData();		
		client.setUtilisateur(requete.getArgument("UTILISATEUR"));
		client.setSession(requete.getArgument("SESSION"));		
		client.setLaSession(H3Serveur.getSessions().get(client.getSession()));
		H3Serveur.ajouterClientEnseignant(client);
		H3Serveur.ajouterEnseignant(handler);
		H3Serveur.informerHophuisConnexionEnseignante(client.getSession(),client.getUtilisateur());
		Session s = H3Serveur.getSessions().get(requete.getArgument("SESSION"));
		// Each enrolled student, connected or not, makes the teacher receive its trace (live or
		// stored) and then its indicators, in that order.
		for (Etudiant etu: s.getEtudiants())
		{
			this.observation(handler, s.getNom(), etu.getPrenom()+" "+etu.getNom());
			this.chargerIndicateurs(handler, s.getNom(), etu.getPrenom()+" "+etu.getNom());
		}
	}
	
	private void demandeListeSessions(ClientHandler handler) throws IOException
	{
		List<Session> sessions = H3Serveur.getListeSession();
		// reset clears the stream's table of objects already written. The sessions are then
		// serialized again with their current state, instead of as back-references to copies sent
		// earlier.
		handler.getObjectOutputStream().reset();
		handler.sendClientObject(Message.getMessageListeSessions(sessions));
	}


	private void demandeLstEnonce(ClientHandler handler) throws IOException
	{
		handler.sendClientObject(Message.getMessageListeEnonce(((EnsClientData)handler.getClientData()).getLaSession().getLEnonces()));
	}
	
	private void arreterObservation(ClientHandler handler, Requete requete)
	{
		// Removing the name from the teacher's map stops events to that student from being relayed
		// and leaves it out of later simulation sends.
		String utilisateur = requete.getArgument("UTILISATEUR");
		EnsClientData client = (EnsClientData)handler.getClientData();
		client.supprimerEtudiant(utilisateur);
	}
	
	private void chargerIndicateurs(ClientHandler handler, String session, String etudiant)
	{
		// For example, session S1 and student A B give REPERTOIRE_TRACES/Hophuis/indicateurs/S1/A
		// B.xml, built with / separators.
		String nomFichierTrace = H3Serveur.REPERTOIRE_TRACES + "/" + "Hophuis" + "/" + "indicateurs" + "/" +session+"/"+etudiant+".xml";
		Message message = null;
		try
		{
			File fichier = new File(nomFichierTrace);
			InputStreamReader bisTrace = new InputStreamReader(new FileInputStream(fichier), "UTF-8");
	        StringWriter outSW = new StringWriter();
	        int b;
	        while ((b = bisTrace.read()) != -1)
	        {
		        outSW.write(b);
	        }
	        outSW.flush();
	        outSW.close();
	        bisTrace.close();
	        // The file is read one character at a time and </data> is appended to its content. A
	        // missing file yields <data></data>, and any other error leaves message null, so
	        // nothing is sent.
	        message = Message.getMessageChargerIndicateurs(session, etudiant, outSW.toString()+"</data>");
		}
		catch (FileNotFoundException fne)
		{
			message = Message.getMessageChargerIndicateurs(session, etudiant, "<data></data>");
		}
		catch (Exception e)
		{
			System.out.println("EnsObjectHandler :: Probleme au chargement des indicateurs ");
		}
		if (message != null)
		{
			try
			{
				synchronized (handler)
				{
					handler.sendClientObject(message);
				}
			}
			catch (IOException ioe)
			{
				System.out.println("EnsObjectHandler: Envoi des indicateurs impossible");
				ioe.printStackTrace();
			}
		}
	}
	private void observation(ClientHandler handler, String session, String utilisateur)
	{
		// A student counts as live only if H3Serveur knows it and it identified with this same
		// session. In that case the teacher and student are linked both ways, and the student's
		// own trace file and IP are used.
		EtuClientData etudiantClientData = H3Serveur.getEtuClientData(utilisateur);
		// For a student that is not live, this path is kept, and the observation is sent with
		// connecte false and a null IP.
		String nomFichierTrace = H3Serveur.REPERTOIRE_TRACES+"/"+session+"/"+utilisateur+".xml";
		boolean connecte = false;
		String ip = null;
		if (etudiantClientData != null && etudiantClientData.getNomSession().equals(session))
		{
			etudiantClientData.ajouterEnseignant(handler);
			EnsClientData client = (EnsClientData)handler.getClientData();
			client.ajouterEtudiant(etudiantClientData.getEtudiantHandler());
			nomFichierTrace = etudiantClientData.getFichierTrace();
			connecte = true;
			ip = etudiantClientData.getEtudiantHandler().getHostAddress();
		}

		Message message = null;
		try
		{
			File fichier = new File(nomFichierTrace);
			InputStreamReader bisTrace = new InputStreamReader(new FileInputStream(fichier), "UTF-8");
	        StringWriter outSW = new StringWriter();
	        int b;
	        while ((b = bisTrace.read()) != -1)
	        {
		        outSW.write(b);
	        }
	        outSW.flush();
	        outSW.close();
	        bisTrace.close();
	        // The read content gets </TRACE> appended. A missing file gives an empty
	        // <TRACE></TRACE>, and other I/O errors send nothing.
	        message = Message.getMessageCreerObservation(session, utilisateur, nomFichierTrace,outSW.toString()+"</TRACE>",connecte,ip);
		}
		catch (FileNotFoundException fne) { message = Message.getMessageCreerObservation(session, utilisateur, nomFichierTrace, "<TRACE></TRACE>", connecte, ip); }
		catch (IOException ioe) { System.out.println("EnsObjectHandler:observation:1");ioe.printStackTrace(); }
		if (message != null)
		{
			try
			{
				synchronized (handler)
				{
					handler.sendClientObject(message);
				}
			}
			catch (IOException ioe) { System.out.println("EnsObjectHandler:observation:2");ioe.printStackTrace(); }
		}
	}
}
