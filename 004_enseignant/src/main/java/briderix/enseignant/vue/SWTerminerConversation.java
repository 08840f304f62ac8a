/*
 * Ends an audio conversation in the background by disconnecting the chat model, stopping the
 * recorder, then ending the talk with the student. done() plays the end sound only for a non-null
 * student, and it always re-enables CAUSERAETUDIANT.
 */
package briderix.enseignant.vue;

import briderix.enseignant.modele.H3Enseignant;

import javax.swing.SwingWorker;

import org.jsresources.apps.chat.PlayWave;

public class SWTerminerConversation extends SwingWorker<Integer, String> {
	
	private String etudiant;
	
	public SWTerminerConversation(String etudiant) {
		this.etudiant = etudiant;
	}
	
	public Integer doInBackground() {
		H3Enseignant.getMasterModelEnseignant().getChatModel().disconnect();
		H3Enseignant.getRecorder().stopRecording();		
		H3Enseignant.terminerCauserie(etudiant);
		return 0;
	}
	
	protected void done() {
		if (this.etudiant != null) {
			new PlayWave(H3Enseignant.FICHIER_SON_FIN).joue();
		}
		Actions.CAUSERAETUDIANT.setEnabled(true);
	}
}
