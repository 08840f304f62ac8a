/*
 * Read-only text pane that reports project compilations and executions, registered as an observer
 * of both projects and playback. Each compilation or execution notice wipes the pane, writes a
 * heading line with the project name, then writes the error output; a compilation with empty
 * output shows OK instead. Stopping playback also empties the pane, and every other notification
 * does nothing.
 */
package briderix.enseignant.vue;

import briderix.enseignant.modele.Fichier;
import briderix.enseignant.modele.Projet;
import briderix.enseignant.modele.observateurs.ObservateurLecteur;
import briderix.enseignant.modele.observateurs.ObservateurProjet;

import javax.swing.JEditorPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;

/**
 * Cette Console écoute d'une part les projets compilés et d'autre part la
 * lecture de l'observation.
 * 
 */
public class Console extends JEditorPane implements ObservateurProjet,
		ObservateurLecteur {
	/**
	 * Créé la console, non éditable.
	 * 
	 */
	public Console(PanneauLecture panneau) {
		super();
		this.setEditable(false);
	}

	/**
	 * Ecrit normalement du texte.
	 * 
	 * @param texte
	 *            Le texte à écrire.
	 */
	public void ecrire(String texte) {
		try {
			// Text goes in at the caret position, not at the end of the document; any failure is
			// only printed.
			this.getDocument().insertString(this.getCaretPosition(), texte,
					null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ecrit un message (sans mise en forme) puis place le curseur après lui.
	 * 
	 * @param texte
	 *            Le texte à écrire.
	 */
	public void ecrireGras(String texte) {
		try {
			// The end offset is computed before inserting, so the caret lands just after the new
			// text: a caret at 0 and the 16-character heading "Compilation : P\n" move it to 16,
			// where the next ecrire writes.
			int fin = this.getCaretPosition() + texte.length();
			this.getDocument().insertString(this.getCaretPosition(), texte,
					null);
			this.setCaretPosition(fin);
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Supprime tout l'ensemble du texte.
	 * 
	 */
	public void nettoyer() {
		// A fresh empty document replaces the old one, so the next write starts at offset 0.
		this.setDocument(new DefaultStyledDocument());
	}

	@Override
	public void ajoutFichier(Fichier classe) {
	}

	@Override
	public void suppressionFichier(Fichier classe) {
	}

	@Override
	public void compilation(Projet projet, String sortieErreur) {
		this.nettoyer();
		this.ecrireGras("Compilation : " + projet.getNom() + "\n");
		// Empty error output means success, so OK is written; sortieErreur must not be null.
		if (sortieErreur.length() == 0) {
			this.ecrire("OK");
		} else {
			this.ecrire(sortieErreur);
		}
	}

	@Override
	public void execution(Projet projet, String sortieErreur) {
		this.nettoyer();
		this.ecrireGras("Execution : " + projet.getNom() + "\n");
		// Execution output is written as is, so a run with empty output shows only the heading.
		this.ecrire(sortieErreur);
	}

	@Override
	public void ouvertureFichier(Fichier classe,int position) {
	}

	@Override
	public void fermetureFichier(Fichier classe) {
	}

	@Override
	public void enregistrementFichier(Fichier fichier) {
	}

	@Override
	public void modificationFichier(Fichier fichier,
			int pointDepartModification,boolean basculeAuto) {
	}

	@Override
	public void lecture() {
	}

	@Override
	public void stop() {
		// Stopping playback removes the last compilation or execution report.
		this.nettoyer();
	}

	@Override
	public void pause() {
	}

	@Override
	public void avancement(long temps) {
	}

	@Override
	public void chargement() {
	}

	@Override
	public void changementVitesse() {
	}

	@Override
	public void changementNbEvenements(int nb) {

	}

	@Override
	public void changementDonneesNavigation() {
	}

	@Override
	public void insertionDansFichier(Fichier fichier, int position,
			String chaineInseree, boolean basculeAuto) {
	}

	@Override
	public void suppressionDansFichier(Fichier fichier, int debut,
			int fin, boolean basculeAuto) {
	}
}
