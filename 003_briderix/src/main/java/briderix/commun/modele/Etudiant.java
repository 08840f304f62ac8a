/*
 * Holds a student's login, names and password, together with the groups and sessions the student
 * belongs to. It is serializable so the whole object graph can be stored or sent. Both lists start
 * empty and are handed out directly, so other classes such as Groupe fill them. Students sort by
 * first name, then last name.
 */
package briderix.commun.modele;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Etudiant implements Serializable, Comparable<Etudiant> {

    private String username;
	private String nom;
    private String prenom;
    private String password;

    private List<Groupe> groupes;

    private List<Session> sessions;
    
    public Etudiant(String username, String nomEtu, String prenomEtu, String passEtu) {
        this.username = username;
        this.nom = nomEtu;
        this.prenom = prenomEtu;
        this.password = passEtu;
        
        this.groupes = new ArrayList<Groupe>();
        this.sessions = new ArrayList<Session>();
    }

    public String getNom() {
        return nom;
    }

    public String getPrenom() {
        return prenom;
    }

    public String getPassword() {
        return password;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Returns the live list, not a copy; Groupe.ajouterEtudiant appends to it to link both sides.
     */
    public List<Groupe> getGroupes() {
        return groupes;
    }

    public List<Session> getSessions() {
        return sessions;
    }

    @Override
    public String toString() {
        String retour = "ETUDIANT : " + prenom + " " + nom + "\n\tAppartient au(x) Groupe(s) : ";

        for (Groupe groupe : getGroupes()) {
            retour += groupe.getNom() + ", ";
        }
        retour += "\n\tParticipe au(x) Session(s) : ";
        for (Session session : getSessions()) {
            retour += session.getNom() + ", ";
        }

        return retour;
    }

    @Override
    public int compareTo(Etudiant o) {
        // Compares "prenom nom" strings lexically and case sensitively, so "Anne Zola" sorts
        // before "Bruno Abel".
        return (this.getPrenom() + " " + this.getNom()).compareTo(o.getPrenom() + " " + o.getNom());
    }
}
