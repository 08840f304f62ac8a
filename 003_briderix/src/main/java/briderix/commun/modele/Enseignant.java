/*
 * Holds a teacher's login, last and first names and password, as given to the constructor, plus a
 * list of sessions that starts empty.
 */
package briderix.commun.modele;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A teacher; like Etudiant, without groups.
 */
public class Enseignant implements Serializable {

    private String username;
    private String nom;
    private String prenom;
    private String password;

    /**
     * Returned as is, so callers add sessions to this list directly.
     */
    private List<Session> sessions;

    public Enseignant(String username, String nomEns, String prenomEns, String passEns) {
        this.username = username;
        this.nom = nomEns;
        this.prenom = prenomEns;
        this.password = passEns;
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

    public List<Session> getSessions() {
        return sessions;
    }
}
