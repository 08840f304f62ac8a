/*
 * Builds the Swing menu bar from shared Action constants in Actions, grouped into four menus:
 * Fichier, Outils, Information and Fenetre. Because each item wraps an Action, enabling, disabling
 * or renaming that Action anywhere changes its menu item too.
 */
package briderix.enseignant.vue;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

public class BarreMenu extends JMenuBar {
	 
    private JMenu menuFichier = new JMenu("Fichier");
 
    private JMenu menuOutils;
 
    private JMenu menuCommunication;
  
    private JMenu menuFenetre;
   
    public BarreMenu() {  
 
        // Mnemonic letters let the Fichier and Outils menus open from the keyboard with the look
        // and feel's menu modifier.
        menuFichier.setMnemonic('F');
        add(menuFichier);
        menuFichier.add(Actions.PREFERENCES);
        menuFichier.addSeparator();
        menuFichier.add(Actions.QUITTER);  
  
        menuOutils = new JMenu("Outils");
        menuOutils.setMnemonic('O');
        add(menuOutils);
        /* items menu */
        menuOutils.add(Actions.GENERER_FICHIERS_SOURCES_ETUDIANT_SELECTIONNE);
        menuOutils.add(Actions.GENERER_FICHIERS_SOURCES_TOUS_LES_ETUDIANTS);
        menuOutils.add(Actions.COMPILER_PROJETS_ETUDIANT_SELECTIONNE);
        menuOutils.addSeparator();
        menuOutils.add(Actions.SIMULER1000);
        menuOutils.add(Actions.SIMULER3000);
        menuOutils.addSeparator();
        menuOutils.add(Actions.SIMULER100); 
        menuOutils.add(Actions.SIMULER200);
        
        menuCommunication = new JMenu("Information");
        menuCommunication.add(Actions.MONTRERHISTORIQUEMESSAGE);
        menuCommunication.addSeparator();
        menuCommunication.add(Actions.AFFICHEENONCE);
        menuCommunication.addSeparator();
        
        add(menuCommunication);
 
        menuFenetre = new JMenu("Fenetre");
        menuFenetre.add(Actions.FENETRE_UNIQUE);
        menuFenetre.addSeparator();
        menuFenetre.add(Actions.FENETRE_DOUBLE);
        // Disabling the shared FENETRE_UNIQUE action greys out its item, so at startup
        // FENETRE_DOUBLE is the only enabled choice in this menu.
        Actions.FENETRE_UNIQUE.setEnabled(false);
        add(menuFenetre);
    }
}
