/*
 * Queues outgoing Message objects and sends them through ClientKnockKnock.envoyerUTL, one at a
 * time and in posting order, from the thread running run. posterMessageAUtl adds a message and
 * notifies that thread, which waits in attente while the queue is empty.
 */
package briderix.hophui.utl;

import briderix.commun.modele.Message;

import java.util.LinkedList;

public class TraiteurMessageUTL implements Runnable {
	
	private LinkedList<Message> messages;

	
	public TraiteurMessageUTL()
	{
		 messages = new LinkedList<Message>();
	}
	
	synchronized void attente() {
		try {
			if(messages.isEmpty())
				wait();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	public synchronized void posterMessageAUtl(Message message) 
	{
		synchronized (messages) {
			messages.add(message);
		}
		notify();
	}

	public void run() 
	{

		while (true) {
			attente();

			Message message = null;

			synchronized (messages) {
			   message = messages.remove(0);
			}

			ClientKnockKnock.envoyerUTL(message);
		}
	}

}
