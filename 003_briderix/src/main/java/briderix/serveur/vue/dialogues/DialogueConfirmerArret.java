/*
 * Asks how a session should stop, either now or after a delay chosen in a spinner, and reports the
 * choice through getTemps once the dialog closes. The two radio buttons share no ButtonGroup, so
 * their listeners select one, clear the other and switch the spinner on or off. The delayed choice
 * and its spinner both start disabled. Valider stores result code 2 and hides the dialog.
 */
package briderix.serveur.vue.dialogues;

import briderix.commun.modele.Session;
import briderix.commun.vue.Icones;
import briderix.commun.vue.dialogues.Dialogue;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Arret de session (Confirmer fin session)
 * 
 */
public class DialogueConfirmerArret extends Dialogue
{
	private JRadioButton radioFermer;
	private JRadioButton radioRappeler;
	private JSpinner spinnerTemps;

	public DialogueConfirmerArret(JFrame fenetre, Session session)
	{
		super(fenetre, "Arret de session", Icones.SESSION_32);
		
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		setPanel(panel);

			radioFermer = new JRadioButton("Arreter maintenant");
			radioFermer.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent evt)
					{
						radioFermer.setSelected(true);
						radioRappeler.setSelected(false);
						spinnerTemps.setEnabled(false);
					}
				});
			panel.add(radioFermer);
			panel.add(Box.createVerticalStrut(10));
			JPanel panelRappeler = new JPanel();
			panel.add(panelRappeler);
			radioRappeler = new JRadioButton("Arreter dans");
			// While this button stays disabled it cannot be chosen, and getTemps then returns 0.
			radioRappeler.setEnabled(false);
			radioRappeler.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent evt)
					{
						radioFermer.setSelected(false);
						radioRappeler.setSelected(true);
						spinnerTemps.setEnabled(true);
					}
				});
			panelRappeler.add(radioRappeler);
			// Starts at 5 and ranges from 0 to 55 in steps of 5.
			spinnerTemps = new JSpinner(new SpinnerNumberModel(5, 0, 55, 5));
			spinnerTemps.setEnabled(false);
			panelRappeler.add(spinnerTemps);
			
			for(int i=0; i<panel.getComponentCount(); i++)
				((JComponent)panel.getComponent(i)).setAlignmentX(Component.LEFT_ALIGNMENT);
				
		JButton boutonOk = new JButton("Valider", Icones.OK_16);
		boutonOk.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					resultat = 2;
					dialogue.setVisible(false);
				}
			});
		ajouterBouton(boutonOk);
	}
	
	
	/**
	 * Returns the spinner value only when Arreter dans is selected, and 0 otherwise. Neither
	 * button starts selected, so confirming without a choice also gives 0. The spinner values are
	 * Integers because the model was built from int arguments.
	 */
	public int getTemps()
	{
		if(radioRappeler.isSelected())
			return((Integer)spinnerTemps.getValue());
		else
			return(0);
	}
}
