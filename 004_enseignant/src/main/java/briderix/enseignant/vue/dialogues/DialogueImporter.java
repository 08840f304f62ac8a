/*
 * Lets the teacher pick one stopped session by name from the given list. Only sessions whose
 * isArrete() is true fill the combo. Valider stores the chosen name and sets resultat to 2, while
 * Annuler only hides the dialog. Callers read getSession() once the dialog is closed.
 */
package briderix.enseignant.vue.dialogues;

import briderix.commun.modele.Session;
import briderix.commun.vue.Icones;
import briderix.commun.vue.dialogues.Dialogue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DialogueImporter extends Dialogue {
	
	private JButton boutonOk;
	private JComboBox combo;
	private String session;
	
	public DialogueImporter(JFrame fenetre, final List<Session> sessions) {
		
		super(fenetre, "Importer", Icones.IMPORTER_32);
		
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        this.setPanel(panel);
        panel.add(new JLabel("Session :"));
        panel.add(Box.createVerticalStrut(5));
        
        combo = new JComboBox();
        
        for (Session session : sessions) {
        	
            // Sessions not yet stopped are left out of the list.
            if (session.isArrete()) {
            	
                combo.addItem(session.getNom());
            }
        }
        combo.setSelectedIndex(0);
        panel.add(combo);
        
        // Bouton OK
		boutonOk = new JButton("Valider", Icones.OK_16);
		boutonOk.addActionListener(new ActionListener() {
			
            public void actionPerformed(ActionEvent evt) {

                // Setting resultat to 2 is what tells the caller the choice was confirmed.
                resultat = 2;
                session = (String) combo.getSelectedItem();
                dialogue.setVisible(false);
            }
        });
		this.ajouterBouton(boutonOk);
		
        // Bouton Annuler
		JButton boutonAnnuler = new JButton("Annuler", Icones.ANNULER_16);
		boutonAnnuler.addActionListener(new ActionListener() {
			
            public void actionPerformed(ActionEvent evt) {

                // Leaves resultat and session as they were, so the caller sees no confirmed
                // choice.
                dialogue.setVisible(false);
            }
        });
		this.ajouterBouton(boutonAnnuler);
    }
	
    /**
     *
     * pour récupérer le nom de la session sélectionnée par l'enseignant
     *
     * @return le nom de la session selectionnée
     */
    public String getSession () {
        
        // This is null unless Valider was pressed.
        return session;
    }
}
