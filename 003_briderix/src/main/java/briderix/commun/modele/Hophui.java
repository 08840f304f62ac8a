package briderix.commun.modele;

import java.io.Serializable;

/**
 * A hophui (the analysis client of one session), known by its name.
 */
public class Hophui implements Serializable {

    private String nom;
    private Session session;

    public Hophui(String nom) {
        this.nom = nom;
    }

    public String getNom() {
        return nom;
    }

    public void setSession(Session session) {
        this.session = session;
    }
}
