/*
 * Holds the state of one hophui connection: its name and session, the handler of its own
 * connection, and two maps from user name to the handlers of the students and teachers in the same
 * session. HophuiObjectHandler fills these when the hophui identifies itself and reads the teacher
 * map to forward messages. The trace and indicator paths are all built under
 * H3Serveur.REPERTOIRE_TRACES plus a "Hophuis" folder.
 */
package briderix.serveur.modele.hophui;

import briderix.serveur.modele.H3Serveur;
import briderix.serveur.modele.enseignant.EnsClientData;
import briderix.serveur.modele.etudiant.EtuClientData;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.quickserver.net.server.ClientData;
import org.quickserver.net.server.ClientHandler;

public class HophuiClientData implements ClientData {

	private String nom;
	private String session;
	
	private ClientHandler hophuiHandler;
	
	// Students and teachers join and leave on their own threads while this hophui's thread goes through them.
	private Map<String,ClientHandler> etudiants = new ConcurrentHashMap<String, ClientHandler>();
	private Map<String,ClientHandler> enseignants = new ConcurrentHashMap<String, ClientHandler>();
	
	
	public HophuiClientData()
	{
	}
	
	
	
	public void ajouterEtudiant(ClientHandler etudiant)
	{
		// The key is the user name from the student's EtuClientData, so a handler carrying another
		// data type fails the cast. A second student with the same name replaces the earlier
		// handler.
		this.etudiants.put(((EtuClientData)etudiant.getClientData()).getUtilisateur(), etudiant);
	}
	
	public void supprimerEtudiant(String etudiant)
	{
		this.etudiants.remove(etudiant);
	}
	
	public void ajouterEnseignant(ClientHandler enseignant)
	{
		this.enseignants.put(((EnsClientData)enseignant.getClientData()).getUtilisateur(), enseignant);
	}
	
	public void supprimerEnseignant(String enseignant)
	{
		this.enseignants.remove(enseignant);
	}
	
	public String getFichierTrace()
	{
		// For the name "h1" this gives REPERTOIRE_TRACES/Hophuis/h1.xml; before setNom is called,
		// the name part reads "null".
		return this.getRepertoireTrace() + nom + ".xml";
	}
	
	public String getRepertoireTrace()
	{
		return H3Serveur.REPERTOIRE_TRACES + File.separator +"Hophuis" + File.separator ;
	}
	
	public String getRepertoireIndicateur()
	{
		return H3Serveur.REPERTOIRE_TRACES + File.separator +"Hophuis" + File.separator + "indicateurs" + File.separator;
		
	}
	
	public void setNom(String nom) {
		this.nom = nom;
	}

	public String getNom() {
		return nom;
	}
	
	public void setSession(String session) {
		this.session = session;
	}

	public String getSession() {
		return session;
	}

	public void setHophuiHandler(ClientHandler hophuiHandler) {
		this.hophuiHandler = hophuiHandler;
	}

	public ClientHandler getHophuiHandler() {
		return hophuiHandler;
	}
	
	/**
	 * Returns the live map rather than a copy, so a caller's changes alter this hophui's set.
	 */
	public Map<String, ClientHandler> getEtudiants() {
		return etudiants;
	}
	
	public Map<String, ClientHandler> getEnseignants() {
		return enseignants;
	}
	
}
