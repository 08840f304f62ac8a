/*
 * Tests the sessions file and the session editor. DialogueEditionSessions.remplacer writes changes
 * to data/sessions/sessions.xml, and H3Serveur.chargerLesFichiersXml reloads the file. Each check
 * therefore covers both the writing and the reading back. The tests overwrite the shared file and
 * a scenario file, so the original content is saved before the server starts and restored once all
 * tests are done.
 */
package briderix.serveur.vue.dialogues;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import briderix.commun.modele.Enseignant;
import briderix.commun.modele.Etudiant;
import briderix.commun.modele.Hophui;
import briderix.commun.modele.Session;
import briderix.serveur.modele.H3Serveur;

/** The sessions file, written by the session editor and read at start, in the scratch folder. */
class SessionsTest {

    static final Path SESSIONS = Path.of("data/sessions/sessions.xml");
    static final Path SCENARIO = Path.of("data/scenarios/enonces-test.xml");
    static String original;

    @BeforeAll
    static void demarrer() throws Exception {
        // The file is saved before H3Serveur reads it, so the copy is the content the other tests
        // expect.
        original = Files.readString(SESSIONS, StandardCharsets.UTF_8);
        H3Serveur.getListeSession();
    }

    @AfterAll
    static void restaurer() throws Exception {
        Files.writeString(SESSIONS, original, StandardCharsets.UTF_8);
        Files.deleteIfExists(SCENARIO);
    }

    static List<String> noms(List<Etudiant> etudiants) {
        List<String> noms = new ArrayList<>();
        etudiants.forEach(e -> noms.add(e.getPrenom() + " " + e.getNom()));
        return noms;
    }

    @Test
    void lesSessionsAjouteesEtModifieesParLEditeurSontEnregistreesEtReluesAvecTousLeursChamps() {
        // A null session makes remplacer add a new one. The unknown name is dropped, and the two
        // known students come back ordered as the assertion below shows, not in the order given.
        DialogueEditionSessions.remplacer(null, "TP2", true, 1800000000000L, 1800007200000L, true,
                List.of("David Leroy", "Alice Martin", "Inconnu"));
        // An existing session is renamed and switched to manual mode. Its scenario, language, four
        // statements, teacher and hophui must survive the rewrite.
        DialogueEditionSessions.remplacer(H3Serveur.getSessions().get("Simulation TP1"), "Simulation TP2", false, 0, 0, false,
                List.of("Chloe Bernard"));

        // Reloading from the file proves that the edits were written and not only kept in memory.
        H3Serveur.chargerLesFichiersXml();
        Session ajoutee = H3Serveur.getSessions().get("TP2");
        assertTrue(ajoutee.isModeAutomatique() && ajoutee.isModeConfirmer());
        assertEquals(1800000000000L, ajoutee.getDebut());
        assertEquals(1800007200000L, ajoutee.getFin());
        assertEquals(List.of("Alice Martin", "David Leroy"), noms(ajoutee.getEtudiants()));

        Session modifiee = H3Serveur.getSessions().get("Simulation TP2");
        assertTrue(modifiee.isModeManuel());
        assertEquals(List.of("Chloe Bernard"), noms(modifiee.getEtudiants()));
        assertEquals("tp1.xml", modifiee.getScenario());
        assertEquals("Java", modifiee.getLangage());
        assertEquals(4, modifiee.getLEnonces().size());
        assertEquals(List.of("Durand"), modifiee.getEnseignant().keySet().stream().map(Enseignant::getNom).toList());
        assertEquals(List.of("HopHui-TP1"), modifiee.getHophuis().keySet().stream().map(Hophui::getNom).toList());
        // Adding a session also creates its trace folder under data/traces.
        assertTrue(Files.exists(Path.of("data/traces/TP2")));

        // a session the editor left alone keeps its group
        Session tp1 = H3Serveur.getSessions().get("TP1");
        assertEquals("G1", tp1.getGroupes().get(0).getNom());
        assertEquals(List.of("Alice Martin", "Bruno Petit"), noms(tp1.getEtudiants()));
        assertEquals(List.of("Durand"), tp1.getEnseignant().keySet().stream().map(Enseignant::getNom).toList());
    }

    @Test
    void lesEnoncesDUnScenarioSontUnParQuestion() throws Exception {
        // The instructions become the first statement. The two ENONCE parts of the first question
        // join into one statement, so the expected list has three entries.
        Files.writeString(SCENARIO, "<SCENARIO><CONSIGNES>Consignes</CONSIGNES>"
                + "<QUESTION><ENONCE>Question 1, </ENONCE><ENONCE>suite</ENONCE></QUESTION>"
                + "<QUESTION><ENONCE>Question 2</ENONCE></QUESTION></SCENARIO>", StandardCharsets.UTF_8);
        // This replaces the whole sessions file with one session; the AfterAll step restores the
        // original.
        Files.writeString(SESSIONS, "<SESSIONS><SESSION NOM=\"Enonces\" MODE=\"MANUEL\" SCENARIO=\"enonces-test.xml\"/></SESSIONS>",
                StandardCharsets.UTF_8);

        H3Serveur.chargerLesFichiersXml();
        assertEquals(List.of("Consignes", "Question 1, suite", "Question 2"), H3Serveur.getSessions().get("Enonces").getLEnonces());
    }

    /**
     * Collects every nested component depth first, so buttons and the list are found wherever they
     * sit in the layout.
     */
    static void composants(Container conteneur, List<Component> liste) {
        for (Component composant : conteneur.getComponents()) {
            liste.add(composant);
            if (composant instanceof Container) composants((Container) composant, liste);
        }
    }

    @Test
    void apresUneSuppressionLesBoutonsQuiDemandentUneSessionChoisieSontDesactives() throws Exception {
        // TP3 is added first so the deletion below has a session of its own to remove.
        DialogueEditionSessions.remplacer(null, "TP3", false, 0, 0, false, List.of());
        SwingUtilities.invokeAndWait(() -> {
            // The dialog is then found among the open windows by its title, not through the new
            // object.
            new DialogueEditionSessions(null);
            JDialog dialogue = null;
            for (Window fenetre : Window.getWindows()) {
                if (fenetre instanceof JDialog && ((JDialog) fenetre).getTitle().equals("Editer les sessions")) dialogue = (JDialog) fenetre;
            }
            List<Component> liste = new ArrayList<>();
            composants(dialogue.getContentPane(), liste);
            List<JButton> boutons = new ArrayList<>();
            JList<?> sessions = null;
            for (Component composant : liste) {
                // Buttons with empty text are left out, so only the labelled ones are checked.
                if (composant instanceof JButton && !((JButton) composant).getText().isEmpty()) boutons.add((JButton) composant);
                if (composant instanceof JList) sessions = (JList<?>) composant;
            }
            for (int i = 0; i < sessions.getModel().getSize(); i++) {
                if (((Session) sessions.getModel().getElementAt(i)).getNom().equals("TP3")) sessions.setSelectedIndex(i);
            }
            // A synthetic click lets the dialog's mouse listener update the buttons as a user's
            // click would.
            sessions.dispatchEvent(new MouseEvent(sessions, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
            JButton supprimer = boutons.stream().filter(b -> b.getText().equals("Supprimer")).findFirst().get();
            assertTrue(supprimer.isEnabled());
            supprimer.doClick();
            assertFalse(H3Serveur.getSessions().containsKey("TP3"));
            for (JButton bouton : boutons) {
                // After the deletion no session is selected, so Ajouter and Valider are the only
                // buttons still enabled.
                assertEquals(bouton.getText().equals("Ajouter") || bouton.getText().equals("Valider"), bouton.isEnabled(), bouton.getText());
            }
        });
    }
}
