/*
 * Holds a project's name, type and an ordered list of Fichier objects, with adding, removing, and
 * lookup of files by exact name.
 */
package briderix.hophui.modele;

import java.util.ArrayList;
import java.util.List;

public class Projet {

    private String nom;
    private String type;
    private List<Fichier> fichiers;

    public Projet(String nom, String type) 
    {
        fichiers = new ArrayList<Fichier>();
        this.nom = nom;
        this.type = type;
    }

    public String getNom() {
        return nom;
    }

    public void ajouterFichier(Fichier fichier) {
        fichiers.add(fichier);
    }


    public void enregistrerFichier(Fichier fichier) 
    {
    }

    public void modifierFichier(Fichier fichier, int position, boolean basculeAuto) {
    }

    public void compiler(String sortie) {
    }

    public void executer(String sortie) {
    }

    /**
     * Removal relies on Fichier's equals. When nothing matches, the list is left unchanged.
     */
    public void supprimerFichier(Fichier fichier) {
        fichiers.remove(fichier);
    }

    public List<Fichier> getFichiers() {
        return fichiers;
    }

    public Fichier getFichier(String nom) 
    {
        // Returns the first file whose name compares equal to nom, or null when none does,
        // including when the list is empty.
        for(Fichier fichier : fichiers)
            if(fichier.getNom().compareTo(nom) == 0)
                return fichier;

        return null;
    }

    public void ouvrirFichier(Fichier fichier, int position) 
    {
    }

    public void fermerFichier(Fichier fichier) 
    {
    }

    public String getType() {
        return type;
    }

    public boolean fichierExiste(String nom) {
        // True exactly when getFichier finds a file with this name.
        if(getFichier(nom) == null){return false;}else{return true;}
        
    }


    public boolean fichierExiste(Fichier f) {
        // Checks by the given file's name, so a different Fichier object with the same name also
        // counts as existing.
        return fichierExiste(f.getNom() );
    }




    public void insertionDansFichier(Fichier fichier, int position, String texte, boolean basculeAuto) 
    {
    }

    public void suppressionDansFichier(Fichier fichier, int debut, int fin, boolean basculeAuto) 
    {
    }
}
