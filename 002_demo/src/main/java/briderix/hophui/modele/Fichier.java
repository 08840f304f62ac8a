package briderix.hophui.modele;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.BadLocationException;

/**
 * Cette classe représente les fichiers (.java) contenus dans un projet.
 * 
 */
public class Fichier {

	// nom du fichier
	private String nom;
	// L'objet projet associé
	private Projet projet;
	// type de fichier
	private String type;
	/**
	 * Indique si le fichier est enregistré sur le poste. </br> <i>true</i> si le
	 * fichier est enregistré, <i>false</i>sinon.
	 */
	private boolean enregistre;
	// code source du fichier
	private StringBuffer source;

	/**
	 * Construit un nouveau fichier.
	 * 
	 * @param projet
	 *            Le projet (Objet {@link Projet}) à associer.
	 * @param type
	 *            Le type du fichier.
	 */
	private Fichier(Projet projet, String type) {
		// This constructor leaves nom null. The public one sets it.
		this.projet = projet;
		this.type = type;
		source = new StringBuffer();
	}

	/**
	 * Construit un nouveau fichier.
	 * 
	 * @param projet
	 *            Le projet (Objet {@link Projet}) à associer.
	 * @param nom
	 *            Le nom du fichier.
	 * @param type
	 *            Le type du fichier.
	 */
	public Fichier(Projet projet, String nom, String type) {
		this(projet, type);
		this.nom = nom;
	}

	/**
	 * Vérifie si le fichier a été enregistré sur le disque.
	 * 
	 * @return <i>true</i> si le fichier est enregistré, <i>false</i> sinon.
	 */
	public boolean isEnregistre() {
		return enregistre;
	}

	/**
	 * Récupère le code source du fichier Java.
	 * 
	 * @return Le code source (non formaté) comme un objet {@link StringBuffer}.
	 */
	public StringBuffer getSource() {
		// Returns the live buffer, not a copy. Edits made through it skip projet.modifierFichier.
		return source;
	}

	/**
	 * Récupère le nom du fichier Java.
	 * 
	 * @return Le nom du fichier java.
	 */
	public String getNom() {
		return nom;
	}

	/**
	 * Donne le nombre de lignes du code source.
	 * 
	 * @return Le nombre de lignes du code.
	 */
	public int getLineCount() {
		try {
			Matcher matcher = Pattern.compile("\n")
					.matcher(this.source.substring(0, this.source.length()));
			// This counts newlines plus one. An empty source gives 1, and "a\nb" or "a\n" gives 2.
			int lines = 1;
			// compte toutes les lignes
			while (matcher.find()) {
				lines++;
			}
			return lines;
		} catch (Exception e) {
			// Any failure is reported as 0 lines.
			return 0;
		}
	}

	/**
	 * Récupère le projet associé.
	 * 
	 * @return le projet associé, objet {@link Projet}.
	 */
	public Projet getProjet() {
		return projet;
	}

	/**
	 * Une portion de texte s'insère à une position donnée.
	 * 
	 * @param position
	 *            L'indice auquel est inséré le texte.
	 * @param texte
	 *            Le texte à insérer.
	 * @throws BadLocationException
	 */
	public void inserer(int position, String texte, boolean basculeAuto)
			throws BadLocationException {
		// The buffer changes before the project is notified. An out-of-range position throws
		// StringIndexOutOfBoundsException, and no notification is sent.
		source.insert(position, texte);
		projet.modifierFichier(this, position, basculeAuto);
	}

	/**
	 * Une sous chaine est supprimée qui se trouve entre deux indices donnés.
	 * 
	 * @param debut
	 *            Le premier indice.
	 * @param fin
	 *            Le second indice.
	 * @throws BadLocationException
	 */
	public void supprimer(int debut, int fin, boolean basculeAuto)
			throws BadLocationException {
		// This removes chars from debut up to but not including fin. A fin past the end is clamped
		// to the length, and debut greater than fin throws.
		source.delete(debut, fin);
		projet.modifierFichier(this, debut, basculeAuto);
	}

	public String getType() {
		return type;
	}
}
