/*
 * Turns indicator results from XML into Indicateur objects and keeps them in two concurrent maps:
 * a per-name history of every result, and a map holding only the latest value per display key.
 * ajouterIndicateurs handles one indicator element. chargerTrace parses the whole trace string of
 * the ObservationIndicateur with JDOM and runs the same per-result steps on each indicator. Each
 * name is first renamed through TableCorrespondance, the result is appended to the history, and
 * the latest map is updated only when calculable is "OK". Compound updates are done inside
 * synchronized blocks on each map, and getHeure formats the raw millisecond time for display.
 */
package briderix.enseignant.modele;

import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class lecteurIndicateur {


    /**
     * Full history: every result read, grouped under the renamed indicator name in reading order.
     * The lists are plain ArrayLists, created and appended only inside synchronized blocks on this
     * map.
     */
    private Map<String, List<Indicateur>> mapIndicateurs;
    /**
     * Latest value per display key, where the key is either the plain name or the name with a
     * location suffix, as built in ajouterIndicateurs.
     */
    private Map<String, Indicateur> mapIndicateursRecents = new ConcurrentHashMap<String, Indicateur>();
    private ObservationIndicateur observationIndicateur;

    /**
     * The observation is only kept so that chargerTrace can read its trace string.
     */
    public lecteurIndicateur(ObservationIndicateur observation) {
        mapIndicateurs = new ConcurrentHashMap<String, List<Indicateur>>();
        this.observationIndicateur = observation;
    }

    public void ajouterIndicateurs(Element e) {
        String nom = TableCorrespondance.changerNomIndicateur(e.getAttributeValue("type"));
        List<Element> resultats = e.getChildren("result");
        for (Element res : resultats) {
            String categorie = res.getAttributeValue("category");
            // heure is the formatted display time, while temps keeps the raw attribute value.
            String heure = getHeure(res.getAttributeValue("time"));
            String temps = res.getAttributeValue("time");
            String question = res.getAttributeValue("currentQuestion");
            String valeur = res.getAttributeValue("value");
            String localisation = res.getAttributeValue("location");
            String typeEvent = res.getAttributeValue("event");
            String statut = res.getAttributeValue("status");
            String calculable = res.getAttributeValue("calculable");
            Indicateur ind = new Indicateur(nom, categorie, valeur, localisation, heure, temps, question, typeEvent, statut, calculable);
            // The list is looked up and created under the map's lock, so two threads cannot each
            // create a list for the same name and lose one another's appends.
            synchronized (mapIndicateurs) {
                if (!mapIndicateurs.containsKey(nom))
                {
                    ArrayList<Indicateur> maListe = new ArrayList<Indicateur>();
                    mapIndicateurs.put(nom, maListe);
                }
                mapIndicateurs.get(nom).add(ind);
            }
            synchronized (mapIndicateursRecents) {
                // Every result goes into the history, but only results whose calculable attribute
                // is exactly "OK" touch the latest map.
                if (calculable.equals("OK")) {
                    // The choice depends on how many results this one element carries, not on
                    // earlier calls: several results give one entry per location.
                    if (resultats.size() > 1) {
                        String nouveauNom;
                        // Example: nom "Score" with location "salle-2" gives "Score -2", with the
                        // suffix taken from the first dash onward; location "B" gives "Score - B".
                        if (localisation.indexOf("-") != -1)
                            nouveauNom = nom + " " + localisation.substring(localisation.indexOf("-"), localisation.length());
                        else
                            nouveauNom = nom + " - " + localisation;
                        Indicateur ind2 = new Indicateur(nouveauNom, categorie, valeur, localisation,
                                heure, temps, question, typeEvent, statut, calculable);

                        // Both branches put ind2, so a newer result always replaces the stored one
                        // for that key.
                        if (!mapIndicateursRecents.containsKey(nouveauNom))
                            mapIndicateursRecents.put(nouveauNom, ind2);
                        else {
                            if (calculable.equals("OK"))
                                mapIndicateursRecents.put(nouveauNom, ind2);
                        }
                        // Dropping the plain-name entry keeps a name from showing both as a whole
                        // and per location.
                        if (mapIndicateursRecents.containsKey(nom)) {
                            mapIndicateursRecents.remove(nom);
                        }
                    } else {
                        // Removes every key that contains nom as a substring. This clears the
                        // per-location entries, and also any other name that contains this one.
                        // Removing through the iterator is allowed on a ConcurrentHashMap.
                        Iterator<Map.Entry<String, Indicateur>> it = mapIndicateursRecents.entrySet().iterator();
                        while (it.hasNext()) {
                            Map.Entry<String, Indicateur> pairs = it.next();
                            if (pairs.getKey().indexOf(nom) != -1)
                                it.remove();
                        }
                        // The loop above also removed the key nom itself, so this put always runs
                        // and stores the newest single result.
                        if (!mapIndicateursRecents.containsKey(nom))
                            mapIndicateursRecents.put(nom, ind);
                    }
                }
            }
        }
    }

    /**
     * Parses the observation's whole trace and passes each "indicator" child of the root through
     * the same steps as ajouterIndicateurs, so a change to either copy has to be mirrored in the
     * other.
     */
    public void chargerTrace() {
        Document document;
        Element racine = null;
        try {
            SAXBuilder sxb = new SAXBuilder();
            // external entities are never resolved from the trace
            sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
            sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            document = sxb.build(new StringReader(observationIndicateur.getTrace()));
            racine = document.getRootElement();
        } catch (JDOMException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // racine stays null when parsing or reading failed; in that case only a stack trace is
        // printed and both maps are left as they were.
        if (racine != null) {
            List<Element> elements = racine.getChildren("indicator");
            for (Element e : elements) {
                String nom = TableCorrespondance.changerNomIndicateur(e.getAttributeValue("type"));

                List<Element> resultats = e.getChildren("result");
                for (Element res : resultats) {
                    String categorie = res.getAttributeValue("category");
                    String heure = getHeure(res.getAttributeValue("time"));
                    String temps = res.getAttributeValue("time");
                    String question = res.getAttributeValue("currentQuestion");
                    String valeur = res.getAttributeValue("value");
                    String localisation = res.getAttributeValue("location");
                    String typeEvent = res.getAttributeValue("event");
                    String statut = res.getAttributeValue("status");
                    String calculable = res.getAttributeValue("calculable");
                    Indicateur ind = new Indicateur(nom, categorie, valeur, localisation, heure, temps, question, typeEvent, statut, calculable);
                    synchronized (mapIndicateurs) {
                        if (!mapIndicateurs.containsKey(nom))
                        {
                            ArrayList<Indicateur> maListe = new ArrayList<Indicateur>();
                            mapIndicateurs.put(nom, maListe);
                        }
                        mapIndicateurs.get(nom).add(ind);
                    }
                    synchronized (mapIndicateursRecents) {
                        if (calculable.equals("OK")) {
                            // Same rule as in ajouterIndicateurs: several results give
                            // per-location keys, while a single result replaces them with the
                            // plain name.
                            if (resultats.size() > 1) {
                                String nouveauNom;
                                if (localisation.indexOf("-") != -1)
                                    nouveauNom = nom + " " + localisation.substring(localisation.indexOf("-"), localisation.length());
                                else
                                    nouveauNom = nom + " - " + localisation;
                                Indicateur ind2 = new Indicateur(nouveauNom, categorie, valeur, localisation,
                                        heure, temps, question, typeEvent, statut, calculable);

                                if (!mapIndicateursRecents.containsKey(nouveauNom))
                                    mapIndicateursRecents.put(nouveauNom, ind2);
                                else {
                                    if (calculable.equals("OK"))
                                        mapIndicateursRecents.put(nouveauNom, ind2);
                                }
                                if (mapIndicateursRecents.containsKey(nom)) {
                                    mapIndicateursRecents.remove(nom);
                                }
                            } else {
                                Iterator<Map.Entry<String, Indicateur>> it = mapIndicateursRecents.entrySet().iterator();
                                while (it.hasNext()) {
                                    Map.Entry<String, Indicateur> pairs = it.next();
                                    if (pairs.getKey().indexOf(nom) != -1)
                                        it.remove();
                                }
                                if (!mapIndicateursRecents.containsKey(nom))
                                    mapIndicateursRecents.put(nom, ind);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the live map and its lists rather than copies, so callers see later appends.
     */
    public Map<String, List<Indicateur>> getMapIndicateurs() {
        return mapIndicateurs;
    }

    public Map<String, Indicateur> getMapIndicateursRecents() {
        return mapIndicateursRecents;
    }

    /**
     * Reads time as milliseconds since the epoch. If it cannot be parsed, including when it is
     * null, the current time is used instead. Example: "1500" is 1.5 seconds after the epoch and
     * formats as "…:00:01, 500" in a zone with a whole-hour offset.
     */
    public static String getHeure(String time) {
        Date d = null;
        try {
            d = new Date(Long.parseLong(time.trim()));
        } catch (Exception e) {
            d = new Date();
        }
        // A new formatter is built on each call and uses the JVM's default time zone; the pattern
        // puts a comma and a space before the milliseconds.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss, SSS");
        return formatter.format(d);
    }

}
