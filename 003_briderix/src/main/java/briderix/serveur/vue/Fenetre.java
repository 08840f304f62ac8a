/*
 * Main server window, listing the connected clients under a border title that counts the students,
 * teachers and huis. It registers with Actions and as an H3Serveur observer. Each client arrival
 * or departure then reaches ajoutClient or suppressionClient, which move to the Swing thread,
 * change the counter for that client type, rebuild the title and update the list. Closing the
 * window goes through quitter, which ends simulated student processes before exiting.
 */
package briderix.serveur.vue;

import briderix.commun.vue.Icones;
import briderix.serveur.modele.H3Serveur;
import briderix.serveur.modele.enseignant.EnsClientData;
import briderix.serveur.modele.etudiant.EtuClientData;
import briderix.serveur.modele.hophui.HophuiClientData;
import briderix.serveur.modele.observateurs.ObservateurH3Serveur;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.quickserver.net.server.ClientData;

public class Fenetre extends JFrame implements ObservateurH3Serveur {
	
	private Liste liste;
	private JPanel panelListe;

	/**
	 * The three counters start at zero and change only on the Swing thread; each holds the number
	 * shown in its matching title string.
	 */
	private int etudiantsConnectes = 0;
	private int enseignantsConnectes;
	private int hophuisConnectes;
	private String titreEtu = "0 Etudiant Connecté";
	private String titreEns = "0 Enseignant Connecté";
	private String titreHH = "0 Hui Connecté";

	public Fenetre() {
		super("Hop3x Serveur -  " + H3Serveur.VERSION);
		this.setIconImage(Icones.SERVEUR_16.getImage());
		
 		// This gives the actions this window's list, and it must happen before any menu action
 		// that reads the list fires.
 		Actions.setFenetre(this);
 		H3Serveur.ajouterObservateur(this);
		this.getContentPane().setLayout(new BorderLayout());

		panelListe = new JPanel(new BorderLayout());
		this.getContentPane().add(panelListe, BorderLayout.CENTER);
		panelListe
				.setBorder(BorderFactory.createTitledBorder(null, "Clients", TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION,
								new Font("Comic Sans MS", Font.PLAIN, 13)));

		liste = new Liste();
		panelListe.add(new JScrollPane(liste), BorderLayout.CENTER);
		liste.getSelectionModel().setSelectionMode(
				ListSelectionModel.SINGLE_SELECTION);

		this.setJMenuBar(new BarreMenu());

		this.setSize(1024, 200);
		this.setResizable(true);
		this.setLocationRelativeTo(null);
		

		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				quitter();
			}
		});
	}
	
	/**
	 * The processes from H3Serveur.getProcessusAKiller are destroyed first, because System.exit
	 * ends only this JVM and not its child processes.
	 */
	public void quitter()
	{
		System.out.println("Nombre de Process Etudiant Simulé restant à Killer"+ H3Serveur.getProcessusAKiller().size() );
		
		for(Process p : H3Serveur.getProcessusAKiller())
		{
			p.destroy();
		}		

		// Pour quitter normalement.
		System.exit(0);
	}

	public void ajoutClient(ClientData client) 
	{
		// Clients come and go on the server's threads; the window changes on the Swing thread.
		if (!SwingUtilities.isEventDispatchThread()) {
			// Off the Swing thread, the same call is queued with invokeLater and this call
			// returns. So the counter and title code below always runs on the event thread, after
			// the current event task.
			SwingUtilities.invokeLater(() -> ajoutClient(client));
			return;
		}
		if (client instanceof EtuClientData)
		{
			this.etudiantsConnectes++;
			// The plural wording starts at two, so counts of 0 and 1 both use the singular text.
			if (etudiantsConnectes > 1){
				titreEtu = etudiantsConnectes + " Etudiants Connectés";
			}
			else {
				titreEtu = etudiantsConnectes + " Etudiant Connecté";
			}
		}
		else if (client instanceof HophuiClientData )
		{
			this.hophuisConnectes++;
			if (hophuisConnectes > 1){
				titreHH = hophuisConnectes + " Huis Connectés";
			}
			else {
				titreHH = hophuisConnectes + " Hui Connecté";
			}
		}
		else if (client instanceof EnsClientData )
		{
			this.enseignantsConnectes++;
			if (enseignantsConnectes > 1){
				titreEns = enseignantsConnectes + " Enseignants Connectés";
			}
			else {
				titreEns = enseignantsConnectes + " Enseignant Connecté";
			}
		}
		
		// The title is rebuilt from all three strings each time. For example, 2 students, 1
		// teacher and no hui give "- 2 Etudiants Connectés - 1 Enseignant Connecté -0 Hui Connecté
		// -".
		panelListe.setBorder(BorderFactory.createTitledBorder(null, "- " + titreEtu + " - " + titreEns+ " -" + titreHH + " -", TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION,
				new Font("Comic Sans MS", Font.PLAIN, 13)));
		
		this.liste.ajouter(client);
	}

	public void suppressionClient(ClientData client) 
	{
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(() -> suppressionClient(client));
			return;
		}
		// A client of none of the three known types changes no counter but is still passed on to
		// liste.supprimer.
		if (client instanceof EtuClientData){
			this.etudiantsConnectes--;		
			if (etudiantsConnectes > 1){
				titreEtu = etudiantsConnectes + " Etudiants Connectés";
			}
			else {
				titreEtu = etudiantsConnectes + " Etudiant Connecté";
			}
		}
		else if (client instanceof HophuiClientData )
		{
			this.hophuisConnectes--;		
			if (hophuisConnectes > 1){
				titreHH = hophuisConnectes + " Huis Connectés";
			}
			else {
				titreHH = hophuisConnectes + " Hui Connecté";
			}
		}
		else if (client instanceof EnsClientData )
		{
			this.enseignantsConnectes--;		
			if (enseignantsConnectes > 1){
				titreEns = enseignantsConnectes + " Enseignants Connectés";
			}
			else {
				titreEns = enseignantsConnectes + " Enseignant Connecté";
			}
		}
		
		panelListe.setBorder(BorderFactory.createTitledBorder(null, "- " + titreEtu + " - " + titreEns+ " -" + titreHH + " -", TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION,
				new Font("Comic Sans MS", Font.PLAIN, 13)));

		this.liste.supprimer(client);
	}

	public Liste getListe() 
	{
		return this.liste;
	}
}
