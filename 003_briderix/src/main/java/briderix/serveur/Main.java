package briderix.serveur;

import briderix.serveur.vue.Fenetre;

import java.awt.EventQueue;

public class Main {

	/**
	 * Starts the server: its window, whose construction starts H3Serveur (data and listeners).
	 * Run from the folder that holds conf/ and data/.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				new Fenetre().setVisible(true);
			}
		});
	}
}
