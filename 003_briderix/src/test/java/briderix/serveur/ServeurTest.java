/*
 * Tests the teacher and hophui ports of a running H3Serveur over loopback sockets. The nested
 * Client sends and reads serialized objects; EtudiantTest and SimulationTest reuse it. Messages
 * arrive interleaved with other traffic, so attendre reads and discards objects until the expected
 * type comes. Results are checked both from the replies and from files the server writes under
 * data/traces.
 */
package briderix.serveur;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import briderix.commun.modele.Evenement;
import briderix.commun.modele.Groupe;
import briderix.commun.modele.Message;
import briderix.commun.modele.Requete;
import briderix.commun.modele.Session;
import briderix.serveur.modele.H3Serveur;

/** The session server on loopback, the test playing the teacher and hophui clients. */
class ServeurTest {

    /** A client of one of the server's ports, with object streams as the real clients open them. */
    static class Client implements AutoCloseable {
        final Socket socket;
        final ObjectOutputStream out;
        final ObjectInputStream in;

        Client(int port) throws Exception {
            socket = new Socket("localhost", port);
            // Without a 10 second timeout, a reply that never comes would block forever. With it,
            // readObject throws and the test fails.
            socket.setSoTimeout(10000);
            out = new ObjectOutputStream(socket.getOutputStream());
            // The ObjectInputStream constructor blocks until it reads the peer's stream header.
            // Writing and flushing this side's header first keeps the two ends from waiting on
            // each other.
            out.flush();
            in = new ObjectInputStream(socket.getInputStream());
        }

        void envoyer(Object objet) throws Exception {
            out.writeObject(objet);
            out.flush();
        }

        /** Reads until a Message of this type comes. */
        Message attendre(String type) throws Exception {
            // Every other object is dropped, including Messages of other types and non-Message
            // objects. Only the socket timeout ends a wait for a type that never comes.
            while (true) {
                Object objet = in.readObject();
                if (objet instanceof Message && ((Message) objet).getType().equals(type)) {
                    return (Message) objet;
                }
            }
        }

        public void close() throws Exception {
            // Closing the socket also closes both object streams.
            socket.close();
        }
    }

    @BeforeAll
    static void demarrer() {
        H3Serveur.getListeSession();
    }

    @Test
    void unEnseignantObtientLesSessionsPuisUneObservationParEtudiant() throws Exception {
        try (Client enseignant = new Client(2744)) {
            enseignant.envoyer(Requete.getRequeteDemandeSessions());
            @SuppressWarnings("unchecked")
            List<Session> sessions = (List<Session>) enseignant.attendre("LISTESESSIONS").getArgument("LISTESESSIONS");
            List<String> noms = new ArrayList<>();
            sessions.forEach(s -> noms.add(s.getNom()));
            assertTrue(noms.contains("TP1") && noms.contains("Simulation TP1"), noms.toString());
            // the session arrives with its times and takes a group
            Session tp1 = sessions.get(noms.indexOf("TP1"));
            assertTrue(tp1.isModeAutomatique() && !tp1.isModeConfirmer());
            assertEquals(1577836800000L, tp1.getDebut());
            assertEquals(4102444800000L, tp1.getFin());
            tp1.ajouterGroupe(new Groupe("G2"));

            enseignant.envoyer(Requete.getRequeteIdentifier("Paul Durand", "TP1"));
            List<String> observes = new ArrayList<>();
            List<String> indicateurs = new ArrayList<>();
            // CREER_OBSERVATION and CHARGERINDICATEURS for the two students can arrive in any
            // order and mixed with each other. The loop runs until it has seen two of each.
            while (observes.size() < 2 || indicateurs.size() < 2) {
                Message m = (Message) enseignant.in.readObject();
                if (m.getType().equals("CREER_OBSERVATION")) {
                    // No student is connected in this test, so each observation reports the
                    // student as absent.
                    assertEquals("false", m.getArgument("ETUDIANTCONNECTE"));
                    observes.add((String) m.getArgument("UTILISATEUR"));
                } else if (m.getType().equals("CHARGERINDICATEURS")) {
                    assertTrue(((String) m.getArgument("INDICATEUR")).startsWith("<data>"));
                    indicateurs.add((String) m.getArgument("UTILISATEUR"));
                }
            }
            assertEquals(List.of("Alice Martin", "Bruno Petit"), observes.stream().sorted().toList());
            assertEquals(List.of("Alice Martin", "Bruno Petit"), indicateurs.stream().sorted().toList());
            // While the socket is open, the server's TP1 session holds exactly this one teacher.
            assertEquals(1, H3Serveur.getSessions().get("TP1").getEnseignantsConnectes().size());
        }
        // the session learns that the teacher has left
        for (int i = 0; i < 100 && !H3Serveur.getSessions().get("TP1").getEnseignantsConnectes().isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertTrue(H3Serveur.getSessions().get("TP1").getEnseignantsConnectes().isEmpty());
    }

    @Test
    void leMessageDeLEnseignantAUnEtudiantAbsentSInscritDansSaTrace() throws Exception {
        try (Client enseignant = new Client(2744)) {
            enseignant.envoyer(Requete.getRequeteIdentifier("Paul Durand", "TP1"));
            String texte = "Relis la question " + System.nanoTime();
            // The message goes to a student who is not connected, yet it must still be written to
            // the teacher's own trace under data/traces/Enseignants.
            enseignant.envoyer(Evenement.getEvenementMessageEnseignantVersEtudiant("TP1", "Alice Martin", 0, "Point.java", 0, 0,
                    texte, "Paul Durand", ""));
            // the server handles a client's objects in turn: once ENONCE is answered, the message is stored
            enseignant.envoyer(Requete.getRequeteDemandeEnonce());
            // The server handles one client's objects in order. Once this reply arrives, the
            // earlier message has been handled.
            enseignant.attendre("LISTEENONCE");
            String trace = Files.readString(new File("data/traces/Enseignants/Paul Durand.xml").toPath(), StandardCharsets.UTF_8);
            assertTrue(trace.contains(texte), trace);
        }
    }

    @Test
    void lIndicateurDuHophuiParvientALEnseignantEtEstEnregistre() throws Exception {
        try (Client enseignant = new Client(2744); Client hophui = new Client(4444)) {
            enseignant.envoyer(Requete.getRequeteIdentifier("Paul Durand", "Simulation TP1"));
            // Waiting for the indicators ensures the teacher is registered before the hophui
            // identifies, so the hophui is told about this teacher.
            enseignant.attendre("CHARGERINDICATEURS");

            hophui.envoyer(Requete.getRequeteIdentifier("HopHui-TP1", "Simulation TP1"));
            assertEquals("Paul Durand", hophui.attendre("NOUVELENSEIGNANT").getArgument("NOUVELENSEIGNANT"));

            // A unique type attribute identifies this indicator both in the serialized copy the
            // teacher receives and in the stored file.
            Element indicateur = new Element("indicator").setAttribute("type", "test-" + System.nanoTime());
            hophui.envoyer(Message.getMessageHuiVersEnseignants("Simulation TP1", "Chloe Bernard", indicateur));
            Message recu = enseignant.attendre("MESSAGEHUIVERSENSEIGNANT");
            assertEquals(indicateur.getAttributeValue("type"),
                    ((Element) recu.getArgument("INDICATEUR")).getAttributeValue("type"));

            // Indicators are stored per session and per student under
            // data/traces/Hophuis/indicateurs.
            String stocke = Files.readString(new File("data/traces/Hophuis/indicateurs/Simulation TP1/Chloe Bernard.xml").toPath(),
                    StandardCharsets.UTF_8);
            assertTrue(stocke.contains(indicateur.getAttributeValue("type")));
        }
    }
}
