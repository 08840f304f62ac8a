package briderix.enseignant.vue.dialogues;

import briderix.commun.vue.Icones;
import briderix.commun.vue.dialogues.DialogueConfirmer;

import javax.swing.JFrame;

/**
 * Cette classe permet à l'enseignant de confirmer une action que si aucun indicateur n'a été sélectionné
 * 
 */
public class DialogueConfirmerIntervention extends DialogueConfirmer {

	/**
	 * Constructeur de la classe.
	 * 
	 * @param fenetre La fenêtre principale de l'interface.
	 */
    public DialogueConfirmerIntervention (JFrame fenetre) {        
        // Only the title, message and icon are set here; all button handling and the returned
        // result come from DialogueConfirmer.
        super(fenetre, "Confirmer Intervention", "Attention !!! vous n'avez pas selectionné d'indicateurs !\nVoulez-vous tout de même ouvrir la communication", Icones.ENREGISTRER_32);
    }
}
