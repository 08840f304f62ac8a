/*
 * Shows a teacher the indicators received for one student and lets the teacher start audio or text
 * interventions built from them. Incoming XML goes through the static receptionIndicateurs. If it
 * concerns the student selected in the main Fenetre, its indicators are split between a
 * five-column specific table and a seven-column transversal table. Otherwise the sender is moved
 * to the end of the "Bip Bip" list with a fresh time. The tables and the main window are held in
 * static fields, so the static methods only work after a constructor has run, and a new instance
 * replaces what earlier ones set. The intervention buttons read the selected rows, build a
 * bracketed text and send it to H3Enseignant.intervenir for the student of the last observation
 * given to changerEtudiant.
 */
package briderix.enseignant.vue;

import briderix.commun.vue.Icones;
import briderix.commun.vue.dialogues.DialogueQuitter;
import briderix.enseignant.modele.H3Enseignant;
import briderix.enseignant.modele.Indicateur;
import briderix.enseignant.modele.ObservationIndicateur;
import briderix.enseignant.vue.dialogues.DialogueConfirmerIntervention;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.jdom.Element;

	/**
	 * Fenetre incluant les indicateurs d'un étudiant.
	 *
	 */
public class Fenetre2_OLD extends JFrame
{

	/**
	 * The main window, shared by the static methods and by every listener. It is set in the
	 * constructor and overwritten by each new instance.
	 */
	private static Fenetre fenetre;

	/* Composants */
	private JPanel pSp;
	private JPanel pTr;
	private JPanel panelBouton;
	private JPanel panelBas;
	private JPanel panelBipBip;
	private JPanel panelHaut;
	/**
	 * Static so that receptionIndicateurs and ajouterEtudiant can reach the Bip Bip model without
	 * an instance.
	 */
	private static JTable tableauEtudiants;
	JScrollPane scrollBip;
	private JSplitPane panneauCentral;
	private JButton boutonInterventionTexte;
	private JButton boutonInterventionAudio;
	private JButton boutonFinInterventionAudio;
	private JButton boutonRecalculerIndicateurs;


	/* Texte de l'intervention construit à partir des indicateurs sélectionnés */
	private String indicateurIntervention;

	private JLabel spec;
	private JLabel trans;

	/**
	 * Returns the last text built by an intervention button. It stays null until one of them has
	 * been pressed with a connected student selected.
	 */
	public String getIndicateurIntervention()
	{return indicateurIntervention;}

	/**
	 * The intervention listeners and redimensionnerColonnes depend on the column order of these
	 * tables: five columns for tableauS, seven for tableauT.
	 */
	private static JTable tableauS;
	private static JTable tableauT;
	/**
	 * Set only by changerEtudiant. Both intervention handlers call getEtudiant on it to choose the
	 * recipient.
	 */
	private ObservationIndicateur observationI = null;
	/**
	 * Both lists are empty when the models are built. The models copy rows into their own donnees,
	 * so indicators added later go through ajouterLigne and not through these lists.
	 */
	private ArrayList<Indicateur> listeErreur;
	private ArrayList<Indicateur> listeErreur2;
	/**
	 * Empty at construction, so the Bip Bip table starts with no rows.
	 */
	private ArrayList<String> listeEtudiants;

	/**
	 * Builds the panels in order: Bip Bip and the bottom panel, the two indicator tables in a
	 * vertical split, the recalculation button on top, then the intervention buttons. Column
	 * widths are set last because both tables must already have their models.
	 */
	public Fenetre2_OLD(Fenetre fenetre)
	{
		super ("Liste des indicateurs");
		Fenetre2_OLD.fenetre = fenetre;

		/* Création de la grille générale de la fenêtre */
		this.setLayout(new BorderLayout());
		this.setSize(1200, 700);

		/* Construction des panneaux haut et bas */
		panelHaut=new JPanel(new BorderLayout());
		panelBas=new JPanel(new BorderLayout());
		panelBipBip = new JPanel(new BorderLayout());
		panelBipBip.setBorder(BorderFactory.createTitledBorder(null, "Bip Bip", TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION, new Font("Comic Sans MS", Font.PLAIN, 12)));


		/*------------------------------- Bip Bip ---------------------------------------------------------------*/

		this.listeEtudiants = new ArrayList<String>();
		TableauBipBip modeleEtu = new TableauBipBip(this.listeEtudiants);
		tableauEtudiants = new JTable(modeleEtu);
		this.scrollBip = new JScrollPane(tableauEtudiants);
		this.panelBipBip.add(scrollBip, BorderLayout.CENTER);
		this.panelBas.add(panelBipBip, BorderLayout.CENTER);


		/* Ecoute la sélection d'un étudiant pour changer la sélection sur le panneau central */
		tableauEtudiants.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent e)
			{
				TableauBipBip tabEtu = (TableauBipBip)tableauEtudiants.getModel();
				// Column 0 of the clicked row holds the student name. Passing it to the main
				// window's student panel moves the selection there.
				String etudiant = (String)tabEtu.getValueAt(tableauEtudiants.getSelectedRow(), 0);
				System.out.println("Selection de la ligne : " + etudiant);
				fenetre.getPanneauEtudiant().selectionEtudiantConnecte(etudiant);
			}  
		});

		/*------------------------------- Fin Bip Bip ---------------------------------------------------------------*/

		/*------------------------------------- Tableaux des indicateurs  ---------------------------------------------*/

		/* On initialise les listes d'indicateurs */
		listeErreur2 = new ArrayList<Indicateur>();
		listeErreur = new ArrayList<Indicateur>();

		/* Initialisation des tables qui accueilleront les indicateurs */

		TableauErreurModelSpecifique modele = new TableauErreurModelSpecifique(listeErreur);
		tableauS = new JTable(modele);

		TableauErreurModelTransversal modele2 = new TableauErreurModelTransversal(listeErreur2);
		tableauT = new JTable(modele2);
		this.spec = new JLabel("Indicateurs specifiques");
		this.trans = new JLabel("Indicateurs Transversaux");

		this.pSp = new JPanel(new BorderLayout());
		this.pTr = new JPanel(new BorderLayout());

		this.pSp.add(spec,BorderLayout.NORTH);
		this.pTr.add(trans,BorderLayout.NORTH);

		/* On ajoute les tableaux aux panneaux de scrolling adaptés */
		JScrollPane scrollSpecifiques = new JScrollPane(this.tableauS);
		JScrollPane scrollTransversaux = new JScrollPane(this.tableauT);
		this.pSp.add(scrollSpecifiques, BorderLayout.CENTER);
		this.pTr.add(scrollTransversaux, BorderLayout.CENTER);


		/*------------------------------------- Fin Tableaux des indicateurs  ---------------------------------------------*/
		/*------------------------------------------------------ Panneau central  ---------------------------------------------*/
		this.panneauCentral = new JSplitPane(JSplitPane.VERTICAL_SPLIT,this.pSp,this.pTr);
		this.panneauCentral.setBorder(BorderFactory.createTitledBorder(null, "", TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION, new Font("Comic Sans MS", Font.PLAIN, 16)));
		this.panneauCentral.setOneTouchExpandable(true);
		// A resize weight of 0.5 gives each table half of any extra height. The divider starts 275
		// pixels from the top.
		this.panneauCentral.setResizeWeight(0.5);
		this.panneauCentral.setDividerLocation(275);
		this.add(this.panneauCentral, BorderLayout.CENTER);

		boutonRecalculerIndicateurs = new JButton("Recalculer les indicateurs");		
		boutonRecalculerIndicateurs.setMaximumSize(new Dimension (100,100));

		/* Pour les indicateurs d'un étudiant : */
		boutonRecalculerIndicateurs.addActionListener(new ActionListener(){public void actionPerformed(java.awt.event.ActionEvent evt)
		{
			// Recalculation is requested only for a student found in the main window's connected
			// list. Otherwise only a console message is printed.
			if(fenetre.getListeEtudiantConnectes().contains(fenetre.getEtudiantSelectionne()))
			{
				H3Enseignant.recalculerIndicateurs(fenetre.getEtudiantSelectionne());
			}
			else
			{
				System.out.println("Fenetre2 :: Je ne recalcule pas les indicateurs car " + fenetre.getEtudiantSelectionne() + " n'est pas connecté(e) !");
			} 

		}});

		this.panelHaut.add(boutonRecalculerIndicateurs, BorderLayout.EAST);
		this.add(this.panelHaut, BorderLayout.NORTH);


		/**
		 * Entraîne une intervention sur l'étudiant concerné avec les indicateurs sélectionnés
		 */
		panelBouton = new JPanel(new GridLayout());
		boutonInterventionAudio = new JButton ("Intervention audio");
		boutonInterventionAudio.setIcon(Icones.DEMARRER_16);
		boutonInterventionAudio.addActionListener(new ActionListener(){

			public void actionPerformed(java.awt.event.ActionEvent evt) 
			{
				String etuSelectionne = fenetre.getEtudiantSelectionne();
				if(etuSelectionne != null && fenetre.getListeEtudiantConnectes().contains(etuSelectionne))
				{

					// getSelectedRows and getValueAt both use view row indices, so the values read
					// match the rows the teacher highlighted.
					int[] lignesS = tableauS.getSelectedRows();
					int[] lignesT = tableauT.getSelectedRows();
					// With one specific row selected, the result reads "[INTERVENTION AUDIO]
					// [indicateur type="specifique" nom="…" valeur="…" loc="…" Q="…" E="SQ" H="…"
					// /][/INTERVENTION AUDIO]". Specific rows come first, then transversal ones,
					// each in table order.
					indicateurIntervention = "[INTERVENTION AUDIO] ";
					for(int indice : lignesS)
					{
						// Specific rows have no type or event column, so the type is fixed to
						// "specifique" and E to "SQ". The five table columns Intitulé, Loc, Cause,
						// Q and H fill nom, loc, valeur, Q and H.
						String type = "specifique";
						String nom = (String)tableauS.getValueAt(indice, 0);
						String valeur = (String)tableauS.getValueAt(indice, 2);
						String loc = (String)tableauS.getValueAt(indice, 1);
						String q = (String)tableauS.getValueAt(indice, 3);
						String ev = "SQ";
						String h = (String)tableauS.getValueAt(indice, 4);
						indicateurIntervention += ("[indicateur type=\"" + type
								+ "\" nom=\"" + nom
								+ "\" valeur=\"" + valeur
								+ "\" loc=\"" + loc
								+ "\" Q=\"" + q
								+ "\" E=\"" + ev
								+ "\" H=\"" + h
								+ "\" /]");
					}
					// Transversal rows carry all seven columns, read in order: type, name, value,
					// location, question, event type, time.
					for(int indice : lignesT)
					{
						String type = (String)tableauT.getValueAt(indice, 0);
						String nom = (String)tableauT.getValueAt(indice, 1);
						String valeur = (String)tableauT.getValueAt(indice, 2);
						String loc = (String)tableauT.getValueAt(indice, 3);
						String q = (String)tableauT.getValueAt(indice, 4);
						String ev = (String)tableauT.getValueAt(indice, 5);
						String h = (String)tableauT.getValueAt(indice, 6);
						indicateurIntervention +=(
								"[indicateur type=\"" + type
								+ "\" nom=\"" + nom
								+ "\" valeur=\"" + valeur
								+ "\" loc=\"" + loc
								+ "\" Q=\"" + q
								+ "\" E=\"" + ev
								+ "\" H=\"" + h
								+ "\" /]");
					}
					indicateurIntervention +="[/INTERVENTION AUDIO]";

					// With no row selected, DialogueConfirmerIntervention is shown and the
					// intervention goes ahead only if afficher returns 2. With one or more rows
					// selected it is sent at once. For example, 0 specific and 0 transversal rows
					// selected gives nbSelection 0, so the dialog appears.
					int nbSelection = lignesT.length + lignesS.length;
					if(nbSelection < 1){
						DialogueConfirmerIntervention d = new DialogueConfirmerIntervention(fenetre);
						int i = d.afficher();
						if(i == 2)
						{
							// Enabling "Fin conversation" and disabling the start button allows
							// one audio conversation at a time. The end button's handler reverses
							// this.
							boutonFinInterventionAudio.setEnabled(true);
							boutonInterventionAudio.setEnabled(false);
							H3Enseignant.intervenir(observationI.getEtudiant(),indicateurIntervention);
							// The shared action is fired with a null event, so it must not depend
							// on the event.
							Actions.CAUSERAETUDIANT.actionPerformed(null);
						}
					}
					else
					{
						boutonFinInterventionAudio.setEnabled(true);
						boutonInterventionAudio.setEnabled(false);
						H3Enseignant.intervenir(observationI.getEtudiant(),indicateurIntervention);
						Actions.CAUSERAETUDIANT.actionPerformed(null);
					}
				}
				else{
					// A null parent centres the warning on the screen rather than on this window.
					JOptionPane.showMessageDialog(null, "Vous devez sélectionner\n" + "un étudiant connecté !!!", "Attention !!! ", JOptionPane.WARNING_MESSAGE);
				}

			}});
		boutonInterventionTexte = new JButton ("Intervention textuelle");
		boutonInterventionTexte.setIcon(Icones.DEMARRER_16);
		this.panelBouton.setPreferredSize(new Dimension(700,50));


		/**
		 * Entraîne une intervention sur l'étudiant concerné avec les indicateurs sélectionnés
		 */
		boutonInterventionTexte.addActionListener(new ActionListener(){

			public void actionPerformed(java.awt.event.ActionEvent evt) 
			{
				String etuSelectionne = fenetre.getEtudiantSelectionne();
				if(etuSelectionne != null && fenetre.getListeEtudiantConnectes().contains(etuSelectionne))
				{
					int[] lignesS = tableauS.getSelectedRows();
					int[] lignesT = tableauT.getSelectedRows();
					// Unlike the audio marker, this prefix has no trailing space before the first
					// indicator.
					indicateurIntervention = "[INTERVENTION TEXTE]";
					for(int indice : lignesS)
					{
						String type = "specifique";
						String nom = (String)tableauS.getValueAt(indice, 0);
						String valeur = (String)tableauS.getValueAt(indice, 2);
						String loc = (String)tableauS.getValueAt(indice, 1);
						String q = (String)tableauS.getValueAt(indice, 3);
						String ev = "SQ";
						String h = (String)tableauS.getValueAt(indice, 4);

						// For specific rows this text uses the attribute names intitule and cause,
						// while transversal rows below keep nom and valeur.
						indicateurIntervention += (
								"[indicateur type=\"" + type
								+ "\" intitule=\"" + nom
								+ "\" cause=\"" + valeur
								+ "\" loc=\"" + loc
								+ "\" Q=\"" + q
								+ "\" E=\"" + ev
								+ "\" H=\"" + h
								+ "\" /]");
					}
					for(int indice : lignesT)
					{
						String type = (String)tableauT.getValueAt(indice, 0);
						String nom = (String)tableauT.getValueAt(indice, 1);
						String valeur = (String)tableauT.getValueAt(indice, 2);
						String loc = (String)tableauT.getValueAt(indice, 3);
						String q = (String)tableauT.getValueAt(indice, 4);
						String ev = (String)tableauT.getValueAt(indice, 5);
						String h = (String)tableauT.getValueAt(indice, 6);

						indicateurIntervention +=(
								"[indicateur type=\"" + type
								+ "\" nom=\"" + nom
								+ "\" valeur=\"" + valeur
								+ "\" loc=\"" + loc
								+ "\" Q=\"" + q
								+ "\" E=\"" + ev
								+ "\" H=\"" + h
								+ "\" /]");
					}
					indicateurIntervention +="[/INTERVENTION TEXTE]";

					int nbSelection = lignesT.length + lignesS.length;
					// Uses the same confirmation rule as the audio button: the dialog appears only
					// when nothing is selected. No button is toggled because a text intervention
					// has no end step.
					if(nbSelection < 1){
						DialogueConfirmerIntervention d = new DialogueConfirmerIntervention(fenetre);
						int i = d.afficher();
						if(i == 2)
						{
							H3Enseignant.intervenir(observationI.getEtudiant(),indicateurIntervention);
							Actions.ENVOYERMESSAGEETUDIANT.actionPerformed(null);
						}
					}
					else
					{
						H3Enseignant.intervenir(observationI.getEtudiant(),indicateurIntervention);
						Actions.ENVOYERMESSAGEETUDIANT.actionPerformed(null);
					}
				}
				else 
				{
					JOptionPane.showMessageDialog(null, "Vous devez sélectionner\n" + "un étudiant connecté!!!", "Attention !!! ", JOptionPane.WARNING_MESSAGE);
				}

			}});

		boutonFinInterventionAudio = new JButton ("Fin conversation");
		// Stays disabled until an audio intervention has started.
		boutonFinInterventionAudio.setEnabled(false);
		boutonInterventionAudio.setIcon(Icones.ARRETER_16);
		boutonFinInterventionAudio.addActionListener(new ActionListener(){

			public void actionPerformed(java.awt.event.ActionEvent evt) 
			{
				// Restores the start state before firing TAISTOI with a null event.
				boutonFinInterventionAudio.setEnabled(false);
				boutonInterventionAudio.setEnabled(true);
				Actions.TAISTOI.actionPerformed(null);
			}});

		panelBouton.add(boutonInterventionAudio);	
		panelBouton.add(boutonFinInterventionAudio);
		panelBouton.add(boutonInterventionTexte);

		panelBas.add(this.panelBouton, BorderLayout.NORTH);

		// The bottom panel asks for a height of 150 pixels, shared by the button row and the Bip
		// Bip table.
		this.panelBas.setPreferredSize(new Dimension(100,150));
		this.add(panelBas, BorderLayout.SOUTH);

		/**
		 * Quitter l'application physiquement
		 */
		this.addWindowListener(new WindowAdapter(){public void windowClosing(WindowEvent arg0)
		{
			// Closing the window asks for confirmation through quitter instead of exiting
			// directly.
			quitter();
		}});

		redimensionnerColonnes();
	}

	public void quitter()
	{
		// System.exit ends the whole JVM, not just this window, and only when the dialog returns
		// 2.
		if(new DialogueQuitter(this).afficher() == 2)
		{
			System.exit(0);
		}
	}


	/**
	 * Modifie le titre du panneau central
	 * @param nomEtudiant
	 */
	public void setTitre (String nomEtudiant)
	{
		// Replaces the whole border with a new titled border that has the student name centred on
		// it.
		this.panneauCentral.setBorder(BorderFactory.createTitledBorder(null, nomEtudiant, TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION, new Font("Comic Sans MS", Font.PLAIN, 16)));

	}


	public void changerEtudiant(ObservationIndicateur o, String nomEtudiant)
	{
		// Only the observation is stored. The tables are not refreshed here; they change when
		// receptionIndicateurs next receives data for the selected student.
		observationI = o;
	}

	/**
	 * Appends without clearing. Each indicator whose type equals "specifique" goes to the specific
	 * model, and any other type goes to the transversal model. Each ajouterLigne fires a full data
	 * change.
	 */
	private static void chargerNouvellesDonnees(List<Indicateur> listeInd)
	{
		TableauErreurModelSpecifique modele = (TableauErreurModelSpecifique)tableauS.getModel();
		TableauErreurModelTransversal modele2 = (TableauErreurModelTransversal)tableauT.getModel();
		for(Indicateur i : listeInd)
		{
			if(i.getType().equals("specifique"))
				modele.ajouterLigne(i);
			else
				modele2.ajouterLigne(i);
		}
	}

	/**
	 * Effacer les données relatives à l'étudiant possédant les indicateurs affichés
	 */
	private static void effacerDonnees()
	{
		// Both models are emptied. Each fires its own data-changed event, so both tables redraw
		// empty.
		TableauErreurModelSpecifique modele = (TableauErreurModelSpecifique)tableauS.getModel();
		modele.viderTable();

		TableauErreurModelTransversal modele2 = (TableauErreurModelTransversal)tableauT.getModel();
		modele2.viderTable();
	}

	private void redimensionnerColonnes()
	{
		TableColumnModel colModel = tableauS.getColumnModel();
		// Widths are indexed by column index, so the arrays must have at least as many entries as
		// the models have columns: 5 and 7 here. Adding a column without a width makes the loop
		// run past the array's end.
		int[] tailleColonnesSpecifique = {350, 150, 350,10,40};
		int[] tailleColonnesTransversal = {100, 200, 100,150,20,30,50};

		int nbColonnes = tableauS.getColumnCount();
		for(int i = 0; i < nbColonnes; ++i){
			TableColumn col = colModel.getColumn(i);
			col.setPreferredWidth(tailleColonnesSpecifique[i]);
		}

		nbColonnes = tableauT.getColumnCount();
		colModel = tableauT.getColumnModel();
		for(int i = 0; i < nbColonnes; ++i){
			TableColumn col = colModel.getColumn(i);
			col.setPreferredWidth(tailleColonnesTransversal[i]);
		}
	}


	/**
	 * Handles one indicator message for student etu. The root attributes heure, temps, question,
	 * typeEvenement and diagnostic are copied into every Indicateur built from it. The last two
	 * constructor arguments are always empty strings.
	 */
	public static void receptionIndicateurs(Element e, String etu)
	{
		String etuSelectionne = fenetre.getEtudiantSelectionne();

		// Data is shown only for the student currently selected in the main window. Every other
		// sender is just flagged in the Bip Bip list.
		if(etu.equals(etuSelectionne))
		{
			ArrayList<Indicateur> listInd = new ArrayList<Indicateur>();
			String heure = e.getAttributeValue("heure");
			String temps = e.getAttributeValue("temps");
			String question = e.getAttributeValue("question");
			String typeEvenement = e.getAttributeValue("typeEvenement");
			String diagnostic = e.getAttributeValue("diagnostic");

			Indicateur ind = null;
			Element specifique = e.getChild("specifique");
			List listeS = specifique.getChildren("indicateur");
			Iterator i = listeS.iterator();
			while(i.hasNext())
			{
				Element s = (Element)i.next();
				// Specific indicators take the fixed type "specifique" and use their cause
				// attribute as the value, so they are routed to the specific table.
				ind = new Indicateur(s.getAttributeValue("nom"), "specifique", s.getAttributeValue("cause"), s.getAttributeValue("localisation"), heure, temps, question, typeEvenement, "", "");
				listInd.add(ind);
			}

			Element transversal = e.getChild("transversal");
			List listeT = transversal.getChildren("indicateur");
			Iterator j = listeT.iterator();
			while(j.hasNext())
			{
				Element t = (Element)j.next();
				// Transversal indicators take their type and value from the element's own
				// attributes.
				ind = new Indicateur(t.getAttributeValue("nom"), t.getAttributeValue("type"), t.getAttributeValue("valeur"), t.getAttributeValue("localisation"), heure, temps, question, typeEvenement, "", "");
				listInd.add(ind);
			}

			/* Sans compilation possible, on ajoute les nouveaux indicateurs aux tableaux existants */
			if(diagnostic.equals("compilation_IMPOSSIBLE"))
			{
				// When compilation was impossible, the new indicators are appended to those
				// already displayed.
				chargerNouvellesDonnees(listInd);
			}
			// compilation_OK and compilation_ERREUR replace the table contents. For any other
			// diagnostic value, the indicators are parsed but never displayed.
			if(diagnostic.equals("compilation_OK") || diagnostic.equals("compilation_ERREUR"))
			{
				/* On vide les deux tableaux et on rajoute les nouveaux indicateurs pour chaque StudentModel */
				effacerDonnees();
				chargerNouvellesDonnees(listInd);
			}
		}
		else /* TOUS LES AUTRES ETUDIANTS */
		{
			// For any student other than the selected one, only the alert list is updated.
			ajouterEtudiant(etu);
		}
	}

	public static  String getHeure()
	{
		Date d = new Date();
		// The pattern gives hours, minutes and seconds on a 24-hour clock, then a comma, a space
		// and milliseconds. A new formatter is built on each call.
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss, SSS");
		return formatter.format(d);
	}

	public void miseAJourEtudiants(String etu)
	{
		/* Retirer l'étudiant de la liste Bip Bip */
		TableauBipBip tabEtu = (TableauBipBip)tableauEtudiants.getModel();
		// Only removes the student's row; nothing is added back.
		tabEtu.retirerLigne(etu);
	}

	public static void ajouterEtudiant(String etu)
	{
		TableauBipBip tabEtu = (TableauBipBip)tableauEtudiants.getModel();
		// Removing before adding keeps one row per student, at the end, with the latest time. For
		// example, rows [A, B] become [B, A] when A sends again.
		tabEtu.retirerLigne(etu);
		tabEtu.ajouterLigne(etu, getHeure());
	}

	/**
	 * Each row is a list of seven strings in column order. A row is read by getValueAt(row, col),
	 * which calls donnees.get(row).get(col).
	 */
	class TableauErreurModelTransversal extends AbstractTableModel
	{
		public String[] nomColonnes = {"Type", "Nom", "Valeur", "Loc", "Q", "TypeEvent", "H"};

		public ArrayList<List<String>> donnees=new ArrayList<List<String>>();

		public TableauErreurModelTransversal(List<Indicateur> listeErreur)
		{
			initialiser(listeErreur);
		}

		private void initialiser(List<Indicateur> listeErreur)
		{
			for(Indicateur ind : listeErreur)
			{
				List<String> ligne = new ArrayList<String>();
				// This order must match nomColonnes and the indices read by the intervention
				// listeners.
				ligne.add(ind.getType());
				ligne.add(ind.getNom());
				ligne.add(ind.getValeur());
				ligne.add(ind.getLocalisation());
				ligne.add(ind.getQuestion());
				ligne.add(ind.getTypeEvenement());
				ligne.add(ind.getHeure());
				donnees.add(ligne);
			}
		}

		public int getColumnCount(){
			return nomColonnes.length;
		}

		public int getRowCount(){
			return donnees.size();
		}

		public Object getValueAt(int rowIndex, int columnIndex){
			return donnees.get(rowIndex).get(columnIndex);
		}

		public String getColumnName(int col){
			return nomColonnes[col];
		}

		public Class getColumnClass(int col){
			// The column class comes from the value in row 0, which is a String for every row
			// these models build.
			return getValueAt(0, col).getClass();
		}

		/**
		 * AbstractTableModel reports cells as not editable by default, so this is reached only by
		 * direct calls. It fires a single-cell update.
		 */
		public void setValueAt(Object value,
				int row,
				int col){

			donnees.get(row).set(col, (String)value);
			fireTableCellUpdated(row, col);
		}

		/**
		 * Builds the row in the same order as initialiser. fireTableDataChanged redraws the whole
		 * table, and JTable then clears its current row selection.
		 */
		public void ajouterLigne(Indicateur i){
			List<String> ligne = new ArrayList<String>();
			ligne.add(i.getType());
			ligne.add(i.getNom());
			ligne.add(i.getValeur());
			ligne.add(i.getLocalisation());
			ligne.add(i.getQuestion());
			ligne.add(i.getTypeEvenement());
			ligne.add(i.getHeure());
			this.donnees.add(ligne);
			this.fireTableDataChanged();
		}

		/* Le fonctionnement de la table type JTable force à l'utilisation d'un tel modèle pour vider l'affichage */
		public void viderTable()
		{
			// The JTable only redraws after a model event, so clearing donnees alone would leave
			// stale rows on screen.
			donnees.clear();
			fireTableDataChanged();
		}
	}


	/**
	 * Five columns. The indicator's value goes in the Cause column at index 2 and its location at
	 * index 1, which is why the intervention listeners read columns 2 and 1 in that order.
	 */
	class TableauErreurModelSpecifique extends AbstractTableModel
	{
		public String[] nomColonnes = {"Intitulé", "Loc", "Cause", "Q", "H"};

		public ArrayList<List<String>> donnees=new ArrayList<List<String>>();

		public TableauErreurModelSpecifique(List<Indicateur> listeErreur){
			initialiser(listeErreur);
		}

		private void initialiser(List<Indicateur> listeErreur)
		{
			for(Indicateur ind : listeErreur)
			{
				List<String> ligne = new ArrayList<String>();
				ligne.add(ind.getNom());
				ligne.add(ind.getLocalisation());
				ligne.add(ind.getValeur());
				ligne.add(ind.getQuestion());
				ligne.add(ind.getHeure());
				donnees.add(ligne);
			}
		}

		public int getColumnCount(){
			return nomColonnes.length;
		}

		public int getRowCount(){
			return donnees.size();
		}

		public Object getValueAt(int rowIndex, int columnIndex){
			return donnees.get(rowIndex).get(columnIndex);
		}

		public String getColumnName(int col){
			return nomColonnes[col];
		}

		public Class getColumnClass(int col){
			return getValueAt(0, col).getClass();
		}

		public void setValueAt(Object value,
				int row,
				int col){

			donnees.get(row).set(col, (String)value);
			fireTableCellUpdated(row, col);
		}

		public void ajouterLigne(Indicateur i){
			List<String> ligne = new ArrayList<String>();
			// Same order as initialiser and nomColonnes: name, location, value, question, time.
			ligne.add(i.getNom());
			ligne.add(i.getLocalisation());
			ligne.add(i.getValeur());
			ligne.add(i.getQuestion());
			ligne.add(i.getHeure());
			this.donnees.add(ligne);
			this.fireTableDataChanged();
		}

		/* Le fonctionnement de la table type JTable force à l'utilisation d'un tel modèle pour vider l'affichage */
		public void viderTable()
		{
			donnees.clear();
			fireTableDataChanged();
		}
	}

	/**
	 * Two columns: the student name and the time of that student's latest message. Rows keep the
	 * order in which they were added.
	 */
	class TableauBipBip extends AbstractTableModel
	{
		public String[] nomColonnes = {"Etudiant", "H"};

		public ArrayList<List<String>> donnees=new ArrayList<List<String>>();

		public TableauBipBip(List<String> listeEtudiants)
		{
			initialiser(listeEtudiants);
		}

		private void initialiser(List<String> listeEtudiants)
		{
			for(String e : listeEtudiants)
			{
				List<String> ligne = new ArrayList<String>();
				ligne.add(e);
				// Rows given at construction are stamped with the time at which the model is
				// built.
				ligne.add(getHeure());
				donnees.add(ligne);
			}
		}

		public int getColumnCount(){
			return nomColonnes.length;
		}

		public int getRowCount(){
			return donnees.size();
		}

		public Object getValueAt(int rowIndex, int columnIndex){
			return donnees.get(rowIndex).get(columnIndex);
		}

		public String getColumnName(int col){
			return nomColonnes[col];
		}

		public Class getColumnClass(int col){
			return getValueAt(0, col).getClass();
		}

		public void setValueAt(Object value,
				int row,
				int col){

			donnees.get(row).set(col, (String)value);
			fireTableCellUpdated(row, col);
		}	

		/**
		 * Always appends at the end. Callers remove the student first to avoid a second row for
		 * the same student.
		 */
		public void ajouterLigne(String etu, String heure){
			List<String> ligne = new ArrayList<String>();
			ligne.add(etu);
			ligne.add(heure);
			this.donnees.add(ligne);
			this.fireTableDataChanged();
		}	

		/**
		 * Compares each name in column 0 with equals and deletes the matching rows. A data-changed
		 * event fires even when nothing matched.
		 */
		public void retirerLigne(String etu){
			for(int i = 0; i < getRowCount(); i++)
			{
				String s = donnees.get(i).get(0);
				if(s.equals(etu))
				{
					donnees.remove(i);
				}
			}
			fireTableDataChanged();
		}
	}
}
