package briderix.enseignant.vue;

import briderix.enseignant.modele.Indicateur;
import briderix.enseignant.modele.Observation;
import briderix.enseignant.modele.ObservationIndicateur;
import briderix.enseignant.modele.Projet;
import briderix.enseignant.modele.observateurs.ObservateurObservation;
import briderix.enseignant.vue.Fenetre2.TableauErreurModelSpecifique;
import briderix.enseignant.vue.Fenetre2.TableauErreurModelTransversal;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;

import org.jdom.Element;

/**
 * Panneau central de la fenêtre de l'enseignant : le controleur du rejeu en haut, l'explorateur des
 * projets et l'éditeur au milieu, et en bas les onglets de la console et, en mode une seule fenêtre,
 * des indicateurs de l'étudiant sélectionné (mêmes tableaux que ceux de Fenetre2).
 */
public class PanneauLecture extends JPanel implements ObservateurObservation {

	private static Fenetre fenetre;

	private static JTable tableauS;
	private static JTable tableauT;

	private Observation observation;

	private Explorateur explorateur;
	private Editeur editeur;
	private Console console;
	private Controleur controleur;

	private JPanel panelControleur;
	private JPanel panelEditeur;
	private JPanel pSp;
	private JPanel pTr;
	private JTabbedPane tabPaneBas;

	public PanneauLecture(Fenetre fenetre) {
		super(new BorderLayout());
		PanneauLecture.fenetre = fenetre;

		explorateur = new Explorateur(this);
		editeur = new Editeur(this);
		console = new Console(this);
		controleur = new Controleur(this, fenetre);

		panelControleur = new JPanel(new BorderLayout());
		panelControleur.add(controleur, BorderLayout.CENTER);
		add(panelControleur, BorderLayout.NORTH);

		panelEditeur = new JPanel(new BorderLayout());
		panelEditeur.add(editeur, BorderLayout.CENTER);
		changeTitreEditeur("");

		JScrollPane scrollExplorateur = new JScrollPane(explorateur);
		scrollExplorateur.setBorder(BorderFactory.createTitledBorder(null, "Projets", TitledBorder.CENTER,
				TitledBorder.DEFAULT_POSITION, new Font("Comic Sans MS", Font.PLAIN, 12)));
		JSplitPane panneauHaut = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, scrollExplorateur, panelEditeur);
		panneauHaut.setDividerLocation(150);

		// Les tableaux d'indicateurs ont les colonnes de ceux de Fenetre2.
		tableauS = new JTable(new TableauErreurModelSpecifique(new ArrayList<Indicateur>()));
		tableauT = new JTable(new TableauErreurModelTransversal(new ArrayList<Indicateur>()));
		pSp = new JPanel(new BorderLayout());
		pSp.add(new JLabel("Indicateurs specifiques"), BorderLayout.NORTH);
		pSp.add(new JScrollPane(tableauS), BorderLayout.CENTER);
		pTr = new JPanel(new BorderLayout());
		pTr.add(new JLabel("Indicateurs Transversaux"), BorderLayout.NORTH);
		pTr.add(new JScrollPane(tableauT), BorderLayout.CENTER);

		// Un seul onglet au départ : FENETRE_UNIQUE ajoute ceux des indicateurs.
		tabPaneBas = new JTabbedPane();
		tabPaneBas.add(new JScrollPane(console), "Console");

		JSplitPane panneauCentral = new JSplitPane(JSplitPane.VERTICAL_SPLIT, panneauHaut, tabPaneBas);
		panneauCentral.setResizeWeight(0.7);
		add(panneauCentral, BorderLayout.CENTER);
	}

	/**
	 * Observe l'observation donnée (non nulle) à la place de la précédente : l'explorateur, l'éditeur et
	 * la console suivent ses projets, le controleur et la console son lecteur.
	 */
	public void setObservation(Observation o) {
		if (observation != null) {
			observation.supprimerObservateur(this);
			observation.supprimerObservateur(explorateur);
			observation.getLecteur().supprimerObservateur(explorateur);
			observation.getLecteur().supprimerObservateur(console);
			for (Projet projet : observation.getProjets()) {
				suppressionProjet(projet);
			}
			// Les noeuds de l'arbre cessent de suivre les projets de l'ancienne observation.
			DefaultMutableTreeNode racine = (DefaultMutableTreeNode) explorateur.getModel().getRoot();
			for (int i = 0; i < racine.getChildCount(); i++) {
				Explorateur.NoeudProjet noeud = (Explorateur.NoeudProjet) racine.getChildAt(i);
				noeud.getProjet().supprimerObservateur(noeud);
			}
		}
		explorateur.videToi();
		editeur.videToi();
		changeTitreEditeur("");
		console.nettoyer();

		observation = o;
		controleur.setLecteur(o.getLecteur());
		for (Projet projet : o.getProjets()) {
			ajoutProjet(projet);
			explorateur.ajoutProjet(projet);
		}
		o.ajouterObservateur(this);
		o.ajouterObservateur(explorateur);
		o.getLecteur().ajouterObservateur(explorateur);
		o.getLecteur().ajouterObservateur(console);
	}

	public Observation getObservation() {
		return observation;
	}

	// L'éditeur et la console suivent chaque projet de l'observation, y compris ceux ajoutés ensuite.
	public void ajoutProjet(Projet projet) {
		projet.ajouterObservateur(editeur);
		projet.ajouterObservateur(console);
	}

	public void suppressionProjet(Projet projet) {
		projet.supprimerObservateur(editeur);
		projet.supprimerObservateur(console);
	}

	public void finObservation(Observation o) {
	}

	public void changeTitreEditeur(String nomFichier) {
		panelEditeur.setBorder(BorderFactory.createTitledBorder(null, nomFichier, TitledBorder.CENTER,
				TitledBorder.DEFAULT_POSITION, new Font("Comic Sans MS", Font.PLAIN, 12)));
	}

	/**
	 * Remplit les tableaux avec les indicateurs récents de l'étudiant nouvellement sélectionné, comme
	 * Fenetre2 les siens.
	 */
	public void changerEtudiant(ObservationIndicateur o, String nomEtudiant) {
		effacerDonnees();
		Fenetre2.chargerNouvellesDonnees(o.getLecteurIndicateur().getMapIndicateursRecents(), tableauS, tableauT);
	}

	/**
	 * Met à jour les tableaux avec les résultats reçus pour l'étudiant s'il est sélectionné, comme
	 * Fenetre2 les siens.
	 */
	public static void receptionIndicateurs(Element e, String etu) {
		if (etu.equals(fenetre.getEtudiantSelectionne())) {
			Fenetre2.afficherIndicateurs(e, tableauS, tableauT);
		}
	}

	public static void effacerDonnees() {
		Fenetre2.effacerDonnees(tableauS, tableauT);
	}

	public Controleur getControleur() {
		return controleur;
	}

	public Editeur getEditeur() {
		return editeur;
	}

	public JTabbedPane getTabPaneBas() {
		return tabPaneBas;
	}

	public JPanel getPanelSp() {
		return pSp;
	}

	public JPanel getPanelTr() {
		return pTr;
	}

	public JTable getTableauS() {
		return tableauS;
	}

	public JTable getTableauT() {
		return tableauT;
	}

	public JPanel getPanelControleur() {
		return panelControleur;
	}
}
