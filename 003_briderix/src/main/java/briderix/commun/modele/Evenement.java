/*
 * Holds a trace event as a type, a time in ms, an optional hour and named fields kept in insertion
 * order. An event is built either in code, taking the current time and gaining fields through
 * chained ajouter calls, or from an E element. toElement writes it back in the same form. The
 * static factories build teacher-side and compilation events with fixed type and field names, with
 * numbers stored as strings.
 */
package briderix.commun.modele;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jdom.Element;

/**
 * One event of a trace. Its XML form is an element E with the attributes K (type), T (time in ms)
 * and H (hour), and one child element per field (P, F, TF, N, T, A, Z, D, S, NQ...).
 */
public class Evenement implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Field key of the selected question number, carried by SQ events.
     */
    public static final String NUMEROQUESTION = "NQ";

    private String type;
    private long temps;
    private String heure;
    /**
     * Insertion order is kept, so toElement writes children in the order they were added; a
     * repeated key replaces the value but keeps its first position.
     */
    private Map<String, String> champs = new LinkedHashMap<String, String>();

    public Evenement(String type) {
        this.type = type;
        // Set to the current time; setTemps or the T attribute of a read element replaces it.
        this.temps = System.currentTimeMillis();
    }

    public Evenement(Element e) {
        this.type = e.getAttributeValue("K");
        String t = e.getAttributeValue("T");
        // A missing T gives 0; a value that is not a number throws NumberFormatException.
        this.temps = t == null ? 0 : Long.parseLong(t);
        this.heure = e.getAttributeValue("H");
        // Each child becomes a field named after its element, with its text; a repeated name keeps
        // the last text.
        for (Object o : e.getChildren()) {
            Element champ = (Element) o;
            champs.put(champ.getName(), champ.getText());
        }
    }

    /**
     * Returns this so that fields can be chained.
     */
    public Evenement ajouter(String cle, String valeur) {
        champs.put(cle, valeur);
        return this;
    }

    public String getType() {
        return type;
    }

    public String get(String cle) {
        // Null when the event has no such field.
        return champs.get(cle);
    }

    public long getTemps() {
        return temps;
    }

    public void setTemps(long temps) {
        this.temps = temps;
    }

    public String getHeure() {
        return heure;
    }

    public void setHeure(String heure) {
        this.heure = heure;
    }

    public Element toElement() {
        Element e = new Element("E");
        e.setAttribute("K", type);
        e.setAttribute("T", String.valueOf(temps));
        // H is written only when an hour was set, so events built in code carry none unless
        // setHeure was called.
        if (heure != null) {
            e.setAttribute("H", heure);
        }
        for (Map.Entry<String, String> champ : champs.entrySet()) {
            e.addContent(new Element(champ.getKey()).setText(champ.getValue()));
        }
        return e;
    }

    public static Evenement getEvenementInitierCauserie(String session, String etudiant, String enseignant, String fichier,
            String indicateurs) {
        return new Evenement("INITIERCAUSERIE").ajouter("SESSION", session).ajouter("ETUDIANT", etudiant)
                .ajouter("ENSEIGNANT", enseignant).ajouter("FICHIER", fichier).ajouter("INDICATEURS", indicateurs);
    }

    public static Evenement getEvenementTerminerCauserie(String session, String etudiant, String enseignant, String fichier) {
        return new Evenement("TERMINERCAUSERIE").ajouter("SESSION", session).ajouter("ETUDIANT", etudiant)
                .ajouter("ENSEIGNANT", enseignant).ajouter("FICHIER", fichier);
    }

    public static Evenement getEvenementIntervention(String etudiant, String enseignant, String message) {
        return new Evenement("INTERVENTION").ajouter("ETUDIANT", etudiant).ajouter("ENSEIGNANT", enseignant)
                .ajouter("MESSAGE", message);
    }

    /** heure: the time of the student's event the message is about; posDeb, posFin: the selection in fichier. */
    public static Evenement getEvenementMessageEnseignantVersEtudiant(String session, String etudiant, long heure, String fichier,
            int posDeb, int posFin, String message, String enseignant, String indicateurs) {
        return new Evenement("MESSAGE_ENSEIGNANT").ajouter("SESSION", session).ajouter("ETUDIANT", etudiant)
                .ajouter("HEURE", String.valueOf(heure)).ajouter("FICHIER", fichier).ajouter("DEBUT", String.valueOf(posDeb))
                .ajouter("FIN", String.valueOf(posFin)).ajouter("MESSAGE", message).ajouter("ENSEIGNANT", enseignant)
                .ajouter("INDICATEURS", indicateurs);
    }

    public static Evenement getEvenementAnnotation(String session, String etudiant, long heure, String fichier, int posDeb,
            int posFin, String message) {
        return new Evenement("ANNOTATION").ajouter("SESSION", session).ajouter("ETUDIANT", etudiant)
                .ajouter("HEURE", String.valueOf(heure)).ajouter("FICHIER", fichier).ajouter("DEBUT", String.valueOf(posDeb))
                .ajouter("FIN", String.valueOf(posFin)).ajouter("MESSAGE", message);
    }

    /**
     * A manual compilation of a project, with the compiler's output in S.
     */
    public static Evenement getEvenementCompilationManuelle(String projet, String sortie) {
        return new Evenement("CM").ajouter("P", projet).ajouter("S", sortie);
    }
}
