/*
 * Holds the observed state of one student in one session: the student's projects, the listeners on
 * those projects, and a queue of incoming events. Any thread can call posterEvenement to add an
 * event to the queue and wake the consumer. The thread running run waits in attente until the
 * queue has an event, takes the oldest one and passes it through traiterEvenement to the Lecteur
 * built in the constructor. When a project is added or removed, or the observation ends, the
 * change is forwarded to each registered ObservateurObservation.
 */
package briderix.enseignant.modele;

import briderix.commun.modele.Evenement;
import briderix.enseignant.modele.observateurs.ObservateurObservation;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class Observation implements Runnable{
	
	private String session;
	private String etudiant;
	private String ip;
	
	private Lecteur lecteur;
	
	private List<Projet> projets;
	private Set<ObservateurObservation> observateurs;
	
	
	private boolean synchrone;
	
	private File fichier;
	
	private List<Evenement> evenements;
	
	private String trace;
	
	private boolean connecte;
	
	/**
	 * The Lecteur gets this object before evenements and historiqueInterventions are assigned, so
	 * during its own construction it sees both as null.
	 */
	public Observation(String session, String etudiant, String trace, boolean synchrone, boolean connecte, String ip){
		this.etudiant=etudiant;
		this.projets=new ArrayList<Projet>();
		this.session=session;
		observateurs=new HashSet<ObservateurObservation>();
		this.synchrone=synchrone;
		this.connecte=connecte;
		this.ip=ip;
		this.trace=trace;
		this.lecteur=new Lecteur(this);
		this.evenements=new LinkedList<Evenement>();
		this.historiqueInterventions=new LinkedList<Evenement>();
	}
	
	public File getFichier(){
		return this.fichier;
	}

	public String getEtudiant(){
		return etudiant;
	}
	
	public String getSession(){
		return session;
	}
	
	public Lecteur getLecteur(){
		return lecteur;
	}
	
	public boolean isSynchrone(){
		return synchrone;
	}
	
	/**
	 * The method is synchronized on this because notify needs that monitor. The inner lock on
	 * evenements is the same one run takes when it removes an event. notify wakes at most one
	 * waiting thread, which suits a single consumer.
	 */
	public synchronized void posterEvenement(Evenement evenement){
		synchronized(evenements){
			evenements.add(evenement);
		}
		notify();
	}
	
	public void traiterEvenement(Evenement evenement){
		lecteur.ajouterEvenement(evenement);
	}
	
	public void ajouterObservateur(ObservateurObservation observateur){
		observateurs.add(observateur);
	}
	
	/**
	 * Removing an observer that was never added leaves the set unchanged.
	 */
	public void supprimerObservateur(ObservateurObservation observateur){
		if(observateurs.contains(observateur)){
			observateurs.remove(observateur);
		}
	}
	
	/**
	 * A new empty list replaces the old one, and no observer is told. A list obtained earlier from
	 * getProjets keeps its old contents.
	 */
	public void supprimerProjets(){
		this.projets=new ArrayList<Projet>();
	}

	/**
	 * This is a linear scan that returns the first project whose name matches exactly, or null. If
	 * the list is not empty, a null name throws NullPointerException in compareTo.
	 */
	public Projet getProjet(String nom){
		for(Projet p:projets){
			if(p.getNom().compareTo(nom)==0){
				return p;
			}
		}
		return null;
	}
	
	public void ajouterProjet(Projet projet){
		// The project is added before observers are notified, so an observer that calls getProjet
		// finds it. Adding the same project twice stores it twice.
		projets.add(projet);
		for(ObservateurObservation o:observateurs){
			o.ajoutProjet(projet);
		}
	}
	
	public void supprimerProjet(Projet projet){
		// Only the first equal entry is removed. Observers are notified even if the project was
		// not in the list.
		projets.remove(projet);
		for(ObservateurObservation o:observateurs){
			o.suppressionProjet(projet);
		}
	}
	
	public void finObservation(){
		for(ObservateurObservation o:observateurs){
			o.finObservation(this);
		}
	}

	/**
	 * This uses the same monitor as posterEvenement. An event posted before this check is seen by
	 * isEmpty, so the thread does not wait for it. It returns only once an event is queued, so a
	 * spurious wake-up or an interrupt goes back to waiting.
	 */
	synchronized void attente(){
		while(evenements.isEmpty()){
			try {
				wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The loop never ends, so the thread running it is given over to this observation. Events are
	 * taken from index 0, so they are handled in the order they were posted. traiterEvenement runs
	 * outside both locks, so new events can be posted while one is processed.
	 */
	@Override
	public void run() {
		while(true){
			attente();
			Evenement e = null;
			synchronized (evenements){
				e = evenements.remove(0);
			}
			traiterEvenement(e);
		}
	}

	public String getTrace() {
		return trace;
	}

	public boolean isConnecte() {
		return connecte;
	}

	public void setConnecte(boolean b) {
		this.connecte = b;
		// Disconnecting clears the address. Reconnecting with setConnecte(true) does not restore
		// it, so setIp must be called as well.
		if(!connecte)
			ip=null;
	}

	public List<Projet> getProjets() {
		return projets;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip=ip;
	}
	
	
	/**
	 * This list is created empty in the constructor and is returned by reference; this class never
	 * adds to it.
	 */
	private List<Evenement> historiqueInterventions;
	
	public List<Evenement> getHistoriqueInterventions(){
		return historiqueInterventions;
	}
	
}
