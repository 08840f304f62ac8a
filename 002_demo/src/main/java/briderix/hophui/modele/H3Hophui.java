package briderix.hophui.modele;

import briderix.commun.modele.Evenement;
import briderix.commun.modele.Message;
import briderix.commun.modele.Requete;
import briderix.commun.modele.Session;
import briderix.hophui.Main;
import briderix.hophui.introspection.Introspection;
import briderix.hophui.utl.ClientKnockKnock;
import briderix.hophui.utl.ClientUTL;
import briderix.hophui.vue.Actions;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.StreamCorruptedException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Permet la connexion d'un hophui a un serveur Hop3x
 */
public class H3Hophui {


    public static final String TITRE = "Hop3x Hophui - ";
    public static final SimpleDateFormat sdf = new SimpleDateFormat(" - EEEEE d MMMMMMMMM yyyy - H:mm:ss");
    public static final String VERSION = "V1.0 " + sdf.format(new Date());
    /**
     * Le nom du dossier des données
     */
    public static final String REPERTOIRE_DONNEES = "data" + File.separator;
    public static final String REPERTOIRE_TRACE = REPERTOIRE_DONNEES + "traces" + File.separator;
    public static final String REPERTOIRE_CONFIGURATION = "conf" + File.separator;
    public static final String REPERTOIRE_SRC = REPERTOIRE_DONNEES + "sourcesFiles" + File.separator;
    public static final String REPERTOIRE_INTROSPECTION = REPERTOIRE_DONNEES + "introspection" + File.separator;
    public static final String REPERTOIRE_TRACE_UTL = REPERTOIRE_DONNEES + "UTL" + File.separator;
    public static final String REPERTOIRE_INDICATEURS = REPERTOIRE_DONNEES + "indicateurs" + File.separator;
    /**
     * Le port de connexion au serveur
     */
    private static final int PORT = 4444;
    private static final String FICHIER_CONFIG = H3Hophui.REPERTOIRE_CONFIGURATION + "config.xml";
    /**
     * La socket de connexion au serveur
     */
    private static Socket socket;
    private static ObjectOutputStream out;
    private static ObjectInputStream in;
    private static Thread thread;
    private static boolean fin;
    /**
     * le nom de l'hophui
     */
    private static String hophui;
    /**
     * la liste des sessions recuperée depuis le serveur
     */
    private static List<Session> sessions;
    /**
     * la session courante
     */
    private static Session laSession;
    private static boolean threadObservationDemarre = false;
    /**
     * Observations en cours, indexées par "session-etudiant"
     */
    private static Map<String, Observation> observations = new HashMap<>();
    private static boolean UTLconnected;
    private static Map<String,String> questionsEnCours = new HashMap<>();
    private static Map<String,Integer> nbCompilationParQuestion = new HashMap<String, Integer>() ;
    private static Map<String,List<String>> questionsTraitees = new HashMap<String, List<String>>();
    public static Map<String,Map<String,Element>> cartographies= new ConcurrentHashMap<String,Map<String,Element>>() ;
    public static Map<String,Map<String,Element>> indicateursUTL = new HashMap<String,Map<String,Element>>();



    static {
        fin = true;
        new File(REPERTOIRE_TRACE).mkdirs();
        new File(REPERTOIRE_SRC).mkdirs();
        new File(REPERTOIRE_INTROSPECTION).mkdirs();
        new File(REPERTOIRE_TRACE_UTL).mkdirs();
        new File(REPERTOIRE_INDICATEURS).mkdirs();
        UTLconnected = false;
    }


    public static Observation getObservation(String session, String etudiant) {
        String cle = session + "-" + etudiant;
        return observations.get(cle);

    }

    public static synchronized void supprimerObservation(Observation observation) {
        observations.remove(observation.getSession() + "-" + observation.getEtudiant());
        observation.getLecteur().stop();
    }

    public static List<Session> getSessions() {
        return sessions;
    }

    /**
     * Se connecter au serveur : initialisation de streams et du flot de reception des messages
     *
     * @param ip le nom ou l'adresse IP du serveur
     * @throws java.lang.Exception : en cas d'incident
     */
    private static void connecter(String ip, int port) throws Exception {
        // on ne peut se connecter plusieurs fois

        if (socket == null) {

            System.out.println("connexion ip , port au serveur :" + ip);
            socket = new Socket(ip, port);
            socket.setSoTimeout(0); // 0: le temps d'attente est infini
            out = new ObjectOutputStream(socket.getOutputStream());
            in = new ObjectInputStream(socket.getInputStream());
            synchronized (out) {
                try {
                    // on demande au serveur la liste des sessions
                    out.writeObject(Requete.getRequeteDemandeSessions());
                } catch (IOException ioe) {
                    System.out.println("Impossible d'envoyer la requete DEMANDE_SESSIONS");
                    ioe.printStackTrace();
                }
            }
            fin = false;
            /**
             * Ce thread permet de recevoir des messages via le flux d'entree
             * ceux-ci proviennent du serveur
             */
            thread = new Thread("Ecoute du socket") {

                // la session observée par ce hophui
                private Session sessionAObserver;

                @Override
                public void run() {
                    Message message = null;

                    while (!fin) {

                        try {
                            synchronized (in) {
                                message = (Message) in.readObject();
                            }
                        } catch (StreamCorruptedException sce) {
                            System.out.println("Tentative de lecture d'un message dans le flux d'entrée : flux d'entée corrompu");
                            sce.printStackTrace();
                        } catch (SocketTimeoutException toe) {
                            System.out.println("SocketTimeOutException");
                            // on ne s'arrête pas pour autant
                        } catch (Exception e) {
                            e.printStackTrace();
                            System.out.println("\tH3Hophui ... Exception caught" + e);
                            fin = true;
                        }

                        if (message != null) {
                            // deconnexion d'un EtuDiant
                            if (message.getType().equals("DECONNEXIONETUDIANT")) {
                                System.out.println("H3hophui :: DECONNEXION Etudiant = " + message.getArgument("DECONNEXIONETUDIANT") + ", Session : " + message.getArgument("SESSION"));


                                arreterObserver((String) message.getArgument("SESSION"), (String) message.getArgument("DECONNEXIONETUDIANT"));
                                String cle = (String) message.getArgument("DECONNEXIONETUDIANT");
                                questionsEnCours.remove(cle);
                                questionsTraitees.remove(cle);


                            }

                            // connexion d'un etudiant
                            if (message.getType().equals("NOUVELETUDIANT")) {
                                System.out.println("H3HopHui :: CONNEXION Etudiant = " + message.getArgument("NOUVELETUDIANT") + " Session = " + message.getArgument("SESSION"));

                                creerObservation(message);
                                observations.get(message.getArgument("SESSION") + "-" + message.getArgument("NOUVELETUDIANT")).setConnecte(true);
                                //les connexions et deconnexions
                                laSession.connecterEtudiant((String) message.getArgument("NOUVELETUDIANT"));
                                // compteur du nombre de compilations pour chaques questions est remis à 0
                                nbCompilationParQuestion.put((String) message.getArgument("NOUVELETUDIANT"), 0);
                                // on récupère la liste des questions traitées
                                ArrayList<String> maListe = new ArrayList<String>();
                                maListe.addAll(observations.get(message.getArgument("SESSION") + "-" + message.getArgument("NOUVELETUDIANT")).getLecteur().getQuestionsTraitees());
                                questionsTraitees.put((String) message.getArgument("NOUVELETUDIANT"), maListe);
                                if (maListe.size() > 0) {
                                    questionsEnCours.put((String) message.getArgument("NOUVELETUDIANT"), maListe.get(maListe.size() - 1));
                                } else {
                                    questionsEnCours.put((String) message.getArgument("NOUVELETUDIANT"), "0");
                                }

                                // permet de faire rafraichir la carto à la connexion
                                cartographies.put((String) message.getArgument("NOUVELETUDIANT"), new ConcurrentHashMap<String,Element>());
                                indicateursUTL.put((String) message.getArgument("NOUVELETUDIANT"), new HashMap<String,Element>());

                            }

                            // connexion d'un enseignant

                            if (message.getType().equals("NOUVELENSEIGNANT")) {
                                System.out.println("H3HopHui:: CONNEXION Enseignant = " + message.getArgument("NOUVELENSEIGNANT") + " Session = " + message.getArgument("SESSION"));

                            }

                            // deconnexion d'un enseignant
                            if (message.getType().equals("DECONNEXIONENSEIGNANT")) {
                                System.out.println("H3HopHui :: DECONNEXION Enseignant = " + message.getArgument("DECONNEXIONENSEIGNANT") + " Session = " + message.getArgument("SESSION"));
                            }

                            // arrivee de la liste des sessions depuis le serveur

                            if (message.getType().equals("LISTESESSIONS")) {

                                sessions = (List<Session>) message.getArgument("LISTESESSIONS");

                                // dans H3, on bloque la valeur et on ne le choisit pas
                                if (hophui == null) {
                                    try {
                                        for (Session s : sessions) {

                                            if (s.getNom().equals(Main.getSessionHui())) {
                                                sessionAObserver = s;
                                                identifier(s, Main.getNameHui());
                                            }

                                        }
                                    } catch (Exception e1) {
                                        try {
                                            deconnecter();
                                        } catch (Exception e2) {
                                            e2.printStackTrace();
                                        }
                                    }
                                }


                                // le hophui se connecte avec le serveur UTL
                                connecterServeursUTL();

                            }

                            // l'enseignant m'a envoyé une commande RECALCULERINDICATEURS : on regénère les sources
                            // et on relance l'introspection
                            if (message.getType().equals("RECALCULERINDICATEURS")) {
                                // ici SESSION est le nom de la session tutorat H3
                                String session = (String) message.getArgument("SESSION");
                                String etu = (String) message.getArgument("UTILISATEUR");

                                System.out.println("H3Hophui :: Enseignant m'envoie RECALCULERINDICATEURS pour " + etu + " session " + session);
                                long timeMillis = Calendar.getInstance().getTimeInMillis();
                                Date time = new Date(timeMillis);

                                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss, SSS");
                                String heure = formatter.format(time);
                                ArrayList<String> maListe = (ArrayList<String>) questionsTraitees.get(etu);
                                genererFichiersSources(message, etu,session,time.toString(),"TUTEUR",heure, questionsEnCours.get(etu), maListe, nbCompilationParQuestion.get(etu));

                            }



                            // la réception d'un évenement du pog3
                            if (message.getType().equals("EVENEMENT")) {

                                String cle = message.getArgument("SESSION") + "-" + message.getArgument("UTILISATEUR");

                                Evenement evenement = (Evenement) message.getArgument("EVENEMENT");

                                // formattage de la date et ajout de l'heure dans le message d'evenement
                                Element ele = evenement.toElement();
                                Date d = new Date(Long.parseLong(ele.getAttribute("T").getValue()));
                                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss, SSS");

                                ele.setAttribute("H",formatter.format(d));

                                String event = ele.getAttribute("K").getValue();
                                String time = ele.getAttribute("T").getValue();
                                String heure = ele.getAttribute("H").getValue();

                                String etu = (String) message.getArgument("UTILISATEUR");
                                String session =  (String) message.getArgument("SESSION");

                                if(event.equals("CM") ||
                                        event.equals("CA")) {
                                    int nbComp = nbCompilationParQuestion.getOrDefault(etu, 0);
                                    nbComp++;
                                    nbCompilationParQuestion.put(etu,nbComp);
                                }

                                // on gere la liste des questions traitées pour l'étudiant

                                if( event.equals("CM") ||
                                        event.equals("E") || event.equals("SQ")) {

                                    // on recupere la liste dans laquelle on stocke les questions traitées de cet utilisateur

                                    ArrayList<String> maListe = (ArrayList<String>) questionsTraitees.get(etu);

                                    // Si c'est la dernière question active
                                    if( event.equals("SQ") && !"0".equals(questionsEnCours.getOrDefault(etu, "0"))) {
                                        // si notre liste de questions traitées contient déjà la question, on ne la rajoute pas
                                        if( !maListe.contains(questionsEnCours.get(etu)) ){
                                            maListe.add(questionsEnCours.get(etu));
                                            questionsTraitees.put(etu,maListe);
                                        }
                                    }

                                    if( !"0".equals(questionsEnCours.getOrDefault(etu, "0"))){ // aucune question en cours, ou etudiant non connecte

                                        genererFichiersSources(message, etu,session,time,event,heure, questionsEnCours.get(etu), maListe, nbCompilationParQuestion.get(etu));
                                    }

                                }

                                // on selectionne une question

                                if( event.equals("SQ") ){
                                    // seulement pour un etudiant connecte : les autres n'ont pas d'observation
                                    questionsEnCours.replace(etu,ele.getChildText("NQ"));
                                    // on remet à 0 le compteur de compilations
                                    nbCompilationParQuestion.put(etu,0);
                                }


                                //Pour chaque message evenement reçu, on l'envoie à UTL
                                if (ClientKnockKnock.isConnected()) {
                                    ClientKnockKnock.traiterMessage(message);

                                } else System.out.println("impossible d'envoyer un message a UTL  - pas de connexion");


                                // poster un evenement via Observation (serveur local)

                                if (observations.containsKey(cle)) {
                                    observations.get(cle).posterEvenement(evenement);

                                } else {
                                    System.out.println("Reception d'un message pour " + cle + " alors que cet utilisateur n'est pas encore créé sur le client Hui");
                                    if (evenement.getType().equals("IT")) {
                                        System.out.printf("Type : %s, fichier : %s, position %s, texte : %s", evenement.getType(), evenement.get("F"), evenement.get("N"), evenement.get("T"));
                                    } else if (evenement.getType().equals("ST")) {
                                        System.out.printf("Type : %s, fichier : %s, debut : %s, fin : %s, texte : %s", evenement.getType(), evenement.get("F"), evenement.get("A"), evenement.get("Z"), evenement.get("T"));
                                    } else {
                                        System.out.printf("Type : %s", evenement.getType());
                                    }
                                }

                                if (evenement.getType().equals("FIN")) {

                                    observations.remove(cle);

                                }
                            }

                            message = null;

                        }
                    }
                }
            };

            thread.start();

        }

    }

    public static void connecterServeursUTL() {
        if (!UTLconnected) {
            ClientKnockKnock.connecter();
            ClientUTL.connecter();
            if (ClientKnockKnock.isConnected() && ClientUTL.isConnected()) {
                UTLconnected = true;
            } else {
                System.out.println("Echec de la connexion avec UTL");
            }
        }

    }

    public static void deconnecterServeursUTL() {
        if (UTLconnected) {
            ClientKnockKnock.deconnecter();
            ClientUTL.deconnecter();
            UTLconnected = false;
        }

    }


    /**
     * Se connecter à un serveur sur le port 4444
     *
     * @param ip : le nom ou l'adresse IP du serveur
     * @throws java.lang.Exception : en cas d'incident
     */
    public static void connecter(String ip) throws Exception {
        connecter(ip, PORT);
    }

    /**
     * Se connecter au serveur défini dans la configuration, sur le port 4444
     *
     * @throws Exception : en cas d'incident
     */
    public static void connecter() throws Exception {
        String ip = getConfiguration().getProperty("serveur");
        connecter(ip);
    }

    /**
     * Se déconnecter du serveur
     * On ferme la connexion au serveur et aux clients UTL
     *
     * @throws Exception : en cas d'incident
     */
    public static void deconnecter() throws Exception {
        if (socket.isConnected()) {
            socket.close();
            socket = null;
            ClientKnockKnock.deconnecter();
            ClientUTL.deconnecter();
            UTLconnected = false;
        }
    }

    /**
     * Renvoie la configuration depuis config.xml
     *
     * @return Properties : la config. sous forme Properties
     * @throws Exception : erreur de lecture ou d'analyse du fichier de configuration
     */
    public static Properties getConfiguration() throws Exception {
        Properties configuration = new Properties();

        configuration.loadFromXML(new FileInputStream(FICHIER_CONFIG));

        return configuration;
    }

    /**
     * Identifier l'hophui comme utilisateur de la session passée en paramètre
     *
     * @param session     la session
     * @param utilisateur l'utilisateur
     * @throws IOException : problème lors de la communication avec le serveur
     */
    public static void identifier(Session session, String utilisateur) throws IOException {
        out.writeObject(Requete.getRequeteIdentifier(utilisateur, session.getNom()));
        setSession(session);
        session.connecterHophui(utilisateur);
        setHophui(utilisateur);
        Actions.afficherFenetre(session.getNom());
    }

    private static void arreterObserver(String session, String utilisateur) {
        synchronized (out) {
            try {
                out.writeObject(Requete.getRequeteArreterObserverEtudiant(session, utilisateur));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        laSession.deconnecterEtudiant(utilisateur);
        String cle = session + "-" + utilisateur;
        observations.remove(cle);

    }

    /**
     * Créer une nouvelle observation locale et la démarre
     *
     * @param message (adresse de POG3)demande de créer l'observation
     */
    private static void creerObservation(Message message) {
        String session = (String) message.getArgument("SESSION");
        String utilisateur = (String) message.getArgument("NOUVELETUDIANT");
        String trace = (String) message.getArgument("DOCUMENT");
        String ip = (String) message.getArgument("IPETUDIANT");
        boolean connecte = true;
        Observation observation = new Observation(session, utilisateur, trace, true, connecte, ip);
        new Thread(observation, "Observation de " + utilisateur).start();
        String cle = observation.getSession() + "-" + observation.getEtudiant();
        observations.put(cle, observation);
        //les connexions et deconnexions
        if (connecte) {
            laSession.connecterEtudiant(utilisateur);
        }
        observation.getLecteur().charger();

    }

    /**
     * Génère les fichiers sources (à partir des données Projet du client pog3) dans le répertoire
     * session/etudiant/temps/src, puis lance l'introspection dans un thread séparé.
     * @param etu              l'étudiant sur lequel a été fait l'observation
     * @return le répertoire des sources générées
     */
    public static String genererFichiersSources(Message m, String etu, String session, String time, String event, String heure, String QuestEnCours, List<String> qTraitees, int nbComp) {

        String nomRepertoire = null;
        if (etu != null) {
            Observation observation = getObservation(session, etu);
            List<Projet> projets = observation.getProjets();

            new File((REPERTOIRE_SRC + File.separator + session)).mkdir();
            new File((REPERTOIRE_SRC + File.separator +  session + File.separator + etu)).mkdir();
            new File((REPERTOIRE_SRC + File.separator +  session + File.separator + etu + File.separator + time)).mkdir();
            nomRepertoire = REPERTOIRE_SRC + File.separator +  session + File.separator + etu + File.separator + time +  File.separator + "src";
            new File(nomRepertoire).mkdir();
            for (Projet projet : projets) {
                File repertoire = new File(nomRepertoire + File.separator + projet.getNom());
                repertoire.mkdir();

				/* Suppression du contenu */
                File[] files = repertoire.listFiles();
                for (File f : files) {
                    f.delete();
                }

                List<Fichier> fichiers = projet.getFichiers();

                // Pour chaque fichier du projet
                for (Fichier fichier : fichiers) {
                    try {
                        PrintWriter pw = new PrintWriter(new FileWriter(nomRepertoire + File.separator + projet.getNom() + File.separator + fichier.getNom()));
                        pw.print(fichier.getSource());
                        pw.close();
                    } catch (IOException e) {
                        System.out.println("Hophui :: GenererFichiersSources : impossible d'écrire le fichier " + fichier.getNom());
                        e.printStackTrace();
                    }
                }
            }
        }

		/* Lancement de l'introspection et du comparateur dans un thread séparé */
        final String nm = nomRepertoire;

        Thread monThread = new Thread("Thread de introspection et comparateur"){
            public void run(){
                try{
                    Introspection.lancerIntrospection(nm, etu, time, event, heure);
                }catch (Exception e){
                    System.out.println("H3Hophui :: Thread Introspection et Comparateur");
                }
            }
        };
        monThread.start();
        return nomRepertoire;
    }


    /**
     * Envoi un message de l'hop3xHui vers l'enseignant( notamment carte d'indicateur)
     *
     * @param nomEtu
     * @param ind
     */
    public static void envoyerMessageEnseignant(String nomEtu, Element ind) {
        try {
            synchronized (out) {
                out.writeObject(Message.getMessageHuiVersEnseignants(laSession.getNom(), nomEtu, ind));
            }

        } catch (IOException e) {
            e.printStackTrace();

        }
    }

    /**
     * Permet de sauvegarder Les traces degroupés par utilisateur
     * Méthode d'écriture via l'objet String du contenu du message reçu
     * @param evt format Element d'un SimpleEvent
     * @param etu
     */
    protected static void sauvegarderTraceEtudiantViaString(Element evt, String etu) {

        File xmlTrace = new File(REPERTOIRE_TRACE + etu + ".xml");

        if (!xmlTrace.exists()) {
            try {
                xmlTrace.createNewFile();
                FileWriter fw = new FileWriter(xmlTrace);
                fw.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
                        "<TRACE>\n");
                fw.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            XMLOutputter out = new XMLOutputter(Format.getRawFormat());
            FileWriter fw = new FileWriter(xmlTrace, true);
            BufferedWriter bw = new BufferedWriter(fw);
            bw.write(new String(out.outputString(evt).getBytes("UTF-8")));
            bw.newLine();
            bw.close();
            fw.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Permet de sauvegarder Les traces degroupés par utilisateur
     * Méthode d'écriture via l'objet Element du contenu du message reçu
     * @param evt format Element d'un SimpleEvent
     * @param etu
     */
    protected static void sauvegarderTraceEtudiantViaElement(Element evt, String etu) {

        File xmlTrace = new File(REPERTOIRE_TRACE + etu + ".xml");

        Document document;
        Element racine;

        if (!xmlTrace.exists()) { // on crée un fichier et une racine si le fichier n'a pas déjà été créé
            racine = new Element("TRACE");
            document = new Document(racine);
            XMLOutputter sortie = new XMLOutputter(Format.getPrettyFormat());
            try (FileOutputStream flux = new FileOutputStream(xmlTrace)) {
                sortie.output(document, flux);

            } catch (Exception e) {
                System.out.println("Hophui :: imposssible de creer un fichier de trace en local pour" + "un etu");
                e.printStackTrace();
            }
        }

        SAXBuilder sxb = new SAXBuilder();
        document = null;
        try {
            document = sxb.build(new File(REPERTOIRE_TRACE + etu + ".xml")); // on charge la racine déjà existante ou la racine vide
        } catch (Exception e) {
            System.out.println("ClientUTL :: students' interaction file not found");
        }
        Element racineDoc = document.getRootElement();
        racineDoc.addContent(evt); // on rajoute le nouvel élément reçu par le pog3x
        XMLOutputter sortie = new XMLOutputter(Format.getPrettyFormat());

        try (FileOutputStream flux = new FileOutputStream(REPERTOIRE_TRACE + etu + ".xml")) {
            sortie.output(document, flux);
        } catch (Exception e) {
            System.out.println("HopHui :: impossible de sauvegarder le nouvel evenement dans la trace locale");
            e.printStackTrace();
        }
    }




    /**
     * Héberge le nom de l'hophui courant
     *
     * @param utilisateur le nom de l'utilisateur
     */
    private static void setHophui(String utilisateur) {
        hophui = utilisateur;
    }

    /**
     * Définit la session courante
     *
     * @param session la session
     */
    public static void setSession(Session session) {
        laSession = session;
    }

    /**
     * Renvoie la session courante
     *
     * @return Session : la session
     */
    public static Session getSession() {
        return laSession;
    }

}
