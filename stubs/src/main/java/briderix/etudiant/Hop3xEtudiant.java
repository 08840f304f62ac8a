/*
 * Stand-in for the student client (the students' programming environment), a program outside this
 * code that the session server launches as lib/Hop3xEtudiant.jar to simulate a session. It connects
 * to the server's student port, asks for the sessions, identifies and prints what it receives. On the
 * server's SIMULERFRAPPE message it sends the events of the sample trace that ships with it
 * (trace-exemple.xml), one every <vitesse> milliseconds. It sends back each MESSAGE_ENSEIGNANT and
 * INITIERCAUSERIE event of a teacher as its own, so that it stands in its trace, answers INITIERCAUSERIE
 * with OKVASYCAUSE, and each line typed on its standard input sends AUSECOURS.
 *
 * java -jar lib/Hop3xEtudiant.jar "<Prénom Nom>" <session> <langage> <vitesse> <adresse du serveur>
 */
package briderix.etudiant;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

import briderix.commun.modele.Evenement;
import briderix.commun.modele.Message;
import briderix.commun.modele.Requete;
import briderix.commun.modele.Session;

public class Hop3xEtudiant {

    /** The student port of the session server (conf/serveur-etudiant-config.xml). */
    public static final int PORT = 2743;

    private final String utilisateur;
    private final String session;
    private final int vitesse;
    private final ObjectOutputStream out;
    private final ObjectInputStream in;

    public static void main(String[] args) throws Exception {
        if (args.length < 5) {
            System.err.println("java -jar Hop3xEtudiant.jar \"<Prénom Nom>\" <session> <langage> <vitesse> <adresse>");
            System.exit(1);
        }
        new Hop3xEtudiant(args[0], args[1], args[2], Integer.parseInt(args[3]), new Socket(args[4], PORT)).executer();
    }

    private Hop3xEtudiant(String utilisateur, String session, String langage, int vitesse, Socket socket) throws Exception {
        this.utilisateur = utilisateur;
        this.session = session;
        this.vitesse = vitesse;
        out = new ObjectOutputStream(socket.getOutputStream());
        out.flush();
        in = new ObjectInputStream(socket.getInputStream());

        envoyer(Requete.getRequeteDemandeSessions());
        List<String> noms = new ArrayList<String>();
        for (Object s : (List<?>) in.readObject()) {
            noms.add(((Session) s).getNom());
        }
        System.out.println("Sessions : " + noms);
        if (!noms.contains(session)) {
            System.out.println("Pas de session " + session);
            System.exit(1);
        }
        envoyer(new Requete("IDENTIFIER").ajouterArgument("UTILISATEUR", utilisateur).ajouterArgument("SESSION", session)
                .ajouterArgument("LANGAGE", langage).ajouterArgument("LOCALE", "Non"));
        System.out.println(utilisateur + " connecté à la session " + session);
    }

    private synchronized void envoyer(Object objet) throws IOException {
        out.writeObject(objet);
        out.flush();
    }

    /** Reads the server on its own thread; each line typed sends AUSECOURS. */
    private void executer() throws Exception {
        Thread lecture = new Thread(this::recevoir, "Lecture du serveur");
        lecture.start();
        BufferedReader clavier = new BufferedReader(new InputStreamReader(System.in));
        while (clavier.readLine() != null) {
            envoyer(new Requete("AUSECOURS").ajouterArgument("SESSION", session).ajouterArgument("UTILISATEUR", utilisateur));
            System.out.println("Appel au secours envoyé");
        }
        lecture.join();
    }

    private void recevoir() {
        try {
            while (true) {
                Object objet = in.readObject();
                if (objet instanceof Message) {
                    Message message = (Message) objet;
                    System.out.println("Message " + message.getType() + " " + (message.getArgument("MESSAGE") == null ? "" : message.getArgument("MESSAGE")));
                    if (message.getType().equals("SIMULERFRAPPE")) {
                        new Thread(this::simuler, "Simulation de " + utilisateur).start();
                    } else if (message.getType().equals("FERMERFENETREETUDIANT")) {
                        System.exit(0);
                    }
                } else if (objet instanceof Evenement) {
                    Evenement evenement = (Evenement) objet;
                    System.out.println("Evenement " + evenement.getType() + " de " + evenement.get("ENSEIGNANT") + " "
                            + (evenement.get("MESSAGE") == null ? "" : evenement.get("MESSAGE")));
                    if (evenement.getType().equals("MESSAGE_ENSEIGNANT") || evenement.getType().equals("INITIERCAUSERIE")) {
                        envoyer(evenement);
                    }
                    if (evenement.getType().equals("INITIERCAUSERIE")) {
                        envoyer(new Requete("OKVASYCAUSE").ajouterArgument("SESSION", session).ajouterArgument("UTILISATEUR", utilisateur)
                                .ajouterArgument("ENSEIGNANT", evenement.get("ENSEIGNANT")));
                    }
                } else if (objet instanceof String) {
                    System.out.println("Trace sur le serveur : " + (((String) objet).split("<E ", -1).length - 1) + " événement(s)");
                } else {
                    System.out.println(objet);
                }
            }
        } catch (Exception e) {
            System.out.println("Connexion perdue : " + e);
        }
        System.exit(0);
    }

    /** Sends the events of the sample trace, one every vitesse milliseconds. */
    private void simuler() {
        try {
            Element trace = new SAXBuilder().build(Hop3xEtudiant.class.getResource("trace-exemple.xml")).getRootElement();
            for (Object element : trace.getChildren("E")) {
                Thread.sleep(vitesse);
                Evenement evenement = new Evenement((Element) element);
                envoyer(evenement);
                System.out.println("Envoyé : " + evenement.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
