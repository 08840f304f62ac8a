/*
 * Lets the server operator list, add, edit, delete, start and stop the sessions held by H3Serveur,
 * in a dialog built on Dialogue. The constructor copies H3Serveur.getListeSession() into a list
 * model, and a mouse listener on the list sets which buttons are enabled from the selected session
 * and whether it is started. Add and edit open DialogueAjoutSession and, when it returns 2, pass
 * its fields to remplacer, which builds a new Session, removes the old one by name and registers
 * the new one; rafraichir then reloads the list. The sessions field and the list model hold the
 * same order, so a list index is also an index into sessions.
 */
package briderix.serveur.vue.dialogues;

import briderix.commun.modele.Enseignant;
import briderix.commun.modele.Etudiant;
import briderix.commun.modele.Hophui;
import briderix.commun.modele.Session;
import briderix.commun.vue.Icones;
import briderix.commun.vue.dialogues.Dialogue;
import briderix.serveur.modele.H3Serveur;

import javax.swing.Box;
import javax.swing.JFrame;

/**
 * Le dialogue d'édition des sessions.
 */
public class DialogueEditionSessions extends Dialogue {
	/**
	 * The buttons are fields because the list listener, rafraichir, demarrer and arreter enable
	 * and disable them after construction.
	 */
	private javax.swing.JButton boutonOk;
	private javax.swing.JList listeSessions;
	/**
	 * Holds the same Session objects as sessions, in the same order; supprimer and modifier rely
	 * on this to use the selected list index in sessions.
	 */
	private javax.swing.DefaultListModel modeleSessions;
	private javax.swing.JButton boutonSupprimer;
	private javax.swing.JButton boutonAjouter;
	private javax.swing.JButton boutonModifier;
	private javax.swing.JButton boutonDemarrer;
	private javax.swing.JButton boutonArreter;
	
	/** Contient les sessions. */
	private java.util.List<Session> sessions = H3Serveur.getListeSession();
	/** Contient une référence à la fenêtre principale. */
	private JFrame fenetre;
	
	
	/**
	 * Crée une instance de {@code DialogueEditionSessions}.
	 */
	public DialogueEditionSessions(JFrame fenetre) {
		super(fenetre, "Editer les sessions", Icones.SESSION_32);
		this.fenetre = fenetre;

		// Panneau.
		javax.swing.JPanel panel = new javax.swing.JPanel();
		panel.setLayout(new javax.swing.BoxLayout(panel, javax.swing.BoxLayout.Y_AXIS));
		setPanel(panel);
		
		// Label.
		panel.add(new javax.swing.JLabel("Sessions :"));
		panel.add(Box.createVerticalStrut(5));
		
		// Liste de sessions.
		modeleSessions = new javax.swing.DefaultListModel();
		for (Session session : sessions) modeleSessions.addElement(session);
		listeSessions = new javax.swing.JList(modeleSessions);
		// Cells show only the session name, while the model still holds Session objects, which
		// getSelectedValue returns to the listeners and actions below.
		listeSessions.setCellRenderer(new javax.swing.DefaultListCellRenderer() {
			public java.awt.Component getListCellRendererComponent(javax.swing.JList liste, Object valeur, int index, boolean selection, boolean focus) {
				return super.getListCellRendererComponent(liste, ((Session)valeur).getNom(), index, selection, focus);
			}
		});
		// On each click, delete and edit are enabled once a session is selected, and exactly one
		// of start and stop is enabled: stop for a started session, start otherwise.
		listeSessions.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evenement) {
				Session session = (Session)listeSessions.getSelectedValue();
				if (session == null) {
					boutonDemarrer.setEnabled(false);
					boutonArreter.setEnabled(false);
					boutonSupprimer.setEnabled(false);
					boutonModifier.setEnabled(false);
				} else {
					boutonSupprimer.setEnabled(true);
					boutonModifier.setEnabled(true);
					if(session.isDemarre()){
						boutonDemarrer.setEnabled(false);
						boutonArreter.setEnabled(true);
					} else {
						boutonDemarrer.setEnabled(true);
						boutonArreter.setEnabled(false);
					}
				}
			}
		});
		javax.swing.JScrollPane scroll = new javax.swing.JScrollPane(listeSessions);
		panel.add(scroll);
		panel.add(Box.createVerticalStrut(10));
		
		// Groupe de gestion.
		javax.swing.JPanel panelBoutons = new javax.swing.JPanel();
		panelBoutons.setLayout(new javax.swing.BoxLayout(panelBoutons, javax.swing.BoxLayout.X_AXIS));
		panel.add(panelBoutons);
		
		boutonSupprimer = new javax.swing.JButton("Supprimer", Icones.SUPPRIMER_16);
		boutonSupprimer.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				supprimer();
			}
		});
		// Delete, edit, start and stop begin disabled because no session is selected yet; only add
		// is usable at first.
		boutonSupprimer.setEnabled(false);
		
		boutonModifier = new javax.swing.JButton("Modifier", Icones.EDITEUR_16);
		boutonModifier.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				modifier();
			}
		});
		boutonModifier.setEnabled(false);
		
		boutonAjouter = new javax.swing.JButton("Ajouter", Icones.AJOUTER_16);
		boutonAjouter.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				ajouter();
			}
		});
		
		panelBoutons.add(boutonSupprimer);
		panelBoutons.add(Box.createHorizontalStrut(5));
		panelBoutons.add(boutonModifier);
		panelBoutons.add(Box.createHorizontalStrut(5));
		panelBoutons.add(boutonAjouter);
		
		// Groupe de gestion 2.
		panel.add(Box.createVerticalStrut(10));
		javax.swing.JPanel panelBoutons2 = new javax.swing.JPanel();
		panelBoutons2.setLayout(new javax.swing.BoxLayout(panelBoutons2, javax.swing.BoxLayout.X_AXIS));
		panel.add(panelBoutons2);
		
		boutonDemarrer = new javax.swing.JButton("Demarrer", Icones.DEMARRER_16);
		boutonDemarrer.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				demarrer();
			}
		});
		boutonDemarrer.setEnabled(false);
		
		boutonArreter = new javax.swing.JButton("Arreter", Icones.ARRETER_16);
		boutonArreter.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				arreter();
			}
		});
		boutonArreter.setEnabled(false);
		
		// Glue on both sides centres the start and stop pair in its row.
		panelBoutons2.add(Box.createHorizontalGlue());
		panelBoutons2.add(boutonDemarrer);
		panelBoutons2.add(Box.createHorizontalStrut(5));
		panelBoutons2.add(boutonArreter);
		panelBoutons2.add(Box.createHorizontalGlue());
		
		// Each direct child of the column is left-aligned, since a Y-axis BoxLayout lines children
		// up by their alignmentX and mixed values would offset them.
		for (int i = 0; i < panel.getComponentCount(); i++) ((javax.swing.JComponent)panel.getComponent(i)).setAlignmentX(java.awt.Component.LEFT_ALIGNMENT);
		
		// OK.
		boutonOk = new javax.swing.JButton("Valider");
		boutonOk.setIcon(Icones.OK_16);
		boutonOk.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// Result 2 is also the value this class treats as validation from
				// DialogueAjoutSession; it is set before the dialog is hidden.
				resultat = 2;
				dialogue.setVisible(false);
			}
		});
		ajouterBouton(boutonOk);
	}
	
	/** Supprime une session. */
	private void supprimer() {
		// The list index is used directly in sessions, which holds the same order; the session is
		// removed by its name, then the list is reloaded.
		int index = listeSessions.getSelectedIndex();
		H3Serveur.supprimerSession(sessions.get(index).getNom());
		
		// On rafraichit l'objet sessions :
		rafraichir();
		
	}
	
	/** Ajoute une session. */
	private void ajouter() {
		// No session is passed, so the dialog starts empty; on result 2 remplacer gets a null old
		// session and therefore creates instead of replacing.
		DialogueAjoutSession dialogue = new DialogueAjoutSession(fenetre);
		int resultat = dialogue.afficher();
		
		if (resultat == 2) {
			remplacer(null, dialogue.getNom(), dialogue.isModeAutomatique(), dialogue.getDebut(), dialogue.getFin(),
					dialogue.isModeConfirmer(), dialogue.getEtudiants());
			
			// On rafraîchit l'objet sessions :
			rafraichir();
		
		}
	}
	
	/**
	 * Permet de modifier une session.
	 */
	private void modifier() {
		
		// The selected session is passed to the dialog so its fields are prefilled.
		int index = listeSessions.getSelectedIndex();
		DialogueAjoutSession dialogue = new DialogueAjoutSession(fenetre, sessions.get(index));
		int resultat = dialogue.afficher();
		
		// En cas de validation : remplacement de l'ancienne session.
		if (resultat == 2) {
			// The old session is replaced only once the edit dialog is validated; cancelling
			// leaves it in place.
			remplacer(sessions.get(index), dialogue.getNom(), dialogue.isModeAutomatique(), dialogue.getDebut(),
					dialogue.getFin(), dialogue.isModeConfirmer(), dialogue.getEtudiants());
			
			// On rafraîchit l'objet sessions :
			rafraichir();
		
		}
	
	}
	
	/**
	 * Replaces ancienne (null when adding) by the session that the add dialog describes, its students
	 * given as "prenom nom". The scenario, language, teachers and hophuis, which the dialog does not
	 * show, are those of ancienne.
	 */
	static void remplacer(Session ancienne, String nom, boolean automatique, long debut, long fin, boolean confirmer,
			java.util.List<String> etudiants) {
		// When adding there is no old session: the scenario is null, the language empty and the
		// statement list a new empty list.
		String scenario = ancienne == null ? null : ancienne.getScenario();
		// Only the automatic mode keeps the start and end times and the confirm flag; in manual
		// mode just the name and scenario reach the constructor.
		Session session = automatique ? new Session(nom, scenario, debut, fin, confirmer) : new Session(nom, scenario);
		session.setLangage(ancienne == null ? "" : ancienne.getLangage());
		session.setLEnonce(ancienne == null ? new java.util.ArrayList<String>() : ancienne.getLEnonces());
		if (ancienne != null) {
			// Teachers and hophuis are the keys of the old session's maps and are added one by one
			// to the new session.
			for (Enseignant enseignant : ancienne.getEnseignant().keySet()) session.ajouterEnseignant(enseignant);
			for (Hophui hophui : ancienne.getHophuis().keySet()) session.ajouterHophui(hophui);
			// The old session is removed under its old name before the new one is added, whether
			// the edit kept or changed the name.
			H3Serveur.supprimerSession(ancienne.getNom());
		}
		// Students are matched on first name, a space, then last name: a student with prenom Anne
		// and nom Martin is added only if the list holds "Anne Martin". Every student sharing that
		// full name is added.
		for (Etudiant etudiant : H3Serveur.getEtudiants().values()) {
			if (etudiants.contains(etudiant.getPrenom() + " " + etudiant.getNom())) session.ajouterEtudiant(etudiant);
		}
		H3Serveur.ajouterSession(session);
	}
	
	/** Permet d'actualiser la liste/modele des sessions. */
	private void rafraichir(){
		// The list is fetched again and the model rebuilt, so the list stays in step with
		// sessions. The selection is lost with it, so the buttons that need one are disabled.
		sessions = H3Serveur.getListeSession();
		modeleSessions.clear();
		for(Session session : sessions) modeleSessions.addElement(session);
		boutonDemarrer.setEnabled(false);
		boutonArreter.setEnabled(false);
		boutonSupprimer.setEnabled(false);
		boutonModifier.setEnabled(false);
	}
	
	/** Permet de démarrer une session sélectionnée. */
	private void demarrer(){
		Session session = (Session)listeSessions.getSelectedValue();
		// Start acts only if the session reports itself stopped; the buttons are then swapped so
		// that only stop is enabled.
		if(session.isArrete()){
			session.demarrer();
			boutonDemarrer.setEnabled(false);
			boutonArreter.setEnabled(true);
		}
	}
	
	/** Permet d'arreter une session sélectionnée. */
	private void arreter(){
		Session session = (Session)listeSessions.getSelectedValue();
		// Stop acts only if the session reports itself started; the buttons are then swapped so
		// that only start is enabled.
		if(session.isDemarre()){
			session.arreter();
			boutonDemarrer.setEnabled(true);
			boutonArreter.setEnabled(false);
		}
	}
	

}
