/*
 * Queues the messages produced by one student and forwards those of type EVENEMENT to every hophui
 * following the student, on its own thread. It works like the teacher sender. posterEvenement
 * queues a message and wakes the thread, arreter sets the flag and wakes it, and the loop drains
 * the queue before returning. Unlike the teacher sender, a hophui whose send fails is removed from
 * the server through H3Serveur.
 */
package briderix.serveur.modele.etudiant;

import briderix.commun.modele.Message;
import briderix.serveur.modele.H3Serveur;
import briderix.serveur.modele.hophui.HophuiClientData;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.quickserver.net.server.ClientHandler;

/**
 * Cette classe gère l'envoi des évènements que déclenche l'étudiant associé
 */
public class EtuEvtHandlerHui implements Runnable{

    private LinkedList<Message> messages=new LinkedList<>();
    private EtuClientData etudiant;
    private boolean arrete;

    public EtuEvtHandlerHui(EtuClientData etuClientData) {
        etudiant=etuClientData;
    }

//----------------------------------------------------------------------------------------------------------
//-----------------------------------------     TACHES        --------------------------------------------
//----------------------------------------------------------------------------------------------------------

    synchronized void attente(){
        try{
            // Blocks only while nothing is queued and arreter has not been called.
            if (messages.isEmpty() && !arrete) {
                wait();
            }
        }
        catch(InterruptedException e){e.printStackTrace();}
    }

    public synchronized void posterEvenement(Message message){
        synchronized (messages){
            messages.add(message);
        }
        notify();
    }

    /** Le thread envoie ce qui reste puis se termine. */
    public synchronized void arreter(){
        arrete=true;
        notify();
    }

//----------------------------------------------------------------------------------------------------------
//-------------------------------------     R U N N A B L E        ---------------------------------------
//----------------------------------------------------------------------------------------------------------

    @Override
    public void run() {
        Message message;
        while (true){
            attente();
            synchronized (messages){
                if (messages.isEmpty()) {
                    return;
                }
                message=messages.remove(0);
            }
           // Failed hophuis are gathered here and removed only once the loop over the set has
           // finished.
           List<ClientHandler> huiASupprimer = new LinkedList<>();
            for (ClientHandler clHH : etudiant.getHophuis()) {
                try{
                	synchronized (clHH) {
                		// Messages of other types are still taken off the queue, but no hophui
                		// receives them.
                		if(message.getType().equals("EVENEMENT")) {
                			clHH.sendClientObject(message);
                		}
                	}
                }
                catch(IOException e){  System.out.println("EtuEvtHandlerHui :: Envoi de msg impossible pour Client Handler de type Hophui"+e);
                System.out.println("EtuEvtHandlerHui :: Je supprime la Hui" + clHH);
                huiASupprimer.add(clHH);}
            }
            for(ClientHandler clHH : huiASupprimer) {
            	// The cast assumes every handler in the hophui set carries HophuiClientData.
            	H3Serveur.supprimerClientHophui((HophuiClientData)clHH.getClientData());
            }
         
        }
    }

}
