/*
 * Queues incoming Evenement objects for one session and hands them to a Lecteur in arrival order,
 * and also keeps the session's list of Projet objects. Producers call posterEvenement, which
 * appends to the list and wakes the consumer. The run method is meant for its own thread: it
 * blocks in attente until the list is non-empty, removes the head, and passes it to
 * traiterEvenement, which forwards it to the Lecteur. The evenements list is guarded by its own
 * lock, while waiting and notifying use this object's monitor.
 */
package briderix.hophui.modele;

import briderix.commun.modele.Evenement;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class Observation implements Runnable {

    private String session;
    private String etudiant;private Lecteur lecteur;

    private List<Projet> projets;
    private boolean synchrone;
    private File fichier;
    private List<Evenement> evenements;
    private String trace;

    private boolean connecte;

    private String ip;


    /** Constructeur
     * Crée une observation pour la session de l'etudiant
     */

    public Observation(String session, String etudiant, String trace, boolean synchrone, boolean connecte, String ip) 
    {
        this.etudiant = etudiant;projets = new ArrayList<Projet>();
        this.session = session;
        setIp(ip);
        this.synchrone = synchrone;
        this.connecte = connecte;
        this.trace = trace;
        lecteur = new Lecteur(this);evenements = new LinkedList<Evenement>();
    }

    
    public File getFichier() {
       return fichier;
    }

    public String getEtudiant() {
        return etudiant;
    }

    public String getSession() {
        return session;
    }


    public Lecteur getLecteur() 
    {
        return lecteur;
    }

    public boolean isSynchrone() 
    {
        return synchrone;
    }


    /**
     * Declared synchronized because notify needs this object's monitor, which is the one attente
     * waits on. The add itself happens under the list's lock, the same lock run takes when
     * removing.
     */
    public synchronized void posterEvenement(Evenement evenement) {
        synchronized (evenements) {
            evenements.add(evenement);
        }
        notify();
    }


    public void traiterEvenement(Evenement evenement) 
    {
        lecteur.ajouterEvenement(evenement);
    }

    public void supprimerProjets() {
        projets = new ArrayList<Projet>();
    }

    public Projet getProjet(String nom) 
    {
        // Searches the list in order for an exact name match using compareTo. Returns the first
        // match, or null when nothing matches or the list is empty.
        for(Projet projet : projets)
            if(projet.getNom().compareTo(nom) == 0)
                return projet;

        return null;
    }

    public void ajouterProjet(Projet projet) {
        projets.add(projet);
    }

    public void supprimerProjet(Projet projet) {
        projets.remove(projet);
    }


    public void finObservation() 
    {
    }

    synchronized void attente() {
        try {
            // Looping rather than testing once sends the thread back to waiting after any wakeup
            // that finds the list still empty.
            while(evenements.isEmpty())
                wait();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        Evenement evenement = null;
        while(true)
        {
            attente();

            synchronized (evenements) {
                evenement = evenements.remove(0);
            }

            traiterEvenement(evenement);}
    }



    public String getTrace() {
        return trace;
    }

    public boolean isConnecte() {
        return connecte;
    }

    public void setConnecte(boolean b)
    {
        connecte = b;
    }


    public List<Projet> getProjets() {
        return projets;
    }


    public void setIp(String ip) {

        this.ip = ip;
    }


    public String getIp() {

        return ip;
    }


}
