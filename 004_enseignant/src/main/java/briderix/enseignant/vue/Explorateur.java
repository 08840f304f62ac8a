/*
 * Shows projects and their files as a Swing tree under a hidden root, and opens a file in the
 * reading panel's editor when it is clicked. Each project node registers as an observer of its
 * Projet, so file additions, removals and openings in the model update the tree and its selection.
 * getProjet and getClasse read the current single selection back as model objects. When the reader
 * stops, the whole tree is emptied.
 */
package briderix.enseignant.vue;

import briderix.commun.vue.Icones;
import briderix.enseignant.modele.Fichier;
import briderix.enseignant.modele.Observation;
import briderix.enseignant.modele.Projet;
import briderix.enseignant.modele.observateurs.ObservateurLecteur;
import briderix.enseignant.modele.observateurs.ObservateurObservation;
import briderix.enseignant.modele.observateurs.ObservateurProjet;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class Explorateur extends JTree implements ObservateurObservation, ObservateurLecteur{

	/**
	 * Every direct child is cast to NoeudProjet by suppressionProjet, so only project nodes may be
	 * inserted here.
	 */
	private DefaultMutableTreeNode racine; // contient les noeuds projet
	
	public Explorateur(PanneauLecture panneau) {
		super();
		racine = new DefaultMutableTreeNode();
		((DefaultTreeModel)getModel()).setRoot(racine);
		setCellRenderer(new ExplorateurCellRenderer());
		setRootVisible(false);
		// With single selection, getLastSelectedPathComponent is the one node the user picked,
		// which getProjet, getClasse and the click handler rely on.
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		
		// lorsqu'on clique sur un noeud classe
		
		addMouseListener(new MouseAdapter(){
			public void mousePressed(MouseEvent evt) {
				TreePath path = getPathForLocation(evt.getX(), evt.getY());
		        
		        if(getSelectionPath() == path){
		                clearSelection();
		        }

		        setSelectionPath(path);
		        
				// Only a single left-button press opens a file. Other buttons and repeated clicks
				// still change the selection above, and clicks on project nodes open nothing.
				if( evt.getButton() == MouseEvent.BUTTON1 && evt.getClickCount() == 1){
					
					// récupère le noeud classe cliqué
					TreeNode noeud = (TreeNode)getLastSelectedPathComponent();
					if( noeud instanceof NoeudClasse){
						Fichier classe = ((NoeudClasse)noeud).getClasse();
						// Position 0 opens the file at its start.
						panneau.getEditeur().ouvrirFichier(classe, 0);
					}
				}
				
			}
		});		
	}
	
	// le noeud projet sélectionné
	public Projet getProjet(){
		TreeNode noeud = (TreeNode)getLastSelectedPathComponent();
		// Walks up from the selected node, so a selected file node yields its enclosing project.
		// Null is returned when nothing is selected.
		while(noeud != null && !(noeud instanceof NoeudProjet)){
			noeud = noeud.getParent();
		}
		if(noeud == null)
			return null;
		else
			return ((NoeudProjet)noeud).getProjet();
	}
	
	// la classe sélectionnée
	public Fichier getClasse(){
		TreeNode noeud = (TreeNode)getLastSelectedPathComponent();
		if( noeud instanceof NoeudClasse)
			return ((NoeudClasse)noeud).getClasse();
		else
			return null;
	}
	
	
	public class NoeudClasse extends DefaultMutableTreeNode{
		
		private Fichier classe;
		
		public NoeudClasse(Fichier classe){
			super();
			this.classe = classe;
		}
		
		public Fichier getClasse(){
			return classe;
		}		
	
	}
	public class NoeudProjet extends DefaultMutableTreeNode implements ObservateurProjet{
		
		private Projet projet;
		/**
		 * Kept so the node can reload the shared model and move the selection after it changes its
		 * own children.
		 */
		private JTree explorateur; // explorateur contenant le noeud (pour rafraichissement)
			
		public NoeudProjet(Projet projet, JTree explorateur){
			super();
			this.projet = projet;
			this.explorateur = explorateur;
			
			// le noeud projet s'enregistre comme observateur de son projet
			projet.ajouterObservateur(this);
		}
		
		public Projet getProjet(){return projet;}
		
		public void ajoutFichier(Fichier classe){
			
			NoeudClasse noeudClasse = new NoeudClasse(classe);
						
			// ajout du noeud classe dans le noeud projet (fils de la racine)
			insert(noeudClasse, getChildCount()); // ajoute le noeud en fin de liste de fils
			((DefaultTreeModel)explorateur.getModel()).reload();
			
			// sélection dans l'arbre
			explorateur.scrollPathToVisible(new TreePath( noeudClasse.getPath()));
			explorateur.setSelectionPath(new TreePath( noeudClasse.getPath()));
		}
		
		public void compilation(Projet projet, String resultatCompilation) {
		}
		
		public void suppressionFichier(Fichier classe){
			// Children are matched by reference identity with the Fichier, not by equals.
			NoeudClasse noeudClasse = (NoeudClasse)getFirstChild();
			while (noeudClasse.getClasse() != classe){
				noeudClasse = (NoeudClasse)getChildAfter(noeudClasse);
			}
			
			// suppression
			remove(noeudClasse);
			((DefaultTreeModel)explorateur.getModel()).reload();
		}
		
		public void execution(Projet projet, String resultatCompilation) {
		}		
		
		public void fermetureFichier(Fichier classe) {
		}
		
		public void ouvertureFichier(Fichier classe, int position) {
			if (classe == null){
				System.out.println("enseignant:vue:Explorateur:ouvertureFichier: classe == null ");
				return;}
			// Same identity search as suppressionFichier, but a null file or a missing match is
			// logged and the method returns without changing the selection. On a match, the file
			// node is scrolled into view and selected.
			NoeudClasse noeudClasse = (NoeudClasse)getFirstChild();
			if (noeudClasse == null){
				System.out.println("enseignant:vue:Explorateur:ouvertureFichier: il n'y a pas de noeud père, fichier : " + classe.getNom());
				return;}
			while (noeudClasse.getClasse() != classe){

				noeudClasse = (NoeudClasse)getChildAfter(noeudClasse);
				if (noeudClasse == null){
					System.out.println("enseignant:vue:Explorateur:NouedProjet:ouvertureFichier: le fichier " + classe.getNom() + " n'a pas ete trouve." + 
							" Thread : "+Thread.currentThread().getName());
					return;}
			}
			explorateur.scrollPathToVisible(new TreePath( noeudClasse.getPath()));
			explorateur.setSelectionPath(new TreePath( noeudClasse.getPath()));
		}

		public void enregistrementFichier(Fichier fichier) {
		}

		public void modificationFichier(Fichier fichier, int position, boolean basculeAuto) {
		}

		public void insertionDansFichier(Fichier fichier, int position, String texte, boolean basculeAuto) {
		}

		public void suppressionDansFichier(Fichier fichier, int debut, int fin, boolean basculeAuto) {
		}
	}
	public class ExplorateurCellRenderer extends JLabel implements TreeCellRenderer
	{
		
		public ExplorateurCellRenderer()
		{
			// The gray background only shows while the label is opaque, and the renderer makes it
			// opaque only for selected cells.
			setBackground(Color.LIGHT_GRAY);
		}
		
		public Component getTreeCellRendererComponent(JTree tree, 
				Object value, 
				boolean sel, 
				boolean expanded, 
				boolean leaf, 
				int row, 
				boolean hasFocus)
		{
			if (value instanceof NoeudProjet) {
				Projet p = ((NoeudProjet)value).getProjet();
				setText(p.getNom());
				setIcon(Icones.PROJET_16);

			} else if (value instanceof NoeudClasse) {	
				Fichier c = ((NoeudClasse) value).getClasse();				
				setText(c.getNom());	
				setIcon(Icones.FICHIER_16);

			}
		if(sel) setOpaque(true); else setOpaque(false);
		return (this);
		}
	}	

	
	public void videToi(){
		racine.removeAllChildren();
		((DefaultTreeModel)getModel()).reload();
	}
	
	public void ajoutProjet(Projet projet) {
		// The node registers with its project here. Files the project already holds are then added
		// one by one. Each call reloads the model and selects that file. For a project with 3
		// files, that is 3 reloads before the final one, and the selection ends on the project
		// node.
		NoeudProjet noeudProjet = new NoeudProjet(projet, this);	
		racine.insert(noeudProjet, racine.getChildCount()); // ajoute le noeud en fin de liste de fils
		
		// ajout des fichiers existants (reprise éventuelle d'un projet)
		for( Fichier classe : projet.getFichiers())
			noeudProjet.ajoutFichier(classe);
		
		((DefaultTreeModel)getModel()).reload();		
		// sélection dans l'arbre
		scrollPathToVisible(new TreePath( noeudProjet.getPath()));
		setSelectionPath(new TreePath( noeudProjet.getPath()));		
	}
	
	public void suppressionProjet(Projet projet)
	{
		// accès au noeud projet
		NoeudProjet noeudProjet = (NoeudProjet)racine.getFirstChild();
		// Projects are also matched by identity, scanning the root's children in insertion order.
		while( noeudProjet.getProjet() != projet)
			noeudProjet = (NoeudProjet)racine.getChildAfter(noeudProjet);
		
		// suppression
		racine.remove(noeudProjet);
		
		// le noeud projet n'observe plus le projet
		projet.supprimerObservateur(noeudProjet);
		
		((DefaultTreeModel)getModel()).reload();		
	}
	
	/**
	 * Most reader events leave the tree unchanged. Only stop() acts on it.
	 */
	@Override
	public void lecture() {
	}

	@Override
	public void stop() {
		// Stopping the reader removes every project node and reloads the empty model.
		videToi();
	}

	@Override
	public void pause() {
	}

	@Override
	public void avancement(long tempsObservation) {
	}

	@Override
	public void chargement() {
	}

	@Override
	public void changementVitesse() {
	}

	@Override
	public void changementNbEvenements(int nbEvenements) {
	}

	@Override
	public void finObservation(Observation o) {
	}

	@Override
	public void changementDonneesNavigation() {
	}
}
