package briderix.enseignant;

import static briderix.enseignant.EnseignantTest.ETU;
import static briderix.enseignant.EnseignantTest.SESSION;
import static briderix.enseignant.EnseignantTest.attendre;
import static briderix.enseignant.EnseignantTest.composants;
import static briderix.enseignant.EnseignantTest.fenetre;
import static briderix.enseignant.EnseignantTest.lire;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

import briderix.commun.modele.Evenement;
import briderix.hophui.HophuiTest;
import briderix.hophui.modele.H3Hophui;
import briderix.hophui.utl.ClientUTL;
import utl.api.hop3x.FakeHophui;
import utl.api.hop3x.ListenHop3X;

/**
 * The four programs in one run on loopback: the UTL server on a fresh database, the session server,
 * the teacher client logged in through its dialogs and the hophui; the test plays the student.
 * Opens windows: run under Xvfb.
 */
class ChaineTest {

	static final String POINT = "public class Point {\n\tprivate int abscisse;\n}\n";

	@Test
	void laCompilationDeLEtudiantParvientALEnseignantEnIndicateursCalculesParUTL() throws Exception {
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (xvfb-run)");
		// UTL first: the hophui connects to it once it has joined its session.
		FakeHophui.freshDatabase();
		ListenHop3X.main(new String[0]);
		HophuiTest.ecrireTrace(ETU, "");
		File stocke = new File("data/traces/Hophuis/indicateurs/" + SESSION + "/" + ETU + ".xml");
		stocke.delete();
		EnseignantTest.seConnecter();
		// As the README starts it: the first compilation of a JVM may outlast the default 500 ms that
		// the hophui waits for its datum before answering UTL.
		briderix.hophui.Main.main(new String[] {"HopHui-TP1", SESSION, "localhost", "3000"});
		attendre(() -> ClientUTL.isConnected(), "la connexion du hophui a UTL");

		try (HophuiTest.Etudiant etudiant = new HophuiTest.Etudiant(ETU)) {
			attendre(() -> fenetre.getListeEtudiantConnectes().contains(ETU) && H3Hophui.getObservation(SESSION, ETU) != null,
					"la connexion de l'etudiant");
			SwingUtilities.invokeAndWait(() -> fenetre.getPanneauEtudiant().selectionEtudiantConnecte(ETU));
			etudiant.envoyer(new Evenement("SQ").ajouter("NQ", "1"));
			etudiant.envoyer(new Evenement("AP").ajouter("P", "TP1").ajouter("TP", "Java"));
			etudiant.envoyer(new Evenement("AF").ajouter("P", "TP1").ajouter("F", "Point.java").ajouter("TF", "Java"));
			etudiant.envoyer(new Evenement("IT").ajouter("P", "TP1").ajouter("F", "Point.java").ajouter("N", "0")
					.ajouter("T", POINT.replace("\n", "\\n").replace("\t", "\\t")));
			attendre(() -> POINT.equals(HophuiTest.source(ETU, "TP1", "Point.java")), "le texte chez le hophui");
			etudiant.envoyer(new Evenement("CM").ajouter("P", "TP1").ajouter("S", ""));

			// UTL's indicators of the compilation: the general one and the one of the hophui's datum.
			List<JTable> fenetre2 = composants(fenetre.getFenetreI(), JTable.class);
			List<JTable> tableaux = List.of(fenetre2.get(0), fenetre2.get(1), fenetre.getPanneauCentral().getTableauS(),
					fenetre.getPanneauCentral().getTableauT());
			attendre(() -> tableaux.stream().allMatch(t -> t.getRowCount() > 0), "les indicateurs de UTL");
			for (int i = 0; i < tableaux.size(); i += 2) {
				assertEquals(List.of("Classe Point : champs et constructeur", "Point", "manque : ordonnee constructeur"), ligne(tableaux.get(i), 3));
				assertEquals(List.of("Compilations avec erreurs", "0", "TP1", "1", "CM"), ligne(tableaux.get(i + 1), 5));
			}
		}
		String indicateurs = lire(stocke);
		assertTrue(indicateurs.contains("manque : ordonnee constructeur") && indicateurs.contains("PEDALO-I-CompilationErrors"),
				indicateurs);
	}

	/** The first n cells of the table's only row. */
	static List<Object> ligne(JTable t, int n) {
		assertEquals(1, t.getRowCount());
		List<Object> cellules = new ArrayList<>();
		for (int i = 0; i < n; i++) {
			cellules.add(t.getValueAt(0, i));
		}
		return cellules;
	}
}
