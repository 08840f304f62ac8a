/*
 * Holds the per-connection state of a teacher client. This is its user name, its session name and
 * resolved Session, its own handler, and the handlers of the students and hophuis it follows,
 * keyed by name. EnsObjectHandler fills these during identification and observation. The trace
 * getters give the file where this teacher's events are appended.
 */
package briderix.serveur.modele.enseignant;

import briderix.commun.modele.Session;
import briderix.serveur.modele.H3Serveur;
import briderix.serveur.modele.etudiant.EtuClientData;
import briderix.serveur.modele.hophui.HophuiClientData;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.quickserver.net.server.ClientData;
import org.quickserver.net.server.ClientHandler;

public class EnsClientData implements ClientData
{
	private String utilisateur; //nom de l'enseignant
	private String session; //nom de la session
	private Session laSession;
	private ClientHandler enseignantHandler;

	// Filled by the students' and hophuis' threads as they identify, and gone through by this teacher's own thread.
	private Map<String,ClientHandler> etudiants = new ConcurrentHashMap<String,ClientHandler>();
	private Map<String,ClientHandler> hophuis = new ConcurrentHashMap<String,ClientHandler>();
	
	public EnsClientData()	{  }
	
	/**
	 * Keyed by the student's utilisateur, so a second handler with the same name replaces the
	 * first. The handler's client data must be an EtuClientData, or the cast throws
	 * ClassCastException.
	 */
	public void ajouterEtudiant(ClientHandler etudiant)
	{
		etudiants.put(((EtuClientData)etudiant.getClientData()).getUtilisateur(), etudiant);
	}
	public void supprimerEtudiant(String etudiant)
	{
		etudiants.remove(etudiant);
	}
	/**
	 * Keyed by the HophuiClientData name, with the same rule that a duplicate replaces the earlier
	 * handler.
	 */
	public void ajouterHophui(ClientHandler hh)
	{
		hophuis.put(((HophuiClientData)hh.getClientData()).getNom(),hh);
	}
	public void supprimerHophui(String hh)
	{
		hophuis.remove(hh);
	}
	
	public String getUtilisateur() { return utilisateur; }
	public void setUtilisateur(String utilisateur) { this.utilisateur = utilisateur; }
	public Map<String,ClientHandler> getEtudiants() { return etudiants; }
	public String getSession() { return session; }
	public void setSession(String argument) {session = argument;}
	/**
	 * For user prof this gives REPERTOIRE_TRACES/Enseignants/prof.xml with the platform separator.
	 * It only names the right file once setUtilisateur has run.
	 */
	public String getFichierTrace() { return getRepertoireTrace() + utilisateur + ".xml"; }
	public String getRepertoireTrace() { return H3Serveur.REPERTOIRE_TRACES + File.separator + "Enseignants" + File.separator; }
	public ClientHandler getEnseignantHandler() { return enseignantHandler; }
	public void setEnseignantHandler(ClientHandler enseignantHandler) { this.enseignantHandler = enseignantHandler; }
	public Map<String, ClientHandler> getHophuis() { return hophuis; }
	public Session getLaSession() { return laSession; }
	public void setLaSession(Session laSession) { this.laSession = laSession; }
}
