package briderix.enseignant.vue.dialogues;

import briderix.commun.vue.Icones;
import briderix.commun.vue.dialogues.Dialogue;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows the statement of the lab: the instructions (first entry of the list, null when the scenario
 * has none), then the statement of each question. The list is null until the server has sent it.
 */
public class DialogueAfficherEnonce extends Dialogue {

	public DialogueAfficherEnonce(JFrame fenetre, String titre, List<String> enonce) {
		super(fenetre, titre);

		StringBuilder texte = new StringBuilder();
		if (enonce == null || enonce.isEmpty()) {
			texte.append("Pas d'énoncé pour cette session");
		} else {
			if (enonce.get(0) != null) {
				texte.append("Consignes :\n").append(enonce.get(0).trim()).append("\n\n");
			}
			for (int i = 1; i < enonce.size(); i++) {
				texte.append(enonce.get(i).trim()).append("\n\n");
			}
		}
		JTextArea zone = new JTextArea(texte.toString().trim(), 20, 50);
		zone.setEditable(false);
		zone.setLineWrap(true);
		zone.setWrapStyleWord(true);
		zone.setCaretPosition(0);

		JPanel panel = new JPanel(new BorderLayout());
		panel.add(new JScrollPane(zone), BorderLayout.CENTER);
		this.setPanel(panel);

		JButton boutonFermer = new JButton("Fermer", Icones.FERMER_16);
		boutonFermer.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				resultat = 2;
				dialogue.setVisible(false);
			}
		});
		this.ajouterBouton(boutonFermer);
	}
}
