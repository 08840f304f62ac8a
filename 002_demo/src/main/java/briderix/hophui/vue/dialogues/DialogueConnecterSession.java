/*
 * Lets the user choose one session by name from a non-empty list in a combo box. Valider records
 * both the name and the matching Session and sets resultat to 2. Enter in the combo clicks
 * Valider, while Annuler only hides the dialog and leaves both getters returning null.
 */
package briderix.hophui.vue.dialogues;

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
 * Dialogue de connexion
 *
 *
 */
public class DialogueConnecterSession extends Dialogue {

	private String sessionSelectionnee;
	private JComboBox comboSessions;
	private JButton boutonOk;
	private JButton boutonAnnuler;
	private Session sessionAObserver;

	public DialogueConnecterSession(final JFrame fenetre,
			final List<Session> sessions, String string) {
		super(fenetre, string, Icones.CONNECTER_32);
		Vector nomSessions = new Vector();
		// Sorts the caller's list in place by Session's natural order, so the combo index equals
		// the list index later used to fetch the Session.
		Collections.sort(sessions);
		for (Session session : sessions) {
			nomSessions.add(session.getNom());
		}

		this.comboSessions = new JComboBox(nomSessions);

		final JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		setPanel(panel);
		panel.add(new JLabel("Choisir une session"), BorderLayout.NORTH);

		// Requires at least one session, since index 0 must exist in the combo.
		comboSessions.setSelectedIndex(0);
		comboSessions.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(final KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					boutonOk.doClick();
				}
			}

		});
		panel.add(comboSessions, BorderLayout.SOUTH);

		boutonAnnuler = new JButton("Annuler", Icones.ANNULER_16);
		boutonAnnuler.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				dialogue.setVisible(false);
			}
		});
		ajouterBouton(boutonAnnuler);

		boutonOk = new JButton("Valider", Icones.OK_16);
		boutonOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// 2 : le dialogue a ete valide
				resultat = 2;
				sessionSelectionnee = comboSessions.getSelectedItem()
						.toString();
				// Looks the Session up by index in the sorted list. For example, if sorting gives
				// [S2, S1], choosing the second entry yields S1.
				sessionAObserver = sessions.get(comboSessions.getSelectedIndex());
				dialogue.setVisible(false);
			}
		});
		ajouterBouton(boutonOk);
	}

	/**
	 * @return la session selectionnee
	 */
	public String getSessionSelectionnee() {
		return sessionSelectionnee;
	}

	public Session getSessionAObserver() {
		return sessionAObserver;
	}
}
