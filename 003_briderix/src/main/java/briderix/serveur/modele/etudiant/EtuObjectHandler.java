/*
 * Handles the objects a student client sends. Requete objects are dispatched on their type string
 * to list sessions, send the statement list, identify the student, replace the trace with a local
 * copy, call for help or let a teacher speak. Evenement objects are time-stamped, queued to both
 * sender threads of the student's EtuClientData and appended to the trace file. Identification
 * must come first, because it fills the EtuClientData that the other branches read, such as the
 * session and the trace file path. identification, recevoirTraceLocale and effaceleFichierTrace
 * check the trace path built from client-sent names against the traces directory before touching
 * files.
 */
package briderix.serveur.modele.etudiant;

import briderix.commun.modele.Evenement;
import briderix.commun.modele.Message;
import briderix.commun.modele.Requete;
import briderix.commun.modele.Session;
import briderix.serveur.modele.H3Serveur;
import briderix.serveur.modele.enseignant.EnsClientData;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Set;

import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.quickserver.net.server.ClientHandler;
import org.quickserver.net.server.ClientObjectHandler;

public class EtuObjectHandler implements ClientObjectHandler{

    @Override
    public void handleObject(ClientHandler handler, Object o) throws SocketTimeoutException, IOException {
        // Request types not listed below, and objects that are neither Requete nor Evenement, are
        // ignored without a reply.
        if (o instanceof Requete) {
            Requete requete = (Requete) o;
            if (requete.getType().equals("SESSIONS")) {
                demandeListeSessions(handler);
            } else if (requete.getType().equals("ENONCE")) {
                demandeLstEnonce(handler);
            } else if (requete.getType().equals("IDENTIFIER")) {
                identification(handler, requete);
            } else if (requete.getType().equals("ENVOYERTRACELOCALE")) {
                recevoirTraceLocale(handler, requete);
            } else if (requete.getType().equals("AUSECOURS")) {
                appelAuSecours(handler, requete);
            } else if (requete.getType().equals("OKVASYCAUSE")) {
                okVasYCause(handler, requete);
            }
        } else if (o instanceof Evenement) {
            Evenement evenement = (Evenement) o;
            traiterEvenement(handler, evenement);
        }
    }

    /**
     * Handles a student's consent: the OkVasYCause message goes only to the observing teacher
     * whose user name equals the ENSEIGNANT argument.
     */
    private void okVasYCause(ClientHandler handler, Requete requete) {
        String session = requete.getArgument("SESSION");
        String nom = requete.getArgument("UTILISATEUR");
        String enseignant = requete.getArgument("ENSEIGNANT");
        System.out.println("Vas y " + enseignant + "tu peux causer");
        EtuClientData ecd = (EtuClientData) handler.getClientData();
        Set<ClientHandler> lesEnseignants = ecd.getEnseignants();
        for (ClientHandler ens : lesEnseignants) {
            // Assumes every handler in the teacher set carries EnsClientData.
            EnsClientData ensCD = (EnsClientData) ens.getClientData();
            if (ensCD.getUtilisateur().equals(enseignant)) {
                try {
                    System.out.println("J'envoie le message vasYcause à :" + ensCD.getUtilisateur());
                    ens.sendClientObject(Message.getMessageOkVasYCause(nom, session));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                System.out.println("J'envoie pas le message vasYcause à :" + ensCD.getUtilisateur());
            }
        }
    }

    /**
     * Forwards a help request to every teacher observing this student; if there is none, the
     * student gets a message saying no teacher is connected.
     */
    private void appelAuSecours(ClientHandler handler, Requete requete) {
        String session = requete.getArgument("SESSION");
        String nom = requete.getArgument("UTILISATEUR");
        EtuClientData ecd = (EtuClientData) handler.getClientData();
        Set<ClientHandler> lesEnseignants = ecd.getEnseignants();
        if (lesEnseignants.isEmpty()) {
            try {
                handler.sendClientObject(Message.getMessageMessageEtudiant("Pas d'enseignant connecté, Désolé"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            for (ClientHandler ens : lesEnseignants) {
                try {
                    ens.sendClientObject(Message.getMessageAuSecours(nom, session));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The path comes from the request's SESSION and UTILISATEUR arguments, not from the identified
     * student's data, so it is checked before anything is deleted.
     */
    private void recevoirTraceLocale(ClientHandler handler, Requete requete) {
        File myFile = new File(H3Serveur.REPERTOIRE_TRACES + requete.getArgument("SESSION") + File.separator + requete.getArgument("UTILISATEUR") + ".xml");
        try {
            if (!estDansRepertoireTraces(myFile)) {
                throw new IOException("Chemin de trace invalide : " + myFile);
            }
            // The old file is removed, and the TRACE argument is written in UTF-8 as the whole new
            // content with nothing added around it.
            myFile.delete();
            myFile.createNewFile();
            OutputStreamWriter fw = new OutputStreamWriter(new FileOutputStream(myFile), "UTF-8");
            fw.write(requete.getArgument("TRACE"));
            fw.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        try {
            // Sent even if writing failed, so the client is asked to reconnect in every case.
            handler.sendClientObject(Message.getMessageFermerFenetreEtudiant("Vous devez vous reconnecter"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void demandeLstEnonce(ClientHandler handler) throws IOException {
        EtuClientData client = (EtuClientData) handler.getClientData();
        handler.sendClientObject(client.getLaSession().getLEnonces());
    }

    /**
     * Supprimer le contenu du fichier de trace et inclure en haut les balises obligatoires.
     *
     * @param utilisateur Nom de l'utilisateur
     * @param session     La session concernée
     */
    private void effaceleFichierTrace(String utilisateur, String session) {
        // Builds the same path as getFichierTrace, from the names passed in.
        File myFile = new File(H3Serveur.REPERTOIRE_TRACES + session + File.separator + utilisateur + ".xml");
        try {
            if (!estDansRepertoireTraces(myFile)) {
                throw new IOException("Chemin de trace invalide : " + myFile);
            }
            myFile.delete();
            myFile.createNewFile();
            // Leaves only the XML header and an opening TRACE tag, the same start that
            // setNomSession writes for a new file.
            FileWriter fw = new FileWriter(myFile);
            fw.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + "<TRACE>\n");
            fw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both paths are resolved canonically, so ".." parts and symbolic links are followed before
     * comparing. Path.startsWith compares whole name elements: with base /t, the file /t/S1/a.xml
     * passes, while /t2/a.xml and /t/../x.xml fail. If resolution throws, the file is refused.
     */
    private static boolean estDansRepertoireTraces(File fichier) {
        try {
            File base = new File(H3Serveur.REPERTOIRE_TRACES).getCanonicalFile();
            return fichier.getCanonicalFile().toPath().startsWith(base.toPath());
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Fournir la liste des sessions au client
     *
     * @param handler Client
     * @throws IOException socket closed
     */
    private void demandeListeSessions(ClientHandler handler) throws IOException {
        handler.sendClientObject(H3Serveur.getListeSession());
    }

    private void identification(ClientHandler handler, Requete requete) {
        EtuClientData client = (EtuClientData) handler.getClientData();
        String nomEtudiant = requete.getArgument("UTILISATEUR");
        String nomSession = requete.getArgument("SESSION");
        String langage = requete.getArgument("LANGAGE");
        String locale = requete.getArgument("LOCALE");

        // Checked before any state is set, so a rejected identification leaves the client data
        // untouched and registers nothing.
        if (!estDansRepertoireTraces(new File(H3Serveur.REPERTOIRE_TRACES + nomSession + File.separator + nomEtudiant + ".xml"))) {
            System.out.println("EtuObjectHandler.identification ::: Chemin de trace invalide");
            return;
        }

        client.setEtudiantHandler(handler);
        client.setUtilisateur(nomEtudiant);
        // Runs after setUtilisateur because it creates the trace file from both names.
        client.setNomSession(nomSession);
        client.setLangage(langage);
        // The session name must exist in the server's map; otherwise laSession is null and the
        // next call throws.
        client.setLaSession(H3Serveur.getSessions().get(nomSession));
        Session laSession = client.getLaSession();
        laSession.setLangage(langage);

        H3Serveur.ajouterClientEtudiant(client);
        H3Serveur.ajouterEtudiant(handler);
        // The stored trace is sent before the optional erase below, so the student receives it in
        // both cases.
        envoyerTrace(handler);    //Envoyer la trace sur le serveur à l'étudiant
        String ip = handler.getHostAddress();   //Récupérer l'adresse ip du handler
        // LOCALE must be present, since equals is called on it; any value other than "Oui" keeps
        // the server trace.
        if (locale.equals("Oui")) {
            effaceleFichierTrace(nomEtudiant, nomSession);   //Supprimer la trace sur le serveur si l'étudiant a une trace locale
        }
        H3Serveur.informerEnseignantsConnexionEtudiante(laSession, nomEtudiant, ip);
        // getTraceEtu runs after the erase, so hophuis receive the header-only trace when the
        // student holds a local one.
        H3Serveur.informerHophuisConnexionEtudiante(laSession, nomEtudiant, ip, getTraceEtu(handler));//Informer les hophuis avec la trace de l'étudiant
    }


    /**
     * Reads the whole trace file in UTF-8, one character at a time, and closes it with "</TRACE>";
     * returns null if reading fails.
     */
    private String getTraceEtu(ClientHandler handler) {
        String trace = null;

        EtuClientData client = (EtuClientData) handler.getClientData();
        try {
            File fichier = new File(client.getFichierTrace());
            InputStreamReader inSr = new InputStreamReader(new FileInputStream(fichier), "UTF-8");
            StringWriter outSW = new StringWriter();
            int b;
            while ((b = inSr.read()) != -1) {
                outSW.write(b);
            }
            outSW.flush();
            outSW.close();
            inSr.close();
            // The file itself never holds a closing tag, because events are appended after the
            // opening one.
            trace = outSW.toString() + "</TRACE>";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return trace;
    }

    /**
     * Reads the file the same way as getTraceEtu, but sends the string straight to the student; on
     * failure it only logs, and the student gets nothing.
     */
    private void envoyerTrace(ClientHandler handler) {
        EtuClientData client = (EtuClientData) handler.getClientData();
        try {
            File fichier = new File(client.getFichierTrace());
            InputStreamReader inSr = new InputStreamReader(new FileInputStream(fichier), "UTF-8");
            StringWriter outSW = new StringWriter();
            int b;
            while ((b = inSr.read()) != -1) {
                outSW.write(b);
            }
            outSW.flush();
            outSW.close();
            inSr.close();
            handler.sendClientObject(outSW.toString() + "</TRACE>");
        } catch (Exception e) {
            System.out.println("EtuObjectHandler.envoyerTrace ::: Impossible d'envoyer la trace à l'étudiant");
            e.printStackTrace();
        }
    }

    /**
     * Stamps the event with the server clock, both as a millisecond count and as a display time
     * such as "14:05:09, 042". It then queues one shared Message to both sender threads.
     */
    public void traiterEvenement(ClientHandler handler, Evenement evenement) {
        EtuClientData client = (EtuClientData) handler.getClientData();
        long timeMillis = Calendar.getInstance().getTimeInMillis();
        Date d = new Date(timeMillis);
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss, SSS");
        evenement.setTemps(timeMillis);
        evenement.setHeure(formatter.format(d));
        Message message = Message.getMessageEvenement(client.getNomSession(), client.getUtilisateur(), evenement);
        // Queueing happens before the file write, so teachers and hophuis can get the event even
        // if the append below fails.
        client.getEtuEvtHandler().posterEvenement(message);
        client.getEtuEvtHandlerHui().posterEvenement(message);
        try {
            XMLOutputter out = new XMLOutputter(Format.getRawFormat());
            // Opened in append mode, so the event line goes after everything already in the file.
            OutputStreamWriter fw = new OutputStreamWriter(new FileOutputStream(client.getFichierTrace(), true), "UTF-8");
            BufferedWriter bw = new BufferedWriter(fw);
            // The raw format writes the element on one line, so each event takes one line of the
            // file.
            bw.write(out.outputString(evenement.toElement()));
            bw.newLine();
            bw.close();
            fw.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mettre un Enseignant en observation d'un étudiant.
     *
     * @param session     Session sélectionnée dans la fenêtre de l'enseignant
     * @param utilisateur L'utilisateur sélectionné dans la fenêtre de l'enseignant
     */
    private void observation(ClientHandler handler, String session, String utilisateur) {
        // Registers the teacher on the student, and the student on the teacher, only when that
        // student is connected in the requested session.
        EtuClientData etudiantClientData = H3Serveur.getEtuClientData(utilisateur);
        // Path used when the student is not connected in that session; it joins parts with "/"
        // rather than File.separator.
        String nomFichierTrace = H3Serveur.REPERTOIRE_TRACES + "/" + session + "/" + utilisateur + ".xml";
        boolean connecte = false;
        String ip = null;
        if (etudiantClientData != null) {
            if (etudiantClientData.getNomSession().equals(session)) {
                etudiantClientData.ajouterEnseignant(handler);
                EnsClientData client = (EnsClientData) handler.getClientData();
                client.ajouterEtudiant(etudiantClientData.getEtudiantHandler());
                nomFichierTrace = etudiantClientData.getFichierTrace();
                connecte = true;
                ip = etudiantClientData.getEtudiantHandler().getHostAddress();
            }
        }
        Message message = null;
        try {
            File fichier = new File(nomFichierTrace);
            InputStreamReader bisTrace = new InputStreamReader(new FileInputStream(fichier), "UTF-8");
            StringWriter outSW = new StringWriter();
            int b;
            while ((b = bisTrace.read()) != -1) outSW.write(b);
            outSW.flush();
            outSW.close();
            bisTrace.close();
            message = Message.getMessageCreerObservation(session, utilisateur, nomFichierTrace, outSW.toString() + "</TRACE>", connecte, ip);
        } catch (FileNotFoundException fne) {
            // A missing file is not an error: the teacher gets an empty trace.
            message = Message.getMessageCreerObservation(session, utilisateur, nomFichierTrace, "<TRACE></TRACE>", connecte, ip);
        } catch (IOException ioe) {
            // Any other read error leaves message null, so nothing is sent.
            System.out.println("EnsObjectHandler:observation:1");
            ioe.printStackTrace();
        }
        if (message != null) {
            try {
                // Locks the handler as the sender threads do, so this send does not interleave
                // with theirs.
                synchronized (handler) {
                    handler.sendClientObject(message);
                }
            } catch (IOException ioe) {
                System.out.println("EnsObjectHandler:observation:2");
                ioe.printStackTrace();
            }
        }
    }
}
