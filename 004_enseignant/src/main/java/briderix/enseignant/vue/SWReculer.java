/*
 * Steps Lecteur backward by one event of the given type off the event thread. Then done(), on the
 * event thread, ends Fenetre's wait and refreshes the central panel's controller components.
 */
package briderix.enseignant.vue;

import briderix.enseignant.modele.Lecteur;

import javax.swing.SwingWorker;

public class SWReculer extends SwingWorker<Integer, String> {
	
	private Fenetre fenetre;
	private String typeEvenement;
	private Lecteur lecteur;
	
	public SWReculer(Fenetre fenetre, Lecteur lecteur, String typeEvenement) {
		this.fenetre = fenetre;
		this.lecteur = lecteur;
		this.typeEvenement = typeEvenement;
	}
	
	public Integer doInBackground() {
		lecteur.reculer(typeEvenement);
		return 0;	
	}
	
	protected void done() {
		this.fenetre.finAttente();
		this.fenetre.getPanneauCentral().getControleur().mettreAJourComposantsControleur();
	}
}
