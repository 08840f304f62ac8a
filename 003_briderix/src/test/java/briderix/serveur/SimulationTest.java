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
        for (Process processus : new ArrayList<>(H3Serveur.getProcessusAKiller())) {
            processus.destroy();
        }
    }

    @Test
    void lesEtudiantsSimulesSIdentifientPuisEnvoientLeurTrace() throws Exception {
        try (Client enseignant = new Client(2744)) {
            enseignant.socket.setSoTimeout(60000);
            enseignant.envoyer(Requete.getRequeteIdentifier("Paul Durand", "Simulation TP1"));
            enseignant.envoyer(Requete.getRequeteSimuler(1));

            Set<String> connectes = new HashSet<>();
            Set<String> finis = new HashSet<>();
            while (finis.size() < 2) {
                Message m = (Message) enseignant.in.readObject();
                if (m.getType().equals("NOUVELETUDIANT")) {
                    connectes.add((String) m.getArgument("NOUVELETUDIANT"));
                } else if (m.getType().equals("EVENEMENT") && ((Evenement) m.getArgument("EVENEMENT")).getType().equals("E")) {
                    finis.add((String) m.getArgument("UTILISATEUR"));
                }
            }
            assertEquals(Set.of("Chloe Bernard", "David Leroy"), connectes);
            assertEquals(Set.of("Chloe Bernard", "David Leroy"), finis);
        }
    }
}
