/*
 * A Dialogue with one text field for the server address, prefilled by the caller, and two buttons.
 * Valider, or Enter in the field, sets resultat to 2 and hides the dialog, while Annuler only
 * hides it. The caller then reads the trimmed text through getAdresseServeur.
 */
package briderix.commun.vue.dialogues;

import briderix.commun.vue.Icones;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edits the address of the session server. Valider returns 2, and getAdresseServeur gives the
 * address typed.
 */
public class DialoguePreferences extends Dialogue {

	private JTextField txtServeur;

	public DialoguePreferences(JFrame fenetre, String serveur) {
		super(fenetre, "Preferences", Icones.PREFERENCES_16);

		JPanel panel = new JPanel(new GridLayout(2, 1));
		panel.add(new JLabel("Adresse du serveur"));
		// A null address shows as an empty field; 20 is the width in columns.
		txtServeur = new JTextField(serveur == null ? "" : serveur, 20);
		panel.add(txtServeur);
		this.setPanel(panel);

		JButton boutonAnnuler = new JButton("Annuler", Icones.ANNULER_16);
		boutonAnnuler.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Annuler leaves resultat as it was, so only Valider and Enter yield 2.
				dialogue.setVisible(false);
			}
		});
		this.ajouterBouton(boutonAnnuler);

		// Declared final so that the field's listener below can call it.
		final JButton boutonOk = new JButton("Valider", Icones.OK_16);
		boutonOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				resultat = 2;
				dialogue.setVisible(false);
			}
		});
		this.ajouterBouton(boutonOk);
		// Enter in the field validates, as Valider does.
		txtServeur.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				boutonOk.doClick();
			}
		});
	}

	public String getAdresseServeur() {
		// Surrounding spaces are dropped, so " host " gives "host", and a blank field gives an
		// empty string. The text is read whichever button closed the dialog.
		return txtServeur.getText().trim();
	}
}
