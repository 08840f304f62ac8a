package briderix.serveur.modele;

import briderix.commun.modele.Enseignant;
import briderix.commun.modele.Etudiant;
import briderix.commun.modele.Groupe;
import briderix.commun.modele.Hophui;
import briderix.commun.modele.Message;
import briderix.commun.modele.Session;
import briderix.serveur.modele.enseignant.EnsClientData;
import briderix.serveur.modele.etudiant.EtuClientData;
import briderix.serveur.modele.hophui.HophuiClientData;
import briderix.serveur.modele.observateurs.ObservateurH3Serveur;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.quickserver.net.server.ClientData;
import org.quickserver.net.server.ClientHandler;
import org.quickserver.net.server.QuickServer;

/**
 * Cette classe définit le serveur d'hop3x
 * Elle permet :
 * L'ajout et la suppression de clients
 * La connexion et la déconnexion des clients
 */

public abstract class H3Serveur {

    public static final String TITRE = "Hop3x Serveur - ";
    public static final SimpleDateFormat sdf = new SimpleDateFormat(" - EEEEE d MMMMMMMMM yyyy - H:mm:ss");
    /**
     * VERSION carries the moment the class was loaded, not a build date. Day and month names
     * follow the default locale.
     */
    public static final String VERSION = "V1.0 " + sdf.format(new Date());
    public static final String REPERTOIRE_CONFIGURATION = "conf" + File.separator;

    public static final String REPERTOIRE_DONNEES = "data" + File.separator;
    public static final String REPERTOIRE_SESSIONS = REPERTOIRE_DONNEES + "sessions" + File.separator;
    public static final String REPERTOIRE_SCENARIOS = REPERTOIRE_DONNEES + "scenarios" + File.separator;
    public static final String REPERTOIRE_TRACES = REPERTOIRE_DONNEES + "traces" + File.separator;

    private static final String FICHIER_SESSIONS = REPERTOIRE_SESSIONS + "sessions.xml";
    private static final String FICHIER_ETUDIANTS = REPERTOIRE_SESSIONS + "etudiants.xml";
    private static final String FICHIER_ENSEIGNANTS = REPERTOIRE_SESSIONS + "enseignants.xml";
    private static final String FICHIER_HOPHUIS = REPERTOIRE_SESSIONS + "hophuis.xml";
    private static final String FICHIER_GROUPES = REPERTOIRE_SESSIONS + "groupes.xml";
    private static final String FICHIER_CONFIG_ETUDIANT = REPERTOIRE_CONFIGURATION +
            "serveur-etudiant-config.xml";
    private static final String FICHIER_CONFIG_ENSEIGNANT = REPERTOIRE_CONFIGURATION +
            "serveur-enseignant-config.xml";
    private static final String FICHIER_CONFIG_HOPHUI = REPERTOIRE_CONFIGURATION + "serveur-hophui-config.xml";

    private static List<ObservateurH3Serveur> observateurs = new ArrayList<>();

    private static QuickServer serveurEtudiant;
    private static QuickServer serveurEnseignant;
    private static QuickServer serveurHophui;

    private static Map<String, Session> sessions;
    private static Map<String, Groupe> groupes;
    private static Map<String, Etudiant> etudiants;
    private static Map<String, Enseignant> enseignants;
    private static Map<String, Hophui> hophuis;

    // Each connection runs on its own thread: clients are added while others are looked up.
    private static List<ClientData> clients = new CopyOnWriteArrayList<>();

    // Filled and gone through by the clients' threads alike.
    private static Map<String, ClientHandler> clientsEtudiants = new ConcurrentHashMap<>();
    private static Map<String, ClientHandler> clientsEnseignants = new ConcurrentHashMap<>();
    private static Map<String, ClientHandler> clientsHophuis = new ConcurrentHashMap<>();

    private static List<Process> processusAKiller = new LinkedList<>();
    private static Programmateur programmateur;

    static {
        // All state is static and this block runs on the first use of the class. The maps are
        // created first because the loaders fill them. The XML files are read before the three
        // servers start, so a client that connects already finds the sessions and users. Loading
        // errors are printed and swallowed, so the servers still start when a file is absent or
        // malformed.
        etudiants = new HashMap<>();
        enseignants = new HashMap<>();
        hophuis = new HashMap<>();
        groupes = new HashMap<>();
        sessions = new HashMap<>();
        chargerLesFichiersXml();
        programmateur = new Programmateur();
        programmateur.demarrer();
        // - Création des répertoires utiles pour les traces
        new File(REPERTOIRE_TRACES).mkdirs();
        new File(REPERTOIRE_TRACES + File.separator + "Enseignants").mkdirs();
        // Subdirectories for teacher traces and hophui indicators. mkdirs creates any missing
        // parents and does nothing when they exist.
        new File(REPERTOIRE_TRACES + File.separator + "Hophuis" + File.separator + "indicateurs" + File.separator)
                .mkdirs();
        // - Création de l'ensemble des répertoires de données
        new File(REPERTOIRE_DONNEES).mkdirs();
        // - Création et démarrage des trois serveurs
        serveurEtudiant = new QuickServer();
        // Each server reads its own settings from its configuration file under conf, so the three
        // listen independently.
        serveurEtudiant.initService(new Object[]{FICHIER_CONFIG_ETUDIANT});
        serveurEtudiant.startService();
        serveurHophui = new QuickServer();
        serveurHophui.initService(new Object[]{FICHIER_CONFIG_HOPHUI});
        serveurHophui.startService();
        serveurEnseignant = new QuickServer();
        serveurEnseignant.initService(new Object[]{FICHIER_CONFIG_ENSEIGNANT});
        serveurEnseignant.startService();
        System.out.println(new Date() + " : Démarrage du serveur");
    }

    /**
     * Méthode permettant d'ajouter un observateur sur l'interface
     *
     * @param observateur L'observateur de l'interface
     */
    public static void ajouterObservateur(ObservateurH3Serveur observateur) {
        // Observers are kept in the order added. Every connection and disconnection is passed to
        // each of them in that order.
        observateurs.add(observateur);
    }

    /**
     * Méthode permettant de charger l'ensembles des fichiers XML
     * tel que les sessions, les étudiants, les enseignants, les hophuis et les groupes
     */
    public static void chargerLesFichiersXml() {
        // The order matters. Groups look up students, and sessions look up students, groups,
        // teachers and hophuis by name. Each file must therefore be loaded after the maps it reads
        // from, or get returns null for every name.
        H3Serveur.chargerEtudiants();
        H3Serveur.chargerEnseignants();
        H3Serveur.chargerHophuis();
        H3Serveur.chargerGroupe();
        H3Serveur.chargerSessions();
    }

    /**
     * Méthode retirant l'abonnement de l'observateur
     *
     * @param observateur l'observateur de l'interface
     */
    public static void supprimerObservateur(ObservateurH3Serveur observateur) {
        observateurs.remove(observateur);
    }

    /**
     * Méthode récupérant les informations d'un client
     *
     * @param utilisateur l'utilisateur client dont nous voulons les informations
     * @return les informations de l'utilisateur
     */
    public static EtuClientData getEtuClientData(String utilisateur) {
        // Linear scan of all clients. Returns the first student data with that user name, whatever
        // its session, or null when none matches.
        EtuClientData etu;
        for (ClientData client : clients) {
            if (client instanceof EtuClientData) {
                etu = ((EtuClientData) client);
                if (etu.getUtilisateur().equals(utilisateur)) return etu;
            }
        }
        return null;
    }

    /**
     * Méthode permettant de récupérer l'ensemble des informations d'un client
     *
     * @param utilisateur L'utilisateur dont l'on veut les informations
     * @return L'ensemble des informations à propos de l'utilisateur
     */
    public static EnsClientData getEnsClientData(String utilisateur) {
        // Linear scan of all clients. Returns the first teacher data with that user name, whatever
        // its session, or null when none matches.
        EnsClientData ens;
        for (ClientData client : clients) {
            if (client instanceof EnsClientData) {
                ens = ((EnsClientData) client);
                if (ens.getUtilisateur().equals(utilisateur)) return ens;
            }
        }
        return null;
    }

    /**
     * Méthode permettant d'ajouter une session
     *
     * @param session La session à ajouter
     */
    public static void ajouterSession(Session session) {
        // The trace directory sits under data/traces with the session name as its last element.
        String repertoire = REPERTOIRE_TRACES + session.getNom() + File.separator;
        // A session with the same name replaces the stored one. Its trace directory is named after
        // the session, and mkdirs does nothing when it already exists.
        sessions.put(session.getNom(), session);
        new File(repertoire).mkdirs();
        enregistrerSessions();
    }

    /**
     * Méthode permettant de supprimer une session
     *
     * @param nom le nom de la session à supprimer
     */
    public static void supprimerSession(String nom) {
        // Only the map entry and the file change; the session's trace directory stays on disk.
        sessions.remove(nom);
        enregistrerSessions();
    }

    /**
     * Méthode mettant à jour et sauvegardant les informations sur les différentes sessions
     */
    private static void enregistrerSessions() {
        Document document = new Document();
        Element elementSession;
        Element racine = new Element("SESSIONS");
        document.setRootElement(racine);

        for (Session session : sessions.values()) {
            elementSession = new Element("SESSION");
            elementSession.setAttribute("NOM", session.getNom());
            if (session.getScenario() != null) {
                elementSession.setAttribute("SCENARIO", session.getScenario());
            }
            elementSession.setAttribute("LANGAGE", session.getLangage());
            if (session.isModeAutomatique()) {
                elementSession.setAttribute("MODE", "AUTOMATIQUE");
                elementSession.setAttribute("DEBUT", String.valueOf(session.getDebut()));
                elementSession.setAttribute("FIN", String.valueOf(session.getFin()));
                elementSession.setAttribute("CONFIRMER", String.valueOf(session.isModeConfirmer()));
            } else {
                elementSession.setAttribute("MODE", "MANUEL");
            }
            racine.addContent(elementSession);
            for (Groupe groupe : session.getGroupes()) {
                elementSession.addContent(new Element("GROUPE").setText(groupe.getNom()));
            }
            // The students of a group are read back with it.
            for (Etudiant etudiant : session.getEtudiants()) {
                if (Collections.disjoint(etudiant.getGroupes(), session.getGroupes())) {
                    elementSession.addContent(new Element("ETUDIANT").setText(etudiant.getUsername()));
                }
            }
            for (Enseignant enseignant : session.getEnseignant().keySet()) {
                elementSession.addContent(new Element("ENSEIGNANT").setText(enseignant.getUsername()));
            }
            for (Hophui hophui : session.getHophuis().keySet()) {
                elementSession.addContent(new Element("HOPHUI").setText(hophui.getNom()));
            }
        }
        // The whole file is rewritten from the current map on every call. A failure is printed and
        // not rethrown, so the map keeps the change even when the file was not written.
        try (FileOutputStream fichier = new FileOutputStream(new File(FICHIER_SESSIONS))) {
            XMLOutputter out = new XMLOutputter(Format.getPrettyFormat());
            out.output(document, fichier);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Méthode Ajoutant un étudiant client à la liste des clients
     *
     * @param client le client étudiant
     */
    public static void ajouterClientEtudiant(EtuClientData client) {
        System.out.println(new Date() + " : H3Serveur.ajouterClientEtudiant : " + client.getUtilisateur());
        // - Ajout du client dans la liste de l'ensemble des clients
        clients.add(client);
        // - Maintenant qu'un étudiant s'est connecté, je demande à la session de
        // - prendre note de cette nouvelle situation
        for (Session session : sessions.values()) {
            // Sessions are matched by name. When none matches, the student is still added to
            // clients and announced to the observers.
            if (session.getNom().equals(client.getNomSession())) {
                session.connecterEtudiant(client.getUtilisateur());
            }
        }
        // - Et je vais prévenir l'observateur de l'interface pour lui
        // - dire qu'un nouveau etudiant s'est connecté
        for (ObservateurH3Serveur observateur : observateurs) {
            observateur.ajoutClient(client);
        }
    }

    public static void afficherTousLesClients() {
    }

    /**
     * Méthode ajoutant un nouvel enseignant à la liste de clients
     *
     * @param client le client enseignant
     */
    public static void ajouterClientEnseignant(EnsClientData client) {
        System.out.println(new Date() + " : H3Serveur.ajouterClientEnseignant : " + client.getUtilisateur());
        // - Ajout du client dans la liste de l'ensemble des clients
        clients.add(client);
        // - Maintenant qu'un enseignant s'est connecté, je demande à la session de
        // - prendre note de cette nouvelle situation
        for (Session session : sessions.values()) {
            // Matched by session name. With no matching session, the teacher is still in clients
            // and announced to the observers.
            if (session.getNom().equals(client.getSession())) {
                session.connecterEnseignant(client.getUtilisateur());
            }
        }
        // - Et je vais prévenir l'observateur de l'interface pour lui
        // - dire qu'un nouveau enseignant s'est connecté
        for (ObservateurH3Serveur observateur : observateurs) {
            observateur.ajoutClient(client);
        }

    }

    public static void ajouterEnseignant(ClientHandler handler) {
        // The handler's client data must be an EnsClientData, or the cast throws
        // ClassCastException.
        String nomEnseignant = ((EnsClientData) handler.getClientData()).getUtilisateur();
        String nomSession = ((EnsClientData) handler.getClientData()).getSession();

        // - La clé est composée du nom de l'enseignant et du nom de la session
        clientsEnseignants.put(nomEnseignant + "/" + nomSession, handler);
        afficherTousLesClients();
    }

    /**
     * Ajoute le client à l'HopHui donnée.
     *
     * @param client les informations du client
     */
    public static void ajouterClientHophui(HophuiClientData client) {
        System.out.println(new Date() + " : H3Serveur.ajouterClientHophui : " + client.getNom());
        // - Ajout du client dans la liste de l'ensemble des clients
        clients.add(client);
        // - Maintenant qu'une hophui s'est connectée, je demande à la session de
        // - prendre note de cette nouvelle situation
        for (Session session : sessions.values()) {
            if (session.getNom().equals(client.getSession())) {
                session.connecterHophui(client.getNom());
            }
        }

        // - Et je vais prévenir l'observateur de l'interface pour lui
        // - dire qu'une nouvelle hophui s'est connectée
        for (ObservateurH3Serveur observateur : observateurs) {
            observateur.ajoutClient(client);
        }
    }

    public static void ajouterHophui(ClientHandler handler) {
        // The handler's client data must be a HophuiClientData, or the cast throws
        // ClassCastException.
        String nomHophui = ((HophuiClientData) handler.getClientData()).getNom();
        System.out.println("J'ajoute le Client HopHui dont la clé est :<" + nomHophui + ">");
        // - La clé est le seul nom de l'hophui
        clientsHophuis.put(nomHophui, handler);
        afficherTousLesClients();
    }

    /**
     * Supprime le client de la liste de tous les clients
     *
     * @param client le client étudiant
     */
    public static void supprimerClientEtudiant(EtuClientData client) {
        // - Un client déjà supprimé (menu puis perte de connexion) ne l'est pas deux fois
        if (!clients.remove(client)) {
            return;
        }
        String nomEtudiant = client.getUtilisateur();
        String nomSession = client.getNomSession();
        // - Je recherche la session à laquelle l'étudiant s'était connecté
        for (Session session : sessions.values()) {
            if (session.getNom().equals(nomSession)) {
                System.out.println(new Date() + " : H3Serveur.supprimerClientEtudiant : Je déconnecte "
                        + nomEtudiant + " de la session " + nomSession);
                session.deconnecterEtudiant(nomEtudiant);
            }
        }
        // - On parcourt tous les enseignants de cette session
        Collection<ClientHandler> collEnseignants = clientsEnseignants.values();
        // Only teachers of the student's session are updated and sent the disconnection message.
        // An I/O failure for one teacher is printed and the loop goes on with the next.
        for (ClientHandler c : collEnseignants) {
            if ((((EnsClientData) c.getClientData()).getSession()).equals(nomSession)) {
                ((EnsClientData) c.getClientData()).supprimerEtudiant(client.getUtilisateur());
                // - Préparation du message qui sera envoyé au client
                try {
                    c.sendClientObject(Message.getMessageDeconnexionEtudiant(nomEtudiant, nomSession));
                } catch (IOException e) {
                    System.out.println("Impossible de mettre à jour la liste des sessions");
                    e.printStackTrace();
                }
            }
        }

        // - On parcourt tous les HopHuis de cette session
        Collection<ClientHandler> collHHs = clientsHophuis.values();
        // Same rule for hophuis: only those of the student's session are updated and messaged. A
        // send failure does not stop the loop.
        for (ClientHandler c : collHHs) {
            if ((((HophuiClientData) c.getClientData()).getSession()).equals(nomSession)) {
                ((HophuiClientData) c.getClientData()).supprimerEtudiant(client.getUtilisateur());
                // - Préparation du message qui sera envoyé au client
                try {
                    c.sendClientObject(Message.getMessageDeconnexionEtudiant(nomEtudiant, nomSession));
                } catch (IOException e) {
                    System.out.println("Impossible de mettre à jour la liste des sessions");
                    e.printStackTrace();
                }
            }
        }

        // Observers are told before the client leaves the handler map.
        for (ObservateurH3Serveur observateur : observateurs) {
            observateur.suppressionClient(client);
        }
        // Removes by user name, which also drops any handler another connection of the same user
        // stored.
        clientsEtudiants.remove(client.getUtilisateur());
        afficherTousLesClients();
    }

    /**
     * Supprime le client de la liste de tous les clients
     * Et notifie est les étudiants et les hophuis du départ de l'enseignant
     *
     * @param client le client enseignant
     */
    public static void supprimerClientEnseignant(EnsClientData client) {
        if (!clients.remove(client)) {
            return;
        }

        System.out.println(new Date() + " : H3Serveur.supprimerClientEnseignant : Je déconnecte "
                + client.getUtilisateur() + " de la session " + client.getSession());

        // - On retire cet enseignant de la liste des enseignants connus
        // - par chacun des étudiants qui lui sont connectés
        for (ClientHandler clh : client.getEtudiants().values()) {
            ((EtuClientData) clh.getClientData()).getEnseignants().remove(client.getEnseignantHandler());
        }

        // - Maintenant qu'un enseignant s'est déconnecté, je demande à la session de
        // - prendre note de cette nouvelle situation
        for (Session session : sessions.values()) {
            if (session.getNom().equals(client.getSession())) {
                session.deconnecterEnseignant(client.getUtilisateur());
            }
        }

        // - On parcourt tous les HopHuis de la session
        Collection<ClientHandler> collHHs = clientsHophuis.values();
        // Hophuis of the same session drop the teacher by user name.
        for (ClientHandler c : collHHs) {
            if ((((HophuiClientData) c.getClientData()).getSession()).equals(client.getSession())) {
                ((HophuiClientData) c.getClientData()).supprimerEnseignant(client.getUtilisateur());
            }
        }

        // - On prévient l'interface que cet enseignant s'est déconnecté
        for (ObservateurH3Serveur observateur : observateurs) {
            observateur.suppressionClient(client);
        }
        // Must match the key built in ajouterEnseignant, user then "/" then session.
        clientsEnseignants.remove(client.getUtilisateur() + "/" + client.getSession());
        afficherTousLesClients();
    }

    /**
     * Supprime le client de la liste de tous les clients
     * Et notifie est les étudiants et les enseignants de la session du départ de l'HopHui
     *
     * @param client le client HopHui
     */
    public static void supprimerClientHophui(HophuiClientData client) {
        if (!clients.remove(client)) {
            return;
        }

        System.out.println(new Date() + " : H3Serveur.supprimerClientHophui : Je déconnecte "
                + client.getNom() + " de la session " + client.getSession());

        // - On retire cette hophui des enseignants et des étudiants
        // - qui lui sont connectés
        for (ClientHandler clh : client.getEnseignants().values()) {
            ((EnsClientData) clh.getClientData()).supprimerHophui(client.getNom());
        }
        // Each student linked to this hophui drops the hophui's handler from its list.
        for (ClientHandler clh : client.getEtudiants().values()) {
            ((EtuClientData) clh.getClientData()).getHophuis().remove(client.getHophuiHandler());
        }

        // - Maintenant qu'un hophui s'est déconnecté, je demande à la session de
        // - prendre note de cette nouvelle situation
        for (Session session : sessions.values()) {
            if (session.getNom().equals(client.getSession())) {
                session.deconnecterHophui(client.getNom());
            }
        }

        // - On prévient l'interface que cette hophui s'est déconnectée
        for (ObservateurH3Serveur observateur : observateurs) {
            observateur.suppressionClient(client);
        }
        System.out.println("Je supprime le Client HopHui dont la clé est :<" + client.getNom() + ">");
        // remove returns null when no handler is stored under this name. This is only logged and
        // the removal goes on.
        if (clientsHophuis.remove(client.getNom()) == null) {
            System.out.println("Pas réussi a enlever le client Hophui dont la clé est :<"
                    + client.getNom() + ">");
        }

        afficherTousLesClients();
    }


    /**
     * Méthode permettant de récupérer la liste des différentes sessions
     *
     * @return la liste des différentes {@link Session} enregistrées
     */
    public static List<Session> getListeSession() {
        // Returns a copy, so changing the list does not touch the stored sessions.
        return new ArrayList<>(sessions.values());
    }

    /**
     * Méthode utilisée pour charger les informations des {@link Groupe}
     */
    private static void chargerGroupe() {
        // - Préparation du fichier des groupes
        File fichier = new File(FICHIER_GROUPES);
        Document document;

        // - Si le fichier des groupes n'existe pas, on ne fait rien du tout
        System.out.print("Chargement des Groupes     : ");
        // When the file is missing, groupes stays empty, and any session that names a group then
        // finds null for it.
        if (fichier.exists()) {

            System.out.println("+ Ok +");
            try {
                // - On ouvre le fichier XML pour en extraire tous les groupes
                document = new SAXBuilder().build(fichier);
                // The user name is looked up in the student map, so a name missing there is added
                // to the group as null.
                List<Element> elementGroupes = document.getRootElement().getChildren("GROUPE");
                for (Element elementGroupe : elementGroupes) {
                    // - Extraction du nom du groupe
                    String nom = elementGroupe.getAttributeValue("NOM");
                    // - Préparation du groupe
                    Groupe groupe = new Groupe(nom);
                    // - Pour chaque utiliateur du groupe
                    List<Element> elementEtudiants = elementGroupe.getChildren("UTILISATEUR");
                    for (Element elementEtudiant : elementEtudiants) {
                        // - On récupère sa valeur
                        String qui = elementEtudiant.getText();
                        // - Puisque c'est un étudiant, on le récupère dans notre liste et on l'ajoute au groupe
                        groupe.ajouterEtudiant(etudiants.get(qui));
                    }
                    // - On entrepose notre groupe
                    groupes.put(nom, groupe);
                }
            } catch (JDOMException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Méthode permettant de charger les différentes sessions
     */
    private static void chargerSessions() {
        // The try wraps the whole loop. A SESSION without MODE, or with a DEBUT or FIN that is not
        // a number, throws. That session and every following one are skipped, while those read
        // before stay in the map.
        try {
            // - On ouvre le fichier des sessions
            File fichier = new File(FICHIER_SESSIONS);
            System.out.print("Chargement des sessions    : ");
            if (fichier.exists()) {
                System.out.println("+ OK +");
                Document document = new SAXBuilder().build(fichier);
                List<Element> elementSessions = document.getRootElement().getChildren("SESSION");
                for (Element elementSession : elementSessions) {
                    String nom = elementSession.getAttributeValue("NOM");
                    String scenario = elementSession.getAttributeValue("SCENARIO");
                    Session session;

                    // Only the exact value AUTOMATIQUE builds a timed session. Any other value,
                    // MANUEL included, builds a manual one.
                    if (elementSession.getAttributeValue("MODE").equals("AUTOMATIQUE")) {
                        long debut = Long.parseLong(elementSession.getAttributeValue("DEBUT"));
                        long fin = Long.parseLong(elementSession.getAttributeValue("FIN"));
                        // Anything other than "true", ignoring case, including a missing
                        // attribute, gives false.
                        boolean confirmer = Boolean.parseBoolean(elementSession.getAttributeValue("CONFIRMER"));
                        session = new Session(nom, scenario, debut, fin, confirmer);
                    } else {
                        session = new Session(nom, scenario);
                    }

                    // A SESSION without SCENARIO passes null, which the concatenation in
                    // chargerEnonce turns into the file name "null" under the scenarios directory.
                    // Unless such a file exists, the statement list is empty.
                    session.setLEnonce(chargerEnonce(scenario));

                    String leLangage = elementSession.getAttributeValue("LANGAGE");
                    // A missing LANGAGE attribute gives an empty language instead of null.
                    if (leLangage == null)
                        leLangage = "";
                    session.setLangage(leLangage);

                    // - Si on trouve un utiliateur
                    List<Element> elementEtudiants = elementSession.getChildren("ETUDIANT");
                    for (Element elementEtudiant : elementEtudiants) {
                        String etu = elementEtudiant.getText();
                        session.ajouterEtudiant(etudiants.get(etu));
                    }
                    // - Si on trouve un groupe
                    List<Element> elementGroupes = elementSession.getChildren("GROUPE");
                    for (Element elementGroupe : elementGroupes) {
                        String groupe = elementGroupe.getText();
                        session.ajouterGroupe(groupes.get(groupe));
                        // - Tous les utilisateurs du groupe s'ajoutent à la session
                        List<Etudiant> listeEtuDuGroupe = groupes.get(groupe).getEtudiants();
                        for (Etudiant etudiant : listeEtuDuGroupe) {
                            session.ajouterEtudiant(etudiant);
                        }
                    }
                    List<Element> elementEnseignants = elementSession.getChildren("ENSEIGNANT");
                    for (Element elementEnseignant : elementEnseignants) {
                        String ens = elementEnseignant.getText();
                        session.ajouterEnseignant(enseignants.get(ens));
                    }
                    List<Element> elementHophuis = elementSession.getChildren("HOPHUI");
                    for (Element elementHH : elementHophuis) {
                        String hh = elementHH.getText();
                        session.ajouterHophui(hophuis.get(hh));
                    }
                    sessions.put(session.getNom(), session);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Permet de charger l'énoncé d'un scénario depuis son fichier XML
     *
     * @param scenario le sénario en lui même
     * @return {@link java.util.List}
     */
    private static List<String> chargerEnonce(String scenario) {
        // - Préparation du fichier des scenario
        File fichier = new File(REPERTOIRE_SCENARIOS + scenario);
        Document document;
        List<String> lstEnonce = new ArrayList<>();

        // - Si le scénario n'existe pas, on ne fait rien du tout
        if (fichier.exists()) {
            try {
                // - On ouvre le fichier XML pour en extraire les consignes et les questions
                document = new SAXBuilder().build(fichier);

                List<Element> elementConsignes = document.getRootElement().getChildren("CONSIGNES");
                if (!elementConsignes.isEmpty()) {
                    // Several CONSIGNES elements are joined back to back with no separator.
                    String consigne = new String();
                    for (Element elementConsigne : elementConsignes) {
                        // - On récupère sa valeur
                        consigne += elementConsigne.getText();

                    }
                    lstEnonce.add(consigne);
                } else {
                    // The first entry is always the instructions, or null when the scenario has
                    // none, so question statements start at index 1. When the file is absent or
                    // unreadable, the list is returned empty, without that first entry.
                    lstEnonce.add(null);
                }
                List<Element> elementQuestions = document.getRootElement().getChildren("QUESTION");

                for (Element elementQuestion : elementQuestions) {

                    List<Element> elementEnonces = elementQuestion.getChildren("ENONCE");
                    String enonceQuestion = new String();
                    for (Element elementEnonce : elementEnonces) {

                        enonceQuestion += elementEnonce.getText();
                    }
                    lstEnonce.add(enonceQuestion);

                }

            } catch (JDOMException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return lstEnonce;

    }

    /**
     * Méthode utilisée pour charger la liste des étudiants depuis le fichier XML
     */
    private static final void chargerEtudiants() {
        try {
            // - On ouvre le fichier des étudiants
            File fichier = new File(FICHIER_ETUDIANTS);
            System.out.print("Chargement des étudiants   : ");
            if (fichier.exists()) {
                System.out.println("+ OK +");
                Document document = new SAXBuilder().build(fichier);
                List<Element> elementEtudiants = document.getRootElement().getChildren("ETUDIANT");
                for (Element elementEtudiant : elementEtudiants) {
                    // - Pour chaque étudiant, on extrait son login et son mot de passe
                    String nomEtu = elementEtudiant.getAttributeValue("NOM");
                    String prenomEtu = elementEtudiant.getAttributeValue("PRENOM");
                    String passEtu = elementEtudiant.getChildText("MDP");
                    // The UTILISATEUR child is both the map key and the login. A repeated login
                    // replaces the earlier student, and a missing one gives a null key.
                    etudiants.put(elementEtudiant.getChildText("UTILISATEUR"),
                            new Etudiant(elementEtudiant.getChildText("UTILISATEUR"), nomEtu, prenomEtu, passEtu));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Méthode utilisée pour charger la liste des enseignants depuis le fichier XML
     */
    private static final void chargerEnseignants() {
        try {
            // - On ouvre le fichier des enseignants
            File fichier = new File(FICHIER_ENSEIGNANTS);
            System.out.print("Chargement des enseignants : ");
            if (fichier.exists()) {
                System.out.println("+ OK +");
                Document document = new SAXBuilder().build(fichier);
                List<Element> elementEnseignants = document.getRootElement().getChildren("ENSEIGNANT");
                for (Element elementEnseignant : elementEnseignants) {
                    // - Pour chaque enseignant, on extrait son login et son mot de passe
                    String nomEns = elementEnseignant.getAttributeValue("NOM");
                    String prenomEns = elementEnseignant.getAttributeValue("PRENOM");
                    String ensUsername = elementEnseignant.getChildText("UTILISATEUR");
                    String ensPassword = elementEnseignant.getChildText("MDP");
                    // Keyed by login. A repeated login replaces the earlier teacher.
                    enseignants.put(ensUsername, new Enseignant(ensUsername, nomEns, prenomEns, ensPassword));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Méthode utilisée pour charger la liste des {@link Hophui} depuis le fichier XML
     */
    private static final void chargerHophuis() {
        try {
            // - On ouvre le fichier des HopHuis
            File fichier = new File(FICHIER_HOPHUIS);
            System.out.print("Chargement des hophuis : ");
            if (fichier.exists()) {
                System.out.println("+ OK +");
                // Only the NOM child is read; other content of a HOPHUI element is ignored.
                Document document = new SAXBuilder().build(fichier);
                List<Element> elementHophuis = document.getRootElement().getChildren("HOPHUI");
                for (Element elHH : elementHophuis) {
                    // - Pour chaque hophui, on extrait son nom
                    String nomHH = elHH.getChild("NOM").getText();
                    hophuis.put(nomHH, new Hophui(nomHH));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ajoute l'étudiant à la liste des étudiants déjà connecté
     *
     * @param handler Contient les informations sur l'étudiant
     */
    public static void ajouterEtudiant(ClientHandler handler) {
        // Keyed by user name alone, so a later connection of the same user replaces the earlier
        // handler.
        clientsEtudiants.put(((EtuClientData) handler.getClientData()).getUtilisateur(), handler);
        afficherTousLesClients();
    }

    /**
     * Informe les {@link Enseignant} de la fraîche connexion d'un étudiant
     *
     * @param laSession   la session dans laquelle l'étudiant s'est connecté
     * @param nomEtudiant le nom de l'étudiant
     * @param ip          l'IP de l'étudiant
     */
    public static void informerEnseignantsConnexionEtudiante(Session laSession,
                                                             String nomEtudiant, String ip) {
        Collection<ClientHandler> collEnseignants = clientsEnseignants.values();
        // - On parcourt tous les enseignants de la session
        EtuClientData etudiantClientData = null;
        for (ClientHandler c : collEnseignants) {
            // - Si l'enseignant est dans la bonne session
            if ((((EnsClientData) c.getClientData()).getSession()).equals(laSession.getNom())) {
                // The student must already be in clients through ajouterClientEtudiant, since the
                // result is used without a null check. Each matching teacher is linked both ways:
                // the teacher handler goes into the student data, and the student handler goes
                // into the teacher data.
                etudiantClientData = H3Serveur.getEtuClientData(nomEtudiant);
                // - On ajoute l'enseignant dans la liste des enseignants que l'étudiant connaît
                etudiantClientData.ajouterEnseignant(c);

                EnsClientData client = (EnsClientData) c.getClientData();
                // - On ajoute l'étudiant dans la liste des étudiants connectés pour l'enseignant
                client.ajouterEtudiant(etudiantClientData.getEtudiantHandler());
                try {
                    // - On envoie un message de mise à jour à tous les enseignants de la session
                    c.sendClientObject(Message.getMessageConnexionNouvelEtudiant(nomEtudiant, laSession.getNom(), ip));
                    System.out.println("H3Serveur ::envoi message a Ens connexion de :" + nomEtudiant);
                } catch (IOException e) {
                    System.out.println("Impossible d'envoyer le message de connexion d'un nouvel Etudiant");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Informe les {@link Hophui} de la fraîche connexion d'un étudiant
     *
     * @param laSession   la session dans laquelle l'étudiant s'est connecté
     * @param nomEtudiant le nom de l'étudiant
     * @param ip          l'IP de l'étudiant
     * @param trace       l'état de la trace à l'instant T
     */
    public static void informerHophuisConnexionEtudiante(Session laSession,
                                                         String nomEtudiant, String ip, String trace) {
        System.out.println("H3Serveur ::informerHophuisConnexionEtudiante :" + nomEtudiant);
        // - On parcourt toutes les hophuis de la session
        Collection<ClientHandler> collHophuis = clientsHophuis.values();
        EtuClientData etudiantClientData = null;
        for (ClientHandler c : collHophuis) {
            // - Si l'hophui est dans la bonne session
            if ((((HophuiClientData) c.getClientData()).getSession()).equals(laSession.getNom())) {
                // Same precondition as for teachers: the student must already be in clients. Each
                // hophui of the session is linked both ways with the student.
                etudiantClientData = H3Serveur.getEtuClientData(nomEtudiant);
                // - On ajoute l'Hophui dans la liste des hophuis que l'étudiant connaît
                etudiantClientData.ajouterHophui(c);
                HophuiClientData client = (HophuiClientData) c.getClientData();
                // - On ajoute l'étudiant dans la liste des étudiants connectés pour l'Hophui
                client.ajouterEtudiant(etudiantClientData.getEtudiantHandler());
                try {
                    // - On envoie un message de mise à jour à toutes les hophuis de la session
                    c.sendClientObject(Message.getMessageConnexionNouvelEtudiant(nomEtudiant, laSession.getNom(), ip, trace));
                    System.out.println("H3Serveur :: envoi message a Hui connexion de " + nomEtudiant);
                } catch (IOException e) {
                    System.out.println("Impossible d'envoyer le message de connexion d'un nouvel Etudiant a Hophui");
                    e.printStackTrace();
                }
            }
        }
        // This counts the hophui handlers of every session. The message is printed only when no
        // hophui at all is connected, not when none belongs to this session.
        if (collHophuis.size() < 1) System.out.println("H3Serveur :: La hui n'est pas encore là ");

    }

    /**
     * Informe les {@link Hophui} de la fraîche connexion d'un enseignant
     *
     * @param laSession      la session dans laquelle l'enseignant s'est connecté
     * @param nomEnseignant le nom de l'enseignant
     */
    public static void informerHophuisConnexionEnseignante(String laSession, String nomEnseignant) {
        System.out.println("H3Serveur :: informerHophuisConnexionEnseignante :" + nomEnseignant);
        // - On parcourt toutes les hophuis de la session

        Collection<ClientHandler> collHophuis = clientsHophuis.values();
        EnsClientData enseignantClientData = null;
        for (ClientHandler c : collHophuis) {
            // - Si l'hophui est dans la bonne session
            if ((((HophuiClientData) c.getClientData()).getSession()).equals(laSession)) {
                // getEnsClientData matches the user name only. For a teacher connected to several
                // sessions, this is the first entry for that name in clients, whatever its
                // session.
                enseignantClientData = H3Serveur.getEnsClientData(nomEnseignant);
                // - On ajoute l'Hophui dans la liste des hophuis que l'enseignant connaît
                enseignantClientData.ajouterHophui(c);
                HophuiClientData client = (HophuiClientData) c.getClientData();
                // - On ajoute l'enseignant dans la liste des enseignants connectés pour l'Hophui
                client.ajouterEnseignant(enseignantClientData.getEnseignantHandler());
                try {
                    // - On envoie un message de mise à jour à toutes les hophuis de la session
                    c.sendClientObject(Message.getMessageConnexionNouvelEnseignant(nomEnseignant, laSession));
                    System.out.println("H3Serveur :: envoi message a Hui connexion de  :" + nomEnseignant);
                } catch (IOException e) {
                    System.out.println("Impossible d'envoyer le message de connexion d'un nouvel Enseignant a Hophui");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Permet de récupérer la liste des {@link Session}s de l'applicaton
     *
     * @return Le contenu de la variable {@link H3Serveur#sessions}
     */
    public static Map<String, Session> getSessions() {
        // Returns the live map, not a copy. Changes made by callers alter the server's sessions
        // and reach the file only at the next ajouterSession or supprimerSession.
        return sessions;
    }

    /**
     * Permet de récupérer la liste des utilisateurs {@link ClientHandler}s {@link Enseignant}
     *
     * @return le contenu de la variable {@link H3Serveur#clientsEnseignants}
     */
    public static Map<String, ClientHandler> getClientsEnseignants() {
        // Live map keyed by "user/session". Callers that change it change the server's state.
        return clientsEnseignants;
    }

    /**
     * Permet de récupérer la liste des utilisateurs de type {@link ClientHandler} {@link Hophui}
     *
     * @return le contenu de la variable {@link H3Serveur#clientsHophuis}
     */
    public static Map<String, ClientHandler> getClientsHophuis() {
        // Live map keyed by hophui name alone.
        return clientsHophuis;
    }

    /**
     * Permet de récupérer la liste des utilisateurs de type {@link ClientHandler} {@link Etudiant}
     *
     * @return le contenu de la variable {@link H3Serveur#clientsEtudiants}
     */
    public static Map<String, ClientHandler> getClientsEtudiants() {
        // Live map keyed by student user name.
        return clientsEtudiants;
    }

    /**
     * Permet de consulter la liste des utilisateurs {@link ClientData}
     *
     * @return le contenue de la liste de {@link ClientData}
     */
    public static List<ClientData> getClients() {
        // Live list that holds student, teacher and hophui data alike; callers usually filter it
        // with instanceof.
        return clients;
    }

    /**
     * Permet de connaître la liste des étudiants {@link Etudiant}
     *
     * @return le contenu de la variable {@link H3Serveur#etudiants}
     */
    public static Map<String, Etudiant> getEtudiants() {
        // Live map of students loaded from the XML file, keyed by login.
        return etudiants;
    }

    /**
     * On récupère la liste des processus à tuer
     *
     * @return La liste des processus à tuer
     */
    public static List<Process> getProcessusAKiller() {
        // Live list; callers add and remove processes through it directly.
        return processusAKiller;
    }

}
