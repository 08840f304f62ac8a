/*
 * Asks for a user name. On Valider it keeps each started session that knows that name and does not
 * yet have it connected, then lets the user pick one of them in a second dialog. A confirmed pick
 * is stored here and in the main window, which is then titled and shown. An empty match list only
 * shows an error and leaves this dialog open. Enter and the close box are routed through the two
 * buttons.
 */
package briderix.hophui.vue.dialogues;

import briderix.commun.modele.Hophui;
import briderix.commun.modele.Session;
import briderix.commun.vue.Icones;
import briderix.commun.vue.dialogues.Dialogue;
import briderix.commun.vue.dialogues.DialogueErreur;
import briderix.commun.vue.dialogues.DialogueQuitter;
import briderix.hophui.modele.H3Hophui;
import briderix.hophui.vue.Fenetre;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * Dialogue de connexion
 * 
 * 
 */
public class DialogueConnecter extends Dialogue {

	private JButton boutonOk;
	private Hophui utilisateur;
	private String nomSessionSelectionne;
	protected Session laSessionAObserver;

	public DialogueConnecter(final Fenetre fenetre,
			final List<Session> sessionsDemarrees) {
		super(fenetre, "Connecter", Icones.CONNECTER_32);

		final JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		setPanel(panel);
		JLabel lblUserName = new JLabel("UserName");
		panel.add(lblUserName);

		final JTextField txtUserName = new JTextField();
		txtUserName.setText("HopHui-TP1");
		// Reads the boutonOk field when Enter is pressed, after the constructor has assigned it
		// below, so Enter in the field acts as Valider.
		txtUserName.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				boutonOk.doClick();
			}
		});
		panel.add(txtUserName);

		JButton boutonAnnuler = new JButton("Annuler", Icones.ANNULER_16);
		boutonAnnuler.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// Any answer other than 2 just returns to this dialog.
				int retour = new DialogueQuitter(fenetre).afficher();
				// 2 : la sortie a ete confirmee
				if (retour == 2) {
					System.exit(0);
				}
			}
		});
		ajouterBouton(boutonAnnuler);

		boutonOk = new JButton("Valider", Icones.OK_16);
		boutonOk.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				List<Session> sessionPossibles = new ArrayList<>();
				Hophui utili;
				String usr = txtUserName.getText();
				// For example, with user HopHui-TP1, session S1 (knows the user, not connected)
				// and session S2 (does not know the user), only S1 is kept. utilisateur takes the
				// match from the last kept session.
				for (Session sess : sessionsDemarrees) {
					utili = sess.getHophuiByName(usr);
					if (utili != null && sess.isNotConnectedHophuibyName(usr)) {
						sessionPossibles.add(sess);
						utilisateur = utili;
					}
				}
				if (!sessionPossibles.isEmpty()){
					DialogueConnecterSession dialogueSession = new DialogueConnecterSession(
							fenetre, sessionPossibles, "Choix de Session pour " + utilisateur.getNom());
					if(dialogueSession.afficher()== 2){
						nomSessionSelectionne=dialogueSession.getSessionSelectionnee();
						laSessionAObserver=dialogueSession.getSessionAObserver();
						fenetre.setMaSession(laSessionAObserver);
						resultat = 2;
						dialogue.setVisible(false);
						fenetre.setTitle("Hop3x Hophui -  " + H3Hophui.VERSION + " - Session : "  + nomSessionSelectionne);
						fenetre.setVisible(true);
					}
				}else {
					new DialogueErreur(fenetre,
					"Pas de session disponible ou HUI deja connecte")
					.afficher();}
			}
		});
		ajouterBouton(boutonOk);

		// Closing the box does nothing by default, so the listener turns it into Annuler and its
		// exit confirmation.
		dialogue.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		dialogue.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(final WindowEvent we) {
				boutonAnnuler.doClick();
			}
		});
	}

	/**
	 * @return le nom de la session selectionnee
	 */
	public String getSession() {
		return nomSessionSelectionne;
	}
	
	/**
	 * Needs a Valider that matched at least one session, since utilisateur is set only there.
	 */
	public String getUtilisateur() {
		return utilisateur.getNom();
	}

	public Session getLaSessionAObserver() {
		return laSessionAObserver;
	}

}
