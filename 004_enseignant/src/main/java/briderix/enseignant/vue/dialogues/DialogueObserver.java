package briderix.enseignant.vue.dialogues;

import briderix.commun.modele.Etudiant;
import briderix.commun.modele.Session;
import briderix.commun.vue.Icones;
import briderix.commun.vue.dialogues.Dialogue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Cette classe permet à un enseignant de sélectionner une session et un étudiant pour voir ce qu'il fait.
 * 
 */
public class DialogueObserver extends Dialogue {

	/** La liste des sessions démarrées. */
    private JComboBox comboSessions;
    
    /** La liste des étudiants connectés à la session précédemment selectionnée. */
    private JComboBox comboEtudiants;
    
    /** Le bouton pour valider le dialogue. */
    private JButton boutonOk;
    
    /**
     * Constructeur de la classe.
     * 
     * @param fenetre La fenêtre principale de l'interface.
     */
    public DialogueObserver (JFrame fenetre, final List<Session> sessions) {
        
        super(fenetre, "Observer", Icones.CONNECTER_32);
        
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        this.setPanel(panel);
        
        // Sélection de la session
        panel.add(new JLabel("Session :"));
        panel.add(Box.createVerticalStrut(5));
        comboSessions = new JComboBox();
        for (Session session : sessions) {
        	
            comboSessions.addItem(session.getNom());
        }
        // Index 0 is selected before the item listener is registered, so no event reaches it while
        // comboEtudiants is still null. With no session started, nothing is selected.
        if (!sessions.isEmpty())
            comboSessions.setSelectedIndex(0); // Par défaut, la première session est sélectionnée
        
        // Changing the session rebuilds the student list. Only SELECTED events are handled,
        // because each change also fires a DESELECTED event for the previous item.
        comboSessions.addItemListener(new ItemListener() {
        
            public void itemStateChanged (ItemEvent evt) {

                if (evt.getStateChange() == ItemEvent.SELECTED) {

                    comboEtudiants.removeAllItems();
                    // Combo indices match positions in sessions because the items were added in
                    // list order.
                    for (Etudiant etudiant : sessions.get(comboSessions.getSelectedIndex()).getEtudiantsConnectes()) {
                    	
                        comboEtudiants.addItem(etudiant.getPrenom() + " " + etudiant.getNom());
                    }
                }
            }
        });
        panel.add(comboSessions);
        panel.add(Box.createVerticalStrut(10));
        
        // Sélection de l'utilisateur (= etudiant)
        panel.add(new JLabel("Utilisateur :"));
        panel.add(Box.createVerticalStrut(5));
        comboEtudiants = new JComboBox();
        
        // Initial fill for the default session; a session with no connected student, or no
        // session, leaves this combo empty.
        if (!sessions.isEmpty()) {
            for (Etudiant etudiant : sessions.get(comboSessions.getSelectedIndex()).getEtudiantsConnectes()) {

                comboEtudiants.addItem(etudiant.getPrenom() + " " + etudiant.getNom());
            }
        }
        panel.add(comboEtudiants);
       
        // Bouton Annuler
        JButton boutonAnnuler = new JButton("Annuler", Icones.ANNULER_16);
        boutonAnnuler.addActionListener(new ActionListener() {
        
            // Fermeture du dialogue sans modification
            public void actionPerformed(ActionEvent evt) {

                dialogue.setVisible(false);
            }
        });
        this.ajouterBouton(boutonAnnuler);
        
        // Bouton Ok
        boutonOk = new JButton("Valider", Icones.OK_16);
        boutonOk.addActionListener(new ActionListener() {
        
            // Valide la boite de dialogue
            public void actionPerformed(ActionEvent evt) {
                
                resultat = 2;
                // Nothing is copied on validation; the getters read the combos directly.
                dialogue.setVisible(false);
            }
        });
        this.ajouterBouton(boutonOk);
    }
    
    /**
     *
     * pour récupérer le nom de la session sélectionnée par l'enseignant
     *
     * @return le nom de la session selectionnée
     */
    public String getSession () {
        
        // Reads the current combo state, so it returns a value even after Annuler.
        return (String) comboSessions.getSelectedItem();
    }
    
    /**
     *
     * pour récupérer le nom de l'étudiant sélectionné par l'enseignant
     *
     * @return le nom de l'étudiant selectionné
     */
    public String getUtilisateur () {
        
        // Null when the selected session has no connected student.
        return (String) comboEtudiants.getSelectedItem();
    }
}
