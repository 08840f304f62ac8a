/*
 * Tests a simulated session. The teacher asks for a simulation, and the server starts a process
 * from lib/Hop3xEtudiant.jar for each listed student; those processes connect to the student port
 * like real clients. The test follows progress only through the Messages the teacher receives. The
 * processes the server records are destroyed after all tests, so none outlive the run.
 */
package briderix.serveur;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import briderix.commun.modele.Evenement;
import briderix.commun.modele.Message;
import briderix.commun.modele.Requete;
import briderix.serveur.ServeurTest.Client;
import briderix.serveur.modele.H3Serveur;

/** A teacher's simulation: the server launches lib/Hop3xEtudiant.jar (the stand-in) for each student. */
class SimulationTest {

    @BeforeAll
    static void demarrer() {
        H3Serveur.getListeSession();
    }

    @AfterAll
    static void arreter() {
        // The loop iterates over a copy, so it does not depend on the server's list staying
        // unchanged while processes are destroyed.
        for (Process processus : new ArrayList<>(H3Serveur.getProcessusAKiller())) {
            processus.destroy();
        }
    }

    @Test
    void lesEtudiantsSimulesSIdentifientPuisEnvoientLeurTrace() throws Exception {
        try (Client enseignant = EtudiantTest.enseignant("Simulation TP1");
                Client invitee = EtudiantTest.etudiant("Eve Invitee", "Simulation TP1")) {
            // a student the session does not list is connected too
            enseignant.attendre("NOUVELETUDIANT");
            // Simulated students start as separate processes and take longer than socket replies,
            // so this wait is raised to 60 seconds.
            enseignant.socket.setSoTimeout(60000);
            enseignant.envoyer(Requete.getRequeteSimuler(1));

            Set<String> connectes = new HashSet<>();
            Set<String> finis = new HashSet<>();
            // The loop reads until two distinct students have sent an event of type E. Their
            // NOUVELETUDIANT announcements are gathered along the way.
            while (finis.size() < 2) {
                Message m = (Message) enseignant.in.readObject();
                if (m.getType().equals("NOUVELETUDIANT")) {
                    connectes.add((String) m.getArgument("NOUVELETUDIANT"));
                } else if (m.getType().equals("EVENEMENT") && ((Evenement) m.getArgument("EVENEMENT")).getType().equals("E")) {
                    finis.add((String) m.getArgument("UTILISATEUR"));
                }
            }
            // Only the two students the session lists are simulated. The extra connected student
            // appears in neither set.
            assertEquals(Set.of("Chloe Bernard", "David Leroy"), connectes);
            assertEquals(Set.of("Chloe Bernard", "David Leroy"), finis);

            // a long message, which the simulated student prints, then sends back as its own event
            String texte = "x".repeat(100000);
            enseignant.envoyer(Evenement.getEvenementMessageEnseignantVersEtudiant("Simulation TP1", "Chloe Bernard", 0, "Point.java", 0, 0,
                    texte, "Paul Durand", ""));
            Message m;
            do {
                m = enseignant.attendre("EVENEMENT");
            } while (!((Evenement) m.getArgument("EVENEMENT")).getType().equals("MESSAGE_ENSEIGNANT"));
            assertEquals(texte, ((Evenement) m.getArgument("EVENEMENT")).get("MESSAGE"));
        }
    }
}
