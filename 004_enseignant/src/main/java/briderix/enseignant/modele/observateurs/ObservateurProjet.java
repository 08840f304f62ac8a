package briderix.enseignant.modele.observateurs;

import briderix.enseignant.modele.Fichier;
import briderix.enseignant.modele.Projet;

/**
 * Receives project events: file list changes, compilation and execution output, file openings,
 * saves and edits.
 */
public interface ObservateurProjet {
	//On vient d'ajouter un fichier à ce projet.
	public void ajoutFichier(Fichier classe);
	//On vient de supprimer ce fichier du projet.
	public void suppressionFichier(Fichier classe);
	//Un projet ayant compilé, sortieErreur dit la façon dont si elle s'est mal déroulé.
	public void compilation(Projet projet, String sortieErreur);
	//Un projet dit comment il a été déroulé, erreur comprise.
	public void execution(Projet projet, String sortieErreur);
	//Lorsque l'on ouvre un fichier.
	public void ouvertureFichier(Fichier classe,int position);
	//Lorsque l'on ferme un fichier.
	public void fermetureFichier(Fichier classe);
	//Lorsque l'on enregistre un fichier.
	public void enregistrementFichier(Fichier fichier);
	//Avant de commencer à taper, point de départ du fichier considéré comme le début de cette modification.
	public void modificationFichier(Fichier fichier,int pointDepartModification,boolean basculeAuto);
	/**
	 * Reports chaineInseree inserted at character offset position, with basculeAuto passed as in
	 * modificationFichier.
	 */
	public void insertionDansFichier(Fichier fichier, int position, String chaineInseree, boolean basculeAuto);
	/**
	 * Reports the characters removed from offset debut to offset fin (excluded).
	 */
	public void suppressionDansFichier(Fichier fichier, int debut, int fin, boolean basculeAuto);
}
