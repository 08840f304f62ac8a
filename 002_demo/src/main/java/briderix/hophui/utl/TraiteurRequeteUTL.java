/*
 * Queues RequestMessage objects and answers each one in arrival order on the thread running run.
 * For each request it logs the request and looks up a copy of the stored element for that user and
 * time in H3Hophui.cartographies. It retries after a delay while the element is absent or its
 * projet child has no classe children. It then logs the outcome as OK or PAS_OK and sends a
 * ResultMessage through ClientUTL.envoyerReponse.
 */
package briderix.hophui.utl;

import briderix.hophui.Main;
import briderix.hophui.modele.H3Hophui;

import java.util.LinkedList;

import org.jdom.Element;

import utl.api.hop3x.RequestMessage;
import utl.api.hop3x.ResultMessage;

public class TraiteurRequeteUTL implements Runnable {
  
	private LinkedList<RequestMessage> requetes;
	private long latence;

	
	public TraiteurRequeteUTL()
	{
		requetes = new LinkedList<RequestMessage>();
		
		// Delay in milliseconds between lookup attempts, read from Main.getLatence and defaulting
		// to 500 when that is null. A non-numeric value makes Long.parseLong throw
		// NumberFormatException.
		if(Main.getLatence() == null)
			latence = 500;
		else
			latence = Long.parseLong(Main.getLatence());
	}
 
	
	synchronized void attente() {
		try {
			if(requetes.isEmpty())
				wait();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	public synchronized void traiterRequete(RequestMessage rq) 
	{
		synchronized (requetes) {
			requetes.add(rq);
		}
		notify();
	}

	public void run() 
	{

		while (true) {
			attente();
			
			// All handling runs while holding the requetes lock, so a traiterRequete call from the
			// listener waits until the current reply has been sent, retry delays included.
			synchronized (requetes) {
			RequestMessage request = requetes.remove(0);
			
			String etu = request.getUser();
			String time = request.getTime();
			String event = request.getEvent();
			
			ClientUTL.enregisterInteraction("requete", etu, ClientUTL.getHeure(),event,"OK");
			
			Element result = null;
			int nbClasse1 = 0;
			try
			{result = (Element) H3Hophui.cartographies.get(etu).get(time).clone();}
			catch(Exception e){};
			
			try{
				  if(result !=  null)
				  {
				   Element el = result.getChild("projet");
				    nbClasse1 = el.getChildren("classe").size();
				  }
			  }
			  catch (Exception ex) {
				   nbClasse1 = 0;
			  }
			
			// At most three lookups and two waits. With the default 500 ms, an element that never
			// gains a classe child is reported PAS_OK after about 1000 ms and sent as null.
			if(result ==  null || nbClasse1 == 0)
			{
			//attendre la latence avant de reessayer
			    ClientUTL.attendreUnPeu(latence);
			
			try
			{result = (Element) H3Hophui.cartographies.get(etu).get(time).clone();}
			catch(Exception e){};
			
			try{
				  if(result !=  null)
				  {
				   Element el = result.getChild("projet");
				    nbClasse1 = el.getChildren("classe").size();
				  }
			  }
			  catch (Exception ex) {
				   nbClasse1 = 0;
			  }
			
			if(result ==  null)
			    ClientUTL.enregisterInteraction("reponse", etu, ClientUTL.getHeure(),event,"PAS_OK");
			
			else 
				if(nbClasse1 == 0)
			{
			 ClientUTL.attendreUnPeu(latence);
			 
			 try
				{result = (Element) H3Hophui.cartographies.get(etu).get(time).clone();}
				catch(Exception e){};
				
				try{
					  if(result !=  null)
					  {
					   Element el = result.getChild("projet");
					    nbClasse1 = el.getChildren("classe").size();
					  }
				  }
				  catch (Exception ex) {
					   nbClasse1 = 0;
				  }
				
				
				if(result != null)
				{
				  if(nbClasse1 == 0)
				  {
					result = null;
				    ClientUTL.enregisterInteraction("reponse", etu, ClientUTL.getHeure(),event,"PAS_OK");  
				  }
				  else
					ClientUTL.enregisterInteraction("reponse", etu, ClientUTL.getHeure(),event,"OK");  
				}
				else
					ClientUTL.enregisterInteraction("reponse", etu, ClientUTL.getHeure(),event,"PAS_OK");
				
			}
			else
				ClientUTL.enregisterInteraction("reponse", etu, ClientUTL.getHeure(),event,"OK");
			}
			else
			    ClientUTL.enregisterInteraction("reponse", etu, ClientUTL.getHeure(),event,"OK");
			
			ResultMessage rM = new ResultMessage(etu, time,event,result);
			
			ClientUTL.envoyerReponse(rM);
			}
		  } 
	   }

}
