/*
 * Carries a message type and named arguments of any kind; arguments are added through chained
 * ajouterArgument calls and read back with getArgument, which the caller must cast. Each static
 * factory fixes the type name and argument keys of one kind of message. In several of them the
 * main argument uses the type name as its key, as in NOUVELETUDIANT or LISTESESSIONS. Since the
 * class is Serializable, every argument value must be serializable too before a message can be
 * written to an object stream.
 */
package briderix.commun.modele;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * A message between the programs: a type and named arguments.
 */
public class Message implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type;
    /**
     * No order is kept, and a repeated key replaces the earlier value.
     */
    private Map<String, Object> arguments = new HashMap<String, Object>();

    public Message(String type) {
        this.type = type;
    }

    /**
     * Returns this so that arguments can be chained.
     */
    public Message ajouterArgument(String cle, Object valeur) {
        arguments.put(cle, valeur);
        return this;
    }

    public String getType() {
        return type;
    }

    public Object getArgument(String cle) {
        // Null when the argument is absent; the caller casts to the expected type.
        return arguments.get(cle);
    }

    public static Message getMessageDeconnexionEtudiant(String etudiant, String session) {
        return new Message("DECONNEXIONETUDIANT").ajouterArgument("DECONNEXIONETUDIANT", etudiant).ajouterArgument("SESSION", session);
    }

    public static Message getMessageConnexionNouvelEtudiant(String etudiant, String session, String ip) {
        return new Message("NOUVELETUDIANT").ajouterArgument("NOUVELETUDIANT", etudiant).ajouterArgument("SESSION", session)
                .ajouterArgument("IPETUDIANT", ip);
    }

    public static Message getMessageConnexionNouvelEtudiant(String etudiant, String session, String ip, String trace) {
        // The same connection message, with the student's trace added under DOCUMENT.
        return getMessageConnexionNouvelEtudiant(etudiant, session, ip).ajouterArgument("DOCUMENT", trace);
    }

    public static Message getMessageConnexionNouvelEnseignant(String enseignant, String session) {
        return new Message("NOUVELENSEIGNANT").ajouterArgument("NOUVELENSEIGNANT", enseignant).ajouterArgument("SESSION", session);
    }

    public static Message getMessageOkVasYCause(String etudiant, String session) {
        return new Message("OKVASYCAUSE").ajouterArgument("UTILISATEUR", etudiant).ajouterArgument("SESSION", session);
    }

    public static Message getMessageAuSecours(String etudiant, String session) {
        return new Message("AUSECOURS").ajouterArgument("UTILISATEUR", etudiant).ajouterArgument("SESSION", session);
    }

    public static Message getMessageMessageEtudiant(String texte) {
        return new Message("MESSAGEETUDIANT").ajouterArgument("MESSAGE", texte);
    }

    public static Message getMessageFermerFenetreEtudiant(String texte) {
        return new Message("FERMERFENETREETUDIANT").ajouterArgument("MESSAGE", texte);
    }

    public static Message getMessageSimulerFrappe() {
        return new Message("SIMULERFRAPPE");
    }

    public static Message getMessageEvenement(String session, String utilisateur, Evenement evenement) {
        return new Message("EVENEMENT").ajouterArgument("SESSION", session).ajouterArgument("UTILISATEUR", utilisateur)
                .ajouterArgument("EVENEMENT", evenement);
    }

    public static Message getMessageCreerObservation(String session, String utilisateur, String nomFichierTrace, String trace,
            boolean connecte, String ip) {
        // ETUDIANTCONNECTE is stored as the string "true" or "false", not as a Boolean.
        return new Message("CREER_OBSERVATION").ajouterArgument("SESSION", session).ajouterArgument("UTILISATEUR", utilisateur)
                .ajouterArgument("FICHIER", nomFichierTrace).ajouterArgument("DOCUMENT", trace)
                .ajouterArgument("ETUDIANTCONNECTE", String.valueOf(connecte)).ajouterArgument("IPETUDIANT", ip);
    }

    public static Message getMessageListeSessions(List<Session> sessions) {
        // The list itself is stored, not a copy.
        return new Message("LISTESESSIONS").ajouterArgument("LISTESESSIONS", sessions);
    }

    public static Message getMessageListeEnonce(List<String> enonces) {
        return new Message("LISTEENONCE").ajouterArgument("ENONCE", enonces);
    }

    public static Message getMessageChargerIndicateurs(String session, String etudiant, String indicateurs) {
        return new Message("CHARGERINDICATEURS").ajouterArgument("SESSION", session).ajouterArgument("UTILISATEUR", etudiant)
                .ajouterArgument("INDICATEUR", indicateurs);
    }

    public static Message getMessageRecalculerIndicateurs(String session, String etudiant) {
        return new Message("RECALCULERINDICATEURS").ajouterArgument("SESSION", session).ajouterArgument("UTILISATEUR", etudiant);
    }

    public static Message getMessageHuiVersEnseignants(String session, String etudiant, Element indicateur) {
        // The indicator travels as a JDOM Element, not as text as in CHARGERINDICATEURS.
        return new Message("MESSAGEHUIVERSENSEIGNANT").ajouterArgument("SESSION", session).ajouterArgument("UTILISATEUR", etudiant)
                .ajouterArgument("INDICATEUR", indicateur);
    }
}
