/*
 * Turns a list of intervention events into plain text, one block per event in list order, and
 * shows it read-only in a titled, scrollable, word-wrapped text area. Each block holds a time
 * stamp, the kind of intervention and the teacher, then the message text for text messages. With
 * detaille it also holds the file and any non-empty indicators.
 */
package briderix.commun.vue.dialogues;

import briderix.commun.modele.Evenement;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

/**
 * Lists the interventions of the teachers on a student, oldest first: the text messages
 * (MESSAGE_ENSEIGNANT) and the audio conversations asked for (INITIERCAUSERIE). The detailed form
 * also gives the file the message is about and the indicators the intervention was made on.
 */
public class PanneauHistoriqueInterventionsEnseignant extends JPanel {

	public PanneauHistoriqueInterventionsEnseignant(List<Evenement> historique, String titre, boolean detaille) {
		super(new BorderLayout());
		setBorder(BorderFactory.createTitledBorder(null, titre, TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION,
				new Font("Comic Sans MS", Font.PLAIN, 12)));

		// Day, month and time only, with no year, in the JVM's default time zone.
		SimpleDateFormat format = new SimpleDateFormat("dd/MM HH:mm:ss");
		StringBuilder texte = new StringBuilder();
		for (Evenement evenement : historique) {
			// Any type other than MESSAGE_ENSEIGNANT is written as an audio intervention.
			boolean message = evenement.getType().equals("MESSAGE_ENSEIGNANT");
			// getTemps is taken as milliseconds since the epoch, which is what Date(long) expects.
			texte.append(format.format(new Date(evenement.getTemps()))).append(" - ");
			texte.append(message ? "Message" : "Intervention audio");
			texte.append(" de ").append(evenement.get("ENSEIGNANT")).append("\n");
			if (message) {
				texte.append(evenement.get("MESSAGE")).append("\n");
			}
			if (detaille) {
				if (evenement.get("FICHIER") != null) {
					texte.append("Fichier : ").append(evenement.get("FICHIER")).append("\n");
				}
				// An empty INDICATEURS string counts as absent, whereas an empty FICHIER still
				// prints its line.
				if (evenement.get("INDICATEURS") != null && evenement.get("INDICATEURS").length() > 0) {
					texte.append("Indicateurs : ").append(evenement.get("INDICATEURS")).append("\n");
				}
			}
			// A blank line separates the blocks; the one after the last block is removed by the
			// trim below.
			texte.append("\n");
		}
		// Only an empty list leaves the text empty; a null list would fail in the loop above.
		if (texte.length() == 0) {
			texte.append("Aucune intervention");
		}

		JTextArea zone = new JTextArea(texte.toString().trim());
		zone.setEditable(false);
		zone.setLineWrap(true);
		zone.setWrapStyleWord(true);
		// Putting the caret at 0 keeps the view scrolled to the first entry.
		zone.setCaretPosition(0);
		JScrollPane scroll = new JScrollPane(zone);
		scroll.setPreferredSize(new Dimension(300, 250));
		add(scroll, BorderLayout.CENTER);
	}
}
