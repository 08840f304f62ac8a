/*
 * Static hub of the teacher client: connecter opens a single socket, asks the server for the
 * session list and starts a listener thread that reads Message objects and dispatches them by
 * type. The dispatched types include the problem statement, student events and indicators (routed
 * to Observation and ObservationIndicateur entries keyed "session-student"), help calls, student
 * connections and chat acceptance. Every outgoing request is written to the shared out stream
 * under a lock on it, so connecter must run before any sender. identifier must run before messages
 * that use laSession arrive. For a chat, initierCauserie names the recording, the server answers
 * OKVASYCAUSE, and tuPeuxCauser starts the chat and the recording.
 */
package briderix.enseignant.modele;

import briderix.commun.modele.Evenement;
import briderix.commun.modele.Message;
import briderix.commun.modele.Requete;
import briderix.commun.modele.Session;
import briderix.commun.vue.dialogues.DialogueMessage;
import briderix.enseignant.modele.observateurs.ObservateurH3Enseignant;
import briderix.enseignant.vue.Actions;
import briderix.enseignant.vue.Fenetre2;
import briderix.enseignant.vue.PanneauLecture;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.InvalidPropertiesFormatException;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.TargetDataLine;

import org.jdom.Element;
import org.jsresources.apps.chat.EnregistreurAudio;
import org.jsresources.apps.chat.MasterModel;
import org.jsresources.apps.chat.PlayWave;

public abstract class H3Enseignant {

  public static final String TITRE = "Hop3x Enseignant - ";
  /**
   * VERSION is built from this format when the class loads, so it carries that run's date and
   * time.
   */
  public static final SimpleDateFormat sdf = new SimpleDateFormat(" - EEEEE d MMMMMMMMM yyyy - H:mm:ss");

  public static final String VERSION = "V1.0 " + sdf.format(new Date());
  public static final String REPERTOIRE_DONNEES = "data" + File.separator;
  public static final String REPERTOIRE_TRACE = REPERTOIRE_DONNEES + "traces" + File.separator;
  public static final String REPERTOIRE_CONVERSATIONS = REPERTOIRE_DONNEES + "conversations" + File.separator;
  public static final String REPERTOIRE_CONFIGURATION = "conf" + File.separator;
  public static final String REPERTOIRE_SONS = REPERTOIRE_CONFIGURATION + "sons" + File.separator;

  /**
   * Null until a LISTESESSIONS message arrives from the server.
   */
  private static List<Session> sessions;
  private static final int PORT = 2744;
  private static final String FICHIER_CONFIG = REPERTOIRE_CONFIGURATION + "config.xml";
  public static final String FICHIER_SON_DEB = REPERTOIRE_SONS + "debut.wav";
  public static final String FICHIER_SON_FIN = REPERTOIRE_SONS + "fin.wav";
  private static Socket socket;
  /**
   * Listeners that are told to refresh their student lists and to enter or leave a waiting state.
   */
  private static List<ObservateurH3Enseignant> observateurs = new ArrayList<ObservateurH3Enseignant>();
  private static ObjectOutputStream out;
  private static ObjectInputStream in;
  /**
   * Keys join session and student with a dash, e.g. session "S1" and student "bob" give "S1-bob".
   */
  private static Map<String, Observation> observations = new HashMap<String, Observation>();
  private static Map<String, ObservationIndicateur> observationsI = new HashMap<String, ObservationIndicateur>();
  private static Thread thread;
  /**
   * The listener loop runs while this is false; connecter clears it before starting the thread,
   * and a fatal read error sets it again.
   */
  private static boolean fin = true;
  private static String enseignant;
  private static Session laSession;
  private static boolean threadObservationDemarre = false;
  private static boolean simulation = true;
  private static MasterModel masterModelEnseignant;
  private static EnregistreurAudio recorder;
  /**
   * Path relative to the conversations folder, set by initierCauserie and reused by tuPeuxCauser
   * and terminerCauserie.
   */
  private static String nomDuFichierCauserie;

  static {
    // création des répertoires contenant les traces et les conversations
    new File(REPERTOIRE_TRACE).mkdirs();
    new File(REPERTOIRE_CONVERSATIONS).mkdirs();
  }

  /**
   * Returns null when no indicator observation was created for this pair.
   */
  public static ObservationIndicateur getObservationIndicateur(String session, String etudiant) {

    String cle = session + "-" + etudiant;

    return observationsI.get(cle);

  }

  public static Observation getObservation(String session, String etudiant) {

    String cle = session + "-" + etudiant;

    return observations.get(cle);

  }

  /**
   * Removes the entry under its session-student key and stops its reader.
   */
  public static synchronized void supprimerObservation(Observation observation) {
    observations.remove(observation.getSession() + "-" + observation.getEtudiant());
    observation.getLecteur().stop();
  }

  public static void ajouterObservateur(ObservateurH3Enseignant observateur) {
    observateurs.add(observateur);
  }

  public static List<Session> getSessions() {
    return sessions;
  }

  /**
   * Does nothing while a socket already exists, so only one listener thread runs per connection.
   */
  private static void connecter(String ip, int port) throws UnknownHostException, IOException {
    if (socket == null) {
      socket = new Socket(ip, port);
      // A timeout of zero makes reads wait with no limit.
      socket.setSoTimeout(0);
      // The output stream is built first because the ObjectInputStream constructor blocks until it
      // reads the peer's stream header.
      out = new ObjectOutputStream(socket.getOutputStream());
      in = new ObjectInputStream(socket.getInputStream());

      // envoyer une demande au serveur pour qu'il envoie la liste des sessions
      synchronized (out) {
        try {
          // The reply, LISTESESSIONS, is what opens the login dialog.
          out.writeObject(Requete.getRequeteDemandeSessions());
        } catch (IOException ioe) {
          System.out.println("Impossible d'envoyer la requete DEMANDE_SESSIONS");
          ioe.printStackTrace();
        }
      }

      fin = false;
      thread = new Thread("Ecoute du socket") {

        private Session sessionAObserver;

        @Override
        public void run() {
          Message message = null;
          // Corrupted-stream and timeout errors only log and retry; any other exception ends the
          // loop.
          while (!fin) {
            try {
              synchronized (in) {
                // Reads are serialized on the input stream so only one thread decodes an object at
                // a time.
                message = (Message) in.readObject();
              }
            } catch (StreamCorruptedException sce) {
              System.out.println(
                  "Tentative de lecture d'un message dans le flux d'entrée : flux d'entée corrompu");
            } catch (SocketTimeoutException toe) {
              System.out.println("SocketTimeOutException");
            } catch (Exception e) {
              System.out.println("H3Ens :: arret de l'ecoute des messages venant du serveur");
              e.printStackTrace();
              fin = true;
            }
            // After a failed read the message stays null, so nothing is dispatched.
            if (message != null) {
              if (message.getType().equals("LISTEENONCE")) {
                // envoyé par le serveur normalement après identification
                List<String> argument = (List<String>) message.getArgument("ENONCE");
                // Uses laSession, which identifier sets before it asks for the statement.
                laSession.setLEnonce(argument);

              } else if (message.getType().equals("MESSAGEHUIVERSENSEIGNANT")) {

                // mise à jour de l'IHM (observations et tableaux) avec les indicateurs recalculés
                Element e = (Element) message.getArgument("INDICATEUR");
                String etu = (String) message.getArgument("UTILISATEUR");
                String cle = message.getArgument("SESSION") + "-" + etu;

                // update de Fenetre2

                Fenetre2.receptionIndicateurs(e, etu);

                // update de PanneauLecture

                PanneauLecture.receptionIndicateurs(e, etu);

                // update des traces de l'étudiant suite à la demande de calcul des indicateurs
                if (observationsI.containsKey(cle)) {
                  observationsI.get(cle).posterIndicateurs(e);
                } else {
                  System.out.println(
                      "H3Enseignant :: probleme au niveau du traitement des indicateurs recus");
                }

              }
              // l'étudiant accepte la causerie
              if (message.getType().equals("OKVASYCAUSE")) {
                String etudiant = (String) message.getArgument("UTILISATEUR");
                // lancer la causerie

                tuPeuxCauser(etudiant);


              }

              if (message.getType().equals("AUSECOURS")) {
                String cle = laSession.getNom() + "-" + message.getArgument("UTILISATEUR");
                // The sound plays on its own thread so the dialog can show without waiting for it.
                new Thread() {
                  @Override
                  public void run() {
                    new PlayWave(H3Enseignant.FICHIER_SON_DEB).joue();
                  }
                }.start();
                new DialogueMessage(null, "Question",
                    message.getArgument("UTILISATEUR") + " a besoin d'aide").afficher();
              }
              if (message.getType().equals("DECONNEXIONETUDIANT")) {
                arreterObserver((String) message.getArgument("SESSION"),
                    (String) message.getArgument("DECONNEXIONETUDIANT"));
              }
              // Refreshes an existing observation's status and IP; tuPeuxCauser later reads that
              // IP to open the chat.
              if (message.getType().equals("NOUVELETUDIANT")) {
                String ip = (String) message.getArgument("IPETUDIANT");
                String cle = message.getArgument("SESSION") + "-"
                    + message.getArgument("NOUVELETUDIANT");
                Observation observation = observations.get(cle);
                if (observation != null) {
                  observation.setConnecte(true);
                  observation.setIp(ip);
                }
                H3Enseignant.laSession
                    .connecterEtudiant(
                        (String) message.getArgument("NOUVELETUDIANT"));
                for (ObservateurH3Enseignant observateur : observateurs) {
                  observateur.mettreAjourListesEtudiants();
                }
              }
              // This chain is separate from the earlier checks, so a message type appears in only
              // one branch.
              if (message.getType().equals("LISTESESSIONS")) {

                sessions = (List<Session>) message.getArgument("LISTESESSIONS");

                // The login dialog opens only if no teacher has been identified yet; the window
                // action then runs with a null event.
                if (H3Enseignant.enseignant == null) {
                  // s'il n'est pas déjà identifié, lancer la fenêtre de connexion
                  sessionAObserver = Actions.connexionEnseignant(sessions);

                }

                Actions.FENETRE_UNIQUE.actionPerformed(null);

              } else if (message.getType().equals("CREER_OBSERVATION")) {
                creerObservation(message);
              } else if (message.getType().equals("CHARGERINDICATEURS")) {
                creerObservationIndicateur(message);
              } else if (message.getType().equals("EVENEMENT")) {
                // Events go to the matching observation; an unknown key is logged, with file and
                // positions shown for IT and ST events.
                String cle = message.getArgument("SESSION") + "-"
                    + message.getArgument("UTILISATEUR");
                Evenement evenement = (Evenement) message.getArgument("EVENEMENT");
                if (observations.containsKey(cle)) {
                  observations.get(cle).posterEvenement(evenement);
                } else {
                  System.out.println("Reception d'un message pour " + cle
                      + " alors que cet utilisateur n'est pas encore créé sur le client enseignqnt");
                  if (evenement.getType().equals("IT")) {
                    System.out.printf(
                        "Type : %s, fichier : %s, position %s, texte : %s", evenement.getType(),
                        evenement.get("F"), evenement.get("N"),
                        evenement.get("T"));
                  } else if (evenement.getType().equals("ST")) {
                    System.out.printf(
                        "Type : %s, fichier : %s, debut : %s, fin : %s, texte : %s",
                        evenement.getType(), evenement.get("F"),
                        evenement.get("A"),
                        evenement.get("Z"),
                        evenement.get("T"));

                  } else {
                    System.out.printf("Type : %s", evenement.getType());
                  }
                }
                // The entry is removed after the event is posted, so the FIN event still reaches
                // the observation.
                if (evenement.getType().equals("FIN")) {
                  observations.remove(cle);
                }
              }
              // Reset so that a failed next read does not dispatch the same message again.
              message = null;
            }
          }
        }
      };
      thread.start();
    }

  }

  /**
   * Uses the fixed PORT constant.
   */
  public static void connecter(String ip) throws UnknownHostException, IOException {
    connecter(ip, PORT);
  }

  public static void connecter() throws UnknownHostException, IOException {
    // The host comes from the "serveur" entry of the XML configuration.
    String ip = getConfiguration().getProperty("serveur");
    connecter(ip);
  }

  /**
   * Closing the socket makes the listener's blocked read throw, which stops its loop; clearing the
   * field lets connecter open a new connection.
   */
  public static void deconnecter() throws Exception {
    if (socket.isConnected()) {
      socket.close();
      socket = null;
    }
  }

  public synchronized static void importer(String session) throws Exception {
    synchronized (out) {
      out.writeObject(Requete.getRequeteImporterSession(session));
    }
  }

  /**
   * Tells the server to stop the observation, but keeps the entry in the map marked as
   * disconnected so its trace stays viewable.
   */
  private static void arreterObserver(String session, String utilisateur) {
    synchronized (out) {
      try {
        out.writeObject(Requete.getRequeteArreterObserverEtudiant(session, utilisateur));
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    String cle = session + "-" + utilisateur;
    Observation observation = observations.get(cle);
    if (observation != null) {
      observation.setConnecte(false);
    }
    laSession.deconnecterEtudiant(utilisateur);
    for (ObservateurH3Enseignant observateur : observateurs) {
      observateur.mettreAjourListesEtudiants();
    }
  }

  /**
   * Builds traces/session/nom and creates only its parent directories, i.e. traces/session.
   */
  private static void creerRepertoireTrace(String session, String nom) {

    File fichier = new File(REPERTOIRE_TRACE + session + File.separator + nom);
    fichier.getParentFile().mkdirs();
  }

  /**
   * The reader thread starts before the entry is stored, and the trace is loaded after it is
   * stored.
   */
  private static void creerObservationIndicateur(Message message) {
    String session = (String) message.getArgument("SESSION");
    String utilisateur = (String) message.getArgument("UTILISATEUR");
    String trace = (String) message.getArgument("INDICATEUR");

    ObservationIndicateur observationIndicateur =
        new ObservationIndicateur(session, utilisateur, trace);
    new Thread(observationIndicateur, "ObservationIndicateur de " + utilisateur).start();

    String cle = observationIndicateur.getSession() +
        "-" + observationIndicateur.getEtudiant();
    observationsI.put(cle, observationIndicateur);

    observationIndicateur.getLecteurIndicateur().chargerTrace();

  }

  /**
   * Listeners are put in a waiting state around the whole creation and are released after the
   * reader has loaded the trace.
   */
  private static void creerObservation(Message message) {
    for (ObservateurH3Enseignant observateur : observateurs) {
      observateur.attente();
    }
    String session = (String) message.getArgument("SESSION");
    String utilisateur = (String) message.getArgument("UTILISATEUR");
    String trace = (String) message.getArgument("DOCUMENT");
    // Only the exact string "true" counts as connected; the argument has to be present.
    boolean connecte = ((String) message.getArgument("ETUDIANTCONNECTE")).equals("true");
    String ip = (String) message.getArgument("IPETUDIANT");
    Observation observation = new Observation(session, utilisateur, trace, true, connecte, ip);
    new Thread(observation, "Observation de " + utilisateur).start();

    String cle = observation.getSession() + "-" + observation.getEtudiant();
    // Storing the entry here lets later EVENEMENT messages for this student find it.
    observations.put(cle, observation);

    if (connecte) {
      laSession.connecterEtudiant(utilisateur);
    }
    for (ObservateurH3Enseignant observateur : observateurs) {
      observateur.mettreAjourListesEtudiants();
    }
    observation.getLecteur().charger();

    for (ObservateurH3Enseignant observateur : observateurs) {
      observateur.finAttente();
    }

  }

  /**
   * Reads the file again on every call, in the XML properties format.
   */
  public static Properties getConfiguration()
      throws InvalidPropertiesFormatException, FileNotFoundException, IOException {
    Properties configuration = new Properties();
    configuration.loadFromXML(new FileInputStream(FICHIER_CONFIG));
    return configuration;
  }

  /**
   * Overwrites the configuration file with the given properties.
   */
  public static void setConfiguration(Properties configuration)
      throws Exception {
    File f = new File(FICHIER_CONFIG);
    configuration.storeToXML(new FileOutputStream(f), null);
  }

  public static void identifier(Session session, String utilisateur) throws IOException {


    // envoyer un message au serveur

    synchronized (out) {
      out.writeObject(Requete.getRequeteIdentifier(utilisateur, session.getNom()));
    }

    // envoyer une requête au serveur afin de récupérer l'énoncé

    setLaSession(session);
    synchronized (out) {
      out.writeObject(Requete.getRequeteDemandeEnonce());
    }

    session.connecterEnseignant(utilisateur);
    setEnseignant(utilisateur);
    // création du répertoire réservé aux conversations de la session en cours
    new File(REPERTOIRE_CONVERSATIONS + session.getNom()).mkdirs();
  }

  private static void setEnseignant(String utilisateur) {
    enseignant = utilisateur;
  }

  private static void setLaSession(Session session) {
    laSession = session;
  }

  /**
   * The recording name joins the session, the student and a timestamp whose time part reads like
   * 14h05m09s, for instance "S1/bob --…-14h05m09s.wav".
   */
  public static void initierCauserie(String etu, String indicateurs) {
    // nom du fichier = session / nom de l'étudiant -- date de la conversation + .wav
    long timeMillis = Calendar.getInstance().getTimeInMillis();
    Date d = new Date(timeMillis);
    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd-HH'h'mm'm'ss's'");
    nomDuFichierCauserie =
        laSession.getNom() + File.separator + etu + " --" + formatter.format(d) + ".wav";
    System.out.println("Nom du Fichier : " + nomDuFichierCauserie);


    try {
      synchronized (out) {
        // The server gets the relative file name and the indicators; recording starts only after
        // the student's OKVASYCAUSE.
        out.writeObject(Evenement
            .getEvenementInitierCauserie(laSession.getNom(), etu, enseignant, nomDuFichierCauserie,
                indicateurs));
      }
    } catch (IOException e) {
      e.printStackTrace();
    }

  }

  /**
   * The recomputed values come back as a MESSAGEHUIVERSENSEIGNANT message handled by the listener.
   */
  public static void recalculerIndicateurs(String etu) {
    // calculer l'heure à laquelle on demande le recalcul des indicateurs
    long timeMillis = Calendar.getInstance().getTimeInMillis();
    Date d = new Date(timeMillis);
    SimpleDateFormat formatter = new SimpleDateFormat("HH'h'mm'm'ss's'");
    System.out
        .println("H3Enseignant :: recalculer les indicateurs de " + etu + " à " + formatter.format(d));

    try {
      synchronized (out) {
        out.writeObject(Message.getMessageRecalculerIndicateurs(laSession.getNom(), etu));
      }
    } catch (IOException e) {
      e.printStackTrace();
    }

  }


  public static void intervenir(String nEtu, String message) {
    try {
      synchronized (out) {
        // Unlike the other events, no session name goes with this one.
        out.writeObject(Evenement.getEvenementIntervention(nEtu, enseignant, message));
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }


  /**
   * Needs an observation for this student in the current session, since its IP is the chat
   * address.
   */
  public static void tuPeuxCauser(String etudiant) {

    String cle = laSession.getNom() + "-" + etudiant;
    String ip = observations.get(cle).getIp();
    System.out.println("tupeuxCauser " + etudiant);
    // son de notification du début de la causerie
    new PlayWave(H3Enseignant.FICHIER_SON_DEB).joue();

    // lancer la vidéo chat
    setMasterModelEnseignant(new MasterModel());
    getMasterModelEnseignant().getChatModel().connect(ip);

    // enregistrer la conversation dans un fichier .wav
    enregistrerConversation(etudiant, H3Enseignant.REPERTOIRE_CONVERSATIONS + File.separator + H3Enseignant
        .nomDuFichierCauserie);

  }


  /**
   * Sends the same file name as initierCauserie so both ends refer to one recording.
   */
  public static void terminerCauserie(String etu) {
    // prévenir l'étudiant que la causerie est finie
    try {
      synchronized (out) {
        out.writeObject(
            Evenement
                .getEvenementTerminerCauserie(H3Enseignant.laSession.getNom(), etu, enseignant,
                    nomDuFichierCauserie));
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * posDeb and posFin mark the text range in the named file that the message concerns.
   */
  public static void envoyerMessage(String etu, long heure, String fichier, int posDeb, int posFin,
      String leMessage, String indicateurs) {
    try {
      synchronized (out) {
        out.writeObject(
            Evenement.getEvenementMessageEnseignantVersEtudiant(laSession.getNom(), etu, heure, fichier,
                posDeb, posFin, leMessage, enseignant, indicateurs));
      }

    } catch (IOException e) {
      e.printStackTrace();
    }


  }


  // Pour ajouter une annotation à un fichier
  public static void annoter(String etu, long heure, String fichier, int posDeb, int posFin,
      String leMessage) {
    // Sends the same range data as envoyerMessage, without indicators or the teacher's name.
    try {
      System.out.println(
          "J'annote le fichier " + fichier + " de l'étudiant " + etu + "à l'heure "
              + heure + " de la position " + posDeb + " à " + posFin + " : "
              + leMessage);
      synchronized (out) {
        out.writeObject(
            Evenement.getEvenementAnnotation(laSession.getNom(), etu, heure, fichier, posDeb, posFin,
                leMessage));
      }
    } catch (IOException e) {
      e.printStackTrace();
    }

  }

  /**
   * All seven speed actions are disabled before the request, so a second simulation cannot be
   * started from them.
   */
  public static void SimulerSession(int vitesse) {
    try {
      simulation = true;
      Actions.SIMULER100.setEnabled(false);
      Actions.SIMULER200.setEnabled(false);
      Actions.SIMULER1000.setEnabled(false);
      Actions.SIMULER2000.setEnabled(false);
      Actions.SIMULER3000.setEnabled(false);
      Actions.SIMULER5000.setEnabled(false);
      Actions.SIMULER10000.setEnabled(false);

      synchronized (out) {
        out.writeObject(Requete.getRequeteSimuler(vitesse));
      }
    } catch (IOException e) {
      e.printStackTrace();
    }

  }

  public static boolean isSimulation() {
    return simulation;
  }

  public static MasterModel getMasterModelEnseignant() {
    return masterModelEnseignant;
  }

  public static void setMasterModelEnseignant(MasterModel masterModel) {
    masterModelEnseignant = masterModel;
  }

  public static EnregistreurAudio getRecorder() {
    return recorder;
  }

  public static void enregistrerConversation(String etu, String nomDuFichier) {

    // define the required attributes for our file to record the audio data to...
    File outputFile = new File(nomDuFichier);
    // define the required AudioFormat for audio file...
    AudioFormat audioFormat =
        new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, 8000.0F, 16, 1,
            2, 8000F, false);

    // define the required DataLine.Info and TargetDataLine for our audio source
    DataLine.Info info = new DataLine.Info(TargetDataLine.class, audioFormat);
    TargetDataLine targetDataLine = null;

    try {
      targetDataLine = (TargetDataLine) AudioSystem.getLine(info);
      targetDataLine.open(audioFormat);
    } catch (LineUnavailableException | IllegalArgumentException lue) {
      // no capture line on a machine without a sound device: the conversation is not recorded
      lue.printStackTrace();
    }

    // define the AudioFileFormat.Type for our file to record
    AudioFileFormat.Type targetType = AudioFileFormat.Type.WAVE;

    // create a new recorder thread
    recorder = new EnregistreurAudio(targetDataLine, targetType, outputFile);

    // start the thread...
    recorder.start();
  }

  public static String getNomDuFichierCauserie() {
    return nomDuFichierCauserie;
  }

  public static void setNomDuFichierCauserie(String nomDuFichier) {

    nomDuFichierCauserie = nomDuFichier;
  }

  public static Session getLaSession() {
    return laSession;
  }
}
