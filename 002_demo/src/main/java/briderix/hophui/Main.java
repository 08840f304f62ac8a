/*
 * Reads the launch arguments into static fields that the rest of the program reads through the
 * static getters, then opens the main window on the Swing event thread.
 */
package briderix.hophui;

import briderix.hophui.vue.Fenetre;

import java.awt.EventQueue;

public class Main {

	private static String name, session;
	private static String serveurUTL = null;
	private static String latence = "500";

	public static void main(String[] args) {

		if (args.length >= 2) {
			// recuperation du nom du hophui
			name = args[0];
			System.out.println("Nom = " + name);
			// recuperation de la session
			session = args[1];
			System.out.println("Session = " + session);

			// With exactly two arguments the UTL server stays null and the latency keeps its
			// default "500". A fourth argument is read only when a third is present.
			if (args.length >= 3) {
				// recuperation de l'IP de serveur d'UTL
				serveurUTL = args[2];
				System.out.println("Serveur UTL = " + serveurUTL);
				// recuperation de la latence
				if (args.length >= 4) {
					latence = args[3];
				}
				System.out.println("Latence (ms) = " + latence);
			}
		}

		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				new Fenetre();
			}
		});

	}

	public static String getNameHui() {
		return name;
	}

	public static String getSessionHui() {
		return session;
	}

	public static String getServeurUTL() {
		return serveurUTL;
	}

	public static String getLatence() {
		return latence;
	}

}
