package briderix.enseignant.vue.dialogues;

import briderix.commun.modele.Enseignant;
import briderix.commun.modele.Session;
import briderix.commun.vue.Icones;
import briderix.commun.vue.dialogues.Dialogue;
import briderix.commun.vue.dialogues.DialogueErreur;
import briderix.commun.vue.dialogues.DialogueQuitter;
import briderix.enseignant.modele.H3Enseignant;
import briderix.enseignant.vue.Fenetre;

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
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * Cette classe permet à un enseignant de se connecter à une session
 * 
 */
public class DialogueConnecter extends Dialogue {

	/** Le bouton pour valider le dialogue. */
    private JButton boutonOk;

    /** La session selectionnée par l'enseignant */
    private String nomSessionSelectionne;

    /** L'utilisateur (enseignant) qui se connecte à Hop3x. */
    private Enseignant utilisateur;

    /** La session à laquelle l'utilisateur veut se connecter */
    protected Session laSessionAObserver;

    /**
     * Constructeur de la classe.
     * 
     * @param fenetre La fenêtre principale de l'interface.
     */
    public DialogueConnecter (final Fenetre fenetre, final List<Session> sessionsDemarrees) {

        super(fenetre, "Connecter", Icones.CONNECTER_32);

        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        this.setPanel(panel);

        JLabel lblUserName = new JLabel("UserName");
        panel.add(lblUserName);
        // Champ de saisie de l'utilisateur
        final JTextField txtUserName = new JTextField();
        txtUserName.setText("");
        // Pressing Enter in the user name field submits the form as Valider does. boutonOk is read
        // only when the event fires, after it has been assigned below.
        txtUserName.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {

                boutonOk.doClick();
            }
        });
        panel.add(txtUserName);
        
        JLabel lblPassword = new JLabel("Password");
        panel.add(lblPassword);
        final JPasswordField txtPassword = new JPasswordField();
        txtPassword.setText("");
        // Same Enter shortcut for the password field.
        txtPassword.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                boutonOk.doClick();
            }
        });
        panel.add(txtPassword);
        // Bouton Annuler
        JButton boutonAnnuler = new JButton("Annuler", Icones.ANNULER_16);
        boutonAnnuler.addActionListener(new ActionListener() {

            // Affichage d'une boite de dialogue pour demander confirmation
            public void actionPerformed(ActionEvent evt) {

                // The application exits only when the quit confirmation returns 2; any other
                // answer leaves this login dialog open.
                if (new DialogueQuitter(fenetre).afficher() == 2) {

                    System.exit(0);
                }
            }
        });
        this.ajouterBouton(boutonAnnuler);
        // Bouton Ok
        boutonOk = new JButton("Valider", Icones.OK_16);
        boutonOk.addActionListener(new ActionListener() {

            // Retourne l'identifiant saisi par l'utilisateur et ferme la boite de dialogue
            public void actionPerformed(ActionEvent evt) {
                // Rebuilt on each click, so a new attempt never keeps sessions matched by a
                // previous one.
                List<Session> sessionPossibles = new ArrayList<Session>();
                String usr = txtUserName.getText();
                String mdp = new String(txtPassword.getPassword());
                
                // Parcourir la liste des sessions demarrées
                for (Session sess : sessionsDemarrees) {
                    // Vérifier si l'identifiant saisi est présent dans une session demarrée
                    Enseignant utili = sess.getEnseignantByUserNameAndPassword(usr, mdp);
                    // A session is offered only when the credentials match a teacher there and the
                    // second check also passes. When several sessions match, utilisateur keeps the
                    // teacher from the last one.
                    if ((null != utili) && sess.isNotConnectedbyNameandPassword(usr, mdp))
                    {
                    	// rajouter les sessions ayant l'identifiant saisi dans la liste des sessions possibles
                    	sessionPossibles.add(sess);
                    	utilisateur = utili;
                    }
                }
                
                // Vérifier si l'enseignant possédant l'identifiant saisi appartient
                // à une ou plusieurs sessions
                if (!sessionPossibles.isEmpty()) {
                
                	// Reached only with at least one match, so utilisateur is non-null here and
                	// the session choice list is never empty.
                	DialogueConnecterSession dialogueSession = 
                		new DialogueConnecterSession(fenetre, sessionPossibles,"Choix de Session pour "
                														+utilisateur.getPrenom()+ " "
                														+ utilisateur.getNom());
                    // If the session choice is cancelled, this login dialog stays open for another
                    // try.
                    if (dialogueSession.afficher() == 2) {

                         nomSessionSelectionne = dialogueSession.getSessionSelectionnee();
                         laSessionAObserver = dialogueSession.getSessionAObserver();
                         fenetre.setMaSession(laSessionAObserver);
                         
                         // Uses the same value 2 that this file tests on afficher() results to
                         // mark the login as validated.
                         resultat = 2;
                         dialogue.setVisible(false);
                         fenetre.setTitle("Hop3x Enseignant -  " + H3Enseignant.VERSION 
                                 + " - Session : " + nomSessionSelectionne);
                         
                         // récupérer et afficher le nom et le prenom de l'enseignant au panneau étudiant.
                         fenetre.getPanneauEtudiant().getJblEnseignant().setText(utilisateur.getPrenom()+" "+utilisateur.getNom());
                         
                         // devoiler fenetre enseignant
                         fenetre.setVisible(true);
                     }
                   }else {
                	   
                	   // aucune session demarrée pour cet enseignant.
                       // Annoncer l'utilisateur
                	   new DialogueErreur(fenetre,"Pas de session disponible").afficher();
                   }
            }
        });
        this.ajouterBouton(boutonOk);

        // Fermer le dialogue en cliquant sur la croix
        dialogue.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        // Closing is disabled and rerouted through Annuler, so the window cross also asks for
        // confirmation before exiting.
        dialogue.addWindowListener(new WindowAdapter() {

            // Simulation d'un clic sur le bouton Annuler
            public void windowClosing(WindowEvent e) {

                boutonAnnuler.doClick();
            }
        });
    }


    /**
     *
     * pour récupérer, s'il existe, le nom de la session selectionnée.
     *
     * @return le nom de la session selectionnée s'il existe
     */
    public String getSession() {
        // Null until a session has been validated.
        return nomSessionSelectionne;
    }

    /**
     *
     * pour récupérer le nom d'un utilisateur.
     *
     * @return le nom de l'Enseignant connecté à une session
     */
    public String getUtilisateur() {
    	
    	    // Throws NullPointerException if called before any credentials matched, since
    	    // utilisateur is still null then.
    	    return utilisateur.getPrenom() + " " + utilisateur.getNom();
    }

	public Session getLaSessionAObserver() {
		// Null until a session has been validated.
		return laSessionAObserver;
	}
    
    
}
