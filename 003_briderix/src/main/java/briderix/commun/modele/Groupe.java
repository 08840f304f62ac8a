/*
 * Names a group of students and keeps membership consistent on both sides: adding a student
 * records them here and in that student's own group list.
 */
package briderix.commun.modele;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Groupe implements Serializable {

    private List<Etudiant> etudiants;
    
    private String nom;
    
    public Groupe(String nom) {
        this.nom = nom;
        this.etudiants = new ArrayList<Etudiant>();
    }

    public List<Etudiant> getEtudiants() {
        return etudiants;
    }

    public String getNom() {
        return nom;
    }

    /**
     * There is no duplicate check, so adding the same student twice lists them twice in both
     * lists.
     */
    public void ajouterEtudiant(Etudiant etudiant) {
        this.etudiants.add(etudiant);
        etudiant.getGroupes().add(this);
    }
    
    @Override
    public String toString() {
    	String retour = "GROUPE : " + nom + " " + "\n\tLes Membres de ce groupe sont : ";
    	
    	for (Etudiant etu : getEtudiants()) {
    		retour += etu.getPrenom() + " " + etu.getNom() + ", ";
    	}
    	
    	return retour;
    }
}
