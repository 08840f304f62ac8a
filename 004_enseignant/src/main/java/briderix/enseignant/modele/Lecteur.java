package briderix.enseignant.modele;

import briderix.commun.modele.Evenement;
import briderix.enseignant.modele.observateurs.ObservateurLecteur;
import briderix.enseignant.vue.Actions;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import javax.swing.text.BadLocationException;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Lecteur
 * <p>
 * Ce reader peut lire une trace (format XML) vers l'avant ou vers l'arrière, à la vitesse requise.
 * Il produit au fur et à mesure les divers événements nécessaires à la mise à jour graphique.
 * Il génère également des informations statistiques qui seront indiquées sur la vue (ex. nombre de compilations effectuées etc)
 */

public class Lecteur {

	// Permet de fixer la vitesse de lecture : temps d'attente en ms entre deux événements ...
	protected static final int ratioVitesse = 250;

	// Les Observateurs du lecteur
	private List<ObservateurLecteur> observateurs;

	// Le thread de lecture de la trace
	private Thread threadLecture;

	// Vrai si la lecture de la trace s'est faite au préalable et ne reste plus qu'à faire un suivi temps-réel ;
	// faux si elle commence tout juste à être affichée
	private boolean direct;

	// Vrai si la lecture de la trace est en cours
	private boolean lecture;

	// Vrai si la lecture de la trace est en pause
	private boolean pause;

	// Variable à vrai de manière à permettre l'arrêt de la lecture quand c'est requis
	private boolean stop;

	// Verrou utilisé pour bloquer l'arrêt de la lecture
	private final Object stopVerrou = new Object();

	// Verrou n'autorisant qu'un thread à la fois à parcourir la trace
	private final Object lectureVerrou = new Object();

	// Vrai pour que le lecteur bascule automatiquement sur le projet/fichier/position en cours d'édition
	private boolean basculeAuto;

	// Les événements déjà lus de la trace (préalablement ou via la lecture en cours)
	private List<Evenement> evenements;

	// Les événements de la trace dont la lecture n'a pas encore commencé dans cette session
	private List<Evenement> evenementsFuturs;

	// Index de l'événement en cours de traitement dans chacune des Liste des événements
	@SuppressWarnings("unused")
	private int index;

	// La vitesse de lecture (ratio). Vaut 1 par défaut.
	private int vitesse;

	// Le nombre précédent et suivant de compilations effectuées pour l'étudiant
	// (en termes d'événement CM)
	private int nbCompilPrec;
	/**
	 * Compilations undone by backward navigation and not yet replayed.
	 */
	private int nbCompilSuiv;

	// Le nombre précédent et suivant d'exécutions effectuées pour l'étudiant
	// (en termes d'événement E)
	private int nbExecPrec;
	/**
	 * Executions undone by backward navigation and not yet replayed.
	 */
	private int nbExecSuiv;

    // La question courante
    private int questionCourante;

    // Le plus grand numéro de question rencontré
    private int questionMax = 1;

	// L'observation (définie comme un ensemble de projets, eux-mêmes définis comme ensemble de fichiers)
	private Observation observation;

	/**
	 * Construit un lecteur de la trace correspondant à observation. La
	 * lecture est, par défaut, initialisée en mode direct.
	 *
	 * @param observation
	 *            L'observation correspondante
	 */
	public Lecteur(Observation observation) {

		observateurs = new LinkedList<>();
		evenements = new LinkedList<>();
		evenementsFuturs = new LinkedList<>();
		this.observation = observation;
		nbCompilSuiv = 0;

		direct = true;
		lecture = false;
		basculeAuto = true;
		questionCourante = 0;
	}

	/**
	 * Ajoute un événement à la liste des événements à lire
	 *
	 * @param evenement
	 *            L'événement à ajouter
	 */
	public void ajouterEvenement(Evenement evenement) {
		// In direct mode an arriving event is applied at once and counted as read. Otherwise it is
		// queued behind the pending events, so playback reaches it in trace order.
		if (direct) {
			synchronized (evenements) {
				evenements.add(evenement);
				traiterEvenement(evenement, true);
			}
		} else {
			synchronized (evenementsFuturs) {
				evenementsFuturs.add(evenement);
			}
		}
		synchronized (observateurs) {
			for (ObservateurLecteur observateur : observateurs) {
				// The count covers read and pending events, that is, the whole trace known so far.
				observateur.changementNbEvenements(evenements.size() + evenementsFuturs.size());
			}
		}
	}

	/**
	 * Ajoute un observateur
	 *
	 * @param observateur
	 *            L'observateur à ajouter
	 */
	public void ajouterObservateur(ObservateurLecteur observateur) {
		synchronized (observateurs) {
			observateurs.add(observateur);
		}
	}

	/**
	 * Supprime un observateur
	 *
	 * @param observateur
	 *            L'observateur à supprimer
	 */
	public void supprimerObservateur(ObservateurLecteur observateur) {
		synchronized (observateurs) {
			try {
				// Only the first occurrence is removed; an observer not in the list leaves it
				// unchanged.
				observateurs.remove(observateur);
			} catch (NoSuchElementException nse) {
				System.out.println("Impossible de supprimer l'observateur lecteur : " + observateur);
				nse.printStackTrace();
			}
		}
	}

	/**
	 * Supprime les observateurs de ce reader
	 *
	 */
	public void supprimerObservateurs() {
		synchronized (observateurs) {
			observateurs = new LinkedList<>();
		}
	}

	/**
	 * Charge la trace de l'observation et la traduit dans des structures de données
	 *
	 */
	public void charger() {
		try {

			SAXBuilder builder = new SAXBuilder();
			// Désactive la résolution des entités externes
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document document = builder.build(new StringReader(observation.getTrace()));
			// Le document ne devrait pas être nul ...
			Element racine = document.getRootElement();
			List<Element> elements = racine.getChildren();
			// The list is replaced by a new one, not cleared.
			evenements = new LinkedList<>();
			for (Element element : elements) {
				Evenement evenement = new Evenement(element);
				evenements.add(evenement);
			}

			// stop is set so that no playback loop counts as running after a load. Speed starts at
			// 1, that is, 250 ms per event.
			stop = true;
			vitesse = 1;

			// Informe les observateurs que la trace a été chargée
			synchronized (observateurs) {
				for (ObservateurLecteur observateur : observateurs) {
					observateur.chargement();
				}
			}
			// The projects and counters are built from all loaded events, which all count as
			// already read.
			creerWorkspace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Informe les observateurs que la trace a été chargée
		synchronized (observateurs) {
			for (ObservateurLecteur observateur : observateurs) {
				observateur.chargement();
			}
		}

	}

	/**
	 * Exécute la trace de l'observation dans un thread
	 * Renvoie les différents événements rencontrés vers les observateurs du lecteur
	 *
	 */
	public void lecture() {

		// Direct mode is cleared before the thread starts, so events arriving during playback are
		// queued rather than applied out of order.
		direct = false;
		lecture = true;

		synchronized (lectureVerrou) {
			threadLecture = new Thread("Lecture avant de la trace de " + observation.getEtudiant()) {
				Evenement evenement;
				boolean vide;

				public void run() {
					vide = false;
					stop = false;
					while (!stop) {
						synchronized (evenementsFuturs) {
							// An empty queue means playback has caught up with the trace. vide
							// then switches back to direct mode at the end of the thread.
							if (evenementsFuturs.isEmpty()) {
								stop = true;
								vide = true;
							} else {
								// The event is taken under the lock, but it is applied and waited
								// on outside it, so ajouterEvenement is not blocked during the
								// pause.
								evenement = evenementsFuturs.remove(0);
							}
						}
						if (!stop) {
							traiterEvenement(evenement, true);
							evenements.add(evenement);
							try {
								// The pause between two events is ratioVitesse / vitesse in whole
								// milliseconds. Speed 1 gives 250 ms, speed 4 gives 62 ms, and any
								// speed above 250 gives no pause. setVitesse only accepts positive
								// values, and charger sets 1.
								Thread.sleep(ratioVitesse / getVitesse());
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}

					lecture = false;
					// This only happens when the queue was exhausted. When the loop ended through
					// stop or pause, direct is not changed here.
					if (vide) {
						direct = true;
					}

					// Signale la fin de la lecture au lecteur et à l'interface
					synchronized (observateurs) {
						for (ObservateurLecteur obs : observateurs) {
							obs.changementDonneesNavigation();
						}
					}
				}
			};
			threadLecture.start();
		}

	}

	/**
	 * Lecture arrière de la trace de l'observation dans un thread
	 *
	 */
	public void lectureArriere() {

		direct = false;
		lecture = true;

		// Active le bouton Stop
		Actions.STOP.setEnabled(true);

		synchronized (lectureVerrou) {
			threadLecture = new Thread("Lecture arri\u00e8re de la trace de " + observation.getEtudiant()) {
				Evenement evenement;
				boolean vide;

				public void run() {
					vide = false;
					stop = false;
					while (!stop) {
						// Backward playback ends at the start of the trace. Unlike forward
						// playback, it never switches back to direct mode itself.
						if (evenements.isEmpty()) {
							stop = true;
							vide = true;
						} else {
							evenement = evenements.remove(evenements.size() - 1);
						}
						if (!stop) {
							synchronized (evenementsFuturs) {
								// The event goes to the front of the pending list before being
								// undone. This keeps pending events in trace order, so the next
								// forward step replays it first.
								evenementsFuturs.add(0, evenement);
							}
							remonterEvenement(evenement, true);
							try {
								Thread.sleep(ratioVitesse / getVitesse());
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}

					lecture = false;

					// Signale la fin de la lecture au lecteur et à l'interface
					synchronized (observateurs) {
						for (ObservateurLecteur obs : observateurs) {
							obs.changementDonneesNavigation();
						}
					}
				}
			};
			threadLecture.start();
		}

	}

	/**
	 * Stoppe la lecture : traite les événements restants et rétablit le statut direct
	 *
	 */
	public void stop() {
		// This makes a running playback thread leave its loop after its current event.
		stop = true;

		synchronized (lectureVerrou) {
			lecture = false;

			synchronized (evenementsFuturs) {
				for (Evenement evenement : evenementsFuturs) {
					// Pending events are applied without individual notifications; observers get a
					// single notification below.
					traiterEvenement(evenement, false);
					synchronized (evenements) {
						evenements.add(evenement);
					}
				}
				evenementsFuturs.clear();
			}

			// Signale la fin de la lecture au lecteur et à l'interface
			synchronized (observateurs) {
				for (ObservateurLecteur obs : observateurs) {
					obs.changementDonneesNavigation();
				}
			}

			// From here on, new events are applied as they arrive.
			direct = true;
			// After draining, no undone event remains, so the counts of events still ahead are
			// reset.
			nbCompilSuiv = 0;
			nbExecSuiv = 0;
		}
	}

	/**
	 * Arrete la lecture et la met en pause
	 *
	 */
	public void pause() {
		// Unlike stop, pending events are kept, so playback can resume from the same position.
		stop = true;
		lecture = false;
		pause = true;
	}

	/**
	 * Traite l'événement : mise à jour éventuelle des diverses structures de données et répercussion vers les observateurs
	 *
	 * @param evenement
	 *            L'événement à traiter
	 */
	private void traiterEvenement(Evenement evenement, boolean prevenirObservateurs) {

        // Si message de l'enseignant ou initiercauserie : historique observation
		if (evenement.getType().equals("MESSAGE_ENSEIGNANT")) {
			observation.getHistoriqueInterventions().add(evenement);
        }
		if (evenement.getType().equals("INITIERCAUSERIE")) {
			observation.getHistoriqueInterventions().add(evenement);
		}

        // Si nouvelle question : mettre à jour la question courante
        if (evenement.getType().equals("SQ")) {
            // The question number must be numeric, otherwise parseInt throws. questionMax only
            // grows and never goes below its initial 1.
            questionCourante = Integer.parseInt(evenement.get(Evenement.NUMEROQUESTION));
            if (questionCourante > questionMax) {
                questionMax = questionCourante;
            }
        }
		// Si nouveau fichier : l'ajoute au projet correspondant
		else if (evenement.getType().equals("AF")) {
			Projet projet = observation.getProjet(evenement.get("P"));
			Fichier fichier = new Fichier(projet, evenement.get("F"), evenement.get("TF"));
			// A file already present in the project is not added a second time.
			if (!projet.fichierExiste(fichier)) {
				projet.ajouterFichier(fichier);
			}
		}

		// Si nouveau projet : ajoute le projet
		else if (evenement.getType().equals("AP")) {
			String nom = evenement.get("P");
			Projet projet = new Projet(nom, evenement.get("TP"));
			observation.ajouterProjet(projet);
		}

		// Si compilation manuelle ou automatique : ajoute le message de compilation
		else if (evenement.getType().equals("CM")) {
			nbCompilPrec++;
			// nbCompilSuiv counts compilations undone by backward navigation and not yet replayed.
			// It is only decremented while positive, so applying events that were never undone
			// does not take it below zero. Example: after undoing two CM, Prec drops by 2 and Suiv
			// is 2; replaying one gives Prec + 1 and Suiv 1.
			if (nbCompilSuiv > 0) {
				nbCompilSuiv--;
			}
			Projet projet = observation.getProjet(evenement.get("P"));
			projet.compiler(evenement.get("S"));
		}

		else if (evenement.getType().equals("CA")) {
			// Automatic compilations update the message but are not counted.
			Projet projet = observation.getProjet(evenement.get("P"));
			projet.compiler(evenement.get("S"));
		}

		// Si exécution : ajoute le message d'exécution
		else if (evenement.getType().equals("E")) {
			nbExecPrec++;
			// Same rule for executions.
			if (nbExecSuiv > 0) {
				nbExecSuiv--;
			}
			Projet projet = observation.getProjet(evenement.get("P"));
			projet.executer(evenement.get("S"));
		}

		// Si insertion d'un texte : insère le texte et rend visible le projet/fichier concerné (si basculeAuto est activé)
		else if (evenement.getType().equals("IT")) {
			Projet projet = observation.getProjet(evenement.get("P"));
			Fichier fichier = projet.getFichier(evenement.get("F"));
			int position = Integer.parseInt(evenement.get("N"));
			String texte = evenement.get("T");
			if (texte == "") {
				texte = " ";
			}
			else {
				// remplace les \n et \t qui n'ont pas été gérés auparavant ...
				texte = texte.replace("\\n", "\n").replace("\\t", "\t");
				// This replacement must come after the first one. It produces backslash sequences,
				// which the first replacement would otherwise turn into real newlines and tabs.
				// The same two steps are repeated in remonterEvenement, creerWorkspace and
				// reconstruireFichier.
				texte = texte.replace("$\u20acn\u20ac$", "\\n").replace("$\u20act\u20ac$", "\\t");
			}
			try {
				fichier.inserer(position, texte, basculeAuto);
			}
			catch (BadLocationException e) {
				System.out.println(e.offsetRequested() +
					"  traiterEvenement / Inserer / BadLocationException, etudiant : " +
					observation.getEtudiant() + ", fichier = " + fichier.getNom() + ", heure = " +
					evenement.getTemps() + ", position = " + position + ", texte = '" + texte + "'" +
					", longueur du fichier : " + fichier.getSource().length());
			}

			// The edited file is only brought forward for single steps. Bulk navigation passes
			// false, so it does not open a file at each event.
			if (basculeAuto && prevenirObservateurs) {
				projet.ouvrirFichier(fichier, position);
			}
		}

		// Si ouverture de fichier : rend visible le fichier
		else if (evenement.getType().equals("OF")) {
			Projet projet = observation.getProjet(evenement.get("P"));
			Fichier fichier = projet.getFichier(evenement.get("F"));
			projet.ouvrirFichier(fichier, 0);
		}

		// Si suppression de fichier : supprime le fichier correspondant au projet
		else if (evenement.getType().equals("SF")) {
			Projet projet = observation.getProjet(evenement.get("P"));
			Fichier fichier = projet.getFichier(evenement.get("F"));
			projet.supprimerFichier(fichier);
		}

		// Si suppression du projet : supprime le projet
		else if (evenement.getType().equals("SP")) {
			String nom = evenement.get("P");
			Projet projet = observation.getProjet(nom);
			observation.supprimerProjet(projet);
		}

		// Si suppression de texte : supprime le texte puis rend visible le projet/fichier concerné
		else if (evenement.getType().equals("ST")) {
			Projet projet = observation.getProjet(evenement.get("P"));
			Fichier fichier = projet.getFichier(evenement.get("F"));
			int debut = Integer.parseInt(evenement.get("A"));
			int fin = Integer.parseInt(evenement.get("Z"));
			try {
				fichier.supprimer(debut, fin, basculeAuto);
			}
			catch (BadLocationException e) {
				System.out.println(e.offsetRequested() +
					"  traitementEvenement / Supprimer / BadLocationException, etudiant : " +
					observation.getEtudiant() + ", fichier = " + fichier.getNom() + ", temps = " +
					evenement.getTemps() + ", debut = " + debut + ", fin = " + fin +
					", source : " + fichier.getSource().length());
			}

			if (basculeAuto && prevenirObservateurs) {
				projet.ouvrirFichier(fichier, debut);
			}
		}

		// Si enregistrement : enregistrement (!)
		else if (evenement.getType().equals("EF")) {
			Projet projet = observation.getProjet(evenement.get("P"));
			Fichier fichier = projet.getFichier(evenement.get("F"));
			projet.enregistrerFichier(fichier);
		}

		// Si fin de l'épreuve : signale la fin de l'observation
		else if (evenement.getType().equals("FIN")) {
			observation.finObservation();
		}

		// Signale la fin du traitement de l'événement aux observateurs
		if (prevenirObservateurs) {
			synchronized (observateurs) {
				for (ObservateurLecteur obs : observateurs) {
					obs.changementDonneesNavigation();
				}
			}
		}

	}

	/**
	 * Fait avancer d'un événement (le prochain) la trace (utile uniquement dans le cas d'un parcours non continu)
	 *
	 */
	public void allerAEvenementSuivant() {

		// This leaves direct mode, so events arriving afterwards are queued behind the pending
		// ones. At the end of the queue, nothing is applied.
		direct = false;
		lecture = false;
		Evenement evenement = null;
		synchronized (evenementsFuturs) {
			if (!evenementsFuturs.isEmpty()) {
				evenement = evenementsFuturs.remove(0);
			}
		}
		if (evenement != null) {
			traiterEvenement(evenement, true);
			evenements.add(evenement);
		}

	}

	/**
	 * Fait remonter d'un événement (le précédent) la trace
	 *
	 */
	public void remonterEvenementPrecedent() {

		direct = false;
		lecture = false;
		Evenement evt = null;
		synchronized (evenements) {
			if (!evenements.isEmpty()) {
				evt = evenements.remove(evenements.size() - 1);
			}
		}
		if (evt != null) {
			synchronized (evenementsFuturs) {
				// Same ordering rule as backward playback: front of the pending list first, then
				// undo.
				evenementsFuturs.add(0, evt);
			}
			remonterEvenement(evt, true);
		}

	}

	/**
	 * Remonte l'historique des événements : mise à jour éventuelle des diverses structures de données et répercussion
	 * vers les observateurs
	 *
	 * @param evenement
	 *            L'événement à remonter
	 */
	public void remonterEvenement(Evenement evenement, boolean prevenirObservateurs) {

		// Si message de l'enseignant ou demande de causerie : supprime la dernière intervention
		if (evenement.getType().equals("MESSAGE_ENSEIGNANT") || evenement.getType().equals("INITIERCAUSERIE")) {
			// The intervention history is appended in trace order. Because events are undone in
			// reverse order, the last entry is the one this event added.
			int last = observation.getHistoriqueInterventions().size() - 1;
			observation.getHistoriqueInterventions().remove(last);
		}

		// Si nouvelle question : la question courante redevient celle du SQ lu précédent
		if (evenement.getType().equals("SQ")) {
			questionCourante = 0;
			for (Evenement precedent : evenements) {
				if (precedent.getType().equals("SQ")) {
					questionCourante = Integer.parseInt(precedent.get(Evenement.NUMEROQUESTION));
				}
			}
		}

		// Si ajout de fichier : supprime le fichier ajouté
		if (evenement.getType().equals("AF")) {
			Projet projet = observation.getProjet(evenement.get("P"));
			Fichier fichier = projet.getFichier(evenement.get("F"));
			projet.supprimerFichier(fichier);
		}

		// Si ajout de projet : supprime le projet ajouté
		else if (evenement.getType().equals("AP")) {
			String nom = evenement.get("P");
			Projet projet = observation.getProjet(nom);
			observation.supprimerProjet(projet);
		}

		// Si compilation : met à jour les compteurs et le message de compilation
		else if (evenement.getType().equals("CM")) {
			// Undoing a compilation moves it from the done count to the still-ahead count.
			nbCompilPrec--;
			nbCompilSuiv++;
			Projet projet = observation.getProjet(evenement.get("P"));
			projet.compiler(evenement.get("S"));
		}

		else if (evenement.getType().equals("CA")) {
			Projet projet = observation.getProjet(evenement.get("P"));
			projet.compiler(evenement.get("S"));
		}

		// Si exécution : met à jour les compteurs et le message d'exécution
		else if (evenement.getType().equals("E")) {
			nbExecPrec--;
			nbExecSuiv++;
			Projet projet = observation.getProjet(evenement.get("P"));
			projet.executer(evenement.get("S"));
		}

		// Si insertion de texte : supprime le texte ajouté
		else if (evenement.getType().equals("IT")) {

			Projet projet = observation.getProjet(evenement.get("P"));
			Fichier fichier = projet.getFichier(evenement.get("F"));
			int debut = Integer.parseInt(evenement.get("N"));
			String texte = evenement.get("T");
			if (texte == "") {
				texte = " ";
			}
			else {
				// remplace les \n et \t qui n'ont pas été gérés auparavant ...
				texte = texte.replace("\\n", "\n").replace("\\t", "\t");
				texte = texte.replace("$\u20acn\u20ac$", "\\n").replace("$\u20act\u20ac$", "\\t");
			}
			// The inserted text is removed by its length after unescaping. With N = 10 and text
			// "abc", characters 10 to 13 (end excluded) are deleted. The unescaping must match the
			// one used at insertion, or the length differs.
			int fin = debut + texte.length();
			try {
				fichier.supprimer(debut, fin, basculeAuto);
			}
			catch (BadLocationException e) {
				System.out.println(e.offsetRequested() +
					"  remonterEvenement / Supprimer / BadLocationException, etudiant : " +
					observation.getEtudiant() + ", fichier = " + fichier.getNom() + ", temps = " +
					evenement.getTemps() + ", debut = " + debut + ", fin = " + fin +
					", source : " + fichier.getSource().length());
			}

			if (basculeAuto && prevenirObservateurs) {
				projet.ouvrirFichier(fichier, debut);
			}
		}

		// Si suppression de fichier : ajoute le fichier (et appelle reconstruireFichier pour retrouver son contenu)
		else if (evenement.getType().equals("SF")) {

			Projet projet = observation.getProjet(evenement.get("P"));
			Fichier fichier = new Fichier(projet, evenement.get("F"), evenement.get("TF"));
			projet.ajouterFichier(fichier);
			// The content is rebuilt from the file's first AF up to the events strictly before
			// this event's time.
			String texte = reconstruireFichier(evenement.get("P"), evenement.get("F"), evenement.getTemps());
			try {
				fichier.inserer(0, texte, basculeAuto);
			}
			catch (BadLocationException e) {
				System.out.println(e.offsetRequested() +
					"  remonterEvenement / Inserer / BadLocationException, etudiant : " +
					observation.getEtudiant() + ", fichier = " + fichier.getNom() + ", heure = " +
					evenement.getTemps() + ", position = 0, texte = '" + texte + "'" +
					", longueur du fichier : " + fichier.getSource().length());
			}

			if (basculeAuto) {
				projet.ouvrirFichier(fichier, 0);
			}
		}

		// Si suppression de projet : rien à faire
		else if (evenement.getType().equals("SP")) {}

		// Si suppression de texte : rajoute le texte supprimé
		else if (evenement.getType().equals("ST")) {
			Projet projet = observation.getProjet(evenement.get("P"));
			Fichier fichier = projet.getFichier(evenement.get("F"));
			int position = Integer.parseInt(evenement.get("A"));
			String texte = evenement.get("D");
			if (texte == "") {
				texte = " ";
			}
			else {
				// remplace les \n et \t qui n'ont pas été gérés auparavant ...
				texte = texte.replace("\\n", "\n").replace("\\t", "\t");
				texte = texte.replace("$\u20acn\u20ac$", "\\n").replace("$\u20act\u20ac$", "\\t");
			}
			try {
				fichier.inserer(position, texte, basculeAuto);
			}
			catch (BadLocationException e) {
				System.out.println(e.offsetRequested() +
					"  remonterEvenement / Inserer / BadLocationException, fichier = " +	fichier.getNom() +
					", heure = " + evenement.getTemps() + ", position = " + position +
					", texte = '" + texte + "'" + ", longueur du fichier : " + fichier.getSource().length());
			}

			if (basculeAuto && prevenirObservateurs) {
				projet.ouvrirFichier(fichier, position);
			}
		}

		// Signale la fin du traitement de l'événement aux observateurs
		if (prevenirObservateurs) {
			synchronized (observateurs) {
				for (ObservateurLecteur obs : observateurs) {
					obs.changementDonneesNavigation();
				}
			}
		}

	}

	/**
	 * Fixe la vitesse de la lecture
	 *
	 * @param vitesse
	 *            Le ratio de la vitesse de lecture (> 0)
	 */
	public void setVitesse(int vitesse) {
		// Non-positive values are ignored, and no observer is notified.
		if (vitesse > 0) {
			this.vitesse = vitesse;
			synchronized (observateurs) {
				for (ObservateurLecteur observateur : observateurs) {
					observateur.changementVitesse();
				}
			}
		}
	}

	/**
	 * Retourne la vitesse de la lecture
	 *
	 * @return La vitesse de lecture
	 */
	public int getVitesse() {
		return vitesse;
	}

	/**
	 * Retourne le nombre précédent de compilations
	 *
	 * @return Le nombre de compilations déjà effectuées
	 */
	public int getNbCompilPrec() {
		return nbCompilPrec;
	}

	/**
	 * Retourne le nombre de compilations restant à effectuer
	 *
	 * @return Le nombre de compilations restant à effectuer
	 */
	public int getNbCompilSuiv() {
		return nbCompilSuiv;
	}

	/**
	 * Effectue l'avance jusqu'au prochain événement dont le type est fourni (ne s'active que si la lecture est arrêtée)
	 *
	 * @param typeEvenement
	 *            Le type d'événement cherché
	 */
	public void avancer(String typeEvenement) {

		if (!isLecture()) {
			direct = false;
			Evenement evenement = null;
			while (!(evenementsFuturs.isEmpty())) {
				evenement = evenementsFuturs.remove(0);
				// Events are applied without notification; observers are told once, after the
				// loop.
				traiterEvenement(evenement, false);
				evenements.add(evenement);
				// The matching event is applied before stopping, so it becomes the last read
				// event. Without a match, every pending event is applied.
				if (evenement.getType().equals(typeEvenement)) {
					break;
				}
			}

			// Signale le positionnement à l'interface
			synchronized (observateurs) {
				for (ObservateurLecteur obs : observateurs) {
					obs.changementDonneesNavigation();
				}
			}
		}

	}

	/**
	 * Remonte jusqu'au précédent événement dont le type est fourni (ne s'active que si la lecture est arrêtée)
	 *
	 * @param typeEvenement
	 *            Le type d'événement cherché
	 */
	public void reculer(String typeEvenement) {

		if (!isLecture()) {
			direct = false;
			for (int i = evenements.size() - 1; i >= 0; i--) {
				Evenement evenement = evenements.remove(i);
				// Same ordering rule: the undone event is placed first among the pending ones.
				evenementsFuturs.add(0, evenement);
				remonterEvenement(evenement, false);
				// The matching event is undone too and sits at the front of the pending list.
				// Without a match, the whole trace is undone.
				if (evenement.getType().equals(typeEvenement)) {
	
					// Signale le positionnement sur un événement et la fin de la navigation à l'interface
					for (ObservateurLecteur obs : observateurs) {
						obs.changementDonneesNavigation();
					}
					return;
				}
			}

			// Signale la fin de la navigation à l'interface
			synchronized (observateurs) {
				for (ObservateurLecteur obs : observateurs) {
					obs.changementDonneesNavigation();
				}
			}
		}

	}

	/**
	 * Retourne vrai si la lecture est en pause
	 *
	 */
	public boolean isPause() {
		return pause;
	}

	/**
	 * Traitement spécial en fin de préparation de l'observation : création de Projet et de Fichier "fictifs", sous forme de works-
	 * paces de l'IDE, avant l'arrivée de l'enseignant/observateur et du visionnage de la trace
	 *
	 */
	private void creerWorkspace() {
		int nbSuccesfulCompil = 0;

		// Each file's text is built in a buffer keyed by project name, then by file name. The
		// final text is inserted only once all events are read, instead of replaying each edit on
		// the document.
		Map<String, HashMap> projets = new HashMap<>();
		for (Evenement evenement : evenements) {

			/// Recréer ici le workspace, accumulation de projets et de fichiers
			/// dans le workspace durant les événements de AP et de AF. Il faut
			/// évidemment prendre en compte les SP et les SF!

			// si le message est un message de l'enseignant, on ajoute l'evenement à l'historique des interventions de l'enseignant
			if (evenement.getType().equals("MESSAGE_ENSEIGNANT")) {
				observation.getHistoriqueInterventions().add(evenement);
			} else
			// si le message est de l'enseignant et que c'est une demande de causerie, on ajoute l'evenement à l'historique des interventions de l'enseignant
			if (evenement.getType().equals("INITIERCAUSERIE")) {
				observation.getHistoriqueInterventions().add(evenement);
			} 

			// Si ajout de projet
			else if (evenement.getType().equals("AP")) {
				// A new AP with an existing name replaces that project's buffers, dropping files
				// recorded earlier under it.
				projets.put(evenement.get("P"), new HashMap<String, StringBuilder>());
				String nom = evenement.get("P");
				Projet proj = new Projet(nom, evenement.get("TP"));
				observation.ajouterProjet(proj);
			}

			// Si ajout de fichier
			else if (evenement.getType().equals("AF")) {
				// The AP of this project must appear earlier in the trace, because get returns
				// null otherwise.
				HashMap<String, StringBuilder> projet = projets.get(evenement.get("P"));
				projet.put(evenement.get("F"), new StringBuilder());
				Projet proj = observation.getProjet(evenement.get("P"));
				Fichier fichier = new Fichier(proj, evenement.get("F"), evenement.get("TF"));
				proj.ajouterFichier(fichier);
			}

			// Si insertion de texte : insère le texte dans le tampon du fichier
			else if (evenement.getType().equals("IT")) {
				HashMap<String, StringBuilder> projet = projets.get(evenement.get("P"));
				StringBuilder fichier = projet.get(evenement.get("F"));
				int position = Integer.parseInt(evenement.get("N"));
				String texte = evenement.get("T");
				if (texte == "") {
					texte = " ";
				} else {
					// remplace les \n et \t qui n'ont pas été gérés auparavant ...
					texte = texte.replace("\\n", "\n").replace("\\t", "\t");
					texte = texte.replace("$\u20acn\u20ac$", "\\n").replace("$\u20act\u20ac$", "\\t");
				}

				try {
					// An out-of-range position is logged and the event is skipped; the buffer
					// stays as it was.
					fichier.insert(position, texte);

				} catch (StringIndexOutOfBoundsException e) {
					System.out.printf("Lecteur:: CreerWorkspace : Etudiant : %s Temps : %s \n",
							observation.getEtudiant(),
							evenement.getTemps());
				}
			}

			// Si suppression de texte : supprime le texte
			else if (evenement.getType().equals("ST")) {
				HashMap<String, StringBuilder> projet = projets.get(evenement.get("P"));
				StringBuilder fichier = projet.get(evenement.get("F"));
				int debut = Integer.parseInt(evenement.get("A"));
				int fin = Integer.parseInt(evenement.get("Z"));
				try {
					// An invalid range is handled the same way.
					fichier.delete(debut, fin);
				} catch (StringIndexOutOfBoundsException e) {
					System.out.printf("Lecteur:: CreerWorkspace : Etudiant : %s Temps : %s \n",
							observation.getEtudiant(),
							evenement.getTemps());
				}
			}

			// Si suppression de fichier
			else if (evenement.getType().equals("SF")) {
				HashMap<String, StringBuilder> projet = projets.get(evenement.get("P"));
				// A deleted file leaves the buffer map, so it receives no content at the end.
				projet.remove(evenement.get("F"));
				Projet proj = observation.getProjet(evenement.get("P"));
				Fichier fichier = proj.getFichier(evenement.get("F"));
				proj.supprimerFichier(fichier);
			}

			// Si suppression de projet
			else if (evenement.getType().equals("SP")) {
				// The same applies to a deleted project and all its files.
				projets.remove(evenement.get("P"));
				String nom = evenement.get("P");
				Projet proj = observation.getProjet(nom);
				observation.supprimerProjet(proj);
			}

			// Si compilation manuelle : compte la compilation
			else if (evenement.getType().equals("CM")) {
				nbCompilPrec++;
				// An empty compiler output is counted as a successful compilation.
				if(evenement.get("S").equals("")) nbSuccesfulCompil++;
			}

			// Si exécution : compte l'exécution
			else if (evenement.getType().equals("E")) {
				nbExecPrec++;
			}
            // Si nouvelle question : mettre à jour la question courante
            else if (evenement.getType().equals("SQ")) {
                questionCourante = Integer.parseInt(evenement.get(Evenement.NUMEROQUESTION));
                if (questionCourante > questionMax) {
                    questionMax = questionCourante;
                }
            }
		}

		// Ajout des morceaux de textes dans les fichiers correspondants
		Iterator<String> p = projets.keySet().iterator();
		// HashMap order is not defined, so projects and files are filled in no particular order.
		while (p.hasNext()) {
			String nomProjet = p.next();
			HashMap<String, StringBuilder> projet = projets.get(nomProjet);
			Projet proj = observation.getProjet(nomProjet);
			Iterator<String> fichiers = projet.keySet().iterator();
			while (fichiers.hasNext()) {
				String nomFichier = fichiers.next();
				Fichier fichier = proj.getFichier(nomFichier);
				// Each file is opened at position 0 before its whole text is inserted at that
				// position.
				proj.ouvrirFichier(fichier, 0);
				
				try {
                    fichier.inserer(0, projet.get(nomFichier).toString(), basculeAuto);
				} catch (BadLocationException e) {
					System.out.println(e.offsetRequested() +
							"  remonterEvenement / Inserer / BadLocationException, etudiant : " +
							observation.getEtudiant() + ", fichier = " + fichier.getNom() +
							", position = 0" + ", texte = '" + projet.get(nomFichier).toString() + "'" +
							", longueur du fichier : " + fichier.getSource().length());
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Retourne le nombre précédent d'exécutions
	 *
	 * @return Le nombre d'exécutions déjà effectuées
	 */
	public int getNbExecPrec() {
		return nbExecPrec;
	}

	/**
	 * Retourne le nombre d'exécutions restant à effectuer
	 *
	 * @return Le nombre d'exécutions restant à effectuer
	 */
	public int getNbExecSuiv() {
		return nbExecSuiv;
	}

	/**
	 * Recherche dans la liste d'événements le contenu du fichier demandé, par l'application successive d'événements de modification
	 * de texte, et ce jusqu'à une date donnée
	 *
	 * @param nomProjet
	 *            Le nom du projet du fichier
	 * @param nomFichier
	 *            Le nom du fichier désiré
	 * @param heure
	 *            L'heure à laquelle il faut évaluer le contenu du fichier
	 * @return Le contenu du fichier correspondant, si jamais le fichier en question a été créé
	 */
	private String reconstruireFichier(String nomProjet, String nomFichier, long heure) {

		StringBuffer contenu = new StringBuffer();
		// The result is -1 when no AF exists for this file; the method then returns an empty
		// string.
		int indice = rechercherCreationFichier(nomProjet, nomFichier);
		int taille = evenements.size();

		// S'il existe un événement de type AF dans les événements
		if (indice >= 0) {

			// Le fichier est associé à un objet Projet, fournissant le type
			Evenement evenement = evenements.get(indice);
			Projet projet = observation.getProjet(nomProjet);
			Fichier fichier = new Fichier(projet, nomFichier, evenement.get("TF"));

			// Parcours l'ensemble des événements en partant du prochain événement, et jusqu'à heure
			indice++;
			while (indice < taille) {
				evenement = evenements.get(indice);
				// Si on est au-delà de la date souhaitée, on stoppe
				if (evenement.getTemps() >= heure) {
					// Events at the same millisecond as the deletion, or later, are left out.
					break;
				}
				// Sinon, si l'événement est de type IT (insertion d'un texte)
				else {

					// Ajoute le texte
					if (evenement.getType().equals("IT")) {

						// Only edits on this exact project and file are applied.
						if (evenement.get("P").equals(nomProjet) && evenement.get("F").equals(nomFichier)) {

							int position = Integer.parseInt(evenement.get("N"));
							String texte = evenement.get("T");

							if (texte == "") {
								texte = " ";
							} else {
								// remplace les \n et \t qui n'ont pas été gérés auparavant ...
								texte = texte.replace("\\n", "\n").replace("\\t", "\t");
								texte = texte.replace("$\u20acn\u20ac$", "\\n").replace("$\u20act\u20ac$", "\\t");
							}

							contenu.insert(position, texte);
						}
					}

					// Supprime le texte
					else if (evenement.getType().equals("ST")) {
						if (evenement.get("P").equals(nomProjet) && evenement.get("F").equals(nomFichier)) {

							int debut = Integer.parseInt(evenement.get("A"));
							int fin = Integer.parseInt(evenement.get("Z"));
							contenu.delete(debut, fin);
						}
					}

					// Supprime le fichier
					else if (evenement.getType().equals("SF")) {
						if (evenement.get("P").equals(nomProjet) && evenement.get("F").equals(nomFichier)) {
							// A deletion empties the buffer, so a file recreated later in the
							// trace starts empty.
							contenu = new StringBuffer();
						}
					}
				}
				indice++;
			}
		}
		return contenu.toString();
	}

	/**
	 * Recherche dans la liste d'événements le premier événement correspondant à la création du fichier donné par les
	 * arguments.
	 *
	 * @param nomProjet
	 *            Le nom du projet du fichier
	 * @param nomFichier
	 *            Le nom du fichier à rechercher
	 * @return La position correspondante à l'événement de création, sous la forme d'un index entier ; -1 si aucun événement
	 *         correspondant n'a été trouvé
	 */
	private int rechercherCreationFichier(String nomProjet, String nomFichier) {

		int taille = evenements.size();
		for (int indice = 0; indice < taille; indice++) {
			Evenement evenement = evenements.get(indice);
			if (evenement.getType().equals("AF")) {
				if (evenement.get("P").equals(nomProjet) && evenement.get("F").equals(nomFichier)) {
					// The earliest creation is returned, even if the file was deleted and
					// recreated later.
					return indice;
				}
			}
		}
		return -1;

	}

	/**
	 * Retourne le nombre d'événements déjà lus de la trace
	 *
	 * @return Le nombre d'événements déjà lus de la trace
	 */
	public int getNbEvenements() {
		return evenements.size();
	}

	/**
	 * Retourne le nombre d'événements de la trace restant à lire
	 *
	 * @return Le nombre d'événements de la trace restant à lire
	 */
	public int getNbEvenementsFuturs() {
		return evenementsFuturs.size();
	}

	/**
	 * Permet d'aller à un événement donné par la trace (dépassé ou sur le point de se dérouler)
	 *
	 * @param numEvenement
	 *            Le numéro de l'événement à rejoindre (à partir de 0)
	 */
	public void allerAEvenement(int numEvenement) {

		// Afterwards exactly numEvenement events are read, numbered 0 to numEvenement - 1, as far
		// as the pending list allows. With 10 read, a target of 4 undoes 6 events, and a target of
		// 12 applies 2 if at least 2 are pending.
		Evenement evenement = null;

		// S'il faut revenir à un événement passé, on met un arrêt...
		if (numEvenement < evenements.size()) {

			// Active le bouton Stop
			Actions.STOP.setEnabled(true);

			direct = false;

			// Télescope vers le passé...
			while (evenements.size() > numEvenement) {
				// With a negative target, undoing stops once the list is empty.
				if (!evenements.isEmpty()) {
					evenement = evenements.remove(evenements.size() - 1);
					// Same ordering rule as the other backward moves.
					evenementsFuturs.add(0, evenement);
					remonterEvenement(evenement, false);
				} else {
					break;
				}
			}

			// Signale le positionnement à l'interface
			synchronized (observateurs) {
				for (ObservateurLecteur obs : observateurs) {
					obs.changementDonneesNavigation();
				}
			}

		}
		// ... ou un avancement
		else {

			// Télescope vers le futur ...
			while (evenements.size() < numEvenement) {
				// Moving forward stops early when nothing is pending. A target equal to the
				// current count changes nothing but still notifies.
				if (!evenementsFuturs.isEmpty()) {
					evenement = evenementsFuturs.remove(0);
					traiterEvenement(evenement, false);
					evenements.add(evenement);
				} else {
					break;
				}
			}

			// Signale le positionnement à l'interface
			synchronized (observateurs) {
				for (ObservateurLecteur obs : observateurs) {
					obs.changementDonneesNavigation();
				}
			}
		}

	}

	/**
	 * Retourne vrai si la lecture est en mode "direct" (i.e., temps réel)
	 *
	 * @return Vrai si la lecture est en mode "direct" (i.e., temps réel)
	 */
	public boolean isDirect() {
		return direct;
	}

	/**
	 * Retourne vrai si la lecture est en cours
	 *
	 * @return Vrai si la lecture est en cours
	 */
	public boolean isLecture() {
		return lecture;
	}

	/**
	 * Retourne l'heure effective d'un événement. Dans le cas de la navigation, cet événement peut soit déjà avoir eu lieu, soit
	 * être situé dans le futur.
	 *
	 * @param num
	 *            Le numéro de l'événement considéré
	 * @return L'heure associée à cet événement, en millisecondes (0 s'il n'y a pas d'événement)
	 */
	public long getTempsEvenement(int num) {
		// The index runs over read events, then pending ones: with 5 read and 3 pending, 6 gives
		// the second pending event. 0 is returned for a negative index, when nothing has been read
		// yet, or beyond both lists.
		if (num < 0 || evenements.size() == 0) {
			return 0;
		} else {
			if (num < evenements.size()) {
				return evenements.get(num).getTemps();
			} else {
				if (num - evenements.size() < evenementsFuturs.size()) {
					return evenementsFuturs.get(num - evenements.size()).getTemps();
				} else {
					return 0;
				}
			}
		}
	}

	/**
	 * Fixe la variable de basculement automatique vers le fichier/projet/position en cours ou non
	 *
	 * @param basculeAuto
	 *            Vrai pour activer le basculement automatique, et non pour le désactiver
	 */
	public void setBasculeAuto(boolean basculeAuto) {
		this.basculeAuto = basculeAuto;
	}

	/**
	 * Génère les différents fichiers sources d'une évaluation, une fois dressé l'historique des fichiers utilisés par l'étudiant
	 *
	 * @param projets
	 *            Liste des différents projets et fichiers associés
	 *
	 * @param nbCompil
	 *            Nombre d'itérations effectuées
	 */
	public void genererFichiersSources(Map<String, HashMap> projets, int nbCompil) {
		// Création des répertoires
		String etu = observation.getEtudiant();
		// Without a student name, nothing is created or written.
		if (etu != null) {
			// Répertoire des sources
			new File(H3Enseignant.REPERTOIRE_DONNEES + "sourcesTemp").mkdir();
			// Répertoire de la session
			new File(H3Enseignant.REPERTOIRE_DONNEES + "sourcesTemp" + "/" + observation.getSession()).mkdir();
			// Répertoire de l'étudiant
			new File(H3Enseignant.REPERTOIRE_DONNEES + "sourcesTemp" + "/" + observation.getSession() + "/" + etu)
					.mkdir();
			// Répertoire de l'itération
			String nomRepertoire = H3Enseignant.REPERTOIRE_DONNEES + "sourcesTemp" + "/" + observation.getSession() + "/"
					+ etu + "/" + (nbCompil);
			// Each level is created separately because File.mkdir does not create missing parents.
			// The layout is REPERTOIRE_DONNEES/sourcesTemp/session/student/nbCompil/project/file.
			// Directories that already exist are left as they are.
			new File(nomRepertoire).mkdir();

			// Sauvegarde des fichiers, un répertoire par projet
			for (String nomProjet : projets.keySet()) {
				File repertoire = new File(nomRepertoire + "/" + nomProjet);
				// Each project name is checked against the iteration directory before anything is
				// created or emptied under it. A rejected name is logged, and only that project is
				// skipped.
				if (!estContenuDans(new File(nomRepertoire), repertoire)) {
					System.out.println("Enseignant/Actions/G\u00e9n\u00e9rerFichiersSources : nom de projet invalide "
							+ nomProjet);
					continue;
				}
				repertoire.mkdir();
				// supprime l'ensemble des fichiers éventuellement présents
				File[] files = repertoire.listFiles();
				// The project directory is emptied first, so a previous generation of the same
				// iteration does not leave extra files behind.
				for (File f : files) {
					f.delete();
				}
				HashMap<String, StringBuilder> fichiers = projets.get(nomProjet);
				for (String nomFichier : fichiers.keySet()) {
					// File names are checked the same way against their own project directory.
					if (!estContenuDans(repertoire, new File(nomRepertoire + "/" + nomProjet + "/" + nomFichier))) {
						System.out.println("Enseignant/Actions/G\u00e9n\u00e9rerFichiersSources : nom de fichier invalide "
								+ nomFichier);
						continue;
					}
					try {
						PrintWriter pw = new PrintWriter(new FileWriter(nomRepertoire + "/" + nomProjet + "/" + nomFichier));
						pw.print(fichiers.get(nomFichier));
						pw.close();
					} catch (IOException e) {
						System.out
								.println("Enseignant/Actions/G\u00e9n\u00e9rerFichiersSources : impossible d'\u00e9crire le fichier "
										+ nomFichier);
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Indique si cible se trouve à l'intérieur du répertoire base
	 *
	 * @param base
	 *            Le répertoire de référence
	 * @param cible
	 *            Le fichier ou répertoire à vérifier
	 * @return Vrai si cible est situé sous base
	 */
	private static boolean estContenuDans(File base, File cible) {
		try {
			// Canonical paths resolve ".." and symbolic links before the comparison. A project
			// name such as "../x" therefore resolves to /d/x and is found to be outside /d/3.
			String cheminBase = base.getCanonicalPath();
			String cheminCible = cible.getCanonicalPath();
			// The separator is appended so that a sibling sharing the prefix is rejected. With
			// base /d/3, the path /d/3x does not match "/d/3/", but /d/3/x does. A target equal to
			// base itself is also rejected.
			return cheminCible.startsWith(cheminBase + File.separator);
		} catch (IOException e) {
			// A path that cannot be resolved is treated as outside, so the caller skips it.
			return false;
		}
	}

    /**
     * Retourne la question courante
     *
     * @return La question courante
     */
    public int getQuestionCourante() {
        return questionCourante;
    }

    /**
	 * Retourne la questionMax
	 *
	 * @return La questionMax
	 */
	public int getQuestionMax() {
		return questionMax;
	}

}	// Lecteur
