/*
 * Shows an informational message with a single Ok button, which sets the result to 2 and hides the
 * dialog.
 */
package briderix.commun.vue.dialogues;

import briderix.commun.vue.Icones;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DialogueMessage extends Dialogue
{
   
	private JButton boutonOk;
	
	public DialogueMessage(JFrame fenetre, String texte, String message)
	{
		// The texte argument becomes the window title, not the body; the body is the message
		// argument, shown with the INFO_64 icon.
		super(fenetre, texte, Icones.INFO_64);
		
		JPanel panel = new JPanel();
		this.setPanel(panel);
		
        panel.add(new JLabel(message));
		
		boutonOk = new JButton("Ok", Icones.OK_16);
		boutonOk.addActionListener(new ActionListener()
			{ public void actionPerformed(ActionEvent evt) { resultat = 2; dialogue.setVisible(false); } });
		this.ajouterBouton(boutonOk);
	
	}
}
