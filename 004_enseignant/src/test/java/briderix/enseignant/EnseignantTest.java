/*
 * Ordered tests share static state set up once. connecter writes a student trace and a stored
 * indicator file, logs in through the dialogs and opens a student socket. Each test then builds on
 * the ones before it: the transversal row received in order 2 is the one the interventions of
 * orders 3 and 4 carry, and order 8 ends the student's observation. After each test the replay is
 * stopped on the event thread. Waits poll with a 15 s limit, and Swing calls go through
 * invokeAndWait or invokeLater.
 */
package briderix.enseignant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.jdom.Element;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import briderix.commun.modele.Evenement;
import briderix.commun.modele.Message;
import briderix.commun.modele.Requete;
import briderix.enseignant.modele.H3Enseignant;
import briderix.enseignant.modele.Lecteur;
import briderix.enseignant.modele.Observation;
import briderix.enseignant.modele.Projet;
import briderix.enseignant.vue.Actions;
import briderix.enseignant.vue.Fenetre;
import briderix.serveur.modele.H3Serveur;

/**
 * The teacher client against the real session server on loopback: the teacher logs in through the
 * login dialogs, the test plays the student and the hophui over their sockets. Opens windows: run
 * under Xvfb. The indicators that the hophui sends are those of the intervention.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class EnseignantTest {

	/**
	 * Also imported statically by ChaineTest, so both tests use the same session and student.
	 */
	static final String SESSION = "Simulation TP1";
	static final String ETU = "Chloe Bernard";

	/**
	 * POINT_X is the text after the first edits, and POINT_Y the text after question 2. MAIN reads
	 * Point's x, so it compiles only against POINT_X.
	 */
	static final String POINT_X = "public class Point {\n\tint x;\n}\n";
	static final String POINT_Y = "public class Point {\n\tint y;\n}\n";
	static final String MAIN = "// Exécution\npublic class Main {\n\tpublic static void main(String[] a) {\n\t\tSystem.out.println(new Point().x);\n\t}\n}\n";

	/**
	 * Static because each ordered test reuses the window, observation, reader and student socket
	 * left by the previous ones.
	 */
	static Fenetre fenetre;
	static Observation observation;
	static Lecteur lecteur;
	static Socket etudiant;
	static ObjectInputStream etudiantIn;
	static ObjectOutputStream etudiantOut;

	/** One event of a trace, as the server stores it, fields given as name, value, ... */
	static String e(String type, long temps, String... champs) {
		// Values are inserted as they are, so they must already be valid XML text. champs must
		// hold an even count, since an odd one makes champs[i + 1] throw.
		StringBuilder s = new StringBuilder("<E K=\"" + type + "\" T=\"" + temps + "\">");
		for (int i = 0; i < champs.length; i += 2) {
			s.append("<" + champs[i] + ">" + champs[i + 1] + "</" + champs[i] + ">");
		}
		return s.append("</E>\n").toString();
	}

	@BeforeAll
	static void connecter() throws Exception {
		// With no display the whole class is skipped rather than failing.
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (xvfb-run)");
		// Events are stamped t, t + 1, ..., t + 13, one millisecond apart, so their times follow
		// their order. The indices used later count from 0 in this same order: index 5 is the
		// first CM, index 8 the second CM and index 9 the run.
		long t = 1700000000000L;
		// 14 events: question 1, a project with Point.java, a compilation, Main.java, a compilation,
		// a run, question 2, then x becomes y in Point.java and the last compilation fails.
		String trace = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<TRACE>\n"
				+ e("SQ", t, "NQ", "1") + e("AP", t + 1, "P", "TP1", "TP", "Java")
				+ e("AF", t + 2, "P", "TP1", "F", "Point.java", "TF", "Java")
				+ e("IT", t + 3, "P", "TP1", "F", "Point.java", "N", "0", "T", "public class Point {\\n}\\n")
				+ e("IT", t + 4, "P", "TP1", "F", "Point.java", "N", "21", "T", "\\tint x;\\n")
				+ e("CM", t + 5, "P", "TP1", "S", "")
				+ e("AF", t + 6, "P", "TP1", "F", "Main.java", "TF", "Java")
				+ e("IT", t + 7, "P", "TP1", "F", "Main.java", "N", "0", "T", MAIN.replace("\n", "\\n").replace("\t", "\\t"))
				+ e("CM", t + 8, "P", "TP1", "S", "")
				+ e("E", t + 9, "P", "TP1", "S", "0")
				+ e("SQ", t + 10, "NQ", "2")
				+ e("IT", t + 11, "P", "TP1", "F", "Point.java", "N", "29", "T", "\\tint y;\\n")
				+ e("ST", t + 12, "P", "TP1", "F", "Point.java", "A", "21", "Z", "29", "D", "\\tint x;\\n")
				+ e("CM", t + 13, "P", "TP1", "S", "Main.java:3: error: cannot find symbol");
		// Both files are written before login so the client finds them at login. Test 1 then
		// checks the observation rebuilt from this trace. Trace worked example: "public class
		// Point {\n" is 21 characters, so the IT at 21 inserts "\tint x;\n". The IT at 29 (21 + 8)
		// adds the y line after it, and the ST from 21 to 29 deletes the x line, leaving POINT_Y.
		ecrire("data/traces/" + SESSION + "/" + ETU + ".xml", trace);
		// One stored specific result, which test 2 expects as the only row of the specific table,
		// shown under its display name.
		ecrire("data/traces/Hophuis/indicateurs/" + SESSION + "/" + ETU + ".xml", "<data>\n"
				+ "<indicator type=\"PEDALO-I-ClassPointHasFielWith1Getter\"><result category=\"specifique\" time=\"" + t
				+ "\" currentQuestion=\"1\" value=\"pas d'accesseur à x\" location=\"Point.java\" event=\"CM\" status=\"PAS_OK\" calculable=\"OK\"/></indicator>\n");

		// Login runs after the files exist so the observation and indicators are loaded from them.
		seConnecter();
		observation = H3Enseignant.getObservation(SESSION, ETU);
		lecteur = observation.getLecteur();

		// The student logs in: the teacher is told, and the student is listed as connected.
		etudiant = new Socket("127.0.0.1", 2743);
		// An event that never comes fails the test instead of holding it.
		etudiant.setSoTimeout(15000);
		// The output stream is opened before the input stream: ObjectInputStream's constructor
		// blocks until it reads the stream header from the other side, so opening input first on
		// both ends could leave each side waiting.
		etudiantOut = new ObjectOutputStream(etudiant.getOutputStream());
		etudiantIn = new ObjectInputStream(etudiant.getInputStream());
		// Identifies the socket as the student of SESSION; the server then tells the teacher,
		// which the next line waits for.
		etudiantOut.writeObject(new Requete("IDENTIFIER").ajouterArgument("UTILISATEUR", ETU).ajouterArgument("SESSION", SESSION)
				.ajouterArgument("LANGAGE", "Java").ajouterArgument("LOCALE", "Non"));
		attendre(() -> fenetre.getListeEtudiantConnectes().contains(ETU), "la connexion de l'etudiant");
		// No file is open yet: there is nothing to annotate.
		surEdt(() -> Actions.ANNOTER.actionPerformed(null));
		// Selecting the connected student fills the central panel with its observation; test 1
		// relies on it for the editor and the indicator tables.
		surEdt(() -> fenetre.getPanneauEtudiant().selectionEtudiantConnecte(ETU));
	}

	/** Starts the server and logs in as pdurand through the teacher's dialogs, on SESSION. */
	static void seConnecter() throws Exception {
		// Called first so the server is up before the window starts connecting.
		H3Serveur.getListeSession();
		// Built on the event thread; invokeAndWait returns only once the static field is set.
		SwingUtilities.invokeAndWait(() -> fenetre = new Fenetre());

		// The server's list of sessions opens the login dialog, then the choice of session.
		JDialog connecter = dialogue("Connecter");
		// composants lists children depth-first, so field 0 is the login field and field 1 the
		// password field, in their order in the dialog.
		List<JTextComponent> champs = composants(connecter, JTextComponent.class);
		assertTrue(champs.get(1) instanceof JPasswordField, "le mot de passe est masque");
		SwingUtilities.invokeAndWait(() -> {
			champs.get(0).setText("pdurand");
			champs.get(1).setText("pdurand");
		});
		cliquer(connecter, "Valider");
		// The choice dialog's title carries the teacher's display name, so it is looked up by the
		// full title.
		cliquer(dialogue("Choix de Session pour Paul Durand"), "Valider");

		// Waiting for both kinds of observation of the session's other student, the one never
		// connected here, shows that login has loaded the students.
		attendre(() -> H3Enseignant.getObservation(SESSION, "David Leroy") != null
				&& H3Enseignant.getObservationIndicateur(SESSION, "David Leroy") != null, "les observations");
	}

	@AfterEach
	void revenirAuDirect() throws Exception {
		// Stopping after each test keeps a replay started in one test from running on into the
		// next, whose counts assume a stopped reader.
		surEdt(() -> lecteur.stop());
	}

	@Test
	@Order(1)
	void laConnexionDonneUneObservationParEtudiantRebatieDepuisSaTrace() throws Exception {
		// Only the student of the socket is connected; the session's other student is listed as
		// not connected.
		assertEquals(List.of(ETU), new ArrayList<>(fenetre.getListeEtudiantConnectes()));
		assertEquals(List.of("David Leroy"), new ArrayList<>(fenetre.getListeEtudiantsNonConnectes()));
		assertEquals("Durand", H3Enseignant.getLaSession().getEnseignantsConnectes().get(0).getNom());

		// The trace yields one project, TP1. Replayed to the end it gives POINT_Y and MAIN: 3 CM,
		// 1 E, the last SQ at 2 and 14 events in all.
		assertEquals(1, observation.getProjets().size());
		assertEquals(POINT_Y, source("Point.java"));
		assertEquals(MAIN, source("Main.java"));
		assertEquals(3, lecteur.getNbCompilPrec());
		assertEquals(1, lecteur.getNbExecPrec());
		assertEquals(2, lecteur.getQuestionCourante());
		assertEquals(14, lecteur.getNbEvenements());
		// The selected student's first file is open in the editor, the tree shows the project.
		assertEquals("Point.java", fenetre.getPanneauCentral().getEditeur().getFichier().getNom());
		assertEquals(POINT_Y, texteEditeur());
		// Its loaded compilations and runs can be stepped back through.
		assertTrue(bouton(Actions.COMPILATION_PRECEDENTE).isEnabled());
		assertTrue(bouton(Actions.EXECUTION_PRECEDENTE).isEnabled());
	}

	@Test
	@Order(4)
	void uneInterventionAudioOuvreEtFermeLaConversation() throws Exception {
		// Relies on the transversal row that test 2 left in the table.
		JTable t = fenetre.getPanneauCentral().getTableauT();
		surEdt(() -> t.setRowSelectionInterval(0, 0));
		List<AbstractButton> boutons = composants(fenetre.getPanneauEtudiant().getPanneauBoutonsInterventions(), AbstractButton.class);
		// Button 0 is the text intervention (test 3), button 1 the audio one, and button 2 ends
		// the conversation.
		assertEquals("Intervention audio", boutons.get(1).getText());
		// invokeLater because the click may open a modal dialog, which would block invokeAndWait.
		SwingUtilities.invokeLater(boutons.get(1)::doClick);

		// The request carries the indicators selected in the panel whose button started it.
		Evenement demande = lireEvenement("INITIERCAUSERIE");
		// The audio tag is followed by a space before the first indicator, unlike the text tag
		// checked in test 3.
		assertTrue(demande.get("INDICATEURS").startsWith("[INTERVENTION AUDIO] [indicateur type=\"transversal\" nom=\"NbCompilations\""),
				demande.get("INDICATEURS"));
		// The student accepts; without a sound device the conversation is held but not recorded.
		etudiantOut.writeObject(new Requete("OKVASYCAUSE").ajouterArgument("SESSION", SESSION).ajouterArgument("UTILISATEUR", ETU)
				.ajouterArgument("ENSEIGNANT", "Paul Durand"));
		// A non-null recorder marks that the conversation has started.
		attendre(() -> H3Enseignant.getRecorder() != null, "le debut de la conversation");
		assertEquals("Fin conversation", boutons.get(2).getText());
		SwingUtilities.invokeLater(boutons.get(2)::doClick);
		// The end request names the same FICHIER as the request that opened the conversation.
		assertEquals(demande.get("FICHIER"), lireEvenement("TERMINERCAUSERIE").get("FICHIER"));
	}

	@Test
	@Order(5)
	void leRejeuDeplaceLeTexteEtLesCompteurs() throws Exception {
		Projet projet = observation.getProjet("TP1");
		// Main.java is opened first, so the editor check below shows that the replay switches the
		// editor to Point.java.
		surEdt(() -> projet.ouvrirFichier(projet.getFichier("Main.java"), 0));
		// Two steps back over the three CM events leave one compilation before and two after. The
		// position then lies before the run at index 9 and the SQ at index 10, so the run count is
		// 0 and the question is 1.
		surEdt(() -> lecteur.reculer("CM"));
		surEdt(() -> lecteur.reculer("CM"));
		assertEquals(POINT_X, source("Point.java"));
		// The editor shows the file that the replay changed, under its name.
		assertEquals(POINT_X, texteEditeur());
		assertEquals("Point.java", fenetre.getPanneauCentral().getEditeur().getFichier().getNom());
		assertEquals(1, lecteur.getNbCompilPrec());
		assertEquals(2, lecteur.getNbCompilSuiv());
		assertEquals(0, lecteur.getNbExecPrec());
		// Back before the second SQ, the question is the first; events lie on both sides.
		assertEquals(1, lecteur.getQuestionCourante());
		assertTrue(bouton(Actions.PRECEDENT).isEnabled() && bouton(Actions.SUIVANT).isEnabled());

		// One CM forward gives 2 compilations. Point.java keeps x, since the y edit is at index
		// 11.
		surEdt(() -> lecteur.avancer("CM"));
		assertEquals(2, lecteur.getNbCompilPrec());
		assertEquals(POINT_X, source("Point.java"));

		// Going to event 5 leaves events 0 to 4 applied: the x line is there, but neither the
		// first CM nor Main.java's AF at index 6.
		surEdt(() -> lecteur.allerAEvenement(5));
		assertEquals(POINT_X, source("Point.java"));
		assertEquals(0, lecteur.getNbCompilPrec());
		assertEquals(null, observation.getProjet("TP1").getFichier("Main.java"));

		// Forward replay runs to the end and back to live mode, so the counts match test 1 again.
		surEdt(() -> lecteur.lecture());
		attendre(() -> lecteur.isDirect() && !lecteur.isLecture(), "la fin de la lecture");
		assertEquals(POINT_Y, source("Point.java"));
		assertEquals(3, lecteur.getNbCompilPrec());
		assertEquals(14, lecteur.getNbEvenements());
		// Backward replay stays possible after a replay.
		attendre(() -> bouton(Actions.ARRIERE).isEnabled(), "le bouton Lecture Arriere");

		// Backward replay undoes every event: no project, question 0, and all 3 compilations
		// ahead.
		surEdt(() -> lecteur.lectureArriere());
		attendre(() -> !lecteur.isLecture(), "la fin de la lecture arriere");
		assertEquals(0, lecteur.getNbEvenements());
		assertTrue(observation.getProjets().isEmpty());
		assertEquals(0, lecteur.getNbCompilPrec());
		assertEquals(3, lecteur.getNbCompilSuiv());
		assertEquals(0, lecteur.getQuestionCourante());
		attendre(() -> !bouton(Actions.PRECEDENT).isEnabled() && bouton(Actions.SUIVANT).isEnabled(), "les boutons Evenement");

		// Undoing a file's deletion gives its text back, a typed backslash sequence included.
		Observation supprime = new Observation(SESSION, "Eve", "<TRACE>" + e("AP", 1, "P", "TP1", "TP", "Java")
				+ e("AF", 2, "P", "TP1", "F", "A.java", "TF", "Java")
				+ e("IT", 3, "P", "TP1", "F", "A.java", "N", "0", "T", "s = \"$\u20acn\u20ac$\";\\n")
				+ e("SF", 4, "P", "TP1", "F", "A.java") + "</TRACE>", true, false, null);
		// After loading, stepping back once undoes the trailing SF, which restores A.java.
		supprime.getLecteur().charger();
		supprime.getLecteur().remonterEvenementPrecedent();
		assertEquals("s = \"\\n\";\n", supprime.getProjet("TP1").getFichier("A.java").getSource().toString());
	}

	@Test
	@Order(2)
	void lesIndicateursChargesEtRecusRemplissentLesTableaux() throws Exception {
		// The stored result shows under the name TableCorrespondance gives its type, with its
		// location and value in columns 1 and 2.
		JTable s = fenetre.getPanneauCentral().getTableauS();
		JTable t = fenetre.getPanneauCentral().getTableauT();
		assertEquals(1, s.getRowCount());
		assertEquals("Classe Point : attribut avec un accesseur", s.getValueAt(0, 0));
		assertEquals("Point.java", s.getValueAt(0, 1));
		assertEquals("pas d'accesseur à x", s.getValueAt(0, 2));

		// Port 4444 is where the server takes hophui connections. This socket sets no read
		// timeout.
		try (Socket hophui = new Socket("127.0.0.1", 4444)) {
			ObjectOutputStream out = new ObjectOutputStream(hophui.getOutputStream());
			ObjectInputStream in = new ObjectInputStream(hophui.getInputStream());
			out.writeObject(Requete.getRequeteIdentifier("HopHui-TP1", SESSION));
			// Objects are discarded until the server announces the teacher, so that the indicators
			// sent next reach a teacher already known.
			while (!(in.readObject() instanceof Message m && m.getType().equals("NOUVELENSEIGNANT"))) {
			}
			// A transversal result comes in; the specific one is found twice, at locations without
			// a dash, which name a row each; then it is solved.
			out.writeObject(Message.getMessageHuiVersEnseignants(SESSION, ETU, indicateur("NbCompilations", "transversal", "3", "OK")));
			Element deux = indicateur("PEDALO-I-ClassPointHasFielWith1Getter", "specifique", "pas d'accesseur", "PAS_OK");
			// The cloned result differs only in location, so the indicator carries two results:
			// one at TP1 and one at Main.
			deux.addContent(((Element) deux.getChild("result").clone()).setAttribute("location", "Main"));
			out.writeObject(Message.getMessageHuiVersEnseignants(SESSION, ETU, deux));
			attendre(() -> s.getRowCount() == 2, "les deux resultats");
			// The second row's title gets " - Main" appended after the display name.
			assertEquals("Classe Point : attribut avec un accesseur - Main", s.getValueAt(1, 0));
			// An OK status with an empty value for the same type clears both specific rows; the
			// transversal row stays.
			out.writeObject(Message.getMessageHuiVersEnseignants(SESSION, ETU,
					indicateur("PEDALO-I-ClassPointHasFielWith1Getter", "specifique", "", "OK")));
			attendre(() -> t.getRowCount() == 1 && s.getRowCount() == 0, "les indicateurs du hophui");
		}
		// An unknown indicator type keeps its name.
		assertEquals("NbCompilations", t.getValueAt(0, 0));
		assertEquals("3", t.getValueAt(0, 1));
	}

	@Test
	@Order(3)
	void uneInterventionEtUneAnnotationArriventDansLaTraceDeLEnseignant() throws Exception {
		// The transversal row that the hophui sent is the indicator of the intervention.
		JTable t = fenetre.getPanneauCentral().getTableauT();
		// Selecting row 0 makes the NbCompilations indicator the one the intervention carries.
		surEdt(() -> t.setRowSelectionInterval(0, 0));
		AbstractButton texte = composants(fenetre.getPanneauEtudiant().getPanneauBoutonsInterventions(), AbstractButton.class).get(0);
		assertEquals("Intervention texte", texte.getText());
		SwingUtilities.invokeLater(texte::doClick);
		// The message entry dialog is titled with the student's name.
		JDialog saisie = dialogue(ETU);
		SwingUtilities.invokeAndWait(() -> composants(saisie, JTextComponent.class).get(0).setText("Regarde la classe Point"));
		cliquer(saisie, "Valider");

		// The server forwards the message to the student socket, and the FICHIER sent is the file
		// open in the editor. In the regex, Q and E come from the indicateur helper's attributes,
		// and H only has to be non-empty.
		Evenement recu = lireEvenement("MESSAGE_ENSEIGNANT");
		assertEquals("Regarde la classe Point", recu.get("MESSAGE"));
		assertEquals("Point.java", recu.get("FICHIER"));
		assertTrue(recu.get("INDICATEURS").matches("\\[INTERVENTION TEXTE\\]\\[indicateur type=\"transversal\" nom=\"NbCompilations\" "
				+ "valeur=\"3\" loc=\"TP1\" Q=\"2\" E=\"CM\" H=\"[^\"]+\" /\\]\\[/INTERVENTION TEXTE\\]"), recu.get("INDICATEURS"));

		// invokeLater again, as the annotation dialog is modal.
		SwingUtilities.invokeLater(() -> Actions.ANNOTER.actionPerformed(null));
		JDialog annotation = dialogue(ETU);
		SwingUtilities.invokeAndWait(() -> composants(annotation, JTextComponent.class).get(0).setText("x devient y"));
		cliquer(annotation, "Valider");

		// The teacher's own trace file is named after the teacher's display name.
		File f = new File("data/traces/Enseignants/Paul Durand.xml");
		// lire returns an empty string while the file is missing or unreadable, so the wait keeps
		// polling instead of failing early.
		attendre(() -> lire(f).contains("x devient y"), "l'annotation dans la trace");
		String traceEnseignant = lire(f);
		assertTrue(traceEnseignant.contains("<E K=\"INTERVENTION\""), traceEnseignant);
		assertTrue(traceEnseignant.contains("Regarde la classe Point"), traceEnseignant);
		assertTrue(traceEnseignant.matches("(?s).*<E K=\"ANNOTATION\"[^>]*>.*<FICHIER>Point.java</FICHIER>.*x devient y.*"), traceEnseignant);
	}

	@Test
	@Order(6)
	void lesSourcesGenereesSeCompilent() throws Exception {
		// After the second compilation the student's sources compile.
		surEdt(() -> lecteur.allerAEvenement(9));
		surEdt(() -> Actions.COMPILER_PROJETS_ETUDIANT_SELECTIONNE.actionPerformed(null));
		// The compile action writes the sources of the selected student under data/sourcesTemp,
		// next to the .class files checked below.
		String projet = "data/sourcesTemp/" + SESSION + "/" + ETU + "/sources/TP1/";
		assertEquals(POINT_X, lire(new File(projet + "Point.java")));
		assertEquals(MAIN, lire(new File(projet + "Main.java")));
		assertTrue(new File(projet + "Point.class").exists());
		assertTrue(new File(projet + "Main.class").exists());
	}

	@Test
	@Order(7)
	void lesInterventionsDeLaFenetreDesIndicateursPortentSesLignesChoisies() throws Exception {
		// With two windows, the indicators and their intervention buttons are in the second one.
		surEdt(() -> Actions.FENETRE_DOUBLE.actionPerformed(null));
		// Table 0 of the second window is the specific one and table 1 the transversal one; test
		// 2's NbCompilations row is already in table 1.
		List<JTable> tables = composants(fenetre.getFenetreI(), JTable.class);
		try (Socket hophui = new Socket("127.0.0.1", 4444)) {
			ObjectOutputStream out = new ObjectOutputStream(hophui.getOutputStream());
			ObjectInputStream in = new ObjectInputStream(hophui.getInputStream());
			out.writeObject(Requete.getRequeteIdentifier("HopHui-TP1", SESSION));
			while (!(in.readObject() instanceof Message m && m.getType().equals("NOUVELENSEIGNANT"))) {
			}
			out.writeObject(Message.getMessageHuiVersEnseignants(SESSION, ETU,
					indicateur("PEDALO-I-ClassPointHasFielWith1Getter", "specifique", "pas d'accesseur", "PAS_OK")));
			attendre(() -> tables.get(0).getRowCount() == 1 && tables.get(1).getRowCount() == 1, "les indicateurs de la fenetre");
		}
		surEdt(() -> {
			tables.get(0).setRowSelectionInterval(0, 0);
			tables.get(1).setRowSelectionInterval(0, 0);
		});
		// The regex accepts either attribute name, intitule or nom and cause or valeur, for the
		// specific row. The specific row comes first, then the transversal one.
		String lignes = "\\[indicateur type=\"specifique\" (intitule|nom)=\"Classe Point : attribut avec un accesseur\" (cause|valeur)=\"pas d'accesseur\" "
				+ "loc=\"TP1\" Q=\"2\" E=\"SQ\" H=\"[^\"]+\" /\\]\\[indicateur type=\"transversal\" nom=\"NbCompilations\" valeur=\"3\" "
				+ "loc=\"TP1\" Q=\"2\" E=\"CM\" H=\"[^\"]+\" /\\]";

		cliquer(fenetre.getFenetreI(), "Intervention textuelle");
		JDialog saisie = dialogue(ETU);
		SwingUtilities.invokeAndWait(() -> composants(saisie, JTextComponent.class).get(0).setText("Et l'accesseur ?"));
		cliquer(saisie, "Valider");
		String texte = lireEvenement("MESSAGE_ENSEIGNANT").get("INDICATEURS");
		assertTrue(texte.matches("\\[INTERVENTION TEXTE\\]" + lignes + "\\[/INTERVENTION TEXTE\\]"), texte);

		cliquer(fenetre.getFenetreI(), "Intervention audio");
		Evenement demande = lireEvenement("INITIERCAUSERIE");
		assertTrue(demande.get("INDICATEURS").matches("\\[INTERVENTION AUDIO\\] " + lignes + "\\[/INTERVENTION AUDIO\\]"), demande.get("INDICATEURS"));
		// A recorder is left from test 4, so the start of this conversation is seen as a change of
		// object rather than as non-null.
		Object avant = H3Enseignant.getRecorder();
		etudiantOut.writeObject(new Requete("OKVASYCAUSE").ajouterArgument("SESSION", SESSION).ajouterArgument("UTILISATEUR", ETU)
				.ajouterArgument("ENSEIGNANT", "Paul Durand"));
		attendre(() -> H3Enseignant.getRecorder() != avant, "le debut de la conversation");
		cliquer(fenetre.getFenetreI(), "Fin conversation");
		assertEquals(demande.get("FICHIER"), lireEvenement("TERMINERCAUSERIE").get("FICHIER"));
		// Back to one window, as the earlier tests had it.
		surEdt(() -> Actions.FENETRE_UNIQUE.actionPerformed(null));
	}

	@Test
	@Order(8)
	void lEcouteSurvitAUnReveilEtAuDepartDeLEtudiant() throws Exception {
		// The observation threads of the student are woken without anything to read: they go on.
		for (Thread fil : Thread.getAllStackTraces().keySet()) {
			// Thread names are matched exactly, so only this student's two observation threads are
			// interrupted.
			if (fil.getName().equals("Observation de " + ETU) || fil.getName().equals("ObservationIndicateur de " + ETU)) {
				fil.interrupt();
			}
		}
		// A new SQ after the interrupt shows that the event thread still reads from the student.
		etudiantOut.writeObject(new Evenement("SQ").ajouter("NQ", "3"));
		attendre(() -> lecteur.getQuestionCourante() == 3, "l'evenement apres le reveil");
		// Posting directly to the indicator observation checks its thread the same way.
		H3Enseignant.getObservationIndicateur(SESSION, ETU).posterIndicateurs(indicateur("NbExecutions", "transversal", "1", "OK"));
		attendre(() -> H3Enseignant.getObservationIndicateur(SESSION, ETU).getLecteurIndicateur().getMapIndicateursRecents()
				.containsKey("NbExecutions"), "l'indicateur apres le reveil");

		// The student ends: its observation goes. It leaves, then comes back; the teacher follows.
		etudiantOut.writeObject(new Evenement("FIN"));
		attendre(() -> H3Enseignant.getObservation(SESSION, ETU) == null, "la fin de l'observation");
		etudiant.close();
		attendre(() -> fenetre.getListeEtudiantsNonConnectes().contains(ETU), "le depart de l'etudiant");
		// Reconnecting on a new socket with the same identity lists the student as connected
		// again; the socket closes when the block ends.
		try (Socket retour = new Socket("127.0.0.1", 2743)) {
			new ObjectOutputStream(retour.getOutputStream()).writeObject(new Requete("IDENTIFIER").ajouterArgument("UTILISATEUR", ETU)
					.ajouterArgument("SESSION", SESSION).ajouterArgument("LANGAGE", "Java").ajouterArgument("LOCALE", "Non"));
			attendre(() -> fenetre.getListeEtudiantConnectes().contains(ETU), "le retour de l'etudiant");
		}
	}

	/**
	 * Every result has the same time, question 2, location TP1 and event CM; only type, category,
	 * value and status vary.
	 */
	static Element indicateur(String type, String categorie, String valeur, String statut) {
		return new Element("indicator").setAttribute("type", type).addContent(new Element("result")
				.setAttribute("category", categorie).setAttribute("time", "1700000000000").setAttribute("currentQuestion", "2")
				.setAttribute("value", valeur).setAttribute("location", "TP1").setAttribute("event", "CM")
				.setAttribute("status", statut).setAttribute("calculable", "OK"));
	}

	/** Reads what the server forwards to the student until an event of this type. */
	static Evenement lireEvenement(String type) throws Exception {
		while (true) {
			// Other objects, such as events of other types, are skipped. The 15 s read timeout on
			// the socket makes readObject throw if the type never arrives.
			if (etudiantIn.readObject() instanceof Evenement e && e.getType().equals(type)) {
				return e;
			}
		}
	}

	static AbstractButton bouton(Action action) {
		for (AbstractButton b : composants(fenetre.getPanneauCentral().getControleur(), AbstractButton.class)) {
			// Matched by Action identity, not by text, among the controller's buttons.
			if (b.getAction() == action) {
				return b;
			}
		}
		throw new AssertionError("pas de bouton " + action);
	}

	static String source(String fichier) {
		// Throws NullPointerException if TP1 or the file does not exist at the current replay
		// position.
		return observation.getProjet("TP1").getFichier(fichier).getSource().toString();
	}

	static String texteEditeur() throws Exception {
		// The editor text is read on the event thread through appeler.
		return appeler(() -> fenetre.getPanneauCentral().getEditeur().getPage().getPage().getText());
	}

	static void ecrire(String chemin, String texte) throws Exception {
		// Creates missing folders and overwrites any earlier file, so each run starts from the
		// same data.
		new File(chemin).getParentFile().mkdirs();
		Files.writeString(new File(chemin).toPath(), texte, StandardCharsets.UTF_8);
	}

	static String lire(File f) {
		try {
			// Any failure, including a missing file, gives an empty string.
			return Files.readString(f.toPath(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return "";
		}
	}

	static void surEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	static <T> T appeler(Callable<T> c) throws Exception {
		// The list carries the result out of the lambda. A checked exception from c is wrapped, so
		// invokeAndWait reports it as an InvocationTargetException.
		List<T> resultat = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				resultat.add(c.call());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		return resultat.get(0);
	}

	static void attendre(BooleanSupplier condition, String quoi) throws Exception {
		// 15 s limit, polling every 50 ms. The condition runs on the test thread, not on the event
		// thread.
		long fin = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < fin, "attente de " + quoi);
			Thread.sleep(50);
		}
	}

	/** The visible dialog with this title, once it shows. */
	static JDialog dialogue(String titre) throws Exception {
		// A one-cell array lets the lambda hand back the dialog it found.
		JDialog[] trouve = new JDialog[1];
		attendre(() -> {
			for (Window w : Window.getWindows()) {
				// isShowing skips dialogs that exist but are hidden, such as an earlier dialog
				// with the same title.
				if (w instanceof JDialog d && d.isShowing() && titre.equals(d.getTitle())) {
					trouve[0] = d;
					return true;
				}
			}
			return false;
		}, "le dialogue " + titre);
		return trouve[0];
	}

	/** Clicks the button of this text later on the event thread: it may open a modal dialog. */
	static void cliquer(Container c, String texte) throws Exception {
		// The first button with exactly this text, in depth-first order, is clicked.
		for (AbstractButton b : composants(c, AbstractButton.class)) {
			if (texte.equals(b.getText())) {
				// invokeLater returns at once, so the click runs after cliquer has returned.
				SwingUtilities.invokeLater(b::doClick);
				return;
			}
		}
		throw new AssertionError("pas de bouton " + texte);
	}

	static <T> List<T> composants(Container c, Class<T> type) {
		List<T> liste = new ArrayList<>();
		// Pre-order walk: each component is listed before its children, which keeps indexes stable
		// for a given layout. Every Swing component is a Container, so the walk descends through
		// all of them.
		for (Component f : c.getComponents()) {
			if (type.isInstance(f)) {
				liste.add(type.cast(f));
			}
			if (f instanceof Container) {
				liste.addAll(composants((Container) f, type));
			}
		}
		return liste;
	}
}
