/*
 * Starts the hophui through its Main against the session server on loopback, then plays students
 * who write trace files, connect and send events. Because the hophui handles that work on other
 * threads, each check polls with attendre on shared static state (H3Hophui observations and
 * cartographies, the server's connected hophuis) or on files under data/. One compilation is built
 * lazily by datumDeLaCompilation and cached in static fields, so several tests read the same
 * datum. Other tests call the introspection and comparator entry points directly on files they
 * write. Counting open files relies on the /proc filesystem.
 */
package briderix.hophui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.net.Socket;
import java.nio.file.Path;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import java.util.function.Supplier;
import java.util.stream.Stream;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.quickserver.net.server.ClientHandler;

import briderix.commun.modele.Evenement;
import briderix.commun.modele.Message;
import briderix.commun.modele.Requete;
import briderix.commun.modele.Session;
import briderix.hophui.comparateur.Comparateur;
import briderix.hophui.comparateur.ComparateurTP1;
import briderix.hophui.introspection.Introspection;
import briderix.hophui.introspection.IntrospectionOld;
import briderix.hophui.modele.Fichier;
import briderix.hophui.modele.H3Hophui;
import briderix.hophui.modele.Observation;
import briderix.hophui.modele.Projet;
import briderix.serveur.modele.H3Serveur;

/**
 * The hophui started as its Main starts it, against the real session server on loopback; the test
 * plays the students on the student port.
 */
public class HophuiTest {

    /**
     * Used both in the identification request and as the folder name under data/traces and
     * data/sourcesFiles.
     */
    static final String SESSION = "Simulation TP1";

    /**
     * The compilation tests expect this class to give three Javadoc comments, two fields and five
     * methods. They also expect six rule faults: the short field x, the Point parameter of equals
     * and compareTo, no getter or setter for ordonnee, and liste.
     */
    static final String POINT = "import java.util.*;\n"
            + "public class Point implements Comparable<Point> {\n"
            + "    /** Abscisse. */\n"
            + "    private int x;\n"
            + "    /**\n"
            + "     * Ordonnee.\n"
            + "     */\n"
            + "    private double ordonnee;\n"
            + "    /** Le point d'abscisse x. */\n"
            + "    public Point(int x) { this.x = x; }\n"
            + "    public int getX() { return this.x; }\n"
            + "    public void setX(int x) { this.x = x; }\n"
            + "    public boolean equals(Point autre) { return autre.x == x; }\n"
            + "    public int compareTo(Point autre) { return x - autre.x; }\n"
            + "    public List liste() { List l = new ArrayList(); l.add(this); return l; }\n"
            + "}\n";
    /**
     * One method that throws Exception and no field; the tests expect it to compile with zero
     * faults.
     */
    static final String FORME = "public interface Forme extends java.io.Serializable {\n"
            + "    double aire() throws Exception;\n"
            + "}\n";

    /**
     * Cached by datumDeLaCompilation; null until the first call builds it.
     */
    static Element datum;
    /**
     * The key under which the datum was stored, and the student who produced it.
     */
    static String tempsCompilation, etudiantCompilation;
    /**
     * Taken before the student's events are sent, so only source folders made by this run are
     * counted.
     */
    static long debutCompilation;

    @BeforeAll
    static void demarrer() throws Exception {
        H3Serveur.getListeSession();
        // Hophui name and session name; the first test checks that the hophui is registered under
        // this name.
        Main.main(new String[] {"HopHui-TP1", SESSION});
        // The session arrives asynchronously, so the tests start only once the hophui holds one.
        attendre(() -> H3Hophui.getSession() != null);
    }

    /** Polls for up to 30 s. */
    static void attendre(Supplier<Boolean> condition) throws Exception {
        // 600 rounds of 50 ms give the 30 s; the loop leaves as soon as the condition holds.
        for (int i = 0; i < 600 && !condition.get(); i++) {
            Thread.sleep(50);
        }
        // The condition is evaluated once more so that a timeout fails the test instead of passing
        // silently.
        assertTrue(condition.get());
    }

    /** A student on the student port, identified; the server first answers with the trace. */
    public static class Etudiant implements AutoCloseable {
        /**
         * The connection opens as soon as an Etudiant is built, before the constructor body runs.
         */
        final Socket socket = new Socket("localhost", 2743);
        final ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());

        public Etudiant(String nom) throws Exception {
            // Identification names the user, the session, the language and the locale flag.
            out.writeObject(new Requete("IDENTIFIER").ajouterArgument("UTILISATEUR", nom).ajouterArgument("SESSION", SESSION)
                    .ajouterArgument("LANGAGE", "Java").ajouterArgument("LOCALE", "Non"));
            // The trace reply must be read before events are sent; the input stream is used once
            // and dropped.
            new ObjectInputStream(socket.getInputStream()).readObject();
        }

        public void envoyer(Evenement evenement) throws Exception {
            out.writeObject(evenement);
            // Flushed at once because callers poll for the event's effect right after sending it.
            out.flush();
        }

        public void close() throws Exception {
            socket.close();
        }
    }

    /** The student's trace on the server, as it stands before the student connects. */
    public static void ecrireTrace(String etudiant, String evenements) throws Exception {
        // One trace per student, under the session's folder.
        File trace = new File("data/traces/" + SESSION + "/" + etudiant + ".xml");
        trace.getParentFile().mkdirs();
        // The root element is left open; the compilation test appends the closing tag before it
        // parses the file.
        Files.writeString(trace.toPath(), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<TRACE>\n" + evenements, StandardCharsets.UTF_8);
    }

    public static String source(String etudiant, String projet, String fichier) {
        // Each level may still be missing, so null at any step yields null rather than an
        // exception; this lets attendre poll before the observation exists.
        Observation observation = H3Hophui.getObservation(SESSION, etudiant);
        Projet p = observation == null ? null : observation.getProjet(projet);
        Fichier f = p == null ? null : p.getFichier(fichier);
        return f == null ? null : f.getSource().toString();
    }

    @Test
    void leHophuiSIdentifieSousSonNomEtOuvreSaFenetreSurSaSession() throws Exception {
        attendre(() -> H3Serveur.getClientsHophuis().containsKey("HopHui-TP1"));
        assertEquals("HopHui-TP1", H3Serveur.getSessions().get(SESSION).getHophuisConnectes().get(0).getNom());
        assertEquals(SESSION, H3Hophui.getSession().getNom());
        assertEquals("HopHui-TP1", H3Hophui.getSession().getHophuisConnectes().get(0).getNom());
        // Any visible frame whose title ends with the session name passes.
        attendre(() -> {
            for (Frame f : Frame.getFrames()) {
                if (f.isVisible() && f.getTitle().endsWith("Session : " + SESSION)) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    void laTraceDUnEtudiantQuiSeConnecteReconstruitSesProjets() throws Exception {
        String nom = "Chloe Bernard";
        // Replay of this trace: "class A {\n}" (the escaped \n becomes a newline) is 10 chars
        // before the brace. Inserting "int xyz;" at 10 gives "class A {\nint xyz;}", and deleting
        // 0..6 removes "class ". TP2 adds a second project.
        ecrireTrace(nom, ""
                + "<E K=\"SQ\" T=\"1\"><NQ>1</NQ></E>\n"
                + "<E K=\"AP\" T=\"2\"><P>TP1</P><TP>Java</TP></E>\n"
                + "<E K=\"AF\" T=\"3\"><P>TP1</P><F>A.java</F><TF>java</TF></E>\n"
                + "<E K=\"IT\" T=\"4\"><P>TP1</P><F>A.java</F><N>0</N><T>class A {\\n}</T></E>\n"
                + "<E K=\"IT\" T=\"5\"><P>TP1</P><F>A.java</F><N>10</N><T>int xyz;</T></E>\n"
                + "<E K=\"ST\" T=\"6\"><P>TP1</P><F>A.java</F><A>0</A><Z>6</Z><D>class </D></E>\n"
                + "<E K=\"AP\" T=\"7\"><P>TP2</P><TP>Java</TP></E>\n");
        try (Etudiant etudiant = new Etudiant(nom)) {
            // Expected text after the insertions and the deletion traced above.
            attendre(() -> "A {\nint xyz;}".equals(source(nom, "TP1", "A.java")));
            assertEquals(2, H3Hophui.getObservation(SESSION, nom).getProjets().size());
        }
    }

    /** The datum of one compilation of a student who typed Point and Forme, computed once. */
    static synchronized Element datumDeLaCompilation() throws Exception {
        if (datum != null) {
            return datum;
        }
        String nom = "David Leroy";
        // An empty trace, so the student starts with no events.
        ecrireTrace(nom, "");
        debutCompilation = System.currentTimeMillis();
        try (Etudiant etudiant = new Etudiant(nom)) {
            // Events are sent only once the hophui holds an observation for this student.
            attendre(() -> H3Hophui.getObservation(SESSION, nom) != null);
            etudiant.envoyer(new Evenement("SQ").ajouter("NQ", "0"));
            etudiant.envoyer(new Evenement("AP").ajouter("P", "TP1").ajouter("TP", "Java"));
            etudiant.envoyer(new Evenement("AF").ajouter("P", "TP1").ajouter("F", "Point.java").ajouter("TF", "java"));
            etudiant.envoyer(new Evenement("AF").ajouter("P", "TP1").ajouter("F", "Forme.java").ajouter("TF", "java"));
            etudiant.envoyer(new Evenement("IT").ajouter("P", "TP1").ajouter("F", "Point.java").ajouter("N", "0").ajouter("T", POINT));
            etudiant.envoyer(new Evenement("IT").ajouter("P", "TP1").ajouter("F", "Forme.java").ajouter("N", "0").ajouter("T", FORME));
            // Both files must be replayed before a compilation is asked for.
            attendre(() -> FORME.equals(source(nom, "TP1", "Forme.java")));
            // The first compilation, made while question 0 is selected, and the choice of question
            // 1 are expected to produce no sources; only the last compilation gives a datum.
            etudiant.envoyer(new Evenement("CM").ajouter("P", "TP1").ajouter("S", ""));
            etudiant.envoyer(new Evenement("SQ").ajouter("NQ", "1"));
            etudiant.envoyer(new Evenement("CM").ajouter("P", "TP1").ajouter("S", ""));

            // The student's data, keyed by the time of the event.
            Map<String, Element> carto = H3Hophui.cartographies.get(nom);
            // Waits for a datum that lists both classes of the project.
            attendre(() -> carto.values().stream().anyMatch(d -> d.getChild("projet").getChildren("classe").size() == 2));
            // The map is expected to hold only this one datum, so its first key is the compilation
            // time.
            tempsCompilation = carto.keySet().iterator().next();
            etudiantCompilation = nom;
            datum = carto.get(tempsCompilation);
            return datum;
        }
    }

    /**
     * Looks only in the first projet of the cached datum; returns null when no class has that
     * name.
     */
    static Element classe(String nom) throws Exception {
        for (Object o : datumDeLaCompilation().getChild("projet").getChildren("classe")) {
            if (((Element) o).getAttributeValue("nom").equals(nom)) {
                return (Element) o;
            }
        }
        return null;
    }

    @Test
    void uneCompilationEcritLesSourcesEtDonneAuDatumDeLEvenementChaqueClasseAnalysee() throws Exception {
        Element d = datumDeLaCompilation();
        // the datum is kept under the time that the server gave the event, which UTL asks for
        String texte = Files.readString(new File("data/traces/" + SESSION + "/" + etudiantCompilation + ".xml").toPath());
        // The trace file has no closing tag, so one is added before parsing.
        Element trace = new SAXBuilder().build(new StringReader(texte + "</TRACE>")).getRootElement();
        String tempsCM = null;
        // Keeps the time of the last CM event in the trace.
        for (Object o : trace.getChildren("E")) {
            if ("CM".equals(((Element) o).getAttributeValue("K"))) {
                tempsCM = ((Element) o).getAttributeValue("T");
            }
        }
        assertEquals(tempsCM, tempsCompilation);
        // the compilation made while question 0 (none) was selected, and the choice of question 1, gave no sources
        List<String> generees = new ArrayList<String>();
        // Folders are named by time, so each name is parsed as a number and compared with the
        // start of this run.
        for (String temps : new File("data/sourcesFiles/" + SESSION + "/" + etudiantCompilation).list()) {
            if (Long.parseLong(temps) >= debutCompilation) {
                generees.add(temps);
            }
        }
        // Exactly one source folder, made for the compilation that has a datum.
        assertEquals(List.of(tempsCM), generees);
        assertEquals(tempsCM, d.getAttributeValue("time"));
        assertEquals("CM", d.getAttributeValue("event"));
        // the raw List gives a note, which is no compilation error
        assertEquals("compilation_OK", d.getAttributeValue("diagnostic"));
        assertEquals("TP1", d.getChild("projet").getAttributeValue("nom"));
        // Sources are copied under <time>/src/<project>/ unchanged.
        assertEquals(POINT, Files.readString(new File("data/sourcesFiles/" + SESSION + "/" + etudiantCompilation + "/"
                + tempsCM + "/src/TP1/Point.java").toPath()));

        Element point = classe("Point");
        assertEquals("fichier_COMPILE", point.getAttributeValue("statut"));
        assertEquals("public", point.getAttributeValue("visibilite"));
        assertEquals("java.lang.Object", point.getAttributeValue("nomSuperClasse"));
        assertEquals("java.lang.Comparable", point.getChild("interfaces").getChildText("interface"));
        assertEquals("nbCommentairesJavaDoc 3", point.getChild("features").getChild("feature").getAttributeValue("nom") + " "
                + point.getChild("features").getChild("feature").getAttributeValue("valeur"));
        Element constructeur = point.getChild("constructeurs").getChild("constructeur");
        assertEquals("int", constructeur.getChild("parametres").getChildText("parametre"));
        assertEquals("2", point.getChild("champs").getAttributeValue("nb"));
        // Index 1 is the second declared field, ordonnee.
        Element champ = (Element) point.getChild("champs").getChildren("champ").get(1);
        assertEquals("ordonnee double private false false", champ.getAttributeValue("nom") + " " + champ.getAttributeValue("type") + " "
                + champ.getAttributeValue("visibilite") + " " + champ.getAttributeValue("isStatic") + " "
                + champ.getAttributeValue("isFinal"));
        List<String> methodes = new ArrayList<String>();
        for (Object o : point.getChild("methodes").getChildren("methode")) {
            Element m = (Element) o;
            // A method without parameters shows null, since getChildText returns null for a
            // missing child.
            methodes.add(m.getAttributeValue("nom") + " " + m.getAttributeValue("typeRetour") + " " + m.getChild("parametres").getChildText("parametre"));
        }
        // Methods appear in declaration order.
        assertEquals(List.of("getX int null", "setX void int", "equals boolean Point", "compareTo int Point", "liste java.util.List null"),
                methodes);
        assertTrue(((Element) point.getChild("methodes").getChildren("methode").get(0)).getAttributeValue("body").contains("return this.x;"));

        Element forme = classe("Forme");
        assertEquals("true", forme.getAttributeValue("isInterface"));
        assertEquals("java.io.Serializable", forme.getChild("interfaces").getChildText("interface"));
        Element aire = forme.getChild("methodes").getChild("methode");
        assertEquals("aire double public java.lang.Exception", aire.getAttributeValue("nom") + " " + aire.getAttributeValue("typeRetour")
                + " " + aire.getAttributeValue("visibilite") + " " + aire.getChild("exceptions").getChildText("exception"));
    }

    @Test
    void lesReglesSignalentLesFautesDeChaqueClasse() throws Exception {
        List<String> erreurs = new ArrayList<String>();
        for (Object o : classe("Point").getChild("erreurs").getChildren("erreur")) {
            erreurs.add(((Element) o).getAttributeValue("nom") + " : " + ((Element) o).getAttributeValue("localisation"));
        }
        assertTrue(erreurs.contains("BadMethodParameterType : classe Point - methode equals"), erreurs.toString());
        assertTrue(erreurs.contains("BadMethodParameterType : classe Point - methode compareTo"), erreurs.toString());
        assertTrue(erreurs.contains("Longueur du nom de la variable trop petite : classe Point - champ x"), erreurs.toString());
        assertTrue(erreurs.contains("MissingFieldGetter : classe Point - champ ordonnee"), erreurs.toString());
        assertTrue(erreurs.contains("MissingFieldSetter : classe Point - champ ordonnee"), erreurs.toString());
        assertTrue(erreurs.contains("Objet receveur non utilise : classe Point - methode liste"), erreurs.toString());
        // The six faults are exactly those expected, and none more.
        assertEquals(6, erreurs.size(), erreurs.toString());
        assertEquals("0", classe("Forme").getChild("erreurs").getAttributeValue("nb"));
    }

    @Test
    void uneClasseQuiNeCompilePasNEstListeeQuUneFoisCommeNonCompilee() throws Exception {
        // the introspection and its older copy
        for (String version : List.of("", "Old")) {
            // Each version gets its own student name and source folder, so the two runs do not
            // share files.
            String nom = "Emma Essai" + version, src = "data/sourcesFiles/essai" + version + "/src";
            // Fresh maps, so the lookups below find only the data of this run.
            H3Hophui.cartographies.put(nom, new ConcurrentHashMap<String, Element>());
            H3Hophui.cartographies.put(nom + " avant", new ConcurrentHashMap<String, Element>());
            new File(H3Hophui.REPERTOIRE_INTROSPECTION + nom + ".xml").delete();
            new File(H3Hophui.REPERTOIRE_INTROSPECTION + nom + " avant.xml").delete();
            new File(src + "/TP1").mkdirs();
            Files.writeString(new File(src + "/TP1/Forme.java").toPath(), FORME);
            // The first run compiles Forme alone.
            lancerIntrospection(version, src, nom + " avant", "1");
            // the project compiled once, so its bin folder keeps Forme.class
            Files.writeString(new File(src + "/TP1/Carre.java").toPath(), "public class Carre { int cote = \"a\"; }\n");
            lancerIntrospection(version, src, nom, "2");
            Element datum = H3Hophui.cartographies.get(nom).get("2");
            assertEquals("compilation_ERREUR", datum.getAttributeValue("diagnostic"));
            List<String> classes = new ArrayList<String>();
            for (Object o : datum.getChild("projet").getChildren("classe")) {
                classes.add(((Element) o).getAttributeValue("nom") + " " + ((Element) o).getAttributeValue("statut"));
            }
            // Each class appears once: Carre as not compiled, Forme as compiled.
            assertEquals(List.of("Carre fichier_NONCOMPILE", "Forme fichier_COMPILE"), classes, version);
            // The introspection file must no longer be held open after the run.
            assertEquals(0, ouverts(new File(H3Hophui.REPERTOIRE_INTROSPECTION + nom + ".xml")), version);
        }
    }

    @Test
    void chaqueProjetDUnEvenementGardeSesClassesDansLeDatum() throws Exception {
        String nom = "Emma Projets", src = "data/sourcesFiles/projets/src";
        H3Hophui.cartographies.put(nom, new ConcurrentHashMap<String, Element>());
        new File(src + "/TP1").mkdirs();
        new File(src + "/TP2").mkdirs();
        Files.writeString(new File(src + "/TP1/Forme.java").toPath(), FORME);
        Files.writeString(new File(src + "/TP2/Point.java").toPath(), POINT);
        Introspection.lancerIntrospection(src, nom, "1", "CM", "10:00");
        Map<String, String> classes = new HashMap<String, String>();
        for (Object p : H3Hophui.cartographies.get(nom).get("1").getChildren("projet")) {
            for (Object c : ((Element) p).getChildren("classe")) {
                // Keyed by project, so each project is expected to hold one class; a second class
                // would overwrite the first.
                classes.put(((Element) p).getAttributeValue("nom"), ((Element) c).getAttributeValue("nom"));
            }
        }
        assertEquals(Map.of("TP1", "Forme", "TP2", "Point"), classes);
    }

    static void lancerIntrospection(String version, String src, String nom, String temps) {
        if (version.isEmpty()) {
            // The hour is "10:0" followed by the time, so "1" gives "10:01"; this holds only for
            // one-digit times.
            Introspection.lancerIntrospection(src, nom, temps, "CM", "10:0" + temps);
        } else {
            IntrospectionOld.lancerIntrospection(src, nom, temps, "CM", "10:0" + temps);
        }
    }

    @Test
    void lesEvenementsDUnEtudiantQuiNEstPasConnecteNArretentPasLHophui() throws Exception {
        attendre(() -> H3Serveur.getClientsHophuis().containsKey("HopHui-TP1"));
        // Messages are sent straight down the server's connection to the hophui, as the server
        // would forward them.
        ClientHandler hophui = H3Serveur.getClientsHophuis().get("HopHui-TP1");
        for (Evenement e : List.of(new Evenement("CM").ajouter("P", "TP1"), new Evenement("SQ").ajouter("NQ", "1"),
                new Evenement("CM").ajouter("P", "TP1"))) {
            // No observation exists for this student.
            hophui.sendClientObject(Message.getMessageEvenement(SESSION, "Eva Inconnue", e));
        }
        // a message after them is still read
        List<Session> sessions = H3Hophui.getSessions();
        hophui.sendClientObject(Message.getMessageListeSessions(H3Serveur.getListeSession()));
        attendre(() -> H3Hophui.getSessions() != sessions);
    }

    @Test
    void uneObservationReveilleeSansEvenementAttendLeSuivant() throws Exception {
        // An observation with an empty trace, started on its own thread.
        Observation observation = new Observation(SESSION, "Eva Inconnue", "<TRACE></TRACE>", true, true, "");
        Thread fil = new Thread(observation);
        // Daemon, so a thread left waiting does not keep the JVM alive.
        fil.setDaemon(true);
        fil.start();
        attendre(() -> fil.getState() == Thread.State.WAITING);
        // A notify with no event posted: the observation must go back to waiting instead of
        // failing.
        synchronized (observation) {
            observation.notify();
        }
        // Gives the woken thread time to run before the real event is posted.
        Thread.sleep(500);
        observation.posterEvenement(new Evenement("AP").ajouter("P", "TP1").ajouter("TP", "Java"));
        attendre(() -> observation.getProjet("TP1") != null);
    }

    /** How many descriptors of this process are open on the file. */
    static long ouverts(File fichier) throws Exception {
        // Each entry in /proc/self/fd is a link to the file that descriptor has open.
        try (Stream<Path> fds = Files.list(Path.of("/proc/self/fd"))) {
            return fds.filter(fd -> {
                try {
                    // Links that cannot be read, such as descriptors closed meanwhile, count as no
                    // match.
                    return Files.readSymbolicLink(fd).equals(fichier.toPath().toAbsolutePath());
                } catch (Exception e) {
                    return false;
                }
            }).count();
        }
    }

    @Test
    void lesIndicateursSontAjoutesAuFichierDeLEtudiantQuiNEstNiFermeNiEfface() throws Exception {
        // the comparator and its TP1 version
        for (BiConsumer<String, Element> enregistrer : List.<BiConsumer<String, Element>>of(Comparateur::enregisterMessageVersEnseignants,
                ComparateurTP1::enregisterMessageVersEnseignants)) {
            // The same file is reused for both comparator versions, so it is deleted first.
            File fichier = new File(H3Hophui.REPERTOIRE_INDICATEURS + "Eva Essai.xml");
            fichier.delete();
            enregistrer.accept("Eva Essai", new Element("indicateurs").setAttribute("temps", "1"));
            enregistrer.accept("Eva Essai", new Element("indicateurs").setAttribute("temps", "2"));
            // Two records appended give two indicateurs children, in a file that is not left open.
            assertEquals(2, new SAXBuilder().build(fichier).getRootElement().getChildren("indicateurs").size());
            assertEquals(0, ouverts(fichier));
            // a file cut short is kept as it is
            Files.writeString(fichier.toPath(), "<data><indicateurs temps=\"1\" />");
            enregistrer.accept("Eva Essai", new Element("indicateurs").setAttribute("temps", "3"));
            assertEquals("<data><indicateurs temps=\"1\" />", Files.readString(fichier.toPath()));
        }
    }

    @Test
    void unConstructeurAuBonNombreDeParametresMaisDAutresTypesNEstPasLeConstructeurAttendu() throws Exception {
        // A constructor with two parameters, and a third slot for an optional extra parameter.
        String constructeur = "<constructeurs><constructeur><parametres><parametre>%s</parametre><parametre>%s</parametre>%s</parametres>"
                + "</constructeur></constructeurs>";
        String classe = "<classe nom=\"%s\" statut=\"fichier_COMPILE\" visibilite=\"public\" nomSuperClasse=\"java.lang.Object\" isInterface=\"false\">"
                + "<interfaces /><champs />%s<methodes /><erreurs /></classe>";
        // Point has (double, int) and Date has (int, int, String); neither is the constructor that
        // question 1 expects.
        Element datum = new SAXBuilder().build(new StringReader("<datum><projet nom=\"TP1\">"
                + String.format(classe, "Point", String.format(constructeur, "double", "int", ""))
                + String.format(classe, "Date", String.format(constructeur, "int", "int", "<parametre>String</parametre>"))
                + "</projet></datum>")).getRootElement();
        // The TP1 comparator and the general one must both report the missing constructor.
        for (Element specifique : List.of(ComparateurTP1.traiterQuestionClasse(datum, 1, new Element("specifique")),
                Comparateur.traiterQuestionClasse(datum, 1, new Element("specifique")))) {
            List<String> indicateurs = new ArrayList<String>();
            for (Object o : specifique.getChildren("indicateur")) {
                indicateurs.add(((Element) o).getAttributeValue("nom"));
            }
            assertTrue(indicateurs.contains("Absence de constructeur specifique"), indicateurs.toString());
        }
    }
}
