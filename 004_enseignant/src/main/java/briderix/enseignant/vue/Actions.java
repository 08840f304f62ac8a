/*
 * Builds the teacher client's Swing commands as shared static actions, plus the helpers they rely
 * on. Each action reads the selected student, the open editor or the replay player from one shared
 * Fenetre. It then calls static H3Enseignant methods, a worker object or the player, and usually
 * refreshes the player controls afterwards. Other helpers handle start-up: connecting with a
 * fallback to the local address, and choosing a session to observe. Further helpers export every
 * project of a student into a sourcesTemp folder tree, which compiler then builds with the
 * platform Java compiler. setFenetre must run before any action or helper that reads the window is
 * used, because that field stays null until then.
 */
package briderix.enseignant.vue;

import briderix.commun.modele.Etudiant;
import briderix.commun.modele.Session;
import briderix.commun.vue.Icones;
import briderix.commun.vue.dialogues.DialogueErreur;
import briderix.commun.vue.dialogues.DialogueHistoriqueInterventionsEnseignant;
import briderix.commun.vue.dialogues.DialoguePreferences;
import briderix.enseignant.modele.Fichier;
import briderix.enseignant.modele.H3Enseignant;
import briderix.enseignant.modele.Observation;
import briderix.enseignant.modele.Projet;
import briderix.enseignant.vue.dialogues.DialogueAfficherEnonce;
import briderix.enseignant.vue.dialogues.DialogueConnecter;
import briderix.enseignant.vue.dialogues.DialogueSaisieMessage;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

/**
 * Never instantiated; it only groups static actions and helpers, all of which are created once,
 * when the class is first loaded.
 */
public abstract class Actions {
	/**
	 * Each constant is one AbstractAction shared by every menu item or button built from it, so
	 * calling setEnabled on it changes all of those components at once.
	 */
	public static final Action QUITTER,STOP,LECTURE,PAUSE,ARRIERE,PRECEDENT,SUIVANT,VITESSE_MOINS,VITESSE_PLUS,PREFERENCES,COMPILATION_PRECEDENTE,COMPILATION_SUIVANTE,EXECUTION_PRECEDENTE,EXECUTION_SUIVANTE,
	ENVOYERMESSAGEETUDIANT,ANNOTER,GENERER_FICHIERS_SOURCES_ETUDIANT_SELECTIONNE,GENERER_FICHIERS_SOURCES_TOUS_LES_ETUDIANTS,COMPILER_PROJETS_ETUDIANT_SELECTIONNE;

	
	/**
	 * Window that every action body and helper reads from; it is assigned only by setFenetre and
	 * is null before that call.
	 */
	private static Fenetre fenetre;
	
	public static final Action SIMULER100,SIMULER200,SIMULER1000,SIMULER2000,SIMULER3000,SIMULER5000,SIMULER10000;
	
	public static final Action FENETRE_UNIQUE,FENETRE_DOUBLE;
	
	public static final Action CAUSERAETUDIANT,TAISTOI,MONTRERHISTORIQUEMESSAGE,AFFICHEENONCE;
	
	
	
	static {
		// Opens the statement viewer with no parent window, using the statements of the session
		// currently held by H3Enseignant.
		AFFICHEENONCE=new AbstractAction("Enoncé du TP") {
			@Override
			public void actionPerformed(ActionEvent e) {
				new DialogueAfficherEnonce(null,"Enoncé",H3Enseignant.getLaSession().getLEnonces()).afficher();
			}
		};
		
		AFFICHEENONCE.putValue(Action.MNEMONIC_KEY,KeyEvent.VK_E);
		AFFICHEENONCE.putValue(Action.SHORT_DESCRIPTION,"Affiche l'énoncé du TP");
		// The menu shortcut mask is the platform's usual shortcut modifier, so the accelerator is
		// that modifier plus E; the same pattern is used for the other accelerators below.
		AFFICHEENONCE.putValue(Action.ACCELERATOR_KEY,KeyStroke.getKeyStroke(KeyEvent.VK_E,	Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		
		MONTRERHISTORIQUEMESSAGE=new AbstractAction("Historique détaillé des Interventions sur l'étudiant") {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Reads the intervention history of the observation now shown in the central
				// panel; the action starts disabled just below.
				new DialogueHistoriqueInterventionsEnseignant(fenetre,"intervention",fenetre.getPanneauCentral().getObservation().getHistoriqueInterventions(),true).afficher();
			}
		};
		MONTRERHISTORIQUEMESSAGE.setEnabled(false);
		MONTRERHISTORIQUEMESSAGE.putValue(Action.MNEMONIC_KEY,KeyEvent.VK_I);
		MONTRERHISTORIQUEMESSAGE.putValue(Action.SHORT_DESCRIPTION,"Historique détaillé des interventions de l'enseignant pour l'étudiant sélectionné");
		MONTRERHISTORIQUEMESSAGE.putValue(Action.ACCELERATOR_KEY,KeyStroke.getKeyStroke(KeyEvent.VK_I,Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		CAUSERAETUDIANT=new AbstractAction("Parler a l'étudiant sélectionné") {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// With no student selected nothing happens, and the enabled states of this action
				// and TAISTOI stay as they were.
				String etu=fenetre.getEtudiantSelectionne();
				if (etu!=null) {
					TAISTOI.setEnabled(true);
					// Disabling this action and enabling TAISTOI leaves only the
					// end-of-conversation command available while a conversation runs.
					setEnabled(false);
					// As for the text message, the indicators are those of the window whose button
					// started the conversation.
					if(fenetre.getFenetreI().isVisible())
						H3Enseignant.initierCauserie(etu,fenetre.getFenetreI().getIndicateurIntervention());
					else
						H3Enseignant.initierCauserie(etu,fenetre.getPanneauEtudiant().getIndicateurIntervention());
				}
			}
		};
		
		

		
		
		TAISTOI=new AbstractAction("Fin de conversation") {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				String etudiant=fenetre.getEtudiantSelectionne();
				// The student is taken from the selection at click time, not from the one the
				// conversation was started with, so if the selection changed in between, the
				// worker receives the new one.
				new SWTerminerConversation(etudiant).execute();
				}	
		};
	
	// The number given to SimulerSession matches the label as a delay in milliseconds between
	// events: 100 gives 10 events per second, 2000 one event every two seconds. Both display
	// stores are cleared first so the simulation starts from empty data.
	SIMULER100=new AbstractAction("Simuler la Session : 10 événements par seconde") {

		@Override
		public void actionPerformed(ActionEvent evt) {
			Fenetre2.effacerDonnees();
			PanneauLecture.effacerDonnees();
			H3Enseignant.SimulerSession(100);
		}	
	};
	SIMULER100.setEnabled(true);
	
	SIMULER200=new AbstractAction("Simuler la Session  : 5 événements par seconde") {	
		@Override
		public void actionPerformed(ActionEvent evt) {
			Fenetre2.effacerDonnees();
			PanneauLecture.effacerDonnees();
			H3Enseignant.SimulerSession(200);
		}
	};
	SIMULER200.setEnabled(true);
	
	SIMULER1000=new AbstractAction("Simuler la Session  : 1 événement par seconde") {	
		@Override
		public void actionPerformed(ActionEvent evt) {
			fenetre.getFenetreI();
		    Fenetre2.effacerDonnees();
			H3Enseignant.SimulerSession(1000);
		}
	};	
	SIMULER1000.setEnabled(true);
	
	SIMULER2000=new AbstractAction("Simuler la Session  : 1 événement toutes les 2 secondes") {	
		@Override
		public void actionPerformed(ActionEvent evt) {
			Fenetre2.effacerDonnees();
			PanneauLecture.effacerDonnees();
			H3Enseignant.SimulerSession(2000);
		}
	};
	SIMULER2000.setEnabled(true);
	
	SIMULER3000=new AbstractAction("Simuler la Session : 1 événement toutes les 3 secondes") {	
		@Override
		public void actionPerformed(ActionEvent evt) {
			Fenetre2.effacerDonnees();
			PanneauLecture.effacerDonnees();
			H3Enseignant.SimulerSession(3000);
		}
	};	
	SIMULER3000.setEnabled(true);
	
	SIMULER5000=new AbstractAction("Simuler la Session : 1 événement toutes les 5 secondes") {	
		@Override
		public void actionPerformed(ActionEvent evt) {
			Fenetre2.effacerDonnees();
			PanneauLecture.effacerDonnees();
			H3Enseignant.SimulerSession(5000);
		}
	};	
	SIMULER5000.setEnabled(true);
	
	SIMULER10000=new AbstractAction("Simuler la Session : 1 événement toutes les 10 secondes") {	
		@Override
		public void actionPerformed(ActionEvent evt) {
			Fenetre2.effacerDonnees();
			
			PanneauLecture.effacerDonnees();
			H3Enseignant.SimulerSession(10000);
		}
	};	
	SIMULER10000.setEnabled(true);
	
	ENVOYERMESSAGEETUDIANT=new AbstractAction("Envoyer un message à l'étudiant",Icones.CONNECTER_16) {
		
		@Override
		public void actionPerformed(ActionEvent e) {
			// fichier, heure, posDeb and posFin keep these defaults (null, 0, 0 and 0) when no
			// file is open, so the message is then sent with no place in the code attached.
			String etu=fenetre.getEtudiantSelectionne();
			String fichier=null;
			long heure=0;
			int posDeb=0,posFin=0;
			if (etu!=null)
			{
				Editeur editeur=fenetre.getPanneauCentral().getEditeur();
				String texteSelectionne="";
				
				// Fills in the location from the open page: the file name, the replay player's
				// current time, and the selection bounds and text; the selected text pre-fills the
				// message dialog.
				if(editeur!=null && editeur.getFichier()!=null)
				{	
					Editeur.Page page=editeur.getPage();
					
					fichier=editeur.getFichier().getNom();
					heure=fenetre.getPanneauCentral().getEditeur().getPanneauLecture().getControleur().getHeure();
					posDeb=page.getPage().getSelectionStart();
					posFin=page.getPage().getSelectionEnd();
					texteSelectionne=page.getPage().getSelectedText();
				}
				DialogueSaisieMessage d=new DialogueSaisieMessage(fenetre,etu,texteSelectionne);
				// Only a return value of 2 from the dialog sends the message; any other value
				// drops the typed text.
				if(d.afficher()==2) {
					// The intervention indicator comes from the second window when it is shown,
					// and from the student panel otherwise, which is where the buttons are visible
					// in each layout.
					if(fenetre.getFenetreI().isVisible())
						H3Enseignant.envoyerMessage(etu,heure,fichier,posDeb,posFin,d.getLeMessage(),fenetre.getFenetreI().getIndicateurIntervention());
					else
						H3Enseignant.envoyerMessage(etu,heure,fichier,posDeb,posFin,d.getLeMessage(),fenetre.getPanneauEtudiant().getIndicateurIntervention());
						
				}	
			}
			else
				JOptionPane.showMessageDialog(null,"Vous devez sélectionner\nun étudiant !!!","Attention !!! ",JOptionPane.WARNING_MESSAGE);
		}
	};
	
	ENVOYERMESSAGEETUDIANT.setEnabled(false);	
	
	PREFERENCES=new AbstractAction("Preferences",Icones.PREFERENCES_16) {
		
		@Override
		public void actionPerformed(ActionEvent evt) {
			// Fallback address used when reading the configuration throws; in that case
			// configuration also stays the empty Properties created here. If the read succeeds but
			// has no serveur key, getProperty returns null and the dialog receives null.
			String serveur="127.0.0.1";
			Properties configuration=new Properties();
			
			try {
				configuration= H3Enseignant.getConfiguration();
				serveur=configuration.getProperty("serveur");
			} catch (Exception e2) {
			}
			
			DialoguePreferences dialogue=new DialoguePreferences(fenetre,serveur);
			
			// On confirmation only the serveur key is changed, so the other keys read above are
			// written back as they were. A write failure is reported in an error dialog instead of
			// being thrown.
			if(dialogue.afficher()==2){
				configuration.setProperty("serveur",dialogue.getAdresseServeur());
				try {
					H3Enseignant.setConfiguration(configuration);
				} catch (Exception e) {
					new DialogueErreur(fenetre,"Erreur d'ecriture du fichier de configuration").afficher();
				}
			}
		}
	};	
	PREFERENCES.putValue(Action.MNEMONIC_KEY,KeyEvent.VK_P);
	PREFERENCES.putValue(Action.SHORT_DESCRIPTION,"Affiche les preferences");
	
	
	QUITTER=new AbstractAction("Quitter",Icones.QUITTER_16) {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				fenetre.quitter();
			}
		};
	QUITTER.putValue(Action.MNEMONIC_KEY,KeyEvent.VK_Q);
	QUITTER.putValue(Action.SHORT_DESCRIPTION,"Quitte l'application");
	QUITTER.putValue(Action.ACCELERATOR_KEY,KeyStroke.getKeyStroke(KeyEvent.VK_Q,	Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
	
	VITESSE_MOINS=new AbstractAction("Vitesse -",Icones.SUPPRIMER_16) {
		@Override
		public void actionPerformed(ActionEvent arg0) {
			// Steps the player's speed down by one from its current value; no bound is checked
			// here, so any limit is left to the player.
			fenetre.getPanneauCentral().getObservation().getLecteur().setVitesse(fenetre.getPanneauCentral().getObservation().getLecteur().getVitesse()-1);
		}
	};
	VITESSE_MOINS.putValue(Action.MNEMONIC_KEY,KeyEvent.VK_MINUS);
	VITESSE_MOINS.putValue(Action.SHORT_DESCRIPTION,"Diminue la vitesse");
	VITESSE_MOINS.setEnabled(false);

	VITESSE_PLUS=new AbstractAction("Vitesse +",Icones.AJOUTER_16) {
		@Override
		public void actionPerformed(ActionEvent arg0) {
			// Mirror of VITESSE_MOINS with a step of +1.
			fenetre.getPanneauCentral().getObservation().getLecteur().setVitesse(fenetre.getPanneauCentral().getObservation().getLecteur().getVitesse()+1);
		}
	};
	VITESSE_PLUS.putValue(Action.MNEMONIC_KEY,KeyEvent.VK_PLUS);
	VITESSE_PLUS.putValue(Action.SHORT_DESCRIPTION,"Augmente la vitesse");
	VITESSE_PLUS.setEnabled(false);
	
	COMPILATION_PRECEDENTE=new AbstractAction("Compilation precedente",Icones.PRECEDENT_16) {
		@Override
		public void actionPerformed(ActionEvent arg0) {
			// The window enters its waiting state before the worker is started. SWReculer receives
			// the player and the filter "CM", while the execution actions pass "E" to the same two
			// worker classes.
			fenetre.attente();
			new SWReculer(fenetre,fenetre.getPanneauCentral().getObservation().getLecteur(),"CM").execute();
		}
	};
	COMPILATION_PRECEDENTE.putValue(Action.SHORT_DESCRIPTION,"Recule jusqu'a la derniere compilation");
	COMPILATION_PRECEDENTE.setEnabled(false);

	COMPILATION_SUIVANTE=new AbstractAction("Compilation suivante",Icones.SUIVANT_16) {
		@Override
		public void actionPerformed(ActionEvent arg0) {
			fenetre.attente();
			new SWAvancer(fenetre,fenetre.getPanneauCentral().getObservation().getLecteur(),"CM").execute();
		}
	};
	COMPILATION_SUIVANTE.putValue(Action.SHORT_DESCRIPTION,"Avance jusqu'a la prochaine compilation");
	COMPILATION_SUIVANTE.setEnabled(false);
	
	EXECUTION_PRECEDENTE=new AbstractAction("Execution precedente",Icones.PRECEDENT_16) {
		@Override
		public void actionPerformed(ActionEvent arg0) {
			fenetre.attente();
			new SWReculer(fenetre,fenetre.getPanneauCentral().getObservation().getLecteur(),"E").execute();
		}
	};
	EXECUTION_PRECEDENTE.putValue(Action.SHORT_DESCRIPTION,"Recule jusqu'a la derniere execution");
	EXECUTION_PRECEDENTE.setEnabled(false);

	EXECUTION_SUIVANTE=new AbstractAction("Execution suivante",Icones.SUIVANT_16) {
		@Override
		public void actionPerformed(ActionEvent arg0) {
			fenetre.attente();
			new SWAvancer(fenetre,fenetre.getPanneauCentral().getObservation().getLecteur(),"E").execute();
		}
	};
	EXECUTION_SUIVANTE.putValue(Action.SHORT_DESCRIPTION,"Avance jusqu'a la prochaine execution");
	EXECUTION_SUIVANTE.setEnabled(false);

	ARRIERE=new AbstractAction("Lecture Arrière",Icones.ARRIERE_16) {
		@Override
		public void actionPerformed(ActionEvent e) {
			fenetre.getPanneauCentral().getObservation().getLecteur().lectureArriere();
			// Each player command is followed by this refresh so that buttons and controls match
			// the player's new state.
			fenetre.getPanneauCentral().getControleur().mettreAJourComposantsControleur();
		}
	};
	ARRIERE.putValue(Action.MNEMONIC_KEY,KeyEvent.VK_R);
	ARRIERE.putValue(Action.SHORT_DESCRIPTION,"Lecture Arrière");
	ARRIERE.putValue(Action.ACCELERATOR_KEY,KeyStroke.getKeyStroke(KeyEvent.VK_R,	Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
	ARRIERE.setEnabled(false);

	PRECEDENT=new AbstractAction("Evenement Precedent",Icones.PRECEDENT_16) {
		@Override
		public void actionPerformed(ActionEvent e) {
			fenetre.getPanneauCentral().getObservation().getLecteur().remonterEvenementPrecedent();
			fenetre.getPanneauCentral().getControleur().mettreAJourComposantsControleur();
		}
	};
	PRECEDENT.putValue(Action.SHORT_DESCRIPTION,"Evenement Precedent");
	PRECEDENT.setEnabled(false);

	SUIVANT=new AbstractAction("Evenement Suivant ",Icones.SUIVANT_16) {
		@Override
		public void actionPerformed(ActionEvent e) {
			fenetre.getPanneauCentral().getObservation().getLecteur().allerAEvenementSuivant();
			fenetre.getPanneauCentral().getControleur().mettreAJourComposantsControleur();
		}
	};
	SUIVANT.putValue(Action.SHORT_DESCRIPTION,"Evenement Suivant ");
	SUIVANT.setEnabled(false);

	STOP=new AbstractAction("Stop",Icones.ARRETER_16) {
		@Override
		public void actionPerformed(ActionEvent arg0) {
			// Stop runs directly between attente and finAttente, so the waiting state covers both
			// the stop and the refresh.
			fenetre.attente();
			fenetre.getPanneauCentral().getObservation().getLecteur().stop();
			fenetre.getPanneauCentral().getControleur().mettreAJourComposantsControleur();
			fenetre.finAttente();
		}
	};
	STOP.putValue(Action.MNEMONIC_KEY,KeyEvent.VK_S);
	STOP.putValue(Action.SHORT_DESCRIPTION,"Stop");
	STOP.putValue(Action.ACCELERATOR_KEY,KeyStroke.getKeyStroke(KeyEvent.VK_S,	Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
	STOP.setEnabled(false);

	LECTURE=new AbstractAction("Lecture",Icones.DEMARRER_16) {
		@Override
		public void actionPerformed(ActionEvent arg0) {
			fenetre.getPanneauCentral().getObservation().getLecteur().lecture();
			fenetre.getPanneauCentral().getControleur().mettreAJourComposantsControleur();
		}
	};
	LECTURE.putValue(Action.MNEMONIC_KEY,KeyEvent.VK_L);
	LECTURE.putValue(Action.SHORT_DESCRIPTION,"Lecture");
	LECTURE.putValue(Action.ACCELERATOR_KEY,KeyStroke.getKeyStroke(KeyEvent.VK_L,	Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
	LECTURE.setEnabled(false);

	PAUSE=new AbstractAction("Pause",Icones.PAUSE_16) {
		@Override
		public void actionPerformed(ActionEvent arg0) {
			fenetre.getPanneauCentral().getObservation().getLecteur().pause();
			fenetre.getPanneauCentral().getControleur().mettreAJourComposantsControleur();
		}
	};
	PAUSE.putValue(Action.MNEMONIC_KEY,KeyEvent.VK_P);
	PAUSE.putValue(Action.SHORT_DESCRIPTION,"Pause");
	PAUSE.putValue(Action.ACCELERATOR_KEY,KeyStroke.getKeyStroke(KeyEvent.VK_P,	Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
	PAUSE.setEnabled(false);
	
	ANNOTER=new AbstractAction("Annoter") {
		
		@Override
		public void actionPerformed(ActionEvent arg0) {
				String etu=fenetre.getEtudiantSelectionne();
				Editeur editeur=fenetre.getPanneauCentral().getEditeur();
				// Nothing to annotate while no file is open in the editor.
				if(editeur.getFichier()==null)
					return;
				Editeur.Page page=editeur.getPage();
				String fichier=editeur.getFichier().getNom();
				long heure=fenetre.getPanneauCentral().getEditeur().getPanneauLecture().getControleur().getHeure();
				int posDeb=page.getPage().getSelectionStart();
				int posFin=page.getPage().getSelectionEnd();
				// File name, player time and selection are read before this check; when no student
				// is selected they are discarded and no dialog is shown.
				if (etu!=null)
				{
					DialogueSaisieMessage d=new DialogueSaisieMessage(fenetre,etu,page.getPage().getSelectedText());
					// Annotations use the same dialog and the same return code 2 as messages, but
					// go through H3Enseignant.annoter and carry no intervention indicator.
					if(d.afficher()==2)
						H3Enseignant.annoter(etu,heure,fichier,posDeb,posFin,d.getLeMessage());
				}
		}
	};
	ANNOTER.putValue(Action.SHORT_DESCRIPTION,"Annotation");

	GENERER_FICHIERS_SOURCES_ETUDIANT_SELECTIONNE=new AbstractAction("Générer fichiers sources de l'étudiant sélectionné") {
		@Override
		public void actionPerformed(ActionEvent arg0) {
			String etu=fenetre.getEtudiantSelectionne();
			// genererFichiersSources returns null without writing anything when no student is
			// selected.
			genererFichiersSources(etu);
		}
	};
	GENERER_FICHIERS_SOURCES_ETUDIANT_SELECTIONNE.putValue(Action.SHORT_DESCRIPTION,"Générer fichiers sources de l'étudiant sélectionné");

	GENERER_FICHIERS_SOURCES_TOUS_LES_ETUDIANTS=new AbstractAction("Générer fichiers sources de tous les étudiants") {
		@Override
		public void actionPerformed(ActionEvent arg0) {
			List<Etudiant> etudiants=fenetre.getMaSession().getEtudiants();
			for (Etudiant etu:etudiants) {
				// Rebuilds each student's display name as first name, a space, then last name, the
				// same form used for the list of unconnected students in connexionEnseignant.
				genererFichiersSources(etu.getPrenom()+" "+etu.getNom());
			}
		}
	};
	GENERER_FICHIERS_SOURCES_TOUS_LES_ETUDIANTS.putValue(Action.SHORT_DESCRIPTION,"Générer fichiers sources de tous les étudiants");

	COMPILER_PROJETS_ETUDIANT_SELECTIONNE=new AbstractAction("Compiler projets de l'étudiant sélectionné") {
		@Override
		public void actionPerformed(ActionEvent arg0) {
			String etu=fenetre.getEtudiantSelectionne();
			// compiler regenerates the sources first, so each compilation works on a fresh export.
			compiler(etu);
		}
	};
	COMPILER_PROJETS_ETUDIANT_SELECTIONNE.putValue(Action.SHORT_DESCRIPTION,"Compiler projets de l'étudiant sélectionné");
	
	FENETRE_UNIQUE=new AbstractAction("Afficher une seule fenêtre") {
		@Override
		public void actionPerformed(ActionEvent arg0) {
			fenetre.getFenetreI().setVisible(false);
			// Enabling the opposite action and disabling this one keeps exactly one of the two
			// layout commands available.
			FENETRE_UNIQUE.setEnabled(false);
			FENETRE_DOUBLE.setEnabled(true);
			
			// Ajoute les onglets des indicateurs au panneau du bas s'ils n'y sont pas
			if(fenetre.getPanneauCentral().getTabPaneBas().getTabCount()==1) {
				int index=fenetre.getPanneauCentral().getTabPaneBas().getTabCount();
				fenetre.getPanneauCentral().getTabPaneBas().add(fenetre.getPanneauCentral().getPanelSp(), index);
				fenetre.getPanneauCentral().getTabPaneBas().setTitleAt(index,"Indicateurs spécifiques");
				fenetre.getPanneauCentral().getTabPaneBas().setSelectedIndex(index);

				fenetre.getPanneauCentral().getTabPaneBas().add(fenetre.getPanneauCentral().getPanelTr(), ++index);
				fenetre.getPanneauCentral().getTabPaneBas().setTitleAt(index,"Indicateurs transversaux");

			}
			// With the second window hidden, the intervention buttons are shown on the student
			// panel instead.
			fenetre.getPanneauEtudiant().getPanneauBoutonsInterventions().setVisible(true);
		}
	};
	FENETRE_UNIQUE.putValue(Action.SHORT_DESCRIPTION,"Afficher une seule fenêtre");
	
	FENETRE_DOUBLE=new AbstractAction("Afficher deux fenêtres") {
		@Override
		public void actionPerformed(ActionEvent arg0) {
			fenetre.getFenetreI().setVisible(true);
			FENETRE_UNIQUE.setEnabled(true);
			FENETRE_DOUBLE.setEnabled(false);
			
			// Reloads the second window with the selected student's indicator observation for the
			// current session, so it shows that student when it reappears.
			if(fenetre.getEtudiantSelectionne()!=null) {
				fenetre.getFenetreI().changerEtudiant(H3Enseignant.getObservationIndicateur(H3Enseignant.getLaSession().getNom(),fenetre.getEtudiantSelectionne()),fenetre.getEtudiantSelectionne());
			}
			
			// Retire les deux onglets des indicateurs du panneau du bas
			if(fenetre.getPanneauCentral().getTabPaneBas().getTabCount()==3) {
				int index=fenetre.getPanneauCentral().getTabPaneBas().getTabCount()-1;
				fenetre.getPanneauCentral().getTabPaneBas().remove(index);
				fenetre.getPanneauCentral().getTabPaneBas().remove(--index);
			}
			fenetre.getPanneauEtudiant().getPanneauBoutonsInterventions().setVisible(false);
		}
	};	
	FENETRE_DOUBLE.putValue(Action.SHORT_DESCRIPTION,"Afficher deux fenêtres");
	
	// Disabling these four leaves only the 2000, 5000 and 10000 ms simulations enabled once the
	// class has loaded.
	SIMULER1000.setEnabled(false);
	SIMULER3000.setEnabled(false);
	SIMULER100.setEnabled(false); 
	SIMULER200.setEnabled(false);
	}
	
	/**
	 * Must be called before any action fires, since the action bodies and helpers dereference this
	 * field.
	 */
	public static void setFenetre(Fenetre fenetre) {
		Actions.fenetre=fenetre;
	}

	
	public static void connecterEnseignant() {
		try {
			H3Enseignant.connecter();
		} catch (UnknownHostException e) {
			new DialogueErreur(fenetre,"Je ne peux pas me connecter, UnknownHostException").afficher();
			System.exit(1);
		} catch (IOException e) {
			try {
				System.out.println("Serveur défini dans la config (ponton) inaccessible, je tente en local");
				H3Enseignant.connecter("127.0.0.1");
			} catch (UnknownHostException e1) {
				new DialogueErreur(fenetre,"Je ne peux pas me connecter, UnknownHostException").afficher();
				System.exit(1);
			} catch (IOException e1) {
				new DialogueErreur(fenetre,"Je ne peux pas me connecter, Pas de serveur").afficher();
				System.exit(1);
			}
		}
	}
	
	/**
	 * Shows the session chooser and returns the chosen session. It returns null after
	 * disconnecting when the dialog is not confirmed with 2, or when identification throws.
	 */
	public static Session connexionEnseignant(List<Session> sessions) {
		DialogueConnecter dialogue=new DialogueConnecter(fenetre,sessions);
		int retour=dialogue.afficher();
		if(retour==2) {
			try {
				// Unconnected students are added to the window's list before identifying, so the
				// list is already filled if identifier then throws; those entries are not removed
				// on that path.
				for(Etudiant etu:dialogue.getLaSessionAObserver().getEtudiantsNonConnectes()) {
					fenetre.getListeEtudiantsNonConnectes().add(etu.getPrenom()+" "+etu.getNom());
				}
				H3Enseignant.identifier(dialogue.getLaSessionAObserver(),dialogue.getUtilisateur());
				// The second window is shown as soon as identification succeeds, so a new
				// connection starts in two-window mode.
				fenetre.getFenetreI().setVisible(true);
				return dialogue.getLaSessionAObserver();
			} catch (Exception e1) {
				try {
					H3Enseignant.deconnecter();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}
		}
		else { 
			try {
				H3Enseignant.deconnecter();
			} catch (Exception e) {
				e.printStackTrace();
			}	
			return null;
		}
	}
	

	/**
	 * Writes every file of every project in the student's observation under
	 * REPERTOIRE_DONNEES/sourcesTemp/<session>/<student>/sources/<project>/. It returns the
	 * sources path, or null when etu is null or the student folder would fall outside sourcesTemp.
	 */
	public static String genererFichiersSources(String etu) {
		String nomRepertoire=null;
		if(etu!=null) {
			Observation observation=H3Enseignant.getObservation(fenetre.getMaSession().getNom(), etu);
			List<Projet> projets=observation.getProjets();
			{
				// mkdir creates only the last level of a path, so each level of the tree is
				// created in turn; a folder that already exists is left as it is.
				new File(H3Enseignant.REPERTOIRE_DONNEES+"sourcesTemp").mkdir();
			}
			{
				new File(H3Enseignant.REPERTOIRE_DONNEES+"sourcesTemp"+File.separator+fenetre.getMaSession().getNom()).mkdir();
			}
			{
				File repertoireEtudiant=new File(H3Enseignant.REPERTOIRE_DONNEES+"sourcesTemp"+File.separator+fenetre.getMaSession().getNom()+File.separator+etu);
				// estDans rejects a student name such as "../x" that would lead out of
				// sourcesTemp. The same check guards project and file names below, which are
				// skipped with a console message instead of stopping the export.
				if(!estDans(new File(H3Enseignant.REPERTOIRE_DONNEES+"sourcesTemp"),repertoireEtudiant)) {
					System.out.println("Enseignant/Actions/GénérerFichiersSources : répertoire invalide pour l'étudiant "+etu);
					return null;
				}
				repertoireEtudiant.mkdir();
			}
			{
				nomRepertoire=H3Enseignant.REPERTOIRE_DONNEES+"sourcesTemp"+File.separator+fenetre.getMaSession().getNom()+File.separator+etu+File.separator+"sources";
				new File(nomRepertoire).mkdir();
			}
			for (Projet projet:projets) {
				File repertoire=new File(nomRepertoire+File.separator+projet.getNom());
				if(!estDans(new File(nomRepertoire),repertoire)) {
					System.out.println("Enseignant/Actions/GénérerFichiersSources : nom de projet invalide "+projet.getNom());
					continue;
				}
				repertoire.mkdir();
				// Files left from a previous export are deleted first; delete() also removes empty
				// subfolders, while non-empty ones remain.
				File[] files=repertoire.listFiles();
				for(File f:files) {
					f.delete();
				}
				List<Fichier> fichiers=projet.getFichiers();
				for(Fichier fichier:fichiers) {
					if(!estDans(repertoire,new File(nomRepertoire+File.separator+projet.getNom()+File.separator+fichier.getNom()))) {
						System.out.println("Enseignant/Actions/GénérerFichiersSources : nom de fichier invalide "+fichier.getNom());
						continue;
					}
					try {
						// FileWriter uses the platform default charset. A failed write is logged,
						// and the loop goes on with the next file.
						PrintWriter pw=new PrintWriter(new FileWriter(nomRepertoire+File.separator+projet.getNom()+File.separator+fichier.getNom()));
						pw.print(fichier.getSource());
						pw.close();
					} catch (IOException e) {
						System.out.println("Enseignant/Actions/GénérerFichiersSources : impossible d'écrire le fichier "+fichier.getNom());
						e.printStackTrace();
					}
				}
			}
		}
		return nomRepertoire;
	}

	/**
	 * Projects and files rejected by estDans here are the same ones genererFichiersSources
	 * skipped; a project containing any such file is not compiled at all.
	 */
	public static void compiler(String etu) {
		String nomRepertoire=genererFichiersSources(etu);
		if(nomRepertoire!=null) {
			Observation observation=H3Enseignant.getObservation(fenetre.getMaSession().getNom(), etu);
			List<Projet> projets=observation.getProjets();
			for (Projet projet:projets) {
				File repertoireProjet=new File(nomRepertoire+File.separator+projet.getNom());
				if(!estDans(new File(nomRepertoire),repertoireProjet)) {
					continue;
				}
				boolean fichiersValides=true;
				for(Fichier fichier:projet.getFichiers()) {
					if(!estDans(repertoireProjet,new File(nomRepertoire+File.separator+projet.getNom()+File.separator+fichier.getNom()))) {
						fichiersValides=false;
						break;
					}
				}
				if(!fichiersValides) {
					continue;
				}
				// Four fixed options plus one path per file: with two files the array holds 6
				// entries, and entries 4 and 5 take files 0 and 1. The project folder serves as
				// both classpath and output folder, so class files land beside the sources.
				String[] args=new String[4+projet.getFichiers().size()];
				args[0]="-classpath";
				args[1]=nomRepertoire+File.separator+projet.getNom()+File.separator;
				args[2]="-d";
				args[3]=nomRepertoire+File.separator+projet.getNom()+File.separator;
				for(int i=4;i<args.length;i++) {
					args[i]=nomRepertoire+File.separator+projet.getNom()+File.separator+projet.getFichiers().get(i-4).getNom();
				}
		      ByteArrayOutputStream out = new ByteArrayOutputStream();
		      JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
		      // Null streams make the compiler use standard input and output, while the third
		      // stream receives its error output. Diagnostics are therefore captured in out and
		      // printed after backslashes are turned into forward slashes.
		      compiler.run(null, null,out, args);
		      String sortie=out.toString().replace('\\','/');
		      System.out.println(sortie);
			}
		}
	}

	/**
	 * Compares canonical paths, so "..", "." and symbolic links are resolved first. A separator is
	 * appended to the base so that /d/sourcesTemp does not accept /d/sourcesTempX. A path equal to
	 * the base itself also gives false, and an IOException while resolving counts as outside.
	 */
	private static boolean estDans(File base,File f) {
		try {
			String cheminBase=base.getCanonicalPath();
			String cheminCible=f.getCanonicalPath();
			return cheminCible.startsWith(cheminBase.endsWith(File.separator)?cheminBase:cheminBase+File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	
	
}
