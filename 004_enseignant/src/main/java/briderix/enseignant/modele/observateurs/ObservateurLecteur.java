package briderix.enseignant.modele.observateurs;

/**
 * Receives playback events of an observation: start, stop, pause, time advance, loading, speed and
 * event-count changes.
 */
public interface ObservateurLecteur {
	
	//C'est l'heure d'enclencher la lecture.
	public void lecture();
	//C'est l'heure de l'arrêter.
	public void stop();
	//C'est l'heure de la mettre en pause.
	public void pause();
	//C'est l'heure d'incrémenter le temps!
	public void avancement(long temps);
	//C'est l'heure de lire tout ce qui a enregistré comme donnée avant.
	public void chargement();
	//Changement de la vitesse pendant la lecture.
	public void changementVitesse();
	//Lorsque l'on crée une lecture, donc, un ensemble d'évènements.
	public void changementNbEvenements(int nombreEvenements);
	
    //Changement la liste des résultats de la recherche dans l'historique.
    public void changementDonneesNavigation();
}
