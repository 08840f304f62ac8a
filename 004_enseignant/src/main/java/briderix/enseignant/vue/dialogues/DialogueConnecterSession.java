package briderix.enseignant.vue.dialogues;

import briderix.commun.modele.Session;
import briderix.commun.vue.Icones;
import briderix.commun.vue.dialogues.Dialogue;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Lets the teacher pick one of the sessions matching the entered credentials. Valider stores both
 * the session name and the Session object.
 */
public class DialogueConnecterSession extends Dialogue {
	
	// La session selectionnée par l'utilisateur (enseignant)
	private String sessionSelectionnee;

	// La liste des sessions démarrées
	private JComboBox comboSessions;

	// Le bouton pour valider le dialogue
	private JButton boutonOk;

	// Le bouton pour annuler le dialogue
	private JButton boutonAnnuler;
	
	//la session (object) selectionnée par l'enseignant.
	private Session sessionAObserver;

	public DialogueConnecterSession(JFrame fenetre, final List<Session> sessions, String titre) {
		super(fenetre, titre,Icones.CONNECTER_32);
		// The caller's list is sorted in place before the names are copied, so combo index i and
		// sessions.get(i) always refer to the same session. The Valider handler relies on this
		// alignment. The list must not be empty, or setSelectedIndex(0) throws
		// IllegalArgumentException.
		Vector nomSessions = new Vector();
	
		
		//trier les sessions
		Collections.sort(sessions);
		//ajouter le nom des sessions dans la liste des strings destiné pour la combobox des sessions.
		for(Session session : sessions)
			nomSessions.add(session.getNom());
		
		comboSessions = new JComboBox(nomSessions);
		// Panneau d'édition
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		this.setPanel(panel);

		// Affichage d'une étiquette de texte descriptif
		panel.add(new JLabel("Choisir une session"),BorderLayout.NORTH);

		// Affichage de la liste des sessions
		comboSessions.setSelectedIndex(0);
		// Enter on the combo validates, as Valider does.
		comboSessions.addKeyListener(new KeyAdapter() {

			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					boutonOk.doClick();
				}
			}
		});
		panel.add(comboSessions,BorderLayout.SOUTH);

		// Bouton Annuler
		boutonAnnuler = new JButton("Annuler", Icones.ANNULER_16);
		boutonAnnuler.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {

				// Cancel leaves resultat and both selections untouched, so the getters return
				// null.
				dialogue.setVisible(false);
			}
		});
		this.ajouterBouton(boutonAnnuler);

		// Bouton Ok
		boutonOk = new JButton("Valider", Icones.OK_16);
		boutonOk.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {

				resultat = 2;
				sessionSelectionnee = comboSessions.getSelectedItem().toString();
				sessionAObserver = sessions.get(comboSessions.getSelectedIndex());
				dialogue.setVisible(false);
			}
		});
		this.ajouterBouton(boutonOk);
	}


	/**
	 *
	 * pour récupérer la session selectionnée par l'enseignant.
	 *
	 * @return the session selectionnée
	 */
	public String getSessionSelectionnee() {
		return sessionSelectionnee;
	}

	/**
	 * @return the sessionAObserver
	 */
	public Session getSessionAObserver() {
		return sessionAObserver;
	}
	
	
}
