package briderix.enseignant.modele.observateurs;

import briderix.enseignant.modele.Observation;
import briderix.enseignant.modele.Projet;

/**
 * Notified when a project is added to or removed from an observation, and when it ends.
 */
public interface ObservateurObservation {
	
	//On vient d'ajouter un projet.
	public void ajoutProjet(Projet p);
	//On vient d'enlever ce projet.
	public void suppressionProjet(Projet p);
	//On vient de dire que l'observation est terminé.
	public void finObservation(Observation observation);
}
