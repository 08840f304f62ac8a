/*
 * Builds the main window: a title label on top and an "Events" panel holding a text area, under a
 * menu bar of shared actions. The constructor starts the server connection itself. Closing the
 * window ends the process through quitter, the same call the Quitter action makes. The connection
 * dialog stores the chosen session here, and getMaSession reads it back.
 */
package briderix.hophui.vue;

import briderix.commun.modele.Session;
import briderix.commun.vue.Icones;
import briderix.hophui.modele.H3Hophui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

/**
 * Fenetre principale
 * 
 */
public class Fenetre extends JFrame {

	private BarreMenu menu;
	private Session maSession;
	private JTextArea monTextArea;
	private JLabel label;
	private JPanel panelListe;
	/**
	 * Registers this window in Actions, builds it, then connects to the server; identification
	 * shows it.
	 */
	public Fenetre() {
		super();	
		this.setIconImage(Icones.ENSEIGNANT_16.getImage());
		// Done before anything else so that actions and dialogs opened from here on already have
		// this window as owner.
		Actions.setFenetre(this);
		this.getContentPane().setLayout(new BorderLayout());
		this.setSize(300, 200);
		this.setResizable(true);
		// Centering runs after setSize because it uses the current size, and a null reference
		// centers the window on the screen.
		this.setLocationRelativeTo(null);
		this.setBackground(Color.pink);
		this.setTitle("Hop3x Hophui -  " + H3Hophui.VERSION);
		menu = new BarreMenu();
		setJMenuBar(menu);

		label = new JLabel();
		label.setText("HUI : Hop3x and UTL Interaction");
		getContentPane().add(label, BorderLayout.PAGE_START);
		
		monTextArea = new JTextArea();
		monTextArea.append("HUI connect\u00e9e");
			
		panelListe = new JPanel(new BorderLayout());
		this.getContentPane().add(panelListe, BorderLayout.CENTER);
		panelListe.setBorder(BorderFactory.createTitledBorder(null, "Events", TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION, new Font("Papyrus", Font.PLAIN, 15)));
		panelListe.add(monTextArea, BorderLayout.CENTER);

		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent arg0) {
				quitter();
			}
		});
		// Once the window is built and registered: the session list may come back at once.
		Actions.connecterHophui();

	}

	public void quitter() {
		System.exit(0);
	}

	public void setMaSession(Session maSession) {
		this.maSession = maSession;
	}
	
	public Session getMaSession() {
		return maSession;
	}

}
