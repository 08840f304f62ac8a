/*
 * A confirmation dialog preset with the disconnect title, warning text and DECONNECTER_32 icon,
 * where Valider yields result 2.
 */
package briderix.commun.vue.dialogues;

import briderix.commun.vue.Icones;

import javax.swing.JFrame;

public class DialogueDeconnecter extends DialogueConfirmer
{
	public DialogueDeconnecter(JFrame fenetre)
	{
		super(fenetre, "Deconnecter", "Attention !!! vous allez être deconnecté", Icones.DECONNECTER_32);
	}
}
