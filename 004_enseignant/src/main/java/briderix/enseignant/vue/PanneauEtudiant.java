/*
 * Builds the teacher's side panel, which holds a session label, lists of connected and
 * non-connected students taken from Fenetre, and buttons that start a text or audio intervention
 * or end an audio conversation. Clicking a student stores it as Fenetre's selected student, clears
 * the other list's selection and enables the message-history and speed actions. Picking a
 * connected student also opens the first file of that student's first project. An intervention
 * first checks that the selected student is in the connected list. It then turns the rows selected
 * in the central panel's S and T tables into a bracketed tag string, hands it to
 * H3Enseignant.intervenir and fires an Actions entry. The two audio buttons swap their enabled
 * states when a conversation starts or ends.
 */
package briderix.enseignant.vue;

import briderix.commun.vue.Icones;
import briderix.enseignant.modele.Fichier;
import briderix.enseignant.modele.H3Enseignant;
import briderix.enseignant.modele.Projet;
import briderix.enseignant.vue.dialogues.DialogueConfirmerIntervention;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.border.TitledBorder;

public class PanneauEtudiant extends JPanel  {

	/**
	 * Owning window, read both at build time and inside every listener. It supplies the list
	 * contents, the selected student, the central panel's tables and the current session.
	 */
	private Fenetre laFenetre;

	private JLabel jblEnseignant;
	
	private JPanel panneauSession, panneauEtudiants, panneauConnectes, panneauNonConnectes, 
								panneauBoutonsInterventions;
	
	private JButton boutonInterventionTexte, boutonInterventionAudio, boutonFinInterventionAudio;

	/**
	 * Rebuilt from scratch on each intervention click that passes the connected-student check. It
	 * keeps the last string built, even when the intervention was then cancelled, and stays null
	 * until the first such click.
	 */
	private String indicateurIntervention;
	
	private JList lstEtudiantsConnectes, lstEtudiantsNonConnectes;
	private JScrollPane scrollConnectes,scrollNonConnectes ;

	// -----------------------------------------------------------------------------------------------
	// Constructeur
	// -----------------------------------------------------------------------------------------------
	public PanneauEtudiant(Fenetre uneFenetre) { 
		
		// Must be assigned before initComponents, which reads laFenetre to build both lists.
		this.laFenetre = uneFenetre;
		
		initComponents();
	} 

	// -----------------------------------------------------------------------------------------------
	// Composants globaux
	// -----------------------------------------------------------------------------------------------
	private void initComponents() {

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		setPreferredSize(new Dimension(150, 700));

		panneauSession = new JPanel();
		panneauSession.setMinimumSize(new Dimension(150, 60));
		panneauSession.setPreferredSize(new Dimension(150, 60));
		panneauSession.setBorder(BorderFactory.createTitledBorder(null, "Enseignant",
				TitledBorder.CENTER,TitledBorder.DEFAULT_POSITION, 
				new Font("Comic Sans MS", Font.PLAIN, 12)));

		jblEnseignant = new JLabel();
		jblEnseignant.setFont(new Font("Comic Sans MS", Font.BOLD, 12));
		panneauSession.add(jblEnseignant);

		add(panneauSession);

		// -------------------------------------------------------------------------------------------
		// listes des étudiants
		// -------------------------------------------------------------------------------------------
		
		panneauEtudiants = new JPanel();
		panneauEtudiants.setLayout(new BoxLayout(panneauEtudiants, BoxLayout.Y_AXIS));
		panneauEtudiants.setBorder(BorderFactory.createTitledBorder(null, "Etudiants",
				TitledBorder.CENTER,TitledBorder.DEFAULT_POSITION, 
				new Font("Comic Sans MS", Font.PLAIN, 12)));

		panneauConnectes = new JPanel();
		panneauNonConnectes = new JPanel();
		
		scrollConnectes = new JScrollPane();
		// The buttons later test membership with getListeEtudiantConnectes().contains, so what
		// this list shows and what the intervention check accepts come from the same source.
		lstEtudiantsConnectes = new JList(laFenetre.getListeEtudiantConnectes());
		scrollConnectes.setPreferredSize(new Dimension(125, 255));
		
		scrollNonConnectes = new JScrollPane();
		scrollNonConnectes.setPreferredSize(new Dimension(125, 252));
		lstEtudiantsNonConnectes = new JList(laFenetre.getListeEtudiantsNonConnectes());
		
		panneauConnectes.setBorder(BorderFactory.createTitledBorder(null, "Connectés",
				TitledBorder.CENTER,TitledBorder.DEFAULT_POSITION, 
				new Font("Comic Sans MS", Font.PLAIN, 12)));
		
		lstEtudiantsConnectes.setFont(new java.awt.Font("Comic Sans MS", Font.PLAIN, 12));
		lstEtudiantsConnectes.setForeground(new java.awt.Color(0, 102, 0)); 
		lstEtudiantsConnectes.setBackground(new java.awt.Color(231, 231, 231));
		lstEtudiantsConnectes.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mouseClicked(java.awt.event.MouseEvent e) {
				// Elements are cast to String. With no selection the value is null, and the click
				// changes nothing.
				String etudiant = (String) lstEtudiantsConnectes.getSelectedValue();
				if (etudiant!=null){
					// This call also clears the non-connected list's selection, so at most one of
					// the two lists shows a selected student.
					etudiantConnecteSelectionne(etudiant);
					Actions.MONTRERHISTORIQUEMESSAGE.setEnabled(true);
					Actions.VITESSE_MOINS.setEnabled(true);
					Actions.VITESSE_PLUS.setEnabled(true);
				}
			}
		});
		scrollConnectes.setBorder(null);
		scrollConnectes.setViewportView(lstEtudiantsConnectes);
		panneauConnectes.add(scrollConnectes);

		panneauEtudiants.add(panneauConnectes);
		
		panneauNonConnectes.setBorder(BorderFactory.createTitledBorder(null, "Non Connectés",
				TitledBorder.CENTER,TitledBorder.DEFAULT_POSITION, 
				new Font("Comic Sans MS", Font.PLAIN, 12)));
		lstEtudiantsNonConnectes.setFont(new java.awt.Font("Comic Sans MS", Font.PLAIN, 12));
		lstEtudiantsNonConnectes.setForeground(new java.awt.Color(255, 0, 0));
		lstEtudiantsNonConnectes.setBackground(new java.awt.Color(231, 231, 231));
		
		lstEtudiantsNonConnectes.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mouseClicked(java.awt.event.MouseEvent e) {
				// There is no null test here, so with no selection null becomes the selected
				// student. No project file is opened for a non-connected student, and the
				// intervention buttons will show the warning because the value is not in the
				// connected list.
				laFenetre.setEtudiantSelectionne((String) lstEtudiantsNonConnectes.getSelectedValue());
				// Bloc pour eviter le clic dans la liste des connectes
				lstEtudiantsConnectes.clearSelection();
					Actions.MONTRERHISTORIQUEMESSAGE.setEnabled(true);
					Actions.VITESSE_MOINS.setEnabled(true);
					Actions.VITESSE_PLUS.setEnabled(true);			
			}
		});
		scrollNonConnectes.setBorder(null);
		scrollNonConnectes.setEnabled(false);
		scrollNonConnectes.setViewportView(lstEtudiantsNonConnectes);
		
		panneauNonConnectes.add(scrollNonConnectes);
		panneauEtudiants.add(panneauNonConnectes);
		
		panneauEtudiants.setPreferredSize(new Dimension(150, 350));
		add(panneauEtudiants);

		// -------------------------------------------------------------------------------------------
		// Bouton
		// -------------------------------------------------------------------------------------------
		panneauBoutonsInterventions = new JPanel();
		
		boutonInterventionTexte = new JButton("Intervention texte");
		boutonInterventionTexte.setIcon(Icones.DEMARRER_16);
		boutonInterventionTexte.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				String etuSelectionne = laFenetre.getEtudiantSelectionne();
				// Both a null student and one picked from the non-connected list fail this test
				// and fall through to the warning dialog.
				if((etuSelectionne!=null)&&laFenetre.getListeEtudiantConnectes().contains(etuSelectionne)){
					
					JTable tableauS = laFenetre.getPanneauCentral().getTableauS();
					JTable tableauT = laFenetre.getPanneauCentral().getTableauT();
					// getSelectedRows and getValueAt both use view row indices, so the values read
					// match the rows the teacher sees even when the table is sorted.
					int[] lignesS = tableauS.getSelectedRows();
					int[] lignesT = tableauT.getSelectedRows();
					
					// Starting the string afresh here means a click carries only its own rows,
					// never those of an earlier intervention.
					indicateurIntervention = "[INTERVENTION TEXTE]";
					String type, nom, localisation, qualite, etat, historique, intitule, cause, valeur;
					
					for (int ligne : lignesS) {
						type = "specifique";
						// Table S columns 0 to 4 give intitule, loc, cause, Q and H. E is always
						// "SQ" for these rows.
						intitule = (String) tableauS.getValueAt(ligne, 0);
						cause = (String) tableauS.getValueAt(ligne, 2);
						localisation = (String) tableauS.getValueAt(ligne, 1);
						qualite = (String) tableauS.getValueAt(ligne, 3);
						etat = "SQ";
						historique = (String) tableauS.getValueAt(ligne, 4);
						// For an S row with cells "A","L","C","q","h" this appends [indicateur
						// type="specifique" intitule="A" cause="C" loc="L" Q="q" E="SQ" H="h" /].
						// Every cell read must hold a String, or the cast throws.
						indicateurIntervention += "[indicateur type=\"" + type + "\" intitule=\"" + intitule +
								   "\" cause=\"" + cause + "\" loc=\"" + localisation + 
								   "\" Q=\"" + qualite + "\" E=\"" + etat + "\" H=\"" + historique + "\" /]";
						}
					for (int ligne : lignesT) {
						// Table T columns 0 to 5 give nom, valeur, loc, Q, E and H.
						type = "transversal";
						nom = (String) tableauT.getValueAt(ligne, 0);
						valeur = (String) tableauT.getValueAt(ligne, 1);
						localisation = (String) tableauT.getValueAt(ligne, 2);
						qualite = (String) tableauT.getValueAt(ligne, 3);
						etat = (String) tableauT.getValueAt(ligne, 4);
						historique = (String) tableauT.getValueAt(ligne, 5);
						indicateurIntervention += "[indicateur type=\"" + type + "\" nom=\"" + nom + 
								   "\" valeur=\"" + valeur + "\" loc=\"" + localisation + 
								   "\" Q=\"" + qualite + "\" E=\"" + etat + "\" H=\"" + historique + "\" /]";
						}
					// With no rows selected in either table, the result is just "[INTERVENTION
					// TEXTE][/INTERVENTION TEXTE]", an intervention on the interface as a whole.
					indicateurIntervention += "[/INTERVENTION TEXTE]";
					
					//Bloc pour verifier que l'enseignant veut faire une intervention special ou sur l'interface en general
					int nbSelection = lignesT.length + lignesS.length;
					// With zero selected rows the teacher must confirm, and the intervention is
					// sent only when afficher returns 2. Any other answer sends nothing. With one
					// or more rows the intervention is sent at once.
					if(nbSelection < 1)
					{
						DialogueConfirmerIntervention dialogue = new DialogueConfirmerIntervention(laFenetre);
						int reponse = dialogue.afficher();
						if(reponse == 2)
						{
							// intervenir runs before the send-message action fires, and that
							// action is called directly with a null event.
							H3Enseignant.intervenir(laFenetre.getEtudiantSelectionne(), indicateurIntervention);
							Actions.ENVOYERMESSAGEETUDIANT.actionPerformed(null);
						}
					}
					else
					{
						H3Enseignant.intervenir(laFenetre.getEtudiantSelectionne(), indicateurIntervention);	
						Actions.ENVOYERMESSAGEETUDIANT.actionPerformed(null);
					}		
				}
				else{
					// The null parent places the warning independently of the window. The
					// intervention string is left unchanged on this path.
					JOptionPane.showMessageDialog(null, "Vous devez sélectionner\n"
				                                         +"un étudiant connecté!!!", "Attention !!! ",
					                                    JOptionPane.WARNING_MESSAGE);
																}
																
		}});
		boutonInterventionAudio = new JButton("Intervention audio");
		// Starts enabled, as in Fenetre2; disabled while a conversation is open.
		boutonInterventionAudio.setIcon(Icones.DEMARRER_16);
		boutonInterventionAudio.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				String etuSelectionne = laFenetre.getEtudiantSelectionne();
				if((etuSelectionne!=null)&&laFenetre.getListeEtudiantConnectes().contains(etuSelectionne)){
									
				JTable tableauS = laFenetre.getPanneauCentral().getTableauS();
				JTable tableauT = laFenetre.getPanneauCentral().getTableauT();
				int[] lignesS = tableauS.getSelectedRows();
				int[] lignesT = tableauT.getSelectedRows();
				
				// Unlike the text header, this one ends with a space before the first indicateur
				// tag.
				indicateurIntervention = "[INTERVENTION AUDIO] ";
				String type, nom, localisation, qualite, etat, historique, valeur;
				
				for (int ligne : lignesS) {
					type = "specifique";
					// Uses the same S columns as the text intervention, but writes columns 0 and 2
					// as nom and valeur.
					nom = (String) tableauS.getValueAt(ligne, 0);
					valeur = (String) tableauS.getValueAt(ligne, 2);
					localisation = (String) tableauS.getValueAt(ligne, 1);
					qualite = (String) tableauS.getValueAt(ligne, 3);
					etat = "SQ";
					historique = (String) tableauS.getValueAt(ligne, 4);
					// T rows below use the same nom/valeur attribute layout, so audio tags for S
					// and T rows differ only in type and E.
					indicateurIntervention += "[indicateur type=\"" + type + "\" nom=\"" + nom +
							   "\" valeur=\"" + valeur + "\" loc=\"" + localisation +
							   "\" Q=\"" + qualite + "\" E=\"" + etat + "\" H=\"" + historique + "\" /]";
					}
				for (int ligne : lignesT) {
					type = "transversal";
					nom = (String) tableauT.getValueAt(ligne, 0);
					valeur = (String) tableauT.getValueAt(ligne, 1);
					localisation = (String) tableauT.getValueAt(ligne, 2);
					qualite = (String) tableauT.getValueAt(ligne, 3);
					etat = (String) tableauT.getValueAt(ligne, 4);
					historique = (String) tableauT.getValueAt(ligne, 5);
					indicateurIntervention += "[indicateur type=\"" + type + "\" nom=\"" + nom +
							   "\" valeur=\"" + valeur + "\" loc=\"" + localisation +
							   "\" Q=\"" + qualite + "\" E=\"" + etat + "\" H=\"" + historique + "\" /]";
					}				
				indicateurIntervention += "[/INTERVENTION AUDIO]";
				
				//Bloc pour verifier que l'enseignant veut faire une intervention special ou sur l'interface en general
				int nbSelection = lignesT.length + lignesS.length;
				// This is the same confirmation rule as the text intervention. The buttons swap
				// only when the intervention is actually sent, so a cancelled dialog leaves the
				// start button enabled.
				if(nbSelection < 1)
				{
					DialogueConfirmerIntervention dialogue = new DialogueConfirmerIntervention(laFenetre);
					int reponse = dialogue.afficher();
					if(reponse == 2)
					{
						// The end button is enabled before intervenir is called, so it stays
						// usable even if the calls after it are slow.
						boutonFinInterventionAudio.setEnabled(true);
						boutonInterventionAudio.setEnabled(false);
			
						H3Enseignant.intervenir(laFenetre.getEtudiantSelectionne(), indicateurIntervention);
						Actions.CAUSERAETUDIANT.actionPerformed(null);
					}
				}
				else
				{
					boutonFinInterventionAudio.setEnabled(true);
					boutonInterventionAudio.setEnabled(false);
		
					H3Enseignant.intervenir(laFenetre.getEtudiantSelectionne(), indicateurIntervention);
					Actions.CAUSERAETUDIANT.actionPerformed(null);
				}			
			}
			else{
					JOptionPane.showMessageDialog(null, "Vous devez sélectionner\n"
				                                         +"un étudiant connecté !!!", "Attention !!! ",
					                                    JOptionPane.WARNING_MESSAGE);
				}
			
			}
		});
		// The audio listener reads this field only when clicked, and by then it has already been
		// assigned here.
		boutonFinInterventionAudio = new JButton("Fin conversation");
		boutonFinInterventionAudio.setIcon(Icones.ARRETER_16);
		// It is disabled at start and becomes enabled only after an audio intervention has been
		// sent.
		boutonFinInterventionAudio.setEnabled(false);
		boutonFinInterventionAudio.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				// The start button is re-enabled before TAISTOI fires, which is also called with a
				// null event.
				boutonFinInterventionAudio.setEnabled(false);
				boutonInterventionAudio.setEnabled(true);
				Actions.TAISTOI.actionPerformed(null);
				
			}
		});

		panneauBoutonsInterventions.add(boutonInterventionTexte);
		panneauBoutonsInterventions.add(boutonInterventionAudio);
		panneauBoutonsInterventions.add(boutonFinInterventionAudio);
		add(panneauBoutonsInterventions);
	}
	
	/**
	 * Scans the connected model with equals, and the last matching index wins. For a model
	 * ["a","b"] and "b", numEtudiant becomes 1 and that row is selected. If nothing matches, or
	 * the model is empty, neither the selection nor Fenetre's selected student changes. Unlike a
	 * mouse click, this does not enable the history or speed actions.
	 */
	public void selectionEtudiantConnecte(String etudiant){
		ListModel modelEtudiantsConnectes = lstEtudiantsConnectes.getModel();
		int nbEtudiants = modelEtudiantsConnectes.getSize();
		int numEtudiant = -1;
		System.out.println(nbEtudiants);
		if(nbEtudiants > 0){
			for (int i=0;i<nbEtudiants;i++) {
				if (modelEtudiantsConnectes.getElementAt(i).equals(etudiant)) {
					numEtudiant = i;
				}	
			}
			
			if(numEtudiant >-1){
				lstEtudiantsConnectes.setSelectedIndex(numEtudiant);		
				// Setting the index alone would not run the mouse listener, so the selection side
				// effects are triggered explicitly here.
				etudiantConnecteSelectionne(etudiant);
			}
		}		
	}
	
	/**
	 * Records the student in Fenetre and clears the non-connected selection even when the student
	 * is null. Only a non-null student leads to a project file being opened.
	 */
	public void etudiantConnecteSelectionne(String etudiant){
		laFenetre.setEtudiantSelectionne(etudiant);
		
		// Bloc pour eviter le clic dans la liste des non_connectes
		lstEtudiantsNonConnectes.clearSelection();
		
		if(etudiant != null){

			// This chained call assumes a session is set in Fenetre and that H3Enseignant returns
			// an observation for this session and student pair.
			List<Projet> projets = H3Enseignant.getObservation(laFenetre.getMaSession().getNom(), etudiant).getProjets();
			// An empty project list or an empty file list opens nothing, without any message to
			// the teacher.
			if (!projets.isEmpty()) {
				Projet projet = projets.get(0);
				List<Fichier> fichiers = projet.getFichiers();
				if (!fichiers.isEmpty()) {
					projet.ouvrirFichier(fichiers.get(0), 0);
				}			
			}
		}
	}

	// -----------------------------------------------------------------------------------------------
	// Getters Setters
	// -----------------------------------------------------------------------------------------------

	
	public JList getLstEtudiantsConnectes() { return lstEtudiantsConnectes; }

	public JList getLstEtudiantsNonConnectes() { return lstEtudiantsNonConnectes; }

	public JLabel getJblEnseignant() { return jblEnseignant; }

	public JPanel getPanneauBoutonsInterventions() { return panneauBoutonsInterventions; }

	public static void changerCouleur(String nomEtu) {
	}

	/**
	 * Returns the string from the last intervention click that passed the connected check, or null
	 * if there has been none.
	 */
	public String getIndicateurIntervention() { return indicateurIntervention; }
	
}
