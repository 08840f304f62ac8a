/*
 * Builds the requests that clients send to the server as serialized objects: a type string plus a
 * map of String arguments. ajouterArgument returns the same object, so the static factories can
 * chain calls to fix the type and argument keys each request needs.
 */
package briderix.commun.modele;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A request of a client to the server: a type and named String arguments.
 */
public class Requete implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type;
    /**
     * A second put with the same key replaces the first value. getArgument returns null for a key
     * that was never added.
     */
    private Map<String, String> arguments = new HashMap<String, String>();

    public Requete(String type) {
        this.type = type;
    }

    public Requete ajouterArgument(String cle, String valeur) {
        arguments.put(cle, valeur);
        return this;
    }

    public String getType() {
        return type;
    }

    public String getArgument(String cle) {
        return arguments.get(cle);
    }

    public static Requete getRequeteDemandeSessions() {
        return new Requete("SESSIONS");
    }

    public static Requete getRequeteIdentifier(String utilisateur, String session) {
        return new Requete("IDENTIFIER").ajouterArgument("UTILISATEUR", utilisateur).ajouterArgument("SESSION", session);
    }

    public static Requete getRequeteDemandeEnonce() {
        return new Requete("ENONCE");
    }

    public static Requete getRequeteArreterObserverEtudiant(String session, String utilisateur) {
        return new Requete("ARRETEROBSERVER").ajouterArgument("SESSION", session).ajouterArgument("UTILISATEUR", utilisateur);
    }

    public static Requete getRequeteSimuler(int vitesse) {
        // The speed is sent as its decimal text, so 1 becomes "1".
        return new Requete("SIMULERSESSION").ajouterArgument("VITESSE", String.valueOf(vitesse));
    }

    public static Requete getRequeteImporterSession(String session) {
        return new Requete("IMPORTERSESSION").ajouterArgument("SESSION", session);
    }
}
