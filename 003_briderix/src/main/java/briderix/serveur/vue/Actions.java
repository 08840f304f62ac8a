/*
 * Holds the server window's Swing actions as shared static instances for BarreMenu. They act on
 * clients through H3Serveur or on the client list of the window passed to setFenetre. The actions
 * that read that list need the window set first, and Fenetre sets it in its constructor. Both
 * disconnect actions start disabled.
 */
package briderix.serveur.vue;

import briderix.commun.modele.Message;
import briderix.serveur.modele.H3Serveur;
import briderix.serveur.modele.enseignant.EnsClientData;
import briderix.serveur.modele.etudiant.EtuClientData;
import briderix.serveur.modele.hophui.HophuiClientData;
import briderix.serveur.vue.dialogues.DialogueEditionSessions;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ListModel;

import org.quickserver.net.server.ClientHandler;

public abstract class Actions
{	
	public static Action CHARGER_FICHIER_XML = new AbstractAction("Recharger les fichiers XML")
	{
		public void actionPerformed(ActionEvent e)
		{
			H3Serveur.chargerLesFichiersXml();
		}
	};
	
	public final static Action EDITER_SESSIONS;
	public final static Action DECONNECTER_CLIENT;
	public final static Action DECONNECTER_TOUT_ETUDIANT;
	public final static Action SIMULER_ETUDIANT;
	
	static { 
		
		SIMULER_ETUDIANT = new AbstractAction("Simuler les Etudiant")
		{
			public void actionPerformed(ActionEvent ev)
			{
				// The window is read when the action fires, not when it is built, so the static
				// block can run while fenetre is still null.
				ListModel lstClient = fenetre.getListe().getModel();

				for(int i =0; i< lstClient.getSize(); i++)
				{
					if( lstClient.getElementAt(i) instanceof EtuClientData)
					{
						EtuClientData etcd = (EtuClientData) lstClient.getElementAt(i);
						
						// Only students whose session name contains "Simulation" get the
						// simulated-typing message. For example, a session named "Simulation TP1"
						// qualifies and "TP1" does not. A failed send is printed, and the loop
						// moves on to the next student.
						if(etcd.getLaSession().getNom().indexOf("Simulation") != -1)
						{
							System.out.println("Simulation de Etudiant           :  "+etcd.getUtilisateur());
							try {
								etcd.getEtudiantHandler().sendClientObject(Message.getMessageSimulerFrappe());
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
				
			}
		};
		SIMULER_ETUDIANT.putValue(Action.SHORT_DESCRIPTION, "Simuler un Utilisateur");
		SIMULER_ETUDIANT.setEnabled(true);
		
		DECONNECTER_CLIENT = new AbstractAction("Déconnecter l'utilisateur sélectionné") {
			public void actionPerformed(ActionEvent ev) 
			{
				int indice = fenetre.getListe().getSelectedIndex();
				
				//si l'utilisateur a selectionné
				if( indice != -1)
				{
					// The list allows a single selection, so the first selected value is the
					// chosen client; its type decides which H3Serveur removal runs.
					Object o =fenetre.getListe().getSelectedValues()[0];
					
					if( o instanceof EtuClientData)
					{
						EtuClientData etcd = (EtuClientData) fenetre.getListe().getSelectedValues()[0];
						
						try {
							// The student is removed from the server before the close-window
							// message is sent, so the removal stands even if the send fails.
							H3Serveur.supprimerClientEtudiant(etcd);
							etcd.getEtudiantHandler().sendClientObject(Message.getMessageFermerFenetreEtudiant("Vous avez été déconnecté par l'administrateur."));
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					else if ( o instanceof EnsClientData)
					{
						EnsClientData enseignant = (EnsClientData) fenetre.getListe().getSelectedValues()[0];
						H3Serveur.supprimerClientEnseignant(enseignant);
					}
					else if ( o instanceof HophuiClientData)
					{
						HophuiClientData hophui = (HophuiClientData) fenetre.getListe().getSelectedValues()[0];
						H3Serveur.supprimerClientHophui(hophui);
					}
				}
			}
		};
		DECONNECTER_CLIENT.putValue(Action.SHORT_DESCRIPTION, "Déconnecter un Utilisateur");
		DECONNECTER_CLIENT.setEnabled(false);
		
		DECONNECTER_TOUT_ETUDIANT = new AbstractAction("Déconnecter les Etudiants") {
			public void actionPerformed(ActionEvent ev) 
			{
				// Students are gathered in a first loop and removed in a second, so no removal
				// runs while getClientsEtudiants().values() is still being walked. A student is
				// added to the list before the send, so one whose send fails is still removed.
				List<EtuClientData> etudiantsASupprimer = new ArrayList<EtuClientData>();
				
				for(ClientHandler ch : H3Serveur.getClientsEtudiants().values())
				{
					try {
							etudiantsASupprimer.add((EtuClientData) ch.getClientData());
							ch.sendClientObject(Message.getMessageFermerFenetreEtudiant("Vous avez été déconnecté par l'administrateur."));
						} 
					catch (IOException e1) 
					{
						e1.printStackTrace();
					}
				}
				
				for(EtuClientData e : etudiantsASupprimer)
				{
					H3Serveur.supprimerClientEtudiant(e);
				}
			}
		};
		DECONNECTER_TOUT_ETUDIANT.putValue(Action.SHORT_DESCRIPTION, "Déconnecter tous les Etudiants");
		DECONNECTER_TOUT_ETUDIANT.setEnabled(false);
		
		
		EDITER_SESSIONS = new AbstractAction("Editer les sessions") {
			public void actionPerformed(ActionEvent ev) {
				new DialogueEditionSessions(fenetre).afficher();
			}
		};
		EDITER_SESSIONS.putValue(Action.SHORT_DESCRIPTION, "Editer les sessions");
	}

	/**
	 * This is declared after the static block and is null at class load. setFenetre must replace
	 * it before any list-based action fires, or that action throws a NullPointerException.
	 */
	private static Fenetre fenetre = null;
	
	public static void setFenetre(Fenetre f) {
		fenetre = f;
	}
}
