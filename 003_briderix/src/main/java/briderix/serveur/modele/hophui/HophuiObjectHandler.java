package briderix.serveur.modele.hophui;

import briderix.commun.modele.Evenement;
import briderix.commun.modele.Message;
import briderix.commun.modele.Requete;
import briderix.commun.modele.Session;
import briderix.serveur.modele.H3Serveur;
import briderix.serveur.modele.enseignant.EnsClientData;
import briderix.serveur.modele.etudiant.EtuClientData;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.quickserver.net.server.ClientHandler;
import org.quickserver.net.server.ClientObjectHandler;

public class HophuiObjectHandler implements ClientObjectHandler {

	/**
	 * Method permettant de traiter les objets reçus de la Hui et de lancer les actions suivantes
	 * @param handler
	 * @param objet
	 * @throws SocketTimeoutException
	 * @throws IOException
	 */
	
	public void handleObject(ClientHandler handler, Object objet) throws SocketTimeoutException, IOException {

		if(objet instanceof Requete)
		{
			Requete requete = (Requete) objet;

			//Demande de la liste des sessions
			if(requete.getType().equals("SESSIONS"))
			{
				demandeListeSessions(handler);
			}
			else if(requete.getType().equals("IDENTIFIER"))
			{
				identification(handler,requete);
			}
		}
		else if(objet instanceof Message)
		{
			Message msg = (Message) objet;
			HophuiClientData client = ((HophuiClientData)handler.getClientData());
			
			//Message de la Hui vers les enseignants
			if(msg.getType().equals("MESSAGEHUIVERSENSEIGNANT"))
			{
				traiterMsgVersEnseignants(client, msg);
			}

		}
		
		else if(objet instanceof Evenement)
		{
			HophuiClientData client = ((HophuiClientData)handler.getClientData());
			Evenement evenement = (Evenement) objet;

			traiterEvenement(client, evenement);
		}

	}
	
	
	/**
	 * Ecriture de l'évènement recu dans les traces de la Hui correspondante
	 * @param client, client ayant envoyé l'évènement
	 * @param evenement, évènement concerné
	 */
	public void traiterEvenement(HophuiClientData client, Evenement evenement)
	{

		long timeMillis = Calendar.getInstance().getTimeInMillis();
		Date d = new Date(timeMillis);
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss, SSS");

		evenement.setTemps(timeMillis);
		evenement.setHeure(formatter.format(d));

		try {
			//Test file existence
			File f = new File(client.getFichierTrace());
			if(!estDansRepertoire(new File(client.getRepertoireTrace()), f)){
				System.out.println("HophuiObjectHandler:: nom de fichier trace invalide");
				return;
			}
			if(!f.exists()){
				f.createNewFile();
			}
			XMLOutputter out = new XMLOutputter(Format.getRawFormat());
			OutputStreamWriter fw = new OutputStreamWriter(new FileOutputStream(client.getFichierTrace(), true), "UTF-8");
			BufferedWriter bw = new BufferedWriter(fw);
			bw.write(out.outputString(evenement.toElement()));
			bw.newLine();
			bw.close();
			fw.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public void traiterMsgVersEnseignants(HophuiClientData client, Message message)
	{
		String etu = (String) message.getArgument("UTILISATEUR");
		String session = (String) message.getArgument("SESSION");

		Element indicateur = (Element) message.getArgument("INDICATEUR");

		//Création fichiers indicateurs associé à la session
		File repertoire = new File(client.getRepertoireIndicateur() + session + File.separator);
		File myFile = new File(client.getRepertoireIndicateur() + session + File.separator+ etu + ".xml");
		
		try {
			if (!estDansRepertoire(new File(client.getRepertoireIndicateur()), repertoire)
					|| !estDansRepertoire(repertoire, myFile))
			{
				System.out.println("HophuiObjectHandler:: nom de session ou d'utilisateur invalide");
				return;
			}
		}
		catch (IOException e)
		{
			System.out.println("HophuiObjectHandler:: chemin du fichier indicateur invalide");
			e.printStackTrace();
			return;
		}
		
		if (!repertoire.exists()) 
		{
			repertoire.mkdirs();
		}
		
		
		if (!myFile.exists()) 
		{
			try {
				myFile.createNewFile();
				FileWriter fw = new FileWriter (myFile);
				fw.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<data>\n");
				fw.close();
			} 

			catch (IOException e) 
			{
				System.out.println("HophuiObjectHandler:: creation fichier indicateur impossible");
				e.printStackTrace();
			}
		}
		
		try {
			OutputStreamWriter fw = new OutputStreamWriter(new FileOutputStream(client.getRepertoireIndicateur() + session + File.separator+ etu + ".xml", true), "UTF-8");
			BufferedWriter bw = new BufferedWriter (fw);
			
			bw.write(new XMLOutputter().outputString(indicateur));
			bw.newLine();
			bw.close();
			fw.close();
		} 
		catch (IOException e1) {
			System.out.println("HophuiObjectHandler:: PB ecriture dans fichier indicateurs");
		}
		
		//Une fois le fichier créé, on envoit le message aux enseignants connectés
		Collection<ClientHandler> tuteurs = client.getEnseignants().values();
		
		if(tuteurs.size() > 0)
		{
			for(ClientHandler clHandEns : tuteurs)
			{
				try 
				{
					synchronized(clHandEns)
					{
						clHandEns.sendClientObject(message);
					}
				} 
				catch (IOException e) 
				{
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Méthode d'identification d'une Hui
	 * On rajoute le client dans la liste des clients Hui du serveur
	 * et on le relie aux enseignants et étudiants de la même session
	 * @param handler
	 * @param requete
	 */
	private void identification(ClientHandler handler, Requete requete)
	{

		
		((HophuiClientData) handler.getClientData()).setHophuiHandler(handler);
		HophuiClientData client = (HophuiClientData) handler.getClientData();
		
		
		client.setNom(requete.getArgument("UTILISATEUR"));
		client.setSession(requete.getArgument("SESSION"));
		
		H3Serveur.ajouterClientHophui(client);
		H3Serveur.ajouterHophui(handler);
		
		for (ClientHandler c : H3Serveur.getClientsEnseignants().values()) {
			if (((EnsClientData)c.getClientData()).getSession().equals(client.getSession()) ) {
				
				// Ajoute au client d'enseignant un handler vers le client de la Hui
				((EnsClientData)c.getClientData()).ajouterHophui(client.getHophuiHandler());
				
				// Ajoute l'enseignant au client de la Hui
				client.ajouterEnseignant(c);
				
				try
				{
					//Envoi du message préparé à la Hui pour notifier des nouveaux enseignants disponibles
					handler.sendClientObject(Message
							.getMessageConnexionNouvelEnseignant( ((EnsClientData)c.getClientData()).getUtilisateur(),  ((EnsClientData)c.getClientData()).getSession() )  );
					
					System.out.println(" HuiObjectHandler :: envoi d'un message à la hui concernant la présence du tuteur " +((EnsClientData)c.getClientData()).getUtilisateur());
					
				}
				catch (Exception e) 
				{
					System.out.println("HopHuiObjectHandler :: Ne peux pas informer la Hui de la présence d'enseignants connectés");
					e.printStackTrace();
				}

			}
		}
		
		for (ClientHandler c : H3Serveur.getClientsEtudiants().values()) {
		
			if (((EtuClientData)c.getClientData()).getNomSession().equals(client.getSession()) ) {
			
				// Ajoute au client d'etudiant un handler vers le client de la Hui
				((EtuClientData)c.getClientData()).ajouterHophui(client.getHophuiHandler());
				
				// Ajoute l'étudiant au client de la Hui
				client.ajouterEtudiant(c);
							
				String trace = null;
	
				try
				{
					File fichier = new File(((EtuClientData)c.getClientData()).getFichierTrace());
					InputStreamReader inSr = new InputStreamReader(new FileInputStream(fichier),"UTF-8");
					StringWriter outSW = new StringWriter();
		
					int b;
					while((b=inSr.read())!=-1) {
						outSW.write(b);
					}
					outSW.flush();
					outSW.close();
					inSr.close();
					trace = outSW.toString() + "</TRACE>";
				}
				catch (Exception e) 
				{
					System.out.println("HopHuiObjectHandler :: Trace de l'étudiant non chargée (connexion Hui)");
					e.printStackTrace();
				}
	
				try
				{
					//Envoi du message préparé à la Hui pour notifier des nouveaux etudiants disponibles
					handler.sendClientObject(Message
								.getMessageConnexionNouvelEtudiant(((EtuClientData)c.getClientData()).getUtilisateur(), 
										 ((EtuClientData)c.getClientData()).getNomSession() ,
										 "" , trace));
						
					System.out.println("\t HuiObjectHandler :: envoi d'un message à la hui concernant la présence de l'etu " +((EtuClientData)c.getClientData()).getUtilisateur());
				}
				catch (IOException e) 
				{
					System.out.println("HopHuiObjectHandler :: Ne peux pas informer la Hui de la présence d'etudiants connectés");
					e.printStackTrace();
				}


			}


		}
	}
	
	
	
	private static boolean estDansRepertoire(File base, File fichier) throws IOException
	{
		String b = base.getCanonicalPath();
		String f = fichier.getCanonicalPath();
		String prefixe = b.endsWith(File.separator) ? b : b + File.separator;
		return f.startsWith(prefixe);
	}
	
	private void demandeListeSessions(ClientHandler handler) throws IOException
	{
		List<Session> sessions = H3Serveur.getListeSession();
		handler.getObjectOutputStream().reset();
		handler.sendClientObject(Message.getMessageListeSessions(sessions));
	}
	

}
