package briderix.enseignant.vue.dialogues;

import briderix.commun.vue.Icones;
import briderix.commun.vue.dialogues.Dialogue;
import briderix.commun.vue.dialogues.PanneauHistoriqueInterventionsEnseignant;
import briderix.enseignant.vue.Fenetre;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

/**
 *
 * Cette classe permet de créer une boite de dialogue pour saisir un message.
 *  
 */
public class DialogueSaisieMessage extends Dialogue {

	/** Le message saisi par l'enseignant. */
    private String leMessage;
    
    /** Le bouton Ok. */
    private JButton boutonOk;
    
    /**
     * Constructeur de la classe.
     * 
     * @param fenetre La fenêtre principale du programme.
     * @param question Le titre de la boite de dialogue.
     * @param texteSelectionne Le texte préremplie.
     */
    public DialogueSaisieMessage (Fenetre fenetre, String question, String texteSelectionne) {
    	
    	// L'héritage de la classe Dialogue
        super(fenetre, question);
        
        //Création du JPanel
        JPanel panel = new JPanel(new BorderLayout());
        
        // Création de la zone de texte
        final JTextArea texte = new JTextArea("Tapez ici Votre Message");
		// Preferred size of 15 rows by 30 columns, wrapping long lines.
		texte.setRows(15);
		texte.setColumns(30);
		texte.setLineWrap(true);
		// Selecting the placeholder lets the first keystroke replace it. When texteSelectionne is
		// given, setText below replaces the whole content instead.
		texte.selectAll();
        
		if (texteSelectionne != null){
			
			// The given text follows its own heading line.
			texte.setText("Tu as écrit :\n"+texteSelectionne);
		}
		
		// Mettre le JTextArea dans JScrollPane
    	JScrollPane scroll = new JScrollPane();
	    scroll.setViewportView(texte);
	    scroll.setBorder(BorderFactory.createTitledBorder(null,
						      "Messages", TitledBorder.CENTER,
						      TitledBorder.DEFAULT_POSITION,
						      new Font("Comic Sans MS", Font.PLAIN, 12)));	    
	    // Ajouter JScrollPane à JPanel
		panel.add(scroll,BorderLayout.CENTER);
		
		// Requires a current observation in the central panel; its intervention history is shown
		// to the right of the input area.
		PanneauHistoriqueInterventionsEnseignant panneauHistorique = new PanneauHistoriqueInterventionsEnseignant(fenetre.getPanneauCentral().getObservation().getHistoriqueInterventions(),"Historique",true);
        panel.add(panneauHistorique,BorderLayout.EAST);
        // Afficher le panneau
        this.setPanel(panel);
        // Bouton Annuler
        JButton boutonAnnuler = new JButton("Annuler");
        boutonAnnuler.setIcon(Icones.ANNULER_16);
        boutonAnnuler.addActionListener(new ActionListener() {
        
            public void actionPerformed(ActionEvent evt) {
                
            	// A null message after closing means the input was cancelled.
            	leMessage = null;
            	dialogue.setVisible(false);
            }
        });
        this.ajouterBouton(boutonAnnuler);
        
        // Bouton Ok
        boutonOk = new JButton("Valider");
        boutonOk.setIcon(Icones.OK_16);
        boutonOk.addActionListener(new ActionListener() {
        
            public void actionPerformed(ActionEvent evt) {
                
            	resultat = 2;
            	// The text is taken as typed, including the placeholder or heading line if the
            	// teacher left them in.
            	leMessage = texte.getText();
                dialogue.setVisible(false);
            }
        });
        this.ajouterBouton(boutonOk);
    }

	/**
	 * Retourne le message saisi par l'enseignant.
	 * 
	 * @return Le message saisi par l'enseignant.
	 */
	public String getLeMessage () {
		
		return leMessage;
	}

	/**
	 * Initialise le message saisi par l'enseignant.
	 * 
	 * @param leMessage Le message saisi par l'enseignant.
	 */
	public void setLeMessage (String leMessage) {
		
		this.leMessage = leMessage;
	}
}
