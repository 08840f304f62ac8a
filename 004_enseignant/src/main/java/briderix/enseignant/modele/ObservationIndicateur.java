/*
 * Queues JDOM Element indicators and hands them, one at a time and in arrival order, to the
 * lecteurIndicateur created for this student and session. posterIndicateurs adds an element and
 * wakes the thread running run. That thread waits in attente until the queue has an element,
 * removes the oldest and passes it on through traiterElementIndicateur.
 */
package briderix.enseignant.modele;

import java.util.LinkedList;
import java.util.List;

import org.jdom.Element;

public class ObservationIndicateur implements Runnable {

	private String session;
	private String etudiant;
	private String trace;
	
	private lecteurIndicateur lecteurIndicateur;
	private List<Element> indicateurs;
	
	
	public ObservationIndicateur(String session, String etudiant, String trace){
		this.setEtudiant(etudiant);
		this.setSession(session);
		lecteurIndicateur = new lecteurIndicateur(this);
		this.indicateurs=new LinkedList<Element>();
		this.trace=trace;
		
	}
	
	/**
	 * notify needs the monitor on this. The inner lock on indicateurs matches the lock taken in
	 * run when an element is removed.
	 */
	public synchronized void posterIndicateurs(Element ind){
		synchronized(indicateurs){
			indicateurs.add(ind);
		}
		notify();
	}
	
	public void traiterElementIndicateur(Element e){
	
		lecteurIndicateur.ajouterIndicateurs(e);
	}
	
	
	/**
	 * Waits only on an empty queue, under the same monitor as posterIndicateurs, and returns only
	 * once an element is queued, so a spurious wake-up or an interrupt goes back to waiting.
	 */
	synchronized void attente(){
		while(indicateurs.isEmpty()){
			try {
				wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void run() {

		// The loop never returns. ajouterIndicateurs is called outside both locks, so posting can
		// continue while an element is processed.
		while(true){
			attente();
			Element ind = null;
			synchronized (indicateurs){
				ind = indicateurs.remove(0);
			}
			traiterElementIndicateur(ind);
		}
	}

	public void setSession(String session) {
		this.session = session;
	}

	public String getSession() {
		return session;
	}

	public void setEtudiant(String etudiant) {
		this.etudiant = etudiant;
	}

	public String getEtudiant() {
		return etudiant;
	}

	public void setTrace(String trace) {
		this.trace = trace;
	}

	public String getTrace() {
		return trace;
	}

	public lecteurIndicateur getLecteurIndicateur() {
		return lecteurIndicateur;
	}
	
	
}
