/*
 * Runs Lecteur.allerAEvenement for one event number off the Swing event thread. Then done(), on
 * the event thread, ends Fenetre's wait state and refreshes the controller components. done()
 * never reads the result.
 */
package briderix.enseignant.vue;

import briderix.enseignant.modele.Lecteur;

import javax.swing.SwingWorker;

class SWAllerAEvenement extends SwingWorker<Integer, String> {
	
	private Fenetre fenetre;
	private int numEvenement;
	private Lecteur lecteur;
	
	public SWAllerAEvenement(Fenetre fenetre, Lecteur lecteur, int numEvenement) {
		this.fenetre = fenetre;
		this.lecteur = lecteur;
		this.numEvenement = numEvenement;
	}
	
	public Integer doInBackground() {
		lecteur.allerAEvenement(numEvenement);
		return 0;	
	}
	
	protected void done() {
		this.fenetre.finAttente();
		this.fenetre.getPanneauCentral().getControleur().mettreAJourComposantsControleur();
	}
}
