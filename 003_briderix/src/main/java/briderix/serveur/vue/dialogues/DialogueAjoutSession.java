/*
 * Builds the dialog used both to create a session and to edit one, and exposes what the user
 * entered through getters read after it closes. creerPanel lays out the name field, two mode radio
 * buttons, a confirmation checkbox, start and end date pickers, and a student list with its own
 * entry field. The editing constructor calls creerPanel first and then copies the session's values
 * into those widgets. Listeners tie the Valider button to a non-blank name, and tie the date
 * pickers and checkbox to automatic mode. The inner SelecteurDate turns five combo boxes into
 * epoch milliseconds and back.
 */
package briderix.serveur.vue.dialogues;

import briderix.commun.modele.Etudiant;
import briderix.commun.modele.Session;
import briderix.commun.vue.Icones;
import briderix.commun.vue.dialogues.Dialogue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * Dialogue d'ajout ou de modification d'une session
 *
 */
public class DialogueAjoutSession extends Dialogue
{
	/**
	 * Enabled only while champSession holds a non-blank name. Its listener sets the inherited
	 * resultat before hiding the dialog.
	 */
	private JButton boutonOk;
	private JButton boutonAjouterEtudiant;
	private JTextField champEtudiant;
	private JTextField champSession;
	private JRadioButton modeAutomatique;
	private JRadioButton modeManuel;
	private JCheckBox modeConfirmer;
	/**
	 * Holds plain strings, whether typed by the user or built from first and last name when
	 * editing.
	 */
	private DefaultListModel modeleEtudiants;
	private SelecteurDate selecteurDebut;
	private SelecteurDate selecteurFin;


	/**
	 * Constructeur
	 */
	public DialogueAjoutSession(JFrame fenetre)
	{
		super(fenetre, "Ajouter une session", Icones.SESSION_32);
		creerPanel();
	}
	
	
	/**
	 * Constructeur
	 */
	public DialogueAjoutSession(JFrame fenetre, Session session)
	{
		super(fenetre, "Modifier une session", Icones.SESSION_32);
		// creerPanel must run before the fields below are touched, because it creates every widget
		// they refer to.
		creerPanel();
		champSession.setText(session.getNom());
		if(session.isModeAutomatique())
		{
			modeAutomatique.setSelected(true);
			modeManuel.setSelected(false);
			modeConfirmer.setEnabled(true);
			modeConfirmer.setSelected(session.isModeConfirmer());
			selecteurDebut.setEnabled(true);
			selecteurDebut.setDate(session.getDebut());
			selecteurFin.setEnabled(true);
			selecteurFin.setDate(session.getFin());
		}
		else
		{
			// In manual mode the stored start and end dates are not copied, so the pickers keep
			// the current time set by creerPanel and the checkbox stays unchecked.
			modeAutomatique.setSelected(false);
			modeManuel.setSelected(true);
			modeConfirmer.setEnabled(false);
			selecteurDebut.setEnabled(false);
			selecteurFin.setEnabled(false);
		}
		for(Etudiant etudiant : session.getEtudiants())
		{
			// Each student is shown as first name, a space and last name, and getEtudiants later
			// returns these same strings.
			modeleEtudiants.addElement(etudiant.getPrenom()+" "+etudiant.getNom());	
		}
	}
	
	/**
	 * Creer le panel
	 */
	@SuppressWarnings("unchecked")
	private void creerPanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		setPanel(panel);
		
		/**
		* Nom
		*/
		JLabel labelNom = new JLabel("Nom :");
		labelNom.setHorizontalAlignment(JLabel.LEFT);
		panel.add(labelNom);
		panel.add(Box.createVerticalStrut(5));
			champSession = new JTextField();
			// The listener reads boutonOk only when the caret moves, which happens after
			// creerPanel has created that button at its end. A name made only of spaces trims to
			// length 0 and keeps Valider disabled.
			champSession.addCaretListener(new CaretListener()
				{
					public void caretUpdate(CaretEvent evt)
					{
						boutonOk.setEnabled(champSession.getText().trim().length() > 0);
					}
				});
			panel.add(champSession);
		panel.add(Box.createVerticalStrut(10));
		
		/**
		* Mode
		*/
		panel.add(new JLabel("Mode :"));
		panel.add(Box.createVerticalStrut(5));
			modeAutomatique = new JRadioButton("Mode automatique");
			modeAutomatique.setToolTipText("La session est d\u00e9marr\u00e9e et arret\u00e9e automatiquement");
			// Automatic mode is the default for a new session, so the date pickers and checkbox
			// start enabled.
			modeAutomatique.setSelected(true);
			// The two radio buttons share no ButtonGroup. Each listener therefore clears the other
			// button by hand and switches the checkbox and both pickers on or off.
			modeAutomatique.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent evt)
					{
						modeManuel.setSelected(false);
						modeConfirmer.setEnabled(true);
						selecteurDebut.setEnabled(true);
						selecteurFin.setEnabled(true);
					}
				});
			panel.add(modeAutomatique);
			
			modeManuel = new JRadioButton("Mode manuel");
			modeManuel.setToolTipText("La session est d\u00e9marr\u00e9e et arret\u00e9e manuellement");
			modeManuel.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent evt)
					{
						modeAutomatique.setSelected(false);
						modeConfirmer.setEnabled(false);
						selecteurDebut.setEnabled(false);
						selecteurFin.setEnabled(false);
					}
				});
			panel.add(modeManuel);
			panel.add(Box.createVerticalStrut(5));
			modeConfirmer = new JCheckBox("Confirmer la fin de session");
			modeConfirmer.setToolTipText("Demande comfirmation pour l'arretde la session");
			panel.add(modeConfirmer);
		panel.add(Box.createVerticalStrut(10));
		
		/**
		* Debut
		*/
		panel.add(new JLabel("Debut :"));
		panel.add(Box.createVerticalStrut(5));
			selecteurDebut = new SelecteurDate();
			// Both pickers start at the current time. The minute combo holds only multiples of
			// five, so if the current minute is not one of them, the minute selection stays on its
			// first entry, 0.
			selecteurDebut.setDate(System.currentTimeMillis());
			panel.add(selecteurDebut);
		panel.add(Box.createVerticalStrut(10));
		
		/**
		* Fin
		*/
		panel.add(new JLabel("Fin :"));
		panel.add(Box.createVerticalStrut(5));
			selecteurFin = new SelecteurDate();
			selecteurFin.setDate(System.currentTimeMillis());
			panel.add(selecteurFin);
		panel.add(Box.createVerticalStrut(10));
		
		/**
		* Etudiants
		*/
		panel.add(new JLabel("Etudiants :"));
		panel.add(Box.createVerticalStrut(5));
			modeleEtudiants = new DefaultListModel();
			panel.add(new JScrollPane(new JList(modeleEtudiants)));
		panel.add(Box.createVerticalStrut(10));
		
		/**
		* Ajout etudiant
		*/
		JPanel panelAjout = new JPanel(new BorderLayout());
		panel.add(panelAjout);
			champEtudiant = new JTextField();
			champEtudiant.addCaretListener(new CaretListener()
				{
					public void caretUpdate(CaretEvent evt)
					{
						// Unlike the session name, this check does not trim, so a single space is
						// enough to enable Ajouter.
						boutonAjouterEtudiant.setEnabled(champEtudiant.getText().length() > 0);
					}
				});
			// Pressing Enter in the field goes through the Ajouter button. doClick fires no action
			// while that button is disabled, so an empty field adds nothing.
			champEtudiant.addActionListener
			( 
					new ActionListener()
					{
						public void actionPerformed(ActionEvent event)
						{
								boutonAjouterEtudiant.doClick();
						}
				
					}
	        );

			panelAjout.add(champEtudiant, BorderLayout.CENTER);
			
			boutonAjouterEtudiant = new JButton("Ajouter", Icones.AJOUTER_16);
			boutonAjouterEtudiant.setEnabled(false);
			// The button is given the text field's preferred height so the two line up in the row.
			boutonAjouterEtudiant.setPreferredSize(new Dimension(boutonAjouterEtudiant.getPreferredSize().width, champEtudiant.getPreferredSize().height));
			boutonAjouterEtudiant.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent evt)
					{
						modeleEtudiants.addElement(champEtudiant.getText());
						champEtudiant.setText("");
					}
				});
			panelAjout.add(boutonAjouterEtudiant, BorderLayout.EAST);
		
		
			// A Y-axis BoxLayout aligns children by their alignmentX, so every direct child is
			// pinned to the left edge. The cast relies on each child, struts included, being a
			// JComponent.
			for(int i=0; i<panel.getComponentCount(); i++)
				((JComponent)panel.getComponent(i)).setAlignmentX(Component.LEFT_ALIGNMENT);

		/**
		 * Annuler
		 */
		JButton boutonAnnuler = new JButton("Annuler", Icones.ANNULER_16);
		boutonAnnuler.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					dialogue.setVisible(false);
				}
			});
		ajouterBouton(boutonAnnuler);
	
		/**
		 * Ok
		 */
		boutonOk = new JButton("Valider", Icones.OK_16);
		boutonOk.setEnabled(false);
		boutonOk.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					// Records result code 2 in the inherited field before hiding. Annuler hides
					// the dialog without setting it.
					resultat = 2;
					dialogue.setVisible(false);
				}
			});
		ajouterBouton(boutonOk);
	}
	
	public String getNom()
	{
		return(champSession.getText());
	}

	/**
	 * Start time in epoch milliseconds, rebuilt from the combo boxes in the default time zone.
	 */
	public long getDebut()
	{
		return(selecteurDebut.getDate());
	}

	public long getFin()
	{
		return(selecteurFin.getDate());
	}
	
	/**
	 * Copies the model into a fresh list in display order, so changes to the returned list do not
	 * reach the dialog.
	 */
	public List<String> getEtudiants()
	{
		List<String> liste = new ArrayList<String>();
		Enumeration e = modeleEtudiants.elements();
		while(e.hasMoreElements())
		{
			// Le modele contient les noms des etudiants sous forme de texte
			liste.add((String)e.nextElement());
		}
		return(liste);
	}
	
	public boolean isModeAutomatique()
	{
		return(modeAutomatique.isSelected());
	}
	
	public boolean isModeManuel()
	{
		return(modeManuel.isSelected());
	}

	public boolean isModeConfirmer()
	{
		return(modeConfirmer.isSelected());
	}

	/**
	 * Classe interne
	 */
	public class SelecteurDate extends JPanel
	{
		private JComboBox comboJour;
		private JComboBox comboMois;
		private JComboBox comboAnnee;
		private JComboBox comboHeure;
		private JComboBox comboMinute;
		private GregorianCalendar calendar;
		
		/**
		 * Constructeur
		 */
		public SelecteurDate()
		{
			calendar = new GregorianCalendar();
			calendar.setTimeInMillis(System.currentTimeMillis());
			// The combo boxes must exist before the lines below add them to the panel.
			createCombos();
			setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
			add(comboJour);
			add(Box.createHorizontalStrut(5));
			add(comboMois);
			add(Box.createHorizontalStrut(5));
			add(comboAnnee);
			add(Box.createHorizontalStrut(10));
			add(comboHeure);
			add(new JLabel(" : "));
			add(comboMinute);
		}
		
		/**
		 * Forwards the enabled state to the five combo boxes only; the panel's own enabled flag is
		 * left unchanged.
		 */
		public void setEnabled(boolean enabled)
		{
			comboJour.setEnabled(enabled);
			comboMois.setEnabled(enabled);
			comboAnnee.setEnabled(enabled);
			comboHeure.setEnabled(enabled);
			comboMinute.setEnabled(enabled);
		}
		
		public void setDate(long date)
		{
			GregorianCalendar calendar = new GregorianCalendar();
			calendar.setTimeInMillis(date);
			// Calendar months count from 0, so one is added to match the 1 to 12 labels. A value
			// missing from a combo leaves that combo's previous selection in place. Examples are a
			// minute that is not a multiple of five, or a year past the nine after the current
			// one.
			comboJour.setSelectedItem(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
			comboMois.setSelectedItem(String.valueOf(calendar.get(Calendar.MONTH)+1));
			comboAnnee.setSelectedItem(String.valueOf(calendar.get(Calendar.YEAR)));
			comboHeure.setSelectedItem(String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)));
			comboMinute.setSelectedItem(String.valueOf(calendar.get(Calendar.MINUTE)));		
		}
		
		public long getDate()
		{
			GregorianCalendar calendar = new GregorianCalendar();
			int year = Integer.parseInt((String)comboAnnee.getSelectedItem());
			// Labels are 1-based, so the month label 3 becomes Calendar index 2.
			int month = Integer.parseInt((String)comboMois.getSelectedItem())-1;
			int date = Integer.parseInt((String)comboJour.getSelectedItem());
			int hour = Integer.parseInt((String)comboHeure.getSelectedItem());
			int minute = Integer.parseInt((String)comboMinute.getSelectedItem());
			// Seconds and milliseconds are zeroed so the result falls exactly on the chosen
			// minute. For example, day 5, month label 3, hour 14 and minute 30 give 14:30:00.000
			// on the fifth of March of the chosen year.
			calendar.set(year, month, date, hour, minute, 0);
			calendar.set(GregorianCalendar.MILLISECOND, 0);
			return(calendar.getTimeInMillis());
		}
	
		private void createCombos()
		{
			createComboJour();
			createComboMois();
			createComboAnnee();
			createComboHeure();
			createComboMinute();
		}
	
		private void createComboJour()
		{
			comboJour = new JComboBox();
			// Offers days 1 to 31 whatever the month.
			for(int i=0; i<31; i++)
				comboJour.addItem(String.valueOf(i+1));
		}
	
	
		private void createComboAnnee()
		{
			comboAnnee = new JComboBox();
			// Offers the current year and the nine after it, read when the picker is built.
			int annee = (new GregorianCalendar()).get(GregorianCalendar.YEAR);
			for(int i=0; i<10; i++)
				comboAnnee.addItem(String.valueOf(annee+i));
		}
	
		private void createComboMois()
		{
			comboMois = new JComboBox();
			for(int i=0; i<12; i++)
				comboMois.addItem(String.valueOf(i+1));
		}
	
		private void createComboHeure()
		{
			comboHeure = new JComboBox();
			for(int i=0; i<24; i++)
				comboHeure.addItem(String.valueOf(i));
		}
	
		private void createComboMinute()
		{
			comboMinute = new JComboBox();
			// Twelve entries, 0 to 55 in steps of five.
			for(int i=0; i<12; i++)
				comboMinute.addItem(String.valueOf(i*5));
		}
	}
	
}
