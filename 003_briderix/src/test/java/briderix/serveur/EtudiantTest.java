/*
 * Tests the student side of a running H3Serveur by opening real sockets. The student client uses
 * port 2743 and the teacher uses 2744; the hophui uses 4444. The helpers etudiant and enseignant
 * connect and identify, then wait for the server's first reply, so each test starts from an
 * identified client. All tests share one server and the files under data/, so the clients of one
 * test must be gone before the next test begins.
 */
package briderix.serveur;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import briderix.commun.modele.Evenement;
import briderix.commun.modele.Message;
import briderix.commun.modele.Requete;
import briderix.commun.modele.Session;
import briderix.serveur.ServeurTest.Client;
import briderix.serveur.modele.H3Serveur;
import briderix.serveur.modele.observateurs.ObservateurH3Serveur;
import org.quickserver.net.server.ClientData;

/** The server's student port on loopback, the test playing the student client as its stand-in does. */
class EtudiantTest {

    @BeforeAll
    static void demarrer() {
        // Touches H3Serveur before any client connects, so the server is already set up when the
        // first socket opens.
        H3Serveur.getListeSession();
    }

    /** Each test starts once the server has seen the clients of the previous one leave. */
    @AfterEach
    void attendreLesDeconnexions() throws Exception {
        // The wait is up to 100 rounds of 50 ms, or about 5 seconds. If clients still remain after
        // that, the test goes on without failing.
        for (int i = 0; i < 100 && !H3Serveur.getClients().isEmpty(); i++) {
            Thread.sleep(50);
        }
    }

    /** A student client that has identified; the server first answers with its trace. */
    static Client etudiant(String nom, String session) throws Exception {
        Client etudiant = new Client(2743);
        // Besides the user and session, the student's identification carries LANGAGE and LOCALE.
        etudiant.envoyer(new Requete("IDENTIFIER").ajouterArgument("UTILISATEUR", nom).ajouterArgument("SESSION", session)
                .ajouterArgument("LANGAGE", "Java").ajouterArgument("LOCALE", "Non"));
        // The first reply is the student's trace as a String. Reading it here keeps it out of the
        // later direct readObject calls that expect another reply.
        assertTrue(((String) etudiant.in.readObject()).endsWith("</TRACE>"));
        return etudiant;
    }

    static Client enseignant(String session) throws Exception {
        Client enseignant = new Client(2744);
        enseignant.envoyer(Requete.getRequeteIdentifier("Paul Durand", session));
        // answered once the identification is over
        enseignant.envoyer(Requete.getRequeteDemandeEnonce());
        // The statement list comes back only after the identification is handled, so the teacher
        // is registered in the session when this returns.
        enseignant.attendre("LISTEENONCE");
        return enseignant;
    }

    @Test
    void lArriveeDUnEtudiantEstAnnonceeALEnseignantEtAuHophuiDeSaSession() throws Exception {
        try (Client enseignant = enseignant("Simulation TP1"); Client hophui = new Client(4444)) {
            // The hophui identifies with its own name and the session. It then receives
            // NOUVELENSEIGNANT for the teacher who is already connected.
            hophui.envoyer(Requete.getRequeteIdentifier("HopHui-TP1", "Simulation TP1"));
            hophui.attendre("NOUVELENSEIGNANT");

            try (Client etudiant = etudiant("Chloe Bernard", "Simulation TP1")) {
                Message m = enseignant.attendre("NOUVELETUDIANT");
                assertEquals("Chloe Bernard", m.getArgument("NOUVELETUDIANT"));
                assertEquals("Simulation TP1", m.getArgument("SESSION"));
                m = hophui.attendre("NOUVELETUDIANT");
                assertEquals("Chloe Bernard", m.getArgument("NOUVELETUDIANT"));
                // Only the hophui message carries the student's full trace document; the teacher's
                // message is checked just for name and session.
                assertTrue(((String) m.getArgument("DOCUMENT")).endsWith("</TRACE>"));
            }
        }
    }

    @Test
    void lEvenementDUnEtudiantParvientAuxObservateursEtSAjouteASaTrace() throws Exception {
        try (Client enseignant = enseignant("Simulation TP1"); Client hophui = new Client(4444)) {
            hophui.envoyer(Requete.getRequeteIdentifier("HopHui-TP1", "Simulation TP1"));
            hophui.attendre("NOUVELENSEIGNANT");
            try (Client etudiant = etudiant("David Leroy", "Simulation TP1")) {
                // nanoTime makes the text unique, so the trace check cannot match content left in
                // the file by an earlier run.
                String texte = "int x" + System.nanoTime() + ";";
                etudiant.envoyer(new Evenement("IT").ajouter("P", "TP1").ajouter("F", "Point.java").ajouter("N", "0").ajouter("T", texte));
                // The teacher and the hophui must each receive the same event with the student's
                // name.
                for (Client observateur : new Client[] {enseignant, hophui}) {
                    Message m = observateur.attendre("EVENEMENT");
                    assertEquals("David Leroy", m.getArgument("UTILISATEUR"));
                    assertEquals(texte, ((Evenement) m.getArgument("EVENEMENT")).get("T"));
                }
                // the server handles a client's objects in turn: once SESSIONS is answered, the event is stored
                etudiant.envoyer(Requete.getRequeteDemandeSessions());
                etudiant.in.readObject();
                // The trace is stored at data/traces/<session>/<student>.xml and must hold the
                // event text inside a T element.
                String trace = Files.readString(new File("data/traces/Simulation TP1/David Leroy.xml").toPath(), StandardCharsets.UTF_8);
                assertTrue(trace.startsWith("<?xml") && trace.contains("<T>" + texte + "</T>"), trace);
            }
        }
    }

    @Test
    void lAppelAuSecoursParvientALEnseignantOuEstReponduALEtudiantSeul() throws Exception {
        // The same request is sent twice. With no teacher in the session the server answers the
        // student itself; once a teacher is connected, the request goes to the teacher.
        Requete auSecours = new Requete("AUSECOURS").ajouterArgument("SESSION", "TP1").ajouterArgument("UTILISATEUR", "Alice Martin");
        try (Client etudiant = etudiant("Alice Martin", "TP1")) {
            etudiant.envoyer(auSecours);
            assertEquals("Pas d'enseignant connecté, Désolé", etudiant.attendre("MESSAGEETUDIANT").getArgument("MESSAGE"));

            try (Client enseignant = enseignant("TP1")) {
                etudiant.envoyer(auSecours);
                Message m = enseignant.attendre("AUSECOURS");
                assertEquals("Alice Martin", m.getArgument("UTILISATEUR"));
                assertEquals("TP1", m.getArgument("SESSION"));
            }
        }
    }

    @Test
    void laCauserieDeLEnseignantParvientALEtudiantQuiRepondOkVasYCause() throws Exception {
        try (Client etudiant = etudiant("Bruno Petit", "TP1"); Client enseignant = enseignant("TP1")) {
            enseignant.envoyer(Evenement.getEvenementInitierCauserie("TP1", "Bruno Petit", "Paul Durand", "TP1/causerie.wav", ""));
            Evenement causerie;
            do {
                // Objects of other types that reach the student before the causerie are skipped
                // until INITIERCAUSERIE arrives.
                causerie = (Evenement) etudiant.in.readObject();
            } while (!causerie.getType().equals("INITIERCAUSERIE"));

            // The reply names the teacher taken from the received causerie, which is how the
            // server routes OKVASYCAUSE back.
            etudiant.envoyer(new Requete("OKVASYCAUSE").ajouterArgument("SESSION", "TP1").ajouterArgument("UTILISATEUR", "Bruno Petit")
                    .ajouterArgument("ENSEIGNANT", causerie.get("ENSEIGNANT")));
            Message m = enseignant.attendre("OKVASYCAUSE");
            assertEquals("Bruno Petit", m.getArgument("UTILISATEUR"));
            assertEquals("TP1", m.getArgument("SESSION"));
        }
    }

    @Test
    void unEtudiantDeconnecteParLeMenuPuisPerduNEstSupprimeQuUneFois() throws Exception {
        // Removal callbacks run on server threads, so the counter is atomic.
        AtomicInteger suppressions = new AtomicInteger();
        ObservateurH3Serveur observateur = new ObservateurH3Serveur() {
            public void ajoutClient(ClientData client) {
            }

            public void suppressionClient(ClientData client) {
                suppressions.incrementAndGet();
            }
        };
        H3Serveur.ajouterObservateur(observateur);
        try (Client etudiant = etudiant("Alice Martin", "TP1")) {
            // the menu action, then the lost connection
            H3Serveur.supprimerClientEtudiant(H3Serveur.getEtuClientData("Alice Martin"));
        }
        attendreLesDeconnexions();
        // The extra pause gives a late second removal time to reach the observer before the count
        // is read.
        Thread.sleep(300);
        H3Serveur.supprimerObservateur(observateur);
        assertEquals(1, suppressions.get());
    }

    @Test
    void unEtudiantHorsDeLaSessionNEmpechePasLEnseignantDObtenirLesSessions() throws Exception {
        // A student the TP1 session does not list connects and leaves at once. Afterwards the
        // session list must still work and show only the two listed students.
        try (Client etudiant = etudiant("Eve Invitee", "TP1")) {
        }
        attendreLesDeconnexions();
        try (Client enseignant = enseignant("TP1")) {
            enseignant.envoyer(Requete.getRequeteDemandeSessions());
            @SuppressWarnings("unchecked")
            List<Session> sessions = (List<Session>) enseignant.attendre("LISTESESSIONS").getArgument("LISTESESSIONS");
            Session tp1 = sessions.stream().filter(s -> s.getNom().equals("TP1")).findFirst().get();
            assertEquals(List.of("Alice Martin", "Bruno Petit"), tp1.getEtudiants().stream().map(e -> e.getPrenom() + " " + e.getNom()).toList());
        }
    }

    @Test
    void lesThreadsDEnvoiDUnEtudiantSArretentASaDeconnexion() throws Exception {
        // Send threads are counted before the student connects. After the disconnect, the count
        // must fall back to that level or lower within about 5 seconds.
        long avant = threadsDEnvoi();
        try (Client etudiant = etudiant("Alice Martin", "TP1")) {
            etudiant.envoyer(new Evenement("IT").ajouter("P", "TP1").ajouter("F", "Point.java").ajouter("N", "0").ajouter("T", "int x;"));
            etudiant.envoyer(Requete.getRequeteDemandeSessions());
            etudiant.in.readObject();
        }
        attendreLesDeconnexions();
        for (int i = 0; i < 100 && threadsDEnvoi() > avant; i++) {
            Thread.sleep(50);
        }
        assertTrue(threadsDEnvoi() <= avant);
    }

    static long threadsDEnvoi() {
        // Send threads are recognized only by their name prefix.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Envoie des données")).count();
    }

    @Test
    void laTraceLocaleEnvoyeeParLEtudiantEstEnregistreeEnUtf8() throws Exception {
        // The accented characters and the nanoTime value check that the stored file equals this
        // text exactly when read back as UTF-8.
        String trace = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<TRACE>\n<E K=\"IT\" T=\"0\"><P>TP1</P><F>Point.java</F><N>0</N><T>String s = \"déjà " + System.nanoTime() + "\";</T></E>\n";
        try (Client etudiant = etudiant("Bruno Petit", "TP1")) {
            etudiant.envoyer(new Requete("ENVOYERTRACELOCALE").ajouterArgument("SESSION", "TP1").ajouterArgument("UTILISATEUR", "Bruno Petit")
                    .ajouterArgument("TRACE", trace));
            // The test waits for this reply before closing, so the server has handled the trace
            // before the file is read.
            etudiant.attendre("FERMERFENETREETUDIANT");
        }
        assertEquals(trace, Files.readString(new File("data/traces/TP1/Bruno Petit.xml").toPath(), StandardCharsets.UTF_8));
    }

    @Test
    void laTraceDUnEtudiantParvientEnUtf8ALEnseignantQuiSeConnecteEnsuite() throws Exception {
        String texte = "String s = \"été " + System.nanoTime() + "\";";
        try (Client etudiant = etudiant("Bruno Petit", "TP1")) {
            etudiant.envoyer(new Evenement("IT").ajouter("P", "TP1").ajouter("F", "Point.java").ajouter("N", "0").ajouter("T", texte));
            etudiant.envoyer(Requete.getRequeteDemandeSessions());
            etudiant.in.readObject();
        }
        // A teacher who connects after the student has left receives one CREER_OBSERVATION per
        // student. The loop keeps the one for this student, whose document must hold the accented
        // text unchanged.
        try (Client enseignant = new Client(2744)) {
            enseignant.envoyer(Requete.getRequeteIdentifier("Paul Durand", "TP1"));
            Message m;
            do {
                m = enseignant.attendre("CREER_OBSERVATION");
            } while (!m.getArgument("UTILISATEUR").equals("Bruno Petit"));
            assertTrue(((String) m.getArgument("DOCUMENT")).contains(texte));
        }
    }
}
