package briderix.enseignant.vue.dialogues;

import briderix.commun.vue.Icones;
import briderix.commun.vue.dialogues.Dialogue;
import briderix.enseignant.modele.Observation;
import briderix.enseignant.vue.Fenetre;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Cette classe permet d'afficher un message lorsqu'un étudiant a terminé sa session.
 * 
 */
public class DialogueFinObservation extends Dialogue {

	/**
	 * Constructeur de la classe.
	 * 
	 * @param fenetre La fenêtre principale de l'interface.
	 */
    public DialogueFinObservation (Fenetre fenetre, Observation observation) {
        
        // Informational dialog with a single Valider button, which sets the result to 2.
        super(fenetre, "Fin d'observation", Icones.ERREUR_32);
        
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        this.setPanel(panel);
        // observation must be non-null; its student and session appear through their string form.
        panel.add(new JLabel("Un etudiant a terminé sa session.\n(Etudiant : " + observation.getEtudiant() + " - Session : " + observation.getSession() + ")"), BorderLayout.CENTER);
        JButton boutonOk = new JButton("Valider");
        boutonOk.setIcon(Icones.OK_16);
        boutonOk.addActionListener(new ActionListener() {
        	
        	// Valide la boite de dialogue
            public void actionPerformed(ActionEvent evt) {
                
                resultat = 2;
                dialogue.setVisible(false);
            }
        });
        this.ajouterBouton(boutonOk);
    }
}
