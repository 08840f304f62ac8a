/*
 * Builds the server window's menu bar from the shared Actions. A "Utilisateurs" menu holds the
 * disconnect and simulate actions, and a "Sessions" menu holds session editing and the XML reload.
 */
package briderix.serveur.vue;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

public class BarreMenu extends JMenuBar
{
	public BarreMenu()
	{
		JMenu menuUtilisateur = new JMenu("Utilisateurs");
		add(menuUtilisateur);
		menuUtilisateur.add(Actions.DECONNECTER_CLIENT);
		menuUtilisateur.addSeparator();
		menuUtilisateur.add(Actions.DECONNECTER_TOUT_ETUDIANT);
		menuUtilisateur.addSeparator();
		menuUtilisateur.add(Actions.SIMULER_ETUDIANT);

		JMenu menuSessions = new JMenu("Sessions");
		add(menuSessions);
		menuSessions.add(Actions.EDITER_SESSIONS);
		menuSessions.add(Actions.CHARGER_FICHIER_XML);

	}
}
