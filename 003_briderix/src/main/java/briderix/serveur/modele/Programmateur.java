/*
 * Runs a background loop that checks every automatic-mode session once a minute against its time
 * window. A stopped session inside its window is started. A started session outside it is stopped,
 * either at once or, in confirm mode, only after a dialog that may instead extend it. demarrer
 * launches the loop and arreter asks it to end.
 */
package briderix.serveur.modele;

import briderix.commun.modele.Session;
import briderix.serveur.vue.dialogues.DialogueConfirmerArret;

public class Programmateur
{
	private Thread thread;
	private boolean stop = true;
	
	public Programmateur()
	{
		thread = new Thread()
		{ 
			public void run()
			{
				stop = false;
				while (stop == false)
				{
					long temps = System.currentTimeMillis();
					for(Session session : H3Serveur.getListeSession())
					{
						if (session.isModeAutomatique())
						{
							// Both bounds are strict, so at temps equal to getFin() the session
							// counts as outside and is stopped.
							if (temps > session.getDebut() && temps < session.getFin())
							{
								if (session.isArrete())
								{
									session.demarrer();
									System.out.println("Démarrage "+session.getNom());
								}
							}
							else
							{
								if (session.isDemarre())
								{
									if (session.isModeConfirmer())
									{
										DialogueConfirmerArret dialogue = new DialogueConfirmerArret(null, session);
										// Only result 2 acts: a chosen time of 0 stops the
										// session, and any other value is added to it. Any other
										// result leaves the session running, so the dialog comes
										// back on the next pass.
										if (dialogue.afficher() == 2)
										{
											if (dialogue.getTemps() == 0)
											{
												session.arreter();
												System.out.println("Arrêt "+session.getNom());
											}
											else
											{
												session.ajouterTemps(dialogue.getTemps());
											}
										}
									}
									else
									{
										session.arreter();
										System.out.println("Arrêt "+session.getNom());
									}
								}
							}
						}
					}
					// The stop flag is checked only after this sleep, so the loop can take up to a
					// minute to end after arreter.
					try { Thread.sleep(60000); } catch (InterruptedException e) { e.printStackTrace(); }
				}
			}
		};
	}
	public void demarrer()
	{
		// A Thread can be started only once, so a second call throws IllegalThreadStateException.
		thread.start();
	}
	public void arreter()
	{
		stop = true;
	}
	
}
