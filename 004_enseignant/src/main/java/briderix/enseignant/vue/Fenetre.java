package briderix.enseignant.vue;

import briderix.commun.modele.Etudiant;
import briderix.commun.modele.Session;
import briderix.commun.vue.Icones;
import briderix.commun.vue.dialogues.DialogueQuitter;
import briderix.enseignant.modele.H3Enseignant;
import briderix.enseignant.modele.observateurs.ObservateurH3Enseignant;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

/**
 * Fenêtre Principale de l'enseignant
 * 
 * Elle contient le menu, le panneau central (lecture, éditeur, etc) ainsi que
 * le panneau des étudiants de la session
 */

public class Fenetre extends JFrame implements
		ObservateurH3Enseignant {

	
	// liste des menus et des entrées à dérouler
	private BarreMenu menu;

	// les deux panneaux principaux de la visionneuse
	// on garde des références pour pouvoir accéder
	// à l'éditeur, au lecteur, au controleur, etc.
	private PanneauLecture panneauCentral;

	private PanneauEtudiant panneauEtudiant;

	// liste des différents Etudiants connectés à la session
	private Vector<String> listeEtudiantsConnectes;
	private Vector<String> listeEtudiantsNonConnectes;

	private Session maSession;

	private String etudiantSelectionne;
	
	private Fenetre2 fenetreI;
	
	/**
	 * Constructeur
	 */
	public Fenetre() {
		super();
		// The glass pane lies over the whole window for the progress display.
		setGlassPane(new InfiniteProgressPanel());

		listeEtudiantsConnectes = new Vector<String>();
		listeEtudiantsNonConnectes = new Vector<String>();
		// Registered before the panels exist, so attente and finAttente only touch the cursor.
		H3Enseignant.ajouterObservateur(this);
		
		this.setIconImage(Icones.ENSEIGNANT_16.getImage());
		// The window is handed to the actions before connecting: the server's first answer opens
		// the login dialog on it.
		Actions.setFenetre(this);
		Actions.connecterEnseignant();
		
		getContentPane().setLayout(new BorderLayout());


		setSize(800, 600);
		setTitle("Hop3x Enseignant -  " + H3Enseignant.VERSION);

		panneauEtudiant = new PanneauEtudiant(this);
		panneauCentral = new PanneauLecture(this);
		// Created after panneauCentral because it receives this window.
		this.setFenetreI(new Fenetre2(this));
		

		getContentPane().add(panneauCentral, BorderLayout.CENTER);		
		getContentPane().add(panneauEtudiant, BorderLayout.WEST);
				
		// ****************************************************************** //
		// Mise en place des menus
		menu = new BarreMenu();
		setJMenuBar(menu);
		
		addWindowListener(new WindowAdapter() {

			// Every close request goes through quitter. The default close operation below is
			// disabled so the window does not close on its own.
			public void windowClosing(WindowEvent evt) { quitter(); }
		});
		
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		
		// Called after setSize so the 800x600 window is centred on the screen.
		setLocationRelativeTo(null);
	}

	public void quitter() {
		DialogueQuitter dialogue = new DialogueQuitter(this);
		// The application exits only when the dialog returns 2. Any other answer keeps the window
		// open.
		if (dialogue.afficher() == 2) {
			System.exit(0);
		}
	}

	/**
	 * Accesseur du panneau de lecture
	 * 
	 * @return le panneau central de la visionneuse (panneau de lecture)
	 */
	public PanneauLecture getPanneauCentral() {
		return panneauCentral;
	}

	/**
	 * Icone de fermeture qui mémorise la zone où elle a été dessinée
	 */
	private class IconeFermeture extends ImageIcon {

		private Rectangle bounds;

		public IconeFermeture() {
			super(Icones.FERMER_16.getImage());
		}

		public Rectangle getBounds() {
			return bounds;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			super.paintIcon(c, g, x, y);
			bounds = new Rectangle(x, y, getIconWidth(), getIconHeight());
		}
	}

	public Vector<String> getListeEtudiantConnectes() {
		return listeEtudiantsConnectes;
	}
	public Vector<String> getListeEtudiantsNonConnectes() {
		return listeEtudiantsNonConnectes;
	}



	/**
	 * One "Prénom Nom" entry per student, in list order. An empty list gives an empty vector.
	 */
	Vector<String> construitLaListeDesNomEtudiantsAPArtirDeLaListeEtudiant(List<Etudiant> l){
		Vector<String> v = new Vector<String>();
		for(Etudiant et:l){
			v.add(et.getPrenom()+" "+et.getNom());
		}
		return v;
	}
	
	/**
	 * maSession must be set first. The vectors are replaced, not refilled, so references taken
	 * earlier from the getters keep the old contents.
	 */
	public void mettreAjourListesEtudiants(){
		listeEtudiantsConnectes = construitLaListeDesNomEtudiantsAPArtirDeLaListeEtudiant(maSession.getEtudiantsConnectes());
		listeEtudiantsNonConnectes = construitLaListeDesNomEtudiantsAPArtirDeLaListeEtudiant(maSession.getEtudiantsNonConnectes());
		panneauEtudiant.getLstEtudiantsConnectes().setListData(listeEtudiantsConnectes);
		panneauEtudiant.getLstEtudiantsNonConnectes().setListData(listeEtudiantsNonConnectes);
		// Sending a message needs at least one connected student. While any student is connected,
		// every simulation action is disabled.
		if(listeEtudiantsConnectes.isEmpty()){
			Actions.ENVOYERMESSAGEETUDIANT.setEnabled(false);
			boolean atelier = true;
			if(!atelier){
				Actions.SIMULER100.setEnabled(true);
			Actions.SIMULER200.setEnabled(true);
			Actions.SIMULER1000.setEnabled(true);
			Actions.SIMULER2000.setEnabled(true);
			Actions.SIMULER3000.setEnabled(true);
			Actions.SIMULER5000.setEnabled(true);
			Actions.SIMULER10000.setEnabled(true);
			}
		}
		else{
			Actions.SIMULER100.setEnabled(false);
			Actions.SIMULER200.setEnabled(false);
			Actions.SIMULER1000.setEnabled(false);
			Actions.SIMULER2000.setEnabled(false);
			Actions.SIMULER3000.setEnabled(false);
			Actions.SIMULER5000.setEnabled(false);
			Actions.SIMULER10000.setEnabled(false);
			Actions.ENVOYERMESSAGEETUDIANT.setEnabled(true);
		}
	}

	/**
	 * Retourne le panneau des étudiants
	 * 
	 * @return Le panneau de la liste d'etudiants
	 */
	public PanneauEtudiant getPanneauEtudiant() {
		return panneauEtudiant;
	}
	
		
	public Session getMaSession() {
		return maSession;
	}


	public void setMaSession(Session maSession) {
		this.maSession = maSession;
	}
	
	/**
	 * maSession must be set. The border title shows the student name.
	 */
	public void setEtudiantSelectionne(String nomEtudiant) {		
		this.etudiantSelectionne = nomEtudiant;
		
		// on modifie le titre
		panneauCentral.setBorder(BorderFactory.createTitledBorder(null, 
				nomEtudiant, TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION, new Font("Comic Sans MS", Font.PLAIN, 14)));		
		
		// si l'on change d'observation, on stoppe l'ancienne
		if ( panneauCentral.getObservation() != null ) {
			// Stops the previous student's reader before switching, then refreshes the controller
			// to match the stopped state.
			panneauCentral.getObservation().getLecteur().stop();
			panneauCentral.getControleur().mettreAJourComposantsControleur();
		}
		
		// pour chaque étudiant sélectionné, on projette son hyste
	
		panneauCentral.setObservation(H3Enseignant.getObservation(maSession.getNom(),nomEtudiant));			
		
		// The indicator observation is fetched separately for each of the two views.
		fenetreI.changerEtudiant(H3Enseignant.getObservationIndicateur(maSession.getNom(), nomEtudiant), nomEtudiant);
		panneauCentral.changerEtudiant(H3Enseignant.getObservationIndicateur(maSession.getNom(), nomEtudiant), nomEtudiant);
	}

	public String getEtudiantSelectionne() {
		return etudiantSelectionne;
	}
	@Override
	public void attente() {
		// invokeLater runs the cursor change on the event thread, so attente and finAttente can be
		// called from any thread.
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				Fenetre.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));				
			}
		});
	}
	@Override
	public void finAttente() {
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				Fenetre.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));				
			}
		});
		
	}

	public void setFenetreI(Fenetre2 fenetreI) {
		this.fenetreI = fenetreI;
	}

	public Fenetre2 getFenetreI() {
		return fenetreI;
	}
}
