/*
 * A confirmation dialog preset with the quit title, warning text and QUITTER_32 icon, where
 * Valider yields result 2.
 */
package briderix.commun.vue.dialogues;

import briderix.commun.vue.Icones;

import javax.swing.JFrame;

public class DialogueQuitter extends DialogueConfirmer
{
	public DialogueQuitter(JFrame fenetre)
	{
		super(fenetre, "Quitter", "Attention !!! vous quittez l'application", Icones.QUITTER_32);
	}
}
