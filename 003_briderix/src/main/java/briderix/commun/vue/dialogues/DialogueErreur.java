/*
 * Shows an error text under the fixed title Erreur with a single Fermer button. Pressing that one
 * button sets the result to 2 and hides the dialog, so a button press always yields 2.
 */
package briderix.commun.vue.dialogues;

import briderix.commun.vue.Icones;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DialogueErreur extends Dialogue
{
   
	private JButton boutonOk;
	public DialogueErreur(JFrame fenetre, String texte)
	{
		super(fenetre, "Erreur", Icones.ERREUR_32);
		
		JPanel panel = new JPanel();
		this.setPanel(panel);
		
        panel.add(new JLabel(texte));
		boutonOk = new JButton("Fermer", Icones.FERMER_16);
		boutonOk.addActionListener(new ActionListener()
			{ public void actionPerformed(ActionEvent evt) { resultat = 2; dialogue.setVisible(false); } });
		this.ajouterBouton(boutonOk);
	}
}
