/*
 * Holds the shared icons as static constants, each built once when the class loads. vide gives an
 * ARGB image of the given square size, and a freshly allocated BufferedImage of that type is fully
 * transparent. Code that sizes buttons or labels from these icons still gets 16, 32 or 64 pixels.
 * The class is abstract and only the constants are public, so it serves as a holder and is not
 * meant to be instantiated.
 */
package briderix.commun.vue;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 * The icons of the four programs. No image ships with them: each is a blank placeholder of its size.
 */
public abstract class Icones {

    public static final ImageIcon AJOUTER_16 = vide(16);
    public static final ImageIcon ANNULER_16 = vide(16);
    public static final ImageIcon ARRETER_16 = vide(16);
    public static final ImageIcon ARRIERE_16 = vide(16);
    public static final ImageIcon CONNECTER_16 = vide(16);
    public static final ImageIcon CONNECTER_32 = vide(32);
    public static final ImageIcon DECONNECTER_32 = vide(32);
    public static final ImageIcon DEMARRER_16 = vide(16);
    public static final ImageIcon EDITEUR_16 = vide(16);
    public static final ImageIcon ENREGISTRER_32 = vide(32);
    public static final ImageIcon ENSEIGNANT_16 = vide(16);
    public static final ImageIcon ERREUR_32 = vide(32);
    public static final ImageIcon FERMER_16 = vide(16);
    public static final ImageIcon FICHIER_16 = vide(16);
    public static final ImageIcon IMPORTER_32 = vide(32);
    public static final ImageIcon INFO_64 = vide(64);
    public static final ImageIcon OK_16 = vide(16);
    public static final ImageIcon PAUSE_16 = vide(16);
    public static final ImageIcon PRECEDENT_16 = vide(16);
    public static final ImageIcon PREFERENCES_16 = vide(16);
    public static final ImageIcon PROJET_16 = vide(16);
    public static final ImageIcon QUITTER_16 = vide(16);
    public static final ImageIcon QUITTER_32 = vide(32);
    public static final ImageIcon SERVEUR_16 = vide(16);
    public static final ImageIcon SESSION_16 = vide(16);
    public static final ImageIcon SESSION_32 = vide(32);
    public static final ImageIcon SUIVANT_16 = vide(16);
    public static final ImageIcon SUPPRIMER_16 = vide(16);
    public static final ImageIcon TEMPS_16 = vide(16);
    public static final ImageIcon UTILISATEUR_16 = vide(16);

    /**
     * The width and height are both taille, so vide(32) yields a 32 by 32 image.
     */
    private static ImageIcon vide(int taille) {
        return new ImageIcon(new BufferedImage(taille, taille, BufferedImage.TYPE_INT_ARGB));
    }
}
