/*
 * Builds the menu bar from the shared actions in Actions, so each item's label, icon, tooltip,
 * shortcut and enabled state come from its Action.
 */
package briderix.hophui.vue;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

/**
 * Barre de menus
 * 
 * 
 */
public class BarreMenu extends JMenuBar {

	private JMenu menuFichier;
	private JMenu menuInteraction;

	public BarreMenu() {
		super();
	
		menuFichier = new JMenu("Fichier");
		menuFichier.setMnemonic('F');
		this.add(menuFichier);
		menuFichier.add(Actions.LISTER_SESSIONS);
		menuFichier.addSeparator();
		menuFichier.add(Actions.QUITTER);

		menuInteraction = new JMenu("Interaction");
		menuInteraction.setMnemonic('O');
		this.add(menuInteraction);
		menuInteraction.add(Actions.CONNEXION_UTL);
		menuInteraction.add(Actions.DECONNEXION_UTL);
		menuInteraction.addSeparator();
	

	}
}
