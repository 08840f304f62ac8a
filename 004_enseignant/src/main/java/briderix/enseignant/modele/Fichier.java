/*
 * Keeps the text of one project file in a buffer together with its name, type and owning project.
 * Each insertion or deletion changes the buffer first and then reports the edit position to the
 * project through modifierFichier.
 */
package briderix.enseignant.modele;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.BadLocationException;

public class Fichier {

  private String nom;
  private Projet projet;
  private String type;
  private boolean enregistre;
  private StringBuffer source;

  private Fichier(Projet projet, String type) {
    this.projet = projet;
    this.type = type;
    source = new StringBuffer();
  }

  public Fichier(Projet projet, String nom, String type) {
    this(projet, type);
    this.nom = nom;
  }

  public boolean isEnregistre() {
    return enregistre;
  }

  public StringBuffer getSource() {
    return this.source;
  }

  public String getNom() {
    return nom;
  }

  /**
   * Counts newline matches and adds one, so empty text gives 1 and "a\nb" gives 2; any exception
   * makes it return 0.
   */
  public int getLineCount() {
    try {
      Matcher matcher = Pattern.compile("\n").matcher(source.substring(0, source.length()));
      int lines = 1;
      while (matcher.find())
        lines++;
      return lines;
    } catch (Exception e) {
      return 0;
    }
  }

  public Projet getProjet() {
    return this.projet;
  }

  public void inserer(int position, String texte, boolean basculeAuto) throws BadLocationException {
    source.insert(position, texte);
    // The buffer is already edited when the project is told, so the project sees the new text at
    // this position.
    projet.modifierFichier(this, position, basculeAuto);
  }

  public void supprimer(int debut, int fin, boolean basculeAuto) throws BadLocationException {
    source.delete(debut, fin);
    projet.modifierFichier(this, debut, basculeAuto);
  }

  public String getType() {
    return type;
  }
}
