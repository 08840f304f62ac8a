/*
 * Queues the messages produced by one student and sends them, in order, to every teacher observing
 * that student, on a thread of its own. posterEvenement adds to the queue and wakes the thread;
 * arreter sets the stop flag and wakes it too. The thread waits only while the queue is empty and
 * the flag is clear, so after arreter it drains what is left and then returns.
 */
package briderix.serveur.modele.etudiant;

import briderix.commun.modele.Message;

import java.io.IOException;
import java.util.LinkedList;

import org.quickserver.net.server.ClientHandler;

/**
 * Cette classe gère l'envoi des évènements que déclenche l'étudiant associé
 */
public class EtuEvtHandler implements Runnable{

    private LinkedList<Message> messages=new LinkedList<>();
    private EtuClientData etudiant;
    /**
     * Set by arreter; once true, attente no longer blocks.
     */
    private boolean arrete;

    public EtuEvtHandler(EtuClientData etuClientData) {
        etudiant=etuClientData;
    }

//----------------------------------------------------------------------------------------------------------
//-----------------------------------------     TACHES        --------------------------------------------
//----------------------------------------------------------------------------------------------------------

    synchronized void attente(){
        try{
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
        // notify needs this object's monitor, which the synchronized method already holds.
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
                // The queue is empty here only when attente did not block because of the stop
                // flag, or the wait ended without a message; either way the thread ends.
                if (messages.isEmpty()) {
                    return;
                }
                message=messages.remove(0);
            }
            for (ClientHandler chEns : etudiant.getEnseignants()) {
                try{
                    // Locking the handler keeps this send from interleaving with other threads'
                    // sends to the same teacher.
                    synchronized (chEns){
                        chEns.sendClientObject(message);
                    }
                }
                catch(IOException e){System.out.println("Il est plus là l'enseignant");}
            }
         
        }
    }

}
