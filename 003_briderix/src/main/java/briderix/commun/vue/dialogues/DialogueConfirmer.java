/*
 * Builds a two-button confirmation dialog on top of Dialogue. A label shows the text. Annuler
 * hides the dialog without touching the result. Valider sets the result to 2 and then hides it,
 * and callers such as Programmateur read 2 as confirmation.
 */
package briderix.commun.vue.dialogues;

import briderix.commun.vue.Icones;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DialogueConfirmer extends Dialogue
{
   
	private JButton boutonOk;
	
	public DialogueConfirmer(JFrame fenetre, String titre, String texte, Icon icone)
	{
		super(fenetre, titre, icone);
		
		JPanel panel = new JPanel();
		this.setPanel(panel);
		
        panel.add(new JLabel(texte));
		
		// Cancel does not assign resultat, so the caller sees whatever value Dialogue held before
		// display.
		JButton boutonAnnuler = new JButton("Annuler");
		boutonAnnuler.setIcon(Icones.ANNULER_16);
		boutonAnnuler.addActionListener(new ActionListener()
		{ public void actionPerformed(ActionEvent evt) { dialogue.setVisible(false); } });
		this.ajouterBouton(boutonAnnuler);
		
		boutonOk = new JButton("Valider");
		boutonOk.setIcon(Icones.OK_16);
		boutonOk.addActionListener(new ActionListener()
		{ public void actionPerformed(ActionEvent evt) { resultat = 2; dialogue.setVisible(false); } });
		this.ajouterBouton(boutonOk);
	}
}
