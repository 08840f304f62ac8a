package briderix.enseignant.vue;

import briderix.commun.vue.Icones;
import briderix.enseignant.modele.Lecteur;
import briderix.enseignant.modele.observateurs.ObservateurLecteur;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * <b>Controleur est un panneau de la barre d'outils qui permet de controler le rejeu des actions et contient plusieurs sous panneaux</b>
 * <p>
 * Controleur est caractérisé par :
 * <ul>
 * <li>	une case a cocher pour le suivi automatique</li>
 * <li>	6 boutons precedent / stop / suivant / arriere / pause / lecture</li>
 * <li>	une barre defilement qui n'est initialement pas activé</li>
 * <li>	Les choix de vitesses de rejeu</li>
 * <li> un label affichant la date et l'heure de l'evenement selectionné</li>
 * <li> Des panneaux pour les compilations et executions precedentes/suivantes avec des boutons </li>
 * </ul>
 */
public class Controleur extends JPanel implements ObservateurLecteur {
	
    private Fenetre fenetre;
	
    private JSlider barreDefilement;
    private JLabel labelTemps;
    private JLabel labelVitesse;
	
    private JLabel labelCompilation;
    private JLabel labelExecution;
	
    private JButton eventPrecedent;
    private JButton stop;
    private JButton pause;
    private JButton lecture;
    private JButton arriere;
    private JButton suivant;
    private JCheckBox basculeAuto;
	
	
    private Lecteur lecteur;
		
    private long heure = 0;
    
    private JButton boutonCompilePrecedente;
    private JButton boutonCompileSuivante;
    private JButton boutonExecutionPrecedente;
    private JButton boutonExecutionSuivante;
    
    /**
     * Création du controleur de la Vue
     * @param panneau Panneau de lecture de briderix
     * @param fenetre Fenetre principale
     */
    public Controleur(PanneauLecture panneau, Fenetre fenetre){
	
	// Five columns, one per sub-panel added below in this order: suivi automatique, vitesse,
	// temps, compilations, exécutions.
	this.setLayout(new GridLayout(1,5,1,1));
	this.fenetre = fenetre;
	
	JPanel panelQuestion = new JPanel(new GridLayout(3,1));
	JLabel label = new JLabel("Suivi Automatique ");
	panelQuestion.add(label);
	label.setHorizontalAlignment(SwingConstants.CENTER);
		
	basculeAuto = new JCheckBox();
	basculeAuto.setSelected(true);
		
	// This listener reads lecteur, which stays null until setLecteur runs, so the box is disabled
	// just after and only enabled in chargement().
	basculeAuto.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		lecteur.setBasculeAuto(basculeAuto.isSelected());
	    }
	});
	basculeAuto.setEnabled(false);
		
	panelQuestion.add(basculeAuto);
	basculeAuto.setHorizontalAlignment(SwingConstants.CENTER);
		
	panelQuestion.setBorder(BorderFactory.createTitledBorder(null, null, 
						     TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION, new Font("Comic Sans MS", Font.PLAIN, 12)));
	this.add(panelQuestion);
		
		
		
		
		
		
		
		
		
	
	JPanel controle = new JPanel(new GridLayout(1,6));
		
	eventPrecedent = new JButton(Actions.PRECEDENT);
	// Each button takes its icon, tooltip and enabled state from its Action; clearing the text
	// leaves only the icon.
	eventPrecedent.setText(null);
	controle.add(eventPrecedent);
		
	stop = new JButton(Actions.STOP);
	stop.setText(null);
	controle.add(stop);
		
	suivant = new JButton(Actions.SUIVANT);
	suivant.setText(null);
	controle.add(suivant);
		
	arriere = new JButton(Actions.ARRIERE);
	arriere.setText(null);
	controle.add(arriere);
		
		
	pause = new JButton(Actions.PAUSE);
	pause.setText(null);
	controle.add(pause);
		
	lecture = new JButton(Actions.LECTURE);
	lecture.setText(null);
	controle.add(lecture);
		
		
		
		
		
	JPanel panelVitesse = new JPanel(new BorderLayout());
	panelVitesse.setBorder(BorderFactory.createTitledBorder(null, null, 
						      TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION, new Font("Comic Sans MS", Font.PLAIN, 12)));
		
	JPanel panelVitesseSud = new JPanel();
		
	JButton moinsVite = new JButton(Actions.VITESSE_MOINS);
	moinsVite.setText(null);
	panelVitesseSud.add(moinsVite);
		
	JButton plusVite = new JButton(Actions.VITESSE_PLUS);
	plusVite.setText(null);
	panelVitesseSud.add(plusVite);
		
	panelVitesse.add(panelVitesseSud, BorderLayout.SOUTH);
		
		
	label = new JLabel("Vitesse");
	label.setHorizontalAlignment(SwingConstants.CENTER);
	panelVitesse.add(label,BorderLayout.NORTH);
		
	labelVitesse = new JLabel("1");
	labelVitesse.setHorizontalAlignment(SwingConstants.CENTER);
	panelVitesse.add(labelVitesse, BorderLayout.CENTER);
		
	this.add(panelVitesse);
		
		
	JPanel panelTemps = new JPanel(new BorderLayout());
	this.add(panelTemps);
	panelTemps.setBorder(BorderFactory.createTitledBorder(null, null, 
						      TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION, new Font("Comic Sans MS", Font.PLAIN, 12)));
	labelTemps = new JLabel("00:00:00");
	labelTemps.setIcon(Icones.TEMPS_16);
	labelTemps.setHorizontalAlignment(SwingConstants.CENTER);
	panelTemps.add(labelTemps, BorderLayout.NORTH);
		
	// Slider positions start at 1 while event indices start at 0, hence the "-1" in the change
	// listener.
	barreDefilement = new JSlider(1, 100);
	barreDefilement.setValue(100);
	barreDefilement.setEnabled(false);
	barreDefilement.addChangeListener(new ChangeListener() {
	    public void stateChanged(ChangeEvent e) {
		Calendar cal = Calendar.getInstance();
		// heure keeps the time in milliseconds of the event under the slider and is what
		// getHeure() returns; it stays 0 until the slider first moves.
		heure = lecteur.getTempsEvenement(barreDefilement.getValue()-1);
		cal.setTimeInMillis(heure);
		// Month is 0-based in Calendar, hence +1; fields are not zero-padded, so 5 March at
		// 09:07:03 shows as "5/3 - 9:7:3".
		String s = ""+cal.get(Calendar.DAY_OF_MONTH)+"/"+(cal.get(Calendar.MONTH)+1)+" - "+cal.get(Calendar.HOUR_OF_DAY)+":"+cal.get(Calendar.MINUTE)+":"+cal.get(Calendar.SECOND);
		labelTemps.setText(s);
	    }
	});
	// Dragging only refreshes the time label; the jump to the event is started once, on release,
	// and receives the raw 1-based slider value.
	barreDefilement.addMouseListener(new MouseAdapter() {
	    public void mouseReleased(MouseEvent e){
		// The mouse listener stays attached while the slider is disabled, so this check keeps a
		// release during playback from starting a jump.
		if(barreDefilement.isEnabled()){
		    fenetre.attente();
				
		    new SWAllerAEvenement(fenetre, lecteur, barreDefilement.getValue()).execute();
		}
	    }
	});
	panelTemps.add(barreDefilement, BorderLayout.CENTER);
	panelTemps.add(controle, BorderLayout.SOUTH);
		
		
	/**
	 * Panel : Compilation
	 */
	JPanel panelCompilation = new JPanel(new BorderLayout());
	JPanel panelCompilationSud = new JPanel(); // Contient les boutons
	
	
	panelCompilation.setBorder(BorderFactory.createTitledBorder(null, null, 
								    TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION, new Font("Comic Sans MS", Font.PLAIN, 12)));
		
	/*
	 * Boutons
	 */
		
	boutonCompilePrecedente = new JButton(Actions.COMPILATION_PRECEDENTE);
	boutonCompilePrecedente.setText(null);
	boutonCompilePrecedente.setEnabled(Actions.COMPILATION_PRECEDENTE.isEnabled());
	boutonCompilePrecedente.setToolTipText((String)Actions.COMPILATION_PRECEDENTE.getValue(Action.SHORT_DESCRIPTION));
		
	// panelCompilationSud keeps the default FlowLayout, which ignores BorderLayout constraints, so
	// the add order alone places the buttons.
	panelCompilationSud.add(boutonCompilePrecedente, BorderLayout.WEST);
		
	boutonCompileSuivante = new JButton(Actions.COMPILATION_SUIVANTE);
	boutonCompileSuivante.setText(null); 
	boutonCompileSuivante.setEnabled(Actions.COMPILATION_SUIVANTE.isEnabled());
	boutonCompileSuivante.setToolTipText((String)Actions.COMPILATION_SUIVANTE.getValue(Action.SHORT_DESCRIPTION));
		
	panelCompilationSud.add(boutonCompileSuivante, BorderLayout.EAST);
		
		
		
	panelCompilation.add(panelCompilationSud, BorderLayout.SOUTH);		
		
	label = new JLabel("Compilations");
	label.setHorizontalAlignment(SwingConstants.CENTER);
	panelCompilation.add(label,BorderLayout.NORTH);
		
		
	labelCompilation = new JLabel("0 / 0");
	labelCompilation.setHorizontalAlignment(SwingConstants.CENTER);
	labelCompilation.setVerticalAlignment(SwingConstants.CENTER);
	panelCompilation.add(labelCompilation, BorderLayout.CENTER);
		
		
		
	this.add(panelCompilation);
		
		
		
		
		
		
		
		
		
	/**
	 * Panel : Execution
	 */
	JPanel panelExecution = new JPanel(new BorderLayout());
	JPanel panelExecutionSud = new JPanel(); // Contient les boutons
		
	panelExecution.setBorder(BorderFactory.createTitledBorder(null, null,
								  TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION, new Font("Comic Sans MS", Font.PLAIN, 12)));
		
	/*
	 * Boutons
	 */
		
	boutonExecutionPrecedente = new JButton(Actions.EXECUTION_PRECEDENTE);
	boutonExecutionPrecedente.setText(null);
	boutonExecutionPrecedente.setEnabled(Actions.EXECUTION_PRECEDENTE.isEnabled());
	boutonExecutionPrecedente.setToolTipText((String)Actions.EXECUTION_PRECEDENTE.getValue(Action.SHORT_DESCRIPTION));
		
	panelExecutionSud.add(boutonExecutionPrecedente, BorderLayout.WEST);
		
	boutonExecutionSuivante = new JButton(Actions.EXECUTION_SUIVANTE);
	boutonExecutionSuivante.setText(null);
	boutonExecutionSuivante.setEnabled(Actions.EXECUTION_SUIVANTE.isEnabled());
	boutonExecutionSuivante.setToolTipText((String)Actions.EXECUTION_SUIVANTE.getValue(Action.SHORT_DESCRIPTION));
		
	panelExecutionSud.add(boutonExecutionSuivante, BorderLayout.EAST);
		
		
	panelExecution.add(panelExecutionSud, BorderLayout.SOUTH);
		
	label = new JLabel("Exécutions");
	label.setHorizontalAlignment(SwingConstants.CENTER);
	panelExecution.add(label, BorderLayout.NORTH);
		
		
	labelExecution = new JLabel("0 / 0");
	labelExecution.setHorizontalAlignment(SwingConstants.CENTER);
	labelExecution.setVerticalAlignment(SwingConstants.CENTER);
	panelExecution.add(labelExecution, BorderLayout.CENTER);
		
	this.add(panelExecution);
		
    }
	
    /**
     * Mise a jour des composants de controle du rejeu:
     * <ul>
     * <li>  le texte des labels de compilation et d'execution (precedentes / total)</li>
     * <li>  le titre du panelControleur avec le numero de question courante et question max</li>
     * <li>  les boutons, barre de defilement en fonction de l'etat du lecteur.</li>
     * </ul>
     */
    public synchronized void mettreAJourComposantsControleur(){
	// Labels show previous / total, e.g. 2 compilations before and 3 after give "2 / 5".
	labelCompilation.setText(lecteur.getNbCompilPrec()+" / "+(lecteur.getNbCompilPrec() + lecteur.getNbCompilSuiv()));
	labelExecution.setText(lecteur.getNbExecPrec()+ " / "+ (lecteur.getNbExecPrec() + lecteur.getNbExecSuiv()));
			
	fenetre.getPanneauCentral().getPanelControleur().setBorder
	    (
	     BorderFactory.createTitledBorder(null, 
					      "Question Courante : "+lecteur.getQuestionCourante()+" / Question Max : "+lecteur.getQuestionMax(), 
					      TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION, 
					      new Font("Comic Sans MS", Font.PLAIN, 12)));
			
			
	// States set directly on a button last only until its Action's enabled flag next changes,
	// since each button follows its Action.
	barreDefilement.setValue(lecteur.getNbEvenements());
	// Live mode: playback controls are off and the slider is pinned to the latest event.
	if(lecteur.isDirect()){
	    stop.setEnabled(false);
	    lecture.setEnabled(false);
	    pause.setEnabled(false);
	    boutonCompilePrecedente.setEnabled(lecteur.getNbCompilPrec()>0);
	    boutonExecutionPrecedente.setEnabled(lecteur.getNbExecPrec()>0);
	    boutonCompileSuivante.setEnabled(lecteur.getNbCompilSuiv()>0);
	    boutonExecutionSuivante.setEnabled(lecteur.getNbExecSuiv()>0);
	    arriere.setEnabled(lecteur.getNbEvenements()>0);
	    eventPrecedent.setEnabled(lecteur.getNbEvenements()>0);
	    suivant.setEnabled(lecteur.getNbEvenementsFuturs()>0);
	    barreDefilement.setValue(barreDefilement.getMaximum());
	    barreDefilement.setEnabled(true);
	}
	else{
	    // While playing, every navigation control and the slider are disabled so nothing moves the
	    // position under the player.
	    if(lecteur.isLecture()){
		stop.setEnabled(true);
		pause.setEnabled(true);
		lecture.setEnabled(false);
		arriere.setEnabled(false);
		boutonCompilePrecedente.setEnabled(false);
		boutonExecutionPrecedente.setEnabled(false);
		boutonCompileSuivante.setEnabled(false);
		boutonExecutionSuivante.setEnabled(false);
		eventPrecedent.setEnabled(false);
		suivant.setEnabled(false);
		barreDefilement.setEnabled(false);
	    }
	    else{
		// Stopped or paused: navigation buttons are enabled only when there is something in that
		// direction.
		stop.setEnabled(true);
		pause.setEnabled(false);
		lecture.setEnabled(true);
		boutonCompilePrecedente.setEnabled(lecteur.getNbCompilPrec()>0);
		boutonExecutionPrecedente.setEnabled(lecteur.getNbExecPrec()>0);
		boutonCompileSuivante.setEnabled(lecteur.getNbCompilSuiv()>0);
		boutonExecutionSuivante.setEnabled(lecteur.getNbExecSuiv()>0);
		arriere.setEnabled(lecteur.getNbEvenements()>0);
		eventPrecedent.setEnabled(lecteur.getNbEvenements()>0);
		suivant.setEnabled(lecteur.getNbEvenementsFuturs()>0);
		barreDefilement.setEnabled(true);
	    }
	}
    }
	
	
    /**
     * <b>Interface Observateur</b>
     * Lancement de la lecture du rejeu des actions
     */
    public void lecture(){
		
	// Only the Actions are toggled here; the buttons bound to them follow.
	Actions.PAUSE.setEnabled(true);
	Actions.STOP.setEnabled(true);
	Actions.LECTURE.setEnabled(false);
	barreDefilement.setEnabled(false);
    }
	
	
    /**
     * <br><b>Interface Observateur</b>
     * Arrêt de la lecture du rejeu des actions
     */
    public void stop() {
	Actions.PAUSE.setEnabled(false);
	Actions.STOP.setEnabled(false);
	Actions.LECTURE.setEnabled(true);
	barreDefilement.setEnabled(true);
	// Moves the slider to the events read and refreshes the counters.
	avancement(0);
    }
	
	
    /**
     * <br><b>Interface Observateur</b>
     * Pause de la lecture du rejeu des actions
     */
    public void pause() {
	Actions.PAUSE.setEnabled(false);
	Actions.STOP.setEnabled(true);
	Actions.LECTURE.setEnabled(true);
	barreDefilement.setEnabled(true);
    }
	
	
    /**
     * Progression de l'avancement du rejeu des actions.
     */
    public void avancement(long temps){
	// The slider counts events, as its listeners read it: it goes to the number of events read,
	// whatever the time reached.
	barreDefilement.setValue(lecteur.getNbEvenements());
		
	labelCompilation.setText(lecteur.getNbCompilPrec()+" / "+(lecteur.getNbCompilPrec() + lecteur.getNbCompilSuiv()));
	labelExecution.setText(lecteur.getNbExecPrec()+ " / "+ (lecteur.getNbExecPrec() + lecteur.getNbExecSuiv()));
    }		
	
	
	
    /**
     * Mise a jour des composants apres le chargement d'un lecteur.
     */
    public void chargement(){
		
	// Called once a lecteur is assigned, which is what makes enabling the checkbox and slider
	// listeners usable.
	barreDefilement.setEnabled(true);
	basculeAuto.setEnabled(true);
		
	// The slider starts on the last event, so the loaded replay opens on its final state.
	barreDefilement.setMaximum(lecteur.getNbEvenements());
		
	// The slider's position, the labels, the title and the navigation buttons follow the loaded
	// trace's counters.
	mettreAJourComposantsControleur();
		
    }
	
	
    /**
     * changement de vitesse du rejeu des actions.
     */	
    public void changementVitesse(){
	int vitesse = lecteur.getVitesse();
	labelVitesse.setText(String.valueOf(vitesse));
		
	// Speed cannot be lowered below 1 from this control; no upper limit is applied here.
	Actions.VITESSE_MOINS.setEnabled(vitesse>1);
    }

	
    /**
     * Changement du nombre d'evenements du rejeu des actions.
     */
    public void changementNbEvenements(int nbEvenements){
	barreDefilement.setMaximum(nbEvenements);
	// In live mode the slider follows the newest event as it arrives.
	if(lecteur.isDirect())
	    barreDefilement.setValue(nbEvenements);
	mettreAJourComposantsControleur();
    }
	
	
    /**
     * Changement des donnees de navigation (compilations et executions).
     */
    public void changementDonneesNavigation(){
	mettreAJourComposantsControleur();
    }
	
	
    /**
     * Affectation d'un lecteur, en se desinscrivant de l'ancien.
     */ 
    public void setLecteur(Lecteur l){
	// Unsubscribing from the previous lecteur keeps it from updating this panel; it is null on the
	// first call.
	if(lecteur!=null)
	    lecteur.supprimerObservateur(this);
	// Must be assigned before chargement(), which reads the new lecteur; l must not be null.
	lecteur = l;
		
	chargement();
		
	// Subscribing last means no notification arrives before the components reflect the new
	// lecteur.
	lecteur.ajouterObservateur(this);
    }
	

	
    public long getHeure(){
	return heure;
    }
	
}
