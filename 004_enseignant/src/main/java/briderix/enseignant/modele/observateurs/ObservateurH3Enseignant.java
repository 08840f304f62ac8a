package briderix.enseignant.modele.observateurs;

/**
 * Implemented by the teacher view to refresh student lists and show waiting.
 */
public interface ObservateurH3Enseignant {

	// On demande au vue de mettre à jour les listes des homologues.
	public void mettreAjourListesEtudiants();

	// On demande au vue de marquer une attente.
	public void attente();

	// On demande au vue de marquer une fin d'attente.
	public void finAttente();
}
