/*
 * Holds the per-connection state of one student on the server: name, session, language, an
 * in-memory TRACE document, and the handlers of the teachers and hophuis watching that student.
 * Building an instance starts two sender threads. One feeds the teachers' set and one feeds the
 * hophuis' set, and they read those sets while other threads add to them. The trace file path is
 * built from the session name and the user name, so setUtilisateur must run before setNomSession,
 * which creates the directory and the file. arreter stops both sender threads once the connection
 * ends.
 */
package briderix.serveur.modele.etudiant;

import briderix.commun.modele.Session;
import briderix.serveur.modele.H3Serveur;

import java.io.File;
import java.io.FileWriter;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.jdom.Document;
import org.jdom.Element;
import org.quickserver.net.server.ClientData;
import org.quickserver.net.server.ClientHandler;

/**
 * Serveur :
 * H3Serveur avec pour chaque client un objet du type EtuClientData qui contient toutes les informations
 * concernant l'étudiant relatives au serveur.
 */
public class EtuClientData implements ClientData{

    /**
     * Connection of the student itself; observation reads its host address and passes it on to the
     * teacher.
     */
    private ClientHandler etudiantHandler;
    /**
     * In-memory JDOM tree with an empty TRACE root; it is separate from the trace file on disk.
     */
    private Document document;
    private String utilisateur;
    private String nomSession;
    private Session laSession;
    /**
     * Teachers observing this student; EtuEvtHandler sends every queued message to each of them.
     */
    private Set<ClientHandler> enseignants;
    /**
     * Hophui clients following this student; EtuEvtHandlerHui reads this set and has members it
     * cannot reach removed through H3Serveur.
     */
    private Set<ClientHandler> hophuis;
    private String langage;

    /**
     * Both handlers are created by field initialisers, so they exist before the constructor body
     * starts their threads.
     */
    private EtuEvtHandler etuEvtHandler = new EtuEvtHandler(this);
    private EtuEvtHandlerHui etuEvtHandlerHui = new EtuEvtHandlerHui(this);

//----------------------------------------------------------------------------------------------------------
//-----------------------------------     C O N S T R U C T E U R    ---------------------------------------
//----------------------------------------------------------------------------------------------------------


    public EtuClientData() {
        // Each started thread blocks in its attente until a message is posted or arreter is
        // called.
        new Thread(etuEvtHandler, "Envoie des données à L'enseignant de " + getUtilisateur()).start();
        new Thread(etuEvtHandlerHui, "Envoie des données à Hui de " + getUtilisateur()).start();
        document = new Document(new Element("TRACE"));
    	// Teachers and hophuis join and leave on their own threads while the two senders go through the sets.
    	this.enseignants = ConcurrentHashMap.newKeySet();
    	this.hophuis= ConcurrentHashMap.newKeySet();
    	
    }

//----------------------------------------------------------------------------------------------------------
//------------------------------------------  M E T H O D E S  ---------------------------------------------
//----------------------------------------------------------------------------------------------------------

    public String getRepertoireTrace()
    {
        // Example: with nomSession "S1" this yields REPERTOIRE_TRACES + "S1" + File.separator;
        // nomSession must be set first or the path contains "null".
        return H3Serveur.REPERTOIRE_TRACES+nomSession+File.separator;
    }

    public String getFichierTrace()
    {
        // For user "alice" in session "S1" the file is REPERTOIRE_TRACES/S1/alice.xml.
        return getRepertoireTrace()+utilisateur+".xml";
    }

    public void setNomSession(String session) {
        this.nomSession =session;
        // création du répertoire si besoin
        new File(getRepertoireTrace()).mkdirs();
        // création du fichier de trace si besoin
        File fichier=new File(getFichierTrace());
        // An existing file is kept as is, so a student who reconnects to the same session keeps
        // their earlier events.
        if(!fichier.exists())
        {
            try {
                FileWriter fw = new FileWriter(fichier);
                // Only the opening TRACE tag is written; events are appended after it, and readers
                // add the closing tag themselves.
                fw.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<TRACE>\n");
                fw.close();
            }
            catch(Exception e) {e.printStackTrace();}
        }
    }

    public String getUtilisateur() {
        return utilisateur;
    }

    public void setUtilisateur(String utilisateur) {
        this.utilisateur = utilisateur;
    }

    public String getNomSession() {
        return nomSession;
    }

    public void ajouterEnseignant(ClientHandler enseignant){
    	enseignants.add(enseignant);
    }

    public void ajouterHophui(ClientHandler hh){
    	hophuis.add(hh);
    }
    
    public Document getDocument() {
        return document;
    }

    public Element getRacine() {
        return document.getRootElement();
    }

    public ClientHandler getEtudiantHandler() {
        return etudiantHandler;
    }

    public void setEtudiantHandler(ClientHandler etudiantHandler) {
        this.etudiantHandler = etudiantHandler;
    }

    public Set<ClientHandler> getEnseignants() {
        return enseignants;
    }

    public void setEnseignants(Set<ClientHandler> enseignants) {
        this.enseignants = enseignants;
    }

    public Set<ClientHandler> getHophuis() {
        return hophuis;
    }

    public void setHophuis(Set<ClientHandler> hh) {
        this.hophuis = hh;
    }
    
    public Session getLaSession() {
        return laSession;
    }

    public void setLaSession(Session laSession) {
        this.laSession = laSession;
    }

    public void setLangage(String langage) {
        this.langage = langage;
    }

    public String getLangage() {
        return langage;
    }

    public EtuEvtHandler getEtuEvtHandler() {
        return etuEvtHandler;
    }
    
    public EtuEvtHandlerHui getEtuEvtHandlerHui() {
        return etuEvtHandlerHui;
    }

    /**
     * Arrête les deux threads d'envoi une fois la connexion terminée.
     */
    public void arreter() {
        // Each handler's thread sends what is still queued before it ends.
        etuEvtHandler.arreter();
        etuEvtHandlerHui.arreter();
    }
}
