package briderix.enseignant.modele.observateurs;

import briderix.enseignant.modele.Fichier;

/**
 * Notified of open, close and save events on a single Fichier.
 */
public interface ObservateurFichier {
	
	//Ouverture du fichier passé en paramètre.
	public void ouverture(Fichier fichier);
	//Fermeture de ce fichier.
	public void fermeture(Fichier fichier);
	//Enregistrement du fichier.
	public void enregistrement(Fichier fichier);
}
