package briderix.enseignant;

import briderix.enseignant.vue.Fenetre;

import java.awt.EventQueue;

/**
 * Starts the teacher client, from a folder holding conf/ (config.xml gives the server's address).
 * The window connects to the server and shows itself once the teacher has logged in.
 */
public class Main {

	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				new Fenetre();
			}
		});
	}
}
