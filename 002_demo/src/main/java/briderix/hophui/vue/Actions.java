/*
 * Holds the application's shared Swing actions and connection steps, all static, around one main
 * window stored by setFenetre. Menu items built from these actions call into H3Hophui or the
 * window, while connecterHophui and connexionHophui wrap the model's connect, identify and
 * disconnect calls with dialogs owned by that window. setFenetre must run before any action or
 * dialog here uses fenetre, which stays null until then.
 */
package briderix.hophui.vue;

import briderix.commun.modele.Session;
import briderix.commun.vue.Icones;
import briderix.commun.vue.dialogues.DialogueErreur;
import briderix.commun.vue.dialogues.DialogueMessage;
import briderix.hophui.modele.H3Hophui;
import briderix.hophui.vue.dialogues.DialogueConnecter;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

public class Actions {

	/**
	 * Ends the whole program through the window, so setFenetre must already have run.
	 */
	public final static Action QUITTER = new AbstractAction("Quitter",
			Icones.QUITTER_16) {
		public void actionPerformed(ActionEvent arg0) {
			fenetre.quitter();
		}
	};

	public final static Action LISTER_SESSIONS = new AbstractAction(
			"Lister sessions") {
		@Override
		public void actionPerformed(ActionEvent evt) {
			// Les sessions envoyées par le serveur (LISTESESSIONS)
			StringBuilder noms = new StringBuilder();
			// Puts a comma only before each name after the first: sessions A and B give "A, B",
			// and with no sessions the message is empty.
			for (Session session : H3Hophui.getSessions()) {
				noms.append(noms.length() == 0 ? "" : ", ").append(session.getNom());
			}
			new DialogueMessage(fenetre, "Sessions", noms.toString()).afficher();
		}
	};
	static {
		QUITTER.putValue(Action.MNEMONIC_KEY, KeyEvent.VK_Q);
		QUITTER.putValue(Action.SHORT_DESCRIPTION,
				"Quitter l'application");
		// The menu shortcut mask comes from the platform toolkit, so this binds Q plus that
		// platform's usual menu modifier.
		QUITTER.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(
				KeyEvent.VK_Q, Toolkit.getDefaultToolkit()
						.getMenuShortcutKeyMask()));
	}

	static {
		LISTER_SESSIONS.putValue(Action.MNEMONIC_KEY, KeyEvent.VK_L);
		LISTER_SESSIONS.putValue(Action.SHORT_DESCRIPTION,
				"Lister sessions");
		LISTER_SESSIONS.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(
				KeyEvent.VK_L, Toolkit.getDefaultToolkit()
						.getMenuShortcutKeyMask()));
	}
	public static final Action CONNEXION_UTL = new AbstractAction("Connexion UTL",
			Icones.DEMARRER_16) {
		public void actionPerformed(ActionEvent evt) {
			H3Hophui.connecterServeursUTL();
		}
	};
	static {
		CONNEXION_UTL.setEnabled(true);
	}
	
	public final static Action DECONNEXION_UTL = new AbstractAction("Deconnexion UTL",
			Icones.QUITTER_16) {
		public void actionPerformed(ActionEvent arg0) {
			H3Hophui.deconnecterServeursUTL();
		}
	};
	static {
		DECONNEXION_UTL.setEnabled(true);
	}
	
	private static Fenetre fenetre;

	public static void setFenetre(Fenetre fenetre) {
		Actions.fenetre = fenetre;
	}

	/**
	 * The Fenetre constructor calls this after setFenetre, so an error dialog has the window as its
	 * owner.
	 */
	public static void connecterHophui() {
		try {
			H3Hophui.connecter();
		} catch (Exception e) {
			new DialogueErreur(fenetre, "Erreur lors de la connexion.")
					.afficher();
		}
	}

	/**
	 * Shows the login dialog over the given started sessions. It returns the session chosen there
	 * only when identification with the server also succeeds. Cancelling, or a failing identifier,
	 * disconnects from the server and yields null. A failing disconnect is only printed, so null
	 * is still returned.
	 */
	public static Session connexionHophui (List<Session> sessions) {
		DialogueConnecter dialogue = new DialogueConnecter(fenetre, sessions);
		int retour = dialogue.afficher();
		// 2 : le dialogue a ete valide
		if (retour == 2) {
			try {
				H3Hophui.identifier(dialogue.getLaSessionAObserver(), dialogue.getUtilisateur());
				return dialogue.getLaSessionAObserver();

			} catch (Exception e1) {
				try {
					H3Hophui.deconnecter();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}
		} else {
			try {
				H3Hophui.deconnecter();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	public static void afficherFenetre(String nomSessionSelectionne){
		fenetre.setTitle("Hop3x Hophui -  " + H3Hophui.VERSION + " - Session : " + nomSessionSelectionne);
		fenetre.setVisible(true);
	}
}
