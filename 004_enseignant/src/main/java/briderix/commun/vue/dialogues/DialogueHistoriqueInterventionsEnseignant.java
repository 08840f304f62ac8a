/*
 * Puts a PanneauHistoriqueInterventionsEnseignant, built from the given events, into a Dialogue
 * over the window, with Fermer as its single button. The caller's title goes on the dialog, the
 * panel's border reads Historique, and detaille is handed on unchanged.
 */
package briderix.commun.vue.dialogues;

import briderix.commun.modele.Evenement;
import briderix.commun.vue.Icones;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Shows the interventions of the teachers on the selected student (see
 * PanneauHistoriqueInterventionsEnseignant).
 */
public class DialogueHistoriqueInterventionsEnseignant extends Dialogue {

	public DialogueHistoriqueInterventionsEnseignant(JFrame fenetre, String titre, List<Evenement> historique, boolean detaille) {
		super(fenetre, titre);

		PanneauHistoriqueInterventionsEnseignant panneau = new PanneauHistoriqueInterventionsEnseignant(historique, "Historique", detaille);
		// 500 by 350 is the size asked for the whole panel, larger than the 300 by 250 the panel
		// asks for its scroll pane, so the BorderLayout centre stretches the scroll pane to fill
		// it.
		panneau.setPreferredSize(new Dimension(500, 350));
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(panneau, BorderLayout.CENTER);
		this.setPanel(panel);

		JButton boutonFermer = new JButton("Fermer", Icones.FERMER_16);
		boutonFermer.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Fermer stores 2 in resultat before hiding, the same value Valider stores in
				// DialoguePreferences.
				resultat = 2;
				dialogue.setVisible(false);
			}
		});
		this.ajouterBouton(boutonFermer);
	}
}
