/*
 * Shows a Swing window with the indicators received for the selected student. Specific indicators
 * and transversal indicators sit in two tables in a split pane. Below them, a "Bip Bip" table
 * lists other students whose indicators arrived, along with buttons that start an audio or text
 * intervention. The parent window and the three tables are held in static fields, so the static
 * entry points (receptionIndicateurs, ajouterEtudiant, effacerDonnees) work on the most recently
 * built window and need a Fenetre2 to exist first. afficherIndicateurs, chargerNouvellesDonnees
 * and effacerDonnees take the tables as parameters and have package access, so tables outside this
 * window can be passed to them. Each intervention button turns the selected rows into a bracketed
 * tag message, then passes it to H3Enseignant.intervenir and fires the matching action.
 */
package briderix.enseignant.vue;

import briderix.commun.vue.Icones;
import briderix.commun.vue.dialogues.DialogueQuitter;
import briderix.enseignant.modele.H3Enseignant;
import briderix.enseignant.modele.Indicateur;
import briderix.enseignant.modele.ObservationIndicateur;
import briderix.enseignant.modele.TableCorrespondance;
import briderix.enseignant.vue.dialogues.DialogueConfirmerIntervention;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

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
 * Fenêtre contenant les indicateurs relevés chez l'étudiant sélectionné
 *
 */

public class Fenetre2 extends JFrame {

    /**
     * Parent window, overwritten by every constructor call. Static methods such as
     * receptionIndicateurs read the selected student through it, so calling them before any
     * Fenetre2 is built fails on a null field.
     */
    private static Fenetre fenetre;

    /**
     * Les indicateurs spécifiques relevés
     */
    private JPanel pSp;

    /**
     * Les indicateurs transversaux relevés
     */
    private JPanel pTr;

    /**
     * Panneau contenant les boutons
     */
    private JPanel panelBouton;

    /**
     * Panneau bas
     */
    private JPanel panelBas;

    /**
     * Panneau contenant les étudiants connectés
     */
    private JPanel panelBipBip;

    /**
     * Panneau haut
     */
    private JPanel panelHaut;

    /**
     * Tableau des étudiants connectés
     */
    private static JTable tableauEtudiants;
    /**
     * Scroll pane that wraps the Bip Bip table of students, so long lists can scroll inside the
     * bottom panel.
     */
    JScrollPane scrollBip;

    /**
     * Panneau central gérant les deux sous panneaux
     */
    private JSplitPane panneauCentral;
    /**
     * Sends a text intervention. Unlike the audio button, it never changes enabled state.
     */
    private JButton boutonInterventionTexte;
    /**
     * Enabled while no audio intervention is running. Its handler disables it and enables
     * boutonFinInterventionAudio, and that button's handler swaps them back.
     */
    private JButton boutonInterventionAudio;
    /**
     * Starts disabled and becomes clickable only after an audio intervention has been launched.
     */
    private JButton boutonFinInterventionAudio;
    private JButton boutonRecalculerIndicateurs;
    /**
     * Message built by the last click on an intervention button. changerEtudiant resets it to an
     * empty string, and getIndicateurIntervention returns it.
     */
    private String indicateurIntervention;
    private JLabel spec;
    private JLabel trans;

    /**
     * Static so the static loading and clearing methods can reach this window's table. Each new
     * Fenetre2 replaces it.
     */
    private static JTable tableauS;
    private static JTable tableauT;
    /**
     * Observation of the student shown in the tables. It stays null until changerEtudiant runs,
     * and both intervention handlers read the target student from it.
     */
    private ObservationIndicateur observationI = null;
    /**
     * Source list for the specific model. The model copies its entries into its own rows when
     * built, and this list is still empty then, so the table starts empty and later changes to the
     * list do not reach it.
     */
    private ArrayList<Indicateur> listeErreur;
    /**
     * Source list for the transversal model, used only once at construction in the same way as
     * listeErreur.
     */
    private ArrayList<Indicateur> listeErreur2;
    /**
     * Initial student list for the Bip Bip model. It is empty when the model copies it, so the
     * table starts with no rows.
     */
    private ArrayList<String> listeEtudiants;

    /**
     * Constructeur de la Fenetre2
     *
     * @param fenetre la Fenetre parent
     */
    public Fenetre2(Fenetre fenetre) {
        // The frame title is fixed. The student's name goes into the split pane border instead
        // (see setTitre).
        super("Liste des indicateurs");

        // Writes the static field, so the window built last becomes the one used by all static
        // methods.
        Fenetre2.fenetre = fenetre;
        setLayout(new BorderLayout());
        setSize(1200, 700);

        //Mise en place des panneaux haut et bas et bip bip
        panelHaut = new JPanel(new BorderLayout());
        // The bottom panel holds the buttons at its top and the Bip Bip table in its centre.
        panelBas = new JPanel(new BorderLayout());
        panelBipBip = new JPanel(new BorderLayout());
        panelBipBip.setBorder(BorderFactory.createTitledBorder(null, "Bip Bip", TitledBorder.CENTER,
                TitledBorder.DEFAULT_POSITION, new Font("Comic Sans MS", Font.PLAIN, 12)));

        //Mise en place du tableau des étudiants connectés
        listeEtudiants = new ArrayList<String>();
        // The model is built over an empty list. Rows are added later by ajouterEtudiant and
        // removed by miseAJourEtudiants.
        TableauBipBip modeleEtu = new TableauBipBip(listeEtudiants);
        tableauEtudiants = new JTable(modeleEtu);
        scrollBip = new JScrollPane(tableauEtudiants);
        panelBipBip.add(scrollBip, BorderLayout.CENTER);

        panelBas.add(panelBipBip, BorderLayout.CENTER);

        // Clicking a student row asks the parent's student panel to select that student. That
        // panel's selection can in turn lead to changerEtudiant showing that student's indicators.
        tableauEtudiants.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                // Reads column 0 (the student name) of the selected row through the model.
                TableauBipBip tabEtu = (TableauBipBip) tableauEtudiants.getModel();
                String etudiant = (String) tabEtu.getValueAt(tableauEtudiants.getSelectedRow(), 0);
                fenetre.getPanneauEtudiant().selectionEtudiantConnecte(etudiant);
            }
        });

        //Creation des JTables dans des panneaux
        listeErreur2 = new ArrayList<Indicateur>();
        listeErreur = new ArrayList<Indicateur>();
        // Both indicator models are backed by their own row lists. Every later update goes through
        // their ajouterLigne, retirerLigne, retirerLigneContenant and viderTable methods.
        TableauErreurModelSpecifique modele = new TableauErreurModelSpecifique(listeErreur);
        tableauS = new JTable(modele);

        TableauErreurModelTransversal modele2 = new TableauErreurModelTransversal(listeErreur2);
        tableauT = new JTable(modele2);

        // Labels shown above each table, placed in the NORTH area of their panels.
        spec = new JLabel("Indicateurs specifiques");
        trans = new JLabel("Indicateurs Transversaux");
        pSp = new JPanel(new BorderLayout());
        pTr = new JPanel(new BorderLayout());
        pSp.add(spec, BorderLayout.NORTH);
        pTr.add(trans, BorderLayout.NORTH);

        JScrollPane scrollSpecifiques = new JScrollPane(tableauS);
        JScrollPane scrollTransversaux = new JScrollPane(tableauT);

        //Mise en place des panneaux indicateurs specifiques et transversaux
        pSp.add(scrollSpecifiques, BorderLayout.CENTER);
        pTr.add(scrollTransversaux, BorderLayout.CENTER);

        // Specific indicators go in the top half and transversal indicators in the bottom half.
        panneauCentral = new JSplitPane(JSplitPane.VERTICAL_SPLIT, pSp, pTr);
        // The border starts with an empty title. setTitre and changerEtudiant replace it with a
        // border titled with the student's name.
        panneauCentral.setBorder(BorderFactory.createTitledBorder(null, "", TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION,
                new Font("Comic Sans MS", Font.PLAIN, 16)));
        panneauCentral.setOneTouchExpandable(true);
        // A weight of 0.5 splits any extra height equally between the two tables when the window
        // is resized.
        panneauCentral.setResizeWeight(0.5);
        // Puts the divider 275 pixels from the top at start.
        panneauCentral.setDividerLocation(275);

        add(panneauCentral, BorderLayout.CENTER);
        add(panelHaut, BorderLayout.NORTH);

        // A GridLayout with no arguments lays everything out in one row. The three buttons added
        // below therefore share the width equally, in the order audio, end of conversation, text.
        panelBouton = new JPanel(new GridLayout());
        boutonInterventionAudio = new JButton(
                "Intervention audio");
        boutonInterventionAudio.setIcon(Icones.DEMARRER_16);
        // Audio intervention. It builds a message from the selected rows of both tables, sends it,
        // then switches the buttons into conversation mode.
        boutonInterventionAudio.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Goes ahead only when the parent has a selected student who is also in its list
                // of connected students. Otherwise it shows the warning in the else branch.
                String etuSelectionne = fenetre.getEtudiantSelectionne();
                if (etuSelectionne != null && fenetre.getListeEtudiantConnectes().contains(etuSelectionne)) {
                    // Gets the selected row indices of both tables. When nothing is selected they
                    // are empty arrays, and the loops below add nothing.
                    int[] lignesS = tableauS.getSelectedRows();
                    int[] lignesT = tableauT.getSelectedRows();
                    indicateurIntervention = "[INTERVENTION AUDIO] ";
                    //intervention spécifique
                    for (int indice : lignesS) {
                        String type = "specifique";
                        String nom = (String) tableauS.getValueAt(indice, 0);
                        String valeur = (String) tableauS.getValueAt(indice, 2);
                        String loc = (String) tableauS.getValueAt(indice, 1);
                        String q = (String) tableauS.getValueAt(indice, 3);
                        String ev = "SQ";
                        String h = (String) tableauS.getValueAt(indice, 4);
                        // For example, a row ("Boucle", "q2-3", "x", "2", "10:00:00, 000") adds
                        // [indicateur type="specifique" nom="Boucle" valeur="x" loc="q2-3" Q="2"
                        // E="SQ" H="10:00:00, 000" /].
                        indicateurIntervention += "[indicateur type=\"" + type + "\" nom=\"" + nom + "\" valeur=\"" + valeur
                                + "\" loc=\"" + loc + "\" Q=\"" + q + "\" E=\"" + ev + "\" H=\"" + h + "\" /]";
                    }
                    //Intervention transversale
                    for (int indice : lignesT) {
                        String type = "transversal";
                        String nom = (String) tableauT.getValueAt(indice, 0);
                        String valeur = (String) tableauT.getValueAt(indice, 1);
                        String loc = (String) tableauT.getValueAt(indice, 2);
                        String q = (String) tableauT.getValueAt(indice, 3);
                        String ev = (String) tableauT.getValueAt(indice, 4);
                        String h = (String) tableauT.getValueAt(indice, 5);
                        indicateurIntervention += "[indicateur type=\"" + type + "\" nom=\"" + nom + "\" valeur=\"" + valeur
                                + "\" loc=\"" + loc + "\" Q=\"" + q + "\" E=\"" + ev + "\" H=\"" + h + "\" /]";
                    }

                    indicateurIntervention += "[/INTERVENTION AUDIO]";
                    // With no row selected, the message holds only the opening and closing tags. A
                    // confirmation dialog then runs, and the intervention goes ahead only if that
                    // dialog returns 2. With at least one row selected, it goes ahead at once.
                    int nbSelection = lignesT.length + lignesS.length;

                    if (nbSelection < 1) {
                        DialogueConfirmerIntervention d = new DialogueConfirmerIntervention(fenetre);
                        int option = d.afficher();
                        if (option == 2) {
                            //lancement du mode d'intervention audio
                            boutonFinInterventionAudio.setEnabled(true);
                            boutonInterventionAudio.setEnabled(false);
                            // The message goes to the student held by the current observation, and
                            // the CAUSERAETUDIANT action is then fired with a null event.
                            H3Enseignant.intervenir(observationI.getEtudiant(), indicateurIntervention);
                            Actions.CAUSERAETUDIANT.actionPerformed(null);
                        }
                    } else //lancement du mode d'intervention audio
                    {
                        boutonFinInterventionAudio.setEnabled(true);
                        boutonInterventionAudio.setEnabled(false);
                        H3Enseignant.intervenir(observationI.getEtudiant(), indicateurIntervention);
                        Actions.CAUSERAETUDIANT.actionPerformed(null);
                    }
                } else {
                    JOptionPane.showMessageDialog(null, "Vous devez sélectionner\n"
                            + "un étudiant connecté !!!", "Attention !!! ", JOptionPane.WARNING_MESSAGE);
                }
            }
        });

        boutonInterventionTexte = new JButton(
                "Intervention textuelle");
        boutonInterventionTexte.setIcon(Icones.DEMARRER_16);
        panelBouton.setPreferredSize(new Dimension(700, 50));

        // Text intervention. It builds the message the same way as the audio handler, with two
        // differences: specific rows use the attribute names intitule and cause instead of nom and
        // valeur, and the enabled state of the buttons is not changed.
        boutonInterventionTexte.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                String etuSelectionne = fenetre.getEtudiantSelectionne();
                if (etuSelectionne != null && fenetre.getListeEtudiantConnectes().contains(etuSelectionne)) {
                    int[] lignesS = tableauS.getSelectedRows();
                    int[] lignesT = tableauT.getSelectedRows();
                    // This header tag has no trailing space, whereas the audio header ends with
                    // one.
                    indicateurIntervention = "[INTERVENTION TEXTE]";
                    //Intervention spécifique
                    for (int indice : lignesS) {
                        String type = "specifique";
                        String nom = (String) tableauS.getValueAt(indice, 0);
                        String valeur = (String) tableauS.getValueAt(indice, 2);
                        String loc = (String) tableauS.getValueAt(indice, 1);
                        String q = (String) tableauS.getValueAt(indice, 3);
                        String ev = "SQ";
                        String h = (String) tableauS.getValueAt(indice, 4);
                        indicateurIntervention += "[indicateur type=\"" + type + "\" intitule=\"" + nom + "\" cause=\"" + valeur
                                + "\" loc=\"" + loc + "\" Q=\"" + q + "\" E=\"" + ev + "\" H=\"" + h + "\" /]";
                    }
                    //Intervention transversale
                    for (int indice : lignesT) {
                        String type = "transversal";
                        String nom = (String) tableauT.getValueAt(indice, 0);
                        String valeur = (String) tableauT.getValueAt(indice, 1);
                        String loc = (String) tableauT.getValueAt(indice, 2);
                        String q = (String) tableauT.getValueAt(indice, 3);
                        String ev = (String) tableauT.getValueAt(indice, 4);
                        String h = (String) tableauT.getValueAt(indice, 5);
                        indicateurIntervention += "[indicateur type=\"" + type + "\" nom=\"" + nom + "\" valeur=\"" + valeur
                                + "\" loc=\"" + loc + "\" Q=\"" + q + "\" E=\"" + ev + "\" H=\"" + h + "\" /]";
                    }
                    indicateurIntervention += "[/INTERVENTION TEXTE]";
                    int nbSelection = lignesT.length + lignesS.length;
                    // Same confirmation rule as the audio handler: with no selection, the message
                    // is sent only when the dialog returns 2.
                    if (nbSelection < 1) {
                        DialogueConfirmerIntervention d = new DialogueConfirmerIntervention(fenetre);
                        int option = d.afficher();
                        if (option == 2) {
                            H3Enseignant.intervenir(observationI.getEtudiant(), indicateurIntervention);
                            Actions.ENVOYERMESSAGEETUDIANT.actionPerformed(null);
                        }
                    } else {
                        // Sends the message, then fires ENVOYERMESSAGEETUDIANT with a null event.
                        H3Enseignant.intervenir(observationI.getEtudiant(), indicateurIntervention);
                        Actions.ENVOYERMESSAGEETUDIANT.actionPerformed(null);
                    }
                } else {
                    JOptionPane.showMessageDialog(null, "Vous devez sélectionner\n"
                            + "un étudiant connecté!!!", "Attention !!! ", JOptionPane.WARNING_MESSAGE);
                }
            }
        });
        boutonFinInterventionAudio = new JButton(
                "Fin conversation");
        boutonFinInterventionAudio.setEnabled(false);
        boutonFinInterventionAudio.setIcon(Icones.ARRETER_16);
        // Ends the audio conversation. It restores the button states set by the audio handler and
        // fires TAISTOI.
        boutonFinInterventionAudio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                boutonFinInterventionAudio.setEnabled(false);
                boutonInterventionAudio.setEnabled(true);
                Actions.TAISTOI.actionPerformed(null);
            }
        });

        panelBouton.add(boutonInterventionAudio);
        panelBouton.add(boutonFinInterventionAudio);
        panelBouton.add(boutonInterventionTexte);
        // The buttons sit above the Bip Bip table. The bottom panel's preferred height of 150
        // pixels bounds how much room that table gets.
        panelBas.add(panelBouton, BorderLayout.NORTH);
        panelBas.setPreferredSize(new Dimension(100, 150));

        add(panelBas, BorderLayout.SOUTH);
        // Closing the window fires FENETRE_UNIQUE. No default close operation is set here, so the
        // JFrame's standard hide-on-close also applies.
        addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent evenement) {
                Actions.FENETRE_UNIQUE.actionPerformed(null);
            }
        });

        // Must run after both indicator tables exist, because it reads their column models.
        redimensionnerColonnes();
    }

    /**
     * Affiche le dialogue quitter
     */
    public void quitter() {
        // Exits the whole JVM only when the quit dialog returns 2. Any other result leaves the
        // window open.
        DialogueQuitter d = new DialogueQuitter(this);
        int option = d.afficher();

        if (option == 2) {
            System.exit(0);
        }
    }

    /**
     * Titre de la Fenetre2
     *
     * @param nomEtudiant l'étudiant concerné par cette fenetre
     */
    public void setTitre(String nomEtudiant) {
        // Replaces the split pane's border with a new titled border showing the student's name. It
        // uses the same font as the constructor's border.
        panneauCentral.setBorder(BorderFactory.createTitledBorder(null, nomEtudiant, TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION,
                new Font("Comic Sans MS", Font.PLAIN, 16)));
    }

    /**
     * Modification de l'étudiant sélectionné
     *
     * @param o l'ObservationIndicateur de l'étudiant
     * @param nomEtudiant l'étudiant nouvellement sélectionné
     */
    public void changerEtudiant(ObservationIndicateur o, String nomEtudiant) {
        // Clears the previous intervention message, so getIndicateurIntervention does not return
        // text built for the previous student.
        indicateurIntervention = "";
        panneauCentral.setBorder(BorderFactory.createTitledBorder(null, nomEtudiant, TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION,
                new Font("Comic Sans MS", Font.PLAIN, 16)));
        if (observationI != null) {

        }
        // Clearing before loading is needed because chargerNouvellesDonnees only appends rows, so
        // rows from the previous student would otherwise remain. o must be non-null, since
        // getLecteurIndicateur is called on it.
        effacerDonnees();
        observationI = o;
        chargerNouvellesDonnees(observationI.getLecteurIndicateur().getMapIndicateursRecents(), tableauS, tableauT);
        // Removes the newly shown student from the Bip Bip list, because that student's indicators
        // are now in the main tables.
        miseAJourEtudiants(nomEtudiant);
    }

    /**
     * Mise à jour des tableaux d'indicateurs
     *
     * @param i l'indicateur
     */
    private static void miseAJourTableauIndicateurs(Indicateur i, JTable tableauS, JTable tableauT) {
        // Replaces a row by its exact name: rows with the same name are removed, then the
        // indicator is appended at the bottom. Any type other than "specifique" goes to the
        // transversal table.
        TableauErreurModelSpecifique modele = (TableauErreurModelSpecifique) tableauS.getModel();
        TableauErreurModelTransversal modele2 = (TableauErreurModelTransversal) tableauT.getModel();

        if (i.getType().equals("specifique")) {
            modele.retirerLigne(i.getNom());
            modele.ajouterLigne(i);
        } else {
            modele2.retirerLigne(i.getNom());
            modele2.ajouterLigne(i);
        }
    }

    /**
     * Supprimer les occurrences d'un indicateur
     *
     * @param i l'indicateur
     */
    private static void supprimerIndicateur(Indicateur i, JTable tableauS, JTable tableauT) {
        // Removes rows whose name equals the indicator's name exactly. Suffixed rows such as
        // "Boucle -3" are kept when the name is "Boucle".
        TableauErreurModelSpecifique modele = (TableauErreurModelSpecifique) tableauS.getModel();
        TableauErreurModelTransversal modele2 = (TableauErreurModelTransversal) tableauT.getModel();

        if (i.getType().equals("specifique")) {
            modele.retirerLigne(i.getNom());
        } else {
            modele2.retirerLigne(i.getNom());
        }
    }

    /**
     * Supprimer la totalité des occurrences d'un indicateur
     *
     * @param i l'indicateur
     */
    private static void supprimerToutesLesInstancesIndicateur(Indicateur i, JTable tableauS, JTable tableauT) {
        // Matches by substring. For the name "Boucle" it removes "Boucle" as well as every
        // suffixed row such as "Boucle -3" or "Boucle - q2".
        TableauErreurModelSpecifique modele = (TableauErreurModelSpecifique) tableauS.getModel();
        TableauErreurModelTransversal modele2 = (TableauErreurModelTransversal) tableauT.getModel();

        if (i.getType().equals("specifique")) {
            modele.retirerLigneContenant(i.getNom());
        } else {
            modele2.retirerLigneContenant(i.getNom());
        }
    }

    /**
     * Ajout de nouveaux indicateurs dans les tableaux
     *
     * @param listeInd une Map d'indicateurs
     */
    static void chargerNouvellesDonnees(Map<String, Indicateur> listeInd, JTable tableauS, JTable tableauT) {
        // Appends rows without removing any first, so callers clear the tables beforehand, as
        // changerEtudiant does. A specific indicator is shown only when its status is "PAS_OK",
        // while every transversal indicator is shown whatever its status.
        TableauErreurModelSpecifique modele = (TableauErreurModelSpecifique) tableauS.getModel();
        TableauErreurModelTransversal modele2 = (TableauErreurModelTransversal) tableauT.getModel();

        for (Indicateur i : listeInd.values()) {
            if (i.getType().equals("specifique")) {
                if (i.getStatut().equals("PAS_OK")) {
                    modele.ajouterLigne(i);
                }
            } else {
                modele2.ajouterLigne(i);
            }
        }
    }

    /**
     * Réinitialisation des tableaux d'indicateurs
     */
    public static void effacerDonnees() {
        // Convenience form that clears this window's own tables through the static fields.
        effacerDonnees(tableauS, tableauT);
    }

    /**
     * Réinitialisation des tableaux d'indicateurs donnés (ceux-ci ou ceux de PanneauLecture)
     */
    static void effacerDonnees(JTable tableauS, JTable tableauT) {
        // Empties both models and notifies their tables, leaving them with zero rows.
        TableauErreurModelSpecifique modele = (TableauErreurModelSpecifique) tableauS.getModel();
        // permet d'effacer les lignes du tableau
        modele.viderTable();
        TableauErreurModelTransversal modele2 = (TableauErreurModelTransversal) tableauT.getModel();
        modele2.viderTable();
    }

    /**
     * Mise à jour de la taille des colonnes des tableaux d'indicateurs
     */
    private void redimensionnerColonnes() {
        // Preferred widths in pixels, indexed by column. The two arrays hold 5 and 6 entries,
        // matching the models' column counts, so adding a column to a model also requires a width
        // here or the loop goes past the array.
        TableColumnModel colModel = tableauS.getColumnModel();
        //specifique
        int[] tailleColonnesSpecifique = {350, 150, 350, 10, 40};

        int nbColonnes = tableauS.getColumnCount();
        for (int i = 0; i < nbColonnes; ++i) {
            TableColumn col = colModel.getColumn(i);
            col.setPreferredWidth(tailleColonnesSpecifique[i]);
        }

        //transversal	
        int[] tailleColonnesTransversal = {350, 350, 150, 20, 30, 50};

        nbColonnes = tableauT.getColumnCount();
        colModel = tableauT.getColumnModel();
        for (int i = 0; i < nbColonnes; ++i) {
            TableColumn col = colModel.getColumn(i);
            col.setPreferredWidth(tailleColonnesTransversal[i]);
        }
    }

    /**
     * Réception des indicateurs d'un étudiant parmi ceux sélectionnées
     *
     * @param e un Element contenant la liste d'indicateurs
     * @param etu l'étudiant
     */
    //lecture Element JDom
    public static void receptionIndicateurs(Element e, String etu) {
        // Routes incoming indicators. If they belong to the selected student they update the
        // tables; otherwise that student is put at the bottom of the Bip Bip list with the current
        // time. etu must be non-null, because equals is called on it.
        String etuSelectionne = fenetre.getEtudiantSelectionne();

        if (etu.equals(etuSelectionne)) {
            afficherIndicateurs(e, tableauS, tableauT);
        } else {
            ajouterEtudiant(etu);
        }
    }

    /**
     * Met à jour les tableaux d'indicateurs donnés (ceux-ci ou ceux de PanneauLecture) avec les
     * résultats d'un indicateur
     *
     * @param e un Element contenant la liste d'indicateurs
     */
    static void afficherIndicateurs(Element e, JTable tableauS, JTable tableauT) {
        // The display name comes from the element's "type" attribute through TableCorrespondance.
        // Each "result" child is then handled on its own, and the number of results decides
        // whether row names get a location suffix.
        String nom = TableCorrespondance.changerNomIndicateur(e.getAttributeValue("type"));
        List<Element> resultats = e.getChildren("result");

        for (Element res : resultats) {

            // Reads every attribute of the result. heure is the formatted time of day, and temps
            // keeps the raw "time" value.
            String categorie = res.getAttributeValue("category");
            String heure = getHeure(res.getAttributeValue("time"));
            String temps = res.getAttributeValue("time");
            String question = res.getAttributeValue("currentQuestion");
            String valeur = res.getAttributeValue("value");
            String localisation = res.getAttributeValue("location");
            String typeEvent = res.getAttributeValue("event");
            String statut = res.getAttributeValue("status");
            String calculable = res.getAttributeValue("calculable");

            // A result that is both failing ("PAS_OK") and computable ("OK") adds or refreshes a
            // row. Both attributes are expected to be present, since equals is called on them.
            if (res.getAttributeValue("status").equals("PAS_OK") && res.getAttributeValue("calculable").equals("OK")) {
                String nouveauNom = nom;

                if (resultats.size() > 1)//si il y a plusieurs occurrences d'un indicateur
                {
                    // With several results, each occurrence gets its own row whose name is
                    // suffixed with the location from its first "-" onward, or with the whole
                    // location when it has none. For example, name "Boucle" and location "q2-3"
                    // give "Boucle -3", and location "q2" gives "Boucle - q2".
                    if (localisation.indexOf("-") != -1)
                        nouveauNom = nom + " " + localisation.substring(localisation.indexOf("-"), localisation.length());
                    else
                        nouveauNom = nom + " - " + localisation;
                    // With several results, the row named only with the plain name is removed, so
                    // that it does not stay beside the suffixed rows.
                    Indicateur ind2 = new Indicateur(nom, categorie, valeur, localisation, heure, temps, question, typeEvent, statut, calculable);
                    supprimerIndicateur(ind2, tableauS, tableauT);
                }
                // With a single result the plain name is kept, and the existing row with that name
                // is replaced.
                Indicateur ind = new Indicateur(nouveauNom, categorie, valeur, localisation, heure, temps, question, typeEvent, statut, calculable);
                miseAJourTableauIndicateurs(ind, tableauS, tableauT);
            } else if (res.getAttributeValue("status").equals("OK")) {
                // Specific case. With several results and a "-" in the location, only the suffixed
                // row and the plain row are removed exactly. For example, "Boucle" at "q2-3"
                // removes "Boucle -3" and "Boucle". Otherwise every row whose name contains
                // "Boucle" is removed.
                if (categorie.equals("specifique")) {
                    Indicateur ind = new Indicateur(nom, categorie, valeur, localisation, heure, temps, question, typeEvent, statut, calculable);

                    if (resultats.size() > 1 && localisation.indexOf("-") != -1)//si il y a plusieurs occurrences et qu'il en reste 
                    {
                        String nouveauNom = nom + " " + localisation.substring(localisation.indexOf("-"), localisation.length());
                        Indicateur ind2 = new Indicateur(nouveauNom, categorie, valeur, localisation, heure, temps, question, typeEvent, statut, calculable);
                        supprimerIndicateur(ind2, tableauS, tableauT);
                        supprimerIndicateur(ind, tableauS, tableauT);
                    } else {
                        supprimerToutesLesInstancesIndicateur(ind, tableauS, tableauT);
                    }
                } else if (categorie.equals("transversal")) {
                    String nouveauNom = nom;
                    Indicateur ind = new Indicateur(nom, categorie, valeur, localisation, heure, temps, question, typeEvent, statut, calculable);

                    if (resultats.size() > 1 && localisation.indexOf("-") != -1)//si il y a plusieurs occurrences et qu'il en reste
                    {
                        nouveauNom = nom + " " + localisation.substring(localisation.indexOf("-"), localisation.length());
                        supprimerIndicateur(ind, tableauS, tableauT);
                    } else if (resultats.size() > 1 && localisation.indexOf("-") == -1)//si il y a plusieurs occurrences et qu'il n'en reste qu'une
                    {
                        nouveauNom = nom + " - " + localisation;
                        supprimerIndicateur(ind, tableauS, tableauT);
                    } else if (resultats.size() == 1)//si il n'y en a qu'une et qu'elle disparaît
                    {
                        supprimerToutesLesInstancesIndicateur(ind, tableauS, tableauT);
                        nouveauNom = nom;
                    }
                    // Categories other than "specifique" and "transversal" never reach this point,
                    // so their passing results are ignored.
                    Indicateur ind2 = new Indicateur(nouveauNom, categorie, valeur, localisation, heure, temps, question, typeEvent, statut, calculable);
                    miseAJourTableauIndicateurs(ind2, tableauS, tableauT);
                }
            }
        }
    }

    /**
     * Récupère l'heure du système
     *
     * @return l'heure du système
     */
    public static String getHeure() {
        // Formats the current time as hours, minutes, seconds and milliseconds, for example
        // "14:05:09, 042". A new formatter is created on each call.
        Date d = new Date();

        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss, SSS");

        return formatter.format(d);
    }

    /**
     * Transforme en heure la chaîne en paramètre
     *
     * @param time la chaîne représentant l'heure
     * @return une String correspondant à l'heure récupérée
     */
    public static String getHeure(String time) {
        // Reads time as milliseconds since the epoch after trimming. Any failure, whether null or
        // non-numeric text, falls back to the current time. The result uses the default time zone,
        // so "0" becomes "01:00:00, 000" in a UTC+1 zone.
        Date d = null;
        try {
            d = new Date(Long.parseLong(time.trim()));
        } catch (Exception e) {
            d = new Date();
        }

        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss, SSS");

        return formatter.format(d);
    }

    /**
     * Modificateur du panneau des étudiants connectés
     *
     * @param etu l'étudiant à retirer
     */
    public void miseAJourEtudiants(String etu) {
        // Removes the named student from the Bip Bip table. A name that is not in the list leaves
        // the table unchanged.
        TableauBipBip tabEtu = (TableauBipBip) tableauEtudiants.getModel();
        tabEtu.retirerLigne(etu);
    }

    /**
     * Ajoute l'étudiant à la liste
     *
     * @param etu l'étudiant à rajouter
     */
    public static void ajouterEtudiant(String etu) {
        // Removing before adding keeps a student who sends indicators again from being listed a
        // second time. The student moves to the bottom of the list with a fresh time.
        TableauBipBip tabEtu = (TableauBipBip) tableauEtudiants.getModel();
        tabEtu.retirerLigne(etu);
        tabEtu.ajouterLigne(etu, getHeure());
    }

    /**
     * Récupération de l'indicateur à intervenir
     *
     * @return la String indicateur d'intervention
     */
    public String getIndicateurIntervention() {
        // Returns the last message built by an intervention button, or the empty string set by
        // changerEtudiant.
        return indicateurIntervention;
    }

    /**
     * Table model for transversal indicators. Each row is a list of strings in the order Nom,
     * Valeur, Loc, Q, TypeEvent, H, and the intervention handlers read the columns by these
     * indices.
     */
    static class TableauErreurModelTransversal extends AbstractTableModel {

        /**
         * Nom des colonnes du tableau
         */
        public String[] nomColonnes = {"Nom", "Valeur", "Loc", "Q", "TypeEvent", "H"};

        /**
         * Données du tableau
         */
        public ArrayList<List<String>> donnees = new ArrayList();

        /**
         * Constructeur de TableauErreurModelTransversal
         *
         * @param listeErreur une liste d'indicateurs
         */
        public TableauErreurModelTransversal(List<Indicateur> listeErreur) {
            initialiser(listeErreur);
        }

        /**
         * Mise à jour du tableau avec la liste d'indicateurs
         *
         * @param listeErreur une liste d'indicateurs
         */
        private void initialiser(List<Indicateur> listeErreur) {
            // Builds rows in the same column order as ajouterLigne, so initial rows and added rows
            // line up.
            for (Indicateur ind : listeErreur) {
                List<String> ligne = new ArrayList();
                ligne.add(ind.getNom());
                ligne.add(ind.getValeur());
                ligne.add(ind.getLocalisation());
                ligne.add(ind.getQuestion());
                ligne.add(ind.getTypeEvenement());
                ligne.add(ind.getHeure());
                donnees.add(ligne);
            }
        }

        public int getColumnCount() {
            return nomColonnes.length;
        }

        public int getRowCount() {
            return donnees.size();
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            return donnees.get(rowIndex).get(columnIndex);
        }

        public String getColumnName(int col) {
            return nomColonnes[col];
        }

        /**
         * Takes the class from row 0's value, and every cell is a String.
         */
        public Class getColumnClass(int col) {
            return getValueAt(0, col).getClass();
        }

        /**
         * Stores the value as a String and notifies only that cell. isCellEditable is not
         * overridden, so AbstractTableModel reports every cell as not editable and the table
         * offers no editing.
         */
        public void setValueAt(Object value, int row, int col) {
            donnees.get(row).set(col, (String) value);
            fireTableCellUpdated(row, col);
        }

        /**
         * Ajout de l'indicateur donné en paramètre dans le tableau
         *
         * @param i l'indicateur
         */
        public void ajouterLigne(Indicateur i) {
            // Appends at the end and signals a full data change.
            List<String> ligne = new ArrayList();
            ligne.add(i.getNom());
            ligne.add(i.getValeur());
            ligne.add(i.getLocalisation());
            ligne.add(i.getQuestion());
            ligne.add(i.getTypeEvenement());
            ligne.add(i.getHeure());
            donnees.add(ligne);
            fireTableDataChanged();
        }

        /**
         * Suppression d'un indicateur par son nom dans le tableau
         *
         * @param nom le nom d'un indicateur
         */
        public void retirerLigne(String nom) {
            // Compares column 0 with the name exactly, in contrast to retirerLigneContenant, which
            // matches by substring.
            for (int i = 0; i < getRowCount(); ++i) {
                String s = donnees.get(i).get(0);
                if (s.equals(nom)) {
                    donnees.remove(i);
                }
            }
            fireTableDataChanged();
        }

        /**
         * Retrait de la ligne contenant les infos de "nom" s'il y en a
         */
        public void retirerLigneContenant(String nom) {
            for (int i = 0; i < getRowCount(); ++i) {
                String n = donnees.get(i).get(0);
                if (n.indexOf(nom) != -1) {
                    donnees.remove(i);
                    // la ligne suivante a pris l'indice courant
                    i--;
                }
            }
            fireTableDataChanged();
        }

        /**
         * Removes every row. Used by effacerDonnees before new data is loaded.
         */
        public void viderTable() {
            donnees.clear();
            fireTableDataChanged();
        }

    }

    /**
     * Table model for specific indicators. Each row is a list of strings in the order Intitulé,
     * Loc, Cause, Q, H. The indicator's valeur goes into the Cause column, which the intervention
     * handlers read at index 2.
     */
    static class TableauErreurModelSpecifique extends AbstractTableModel {

        /**
         * Noms des colonnes du tableau
         */
        public String[] nomColonnes = {"Intitulé", "Loc", "Cause", "Q", "H"};

        /**
         * Données du tableau
         */
        public ArrayList<List<String>> donnees = new ArrayList();

        /**
         * Constructeur de TableauErreurModelSpecifique
         *
         * @param listeErreur une liste d'indicateurs
         */
        public TableauErreurModelSpecifique(List<Indicateur> listeErreur) {
            initialiser(listeErreur);
        }

        /**
         * Mise à jour du tableau avec la liste d'indicateurs
         *
         * @param listeErreur une liste d'indicateurs
         */
        private void initialiser(List<Indicateur> listeErreur) {
            // The column order here matches ajouterLigne, with the location before the value.
            for (Indicateur ind : listeErreur) {
                List<String> ligne = new ArrayList();
                ligne.add(ind.getNom());
                ligne.add(ind.getLocalisation());
                ligne.add(ind.getValeur());
                ligne.add(ind.getQuestion());
                ligne.add(ind.getHeure());
                donnees.add(ligne);
            }
        }

        public int getColumnCount() {
            return nomColonnes.length;
        }

        public int getRowCount() {
            return donnees.size();
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            return donnees.get(rowIndex).get(columnIndex);
        }

        public String getColumnName(int col) {
            return nomColonnes[col];
        }

        /**
         * Takes the class from row 0's value, and every cell here is a String.
         */
        public Class getColumnClass(int col) {
            return getValueAt(0, col).getClass();
        }

        public void setValueAt(Object value, int row, int col) {
            donnees.get(row).set(col, (String) value);
            fireTableCellUpdated(row, col);
        }

        /**
         * Ajout de l'indicateur donné en paramètre dans le tableau
         *
         * @param i l'indicateur
         */
        public void ajouterLigne(Indicateur i) {
            List<String> ligne = new ArrayList();
            ligne.add(i.getNom());
            ligne.add(i.getLocalisation());
            ligne.add(i.getValeur());
            ligne.add(i.getQuestion());
            ligne.add(i.getHeure());
            donnees.add(ligne);
            fireTableDataChanged();
        }

        /**
         * Suppression d'un indicateur par son nom dans le tableau
         *
         * @param nom le nom d'un indicateur
         */
        public void retirerLigne(String nom) {
            // Compares the row name with the given name exactly, so rows whose name carries a
            // location suffix are not matched.
            for (int i = 0; i < getRowCount(); ++i) {
                String s = donnees.get(i).get(0);
                if (s.equals(nom)) {
                    donnees.remove(i);
                }
            }
            fireTableDataChanged();
        }

        /**
         * Retrait de la ligne contenant les infos de "nom" s'il y en a
         */
        public void retirerLigneContenant(String nom) {
            // Matches by substring, which is why it removes both "Boucle" and "Boucle -3" when
            // given "Boucle".
            for (int i = 0; i < getRowCount(); ++i) {
                String n = donnees.get(i).get(0);
                if (n.indexOf(nom) != -1) {
                    donnees.remove(i);
                    // la ligne suivante a pris l'indice courant
                    i--;
                }
            }
            fireTableDataChanged();
        }

        public void viderTable() {
            donnees.clear();
            fireTableDataChanged();
        }

    }

    /**
     * Model for the Bip Bip table, with one row per student holding the name and a time. It is not
     * static because getHeure is reached through the outer class, and each initial entry is
     * stamped with the current time.
     */
    class TableauBipBip extends AbstractTableModel {

        /**
         * Noms des colonnes du tableau
         */
        public String[] nomColonnes = {"Etudiant", "H"};

        /**
         * Données du tableau
         */
        public ArrayList<List<String>> donnees = new ArrayList();

        /**
         * Constructeur de TableauBipBip
         *
         * @param listeEtudiants une liste d'étudiants connectés
         */
        public TableauBipBip(List<String> listeEtudiants) {
            initialiser(listeEtudiants);
        }

        /**
         * Mise à jour du tableau avec la liste d'étudiants
         *
         * @param listeEtudiants une liste d'étudiants
         */
        private void initialiser(List<String> listeEtudiants) {

            for (String e : listeEtudiants) {
                List<String> ligne = new ArrayList();
                ligne.add(e);
                ligne.add(getHeure());
                donnees.add(ligne);
            }
        }

        public int getColumnCount() {
            return nomColonnes.length;
        }

        public int getRowCount() {
            return donnees.size();
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            return donnees.get(rowIndex).get(columnIndex);
        }

        public String getColumnName(int col) {
            return nomColonnes[col];
        }

        public Class getColumnClass(int col) {
            return getValueAt(0, col).getClass();
        }

        public void setValueAt(Object value, int row, int col) {
            donnees.get(row).set(col, (String) value);
            fireTableCellUpdated(row, col);
        }

        /**
         * Ajout de l'étudiant donné en paramètre dans ce tableau
         *
         * @param etu l'étudiant
         * @param heure l'heure
         */
        public void ajouterLigne(String etu, String heure) {
            // Appends the student and the given time at the bottom. ajouterEtudiant removes any
            // earlier row for the same name first.
            List<String> ligne = new ArrayList();
            ligne.add(etu);
            ligne.add(heure);
            donnees.add(ligne);
            fireTableDataChanged();
        }

        /**
         * Suppression d'un étudiant par son nom dans le tableau
         *
         * @param etu le nom d'un étudiant
         */
        public void retirerLigne(String etu) {
            // Compares column 0 with the student name exactly and signals a full change once the
            // loop ends.
            for (int i = 0; i < getRowCount(); ++i) {
                String s = donnees.get(i).get(0);
                if (s.equals(etu)) {
                    donnees.remove(i);
                }
            }
            fireTableDataChanged();
        }

    }
}
