/*
 * Keeps one course session: its students, teachers and hophuis, each mapped to a connected flag,
 * plus its start/stop state, its time window and its mode. Constructors create empty maps; the
 * ajouter methods register members as not connected, and the connecter/deconnecter methods flip
 * the flag of a member found by display name. The listing methods build new lists from those maps
 * on each call. Serialization replaces the default field dump with a JDOM element tree, which
 * readObject rebuilds attribute by attribute.
 */
package briderix.commun.modele;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * Session d'un cours, avec ses étudiants, ses enseignants et ses hophuis
 * 
 */
@SuppressWarnings("serial")
public class Session implements Serializable, Comparable<Session> {
	private String langage;
	private String nom;
	/**
	 * Value is the connected flag; keys are looked up by linear scans over keySet rather than by
	 * map lookup, since callers pass names or credentials.
	 */
	private Map<Etudiant, Boolean> etudiants;
	private List<Groupe> groupes;
	private Map<Enseignant, Boolean> enseignants;
	private Map<Hophui, Boolean> hophuis;
	/**
	 * Started/stopped flag, set only by demarrer and arreter (or by deserialization), independent
	 * of debut and fin.
	 */
	private boolean demarre;
	private long debut;
	/**
	 * ajouterTemps adds 60000 per minute, so fin is treated as milliseconds.
	 */
	private long fin;
	/**
	 * True only when built with explicit dates; isModeManuel is simply its negation.
	 */
	private boolean automatique;
	private boolean confirmer;
	private List<String> lEnonce;
	private String scenario;

	/**
	 * Constuit une Session sans date de debut et de fin
	 * 
	 * @param nom
	 * @param scenario
	 */
	public Session(String nom, String scenario) {
		// langage is not set here and stays null until setLangage is called.
		this.nom = nom;
		this.etudiants = new HashMap<Etudiant, Boolean>();
		this.groupes = new ArrayList<Groupe>();
		this.enseignants = new HashMap<Enseignant, Boolean>();
		this.hophuis = new HashMap<Hophui, Boolean>();
		this.demarre = false;
		this.debut = 0;
		this.fin = 0;
		this.automatique = false;
		this.confirmer = false;
		this.scenario = scenario;
	}

	/**
	 * Constuit une Session et lui indique ses date de debut et de fin
	 * 
	 * @param nom
	 * @param scenario
	 * @param debut
	 * @param fin
	 * @param confirmer
	 */
	public Session(String nom, String scenario, long debut, long fin, boolean confirmer) {
		this(nom, scenario);
		this.debut = debut;
		this.fin = fin;
		// Supplying a time window is what switches the session to automatic mode.
		this.automatique = true;
		this.confirmer = confirmer;
	}

	public boolean isModeAutomatique() {
		return this.automatique;
	}

	public boolean isModeManuel() {
		return !this.automatique;
	}

	public boolean isModeConfirmer() {
		return this.confirmer;
	}

	/**
	 * @return the nom
	 */
	public String getNom() {
		return nom;
	}

	/**
	 * @return the etudiants
	 */
	public List<Etudiant> getEtudiants() {
		List<Etudiant> retour;
		
		// Copies the keys so that sorting never touches the map; the caller gets a fresh list each
		// time.
		retour = new ArrayList<Etudiant>(this.etudiants.keySet());
		Collections.sort(retour);

		return retour;
	}

	/**
	 * retourne les étudiants connectés
	 */
	public List<Etudiant> getEtudiantsConnectes() {
		List<Etudiant> liste = new ArrayList<Etudiant>();

		for (Etudiant etudiant : etudiants.keySet()) {
			// Unboxes the flag directly, unlike the other listings that compare against
			// Boolean.TRUE or Boolean.FALSE by identity.
			if (etudiants.get(etudiant)) {
				liste.add(etudiant);
			}
		}

		Collections.sort(liste);
		return liste;
	}

	/**
	 * retourne les enseignants connectés
	 */
	public List<Enseignant> getEnseignantsConnectes() {
		ArrayList<Enseignant> liste = new ArrayList<Enseignant>();
		for (Enseignant ens : this.enseignants.keySet()) {
			// The identity test works because every flag stored by this class comes from
			// autoboxing, which yields the canonical Boolean.TRUE/FALSE instances.
			if (this.enseignants.get(ens) == Boolean.TRUE) {
				liste.add(ens);
			}
		}
		// Left in HashMap iteration order; only the student listings are sorted.
		return liste;
	}

	/**
	 * retourne les hophuis connectés
	 */
	public List<Hophui> getHophuisConnectes() {
		ArrayList<Hophui> liste = new ArrayList<Hophui>();
		for (Hophui hh : this.hophuis.keySet()) {
			if (this.hophuis.get(hh) == Boolean.TRUE) {
				liste.add(hh);
			}
		}
		return liste;
	}

	/**
	 * retourne les étudiants non connectés
	 */
	public List<Etudiant> getEtudiantsNonConnectes() {
		ArrayList<Etudiant> liste = new ArrayList<Etudiant>();
		for (Etudiant etudiant : this.etudiants.keySet()) {
			if (this.etudiants.get(etudiant) == Boolean.FALSE) {
				liste.add(etudiant);
			}
		}
		Collections.sort(liste);
		return liste;
	}

	/**
	 * Ecrit l'objet dans le flux donné en paramètre
	 * 
	 * @param out
	 *            Le flux où l'on souhaite écrire la donnée
	 * @throws IOException
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		// The whole session is written as a single JDOM Element object; groupes and lEnonce are
		// not part of it, so a read-back session has an empty groupes list and a null lEnonce.
		Element root = new Element("SESSION");
		root.setAttribute("NOM", getNom());
		root.setAttribute("ETAT", String.valueOf(this.demarre));
		root.setAttribute("LANGAGE", getLangage());
		// SCENARIO is optional on write; on read, getAttributeValue returns null for an absent
		// attribute, so a null scenario round-trips as null.
		if (getScenario() != null) {
			root.setAttribute("SCENARIO", getScenario());
		}
		// Numbers and booleans are stored as their String.valueOf text and parsed back with
		// Long.parseLong and Boolean.parseBoolean in readObject.
		root.setAttribute("DEBUT", String.valueOf(this.debut));
		root.setAttribute("FIN", String.valueOf(this.fin));
		root.setAttribute("AUTOMATIQUE", String.valueOf(this.automatique));
		root.setAttribute("CONFIRMER", String.valueOf(this.confirmer));

		Element elementHophuis = new Element("HOPHUIS");
		root.addContent(elementHophuis);
		for (Hophui hophui : this.hophuis.keySet()) {
			Element el = new Element("HOPHUI");
			el.setAttribute("NOM", hophui.getNom());
			el.setAttribute("CONNECTE", this.hophuis.get(hophui).toString());
			elementHophuis.addContent(el);
		}

		Element elementEtudiants = new Element("ETUDIANTS");
		root.addContent(elementEtudiants);
		for (Etudiant etudiant : this.etudiants.keySet()) {
			Element elementEtudiant = new Element("ETUDIANT");
			elementEtudiant.setAttribute("USERNAME", etudiant.getUsername());
			// Each member's password travels inside the tree, because readObject rebuilds members
			// from these attributes alone.
			elementEtudiant.setAttribute("PASSWORD", etudiant.getPassword());
			elementEtudiant.setAttribute("NOM", etudiant.getNom());
			elementEtudiant.setAttribute("PRENOM", etudiant.getPrenom());
			elementEtudiant.setAttribute("CONNECTE", this.etudiants.get(etudiant).toString());
			elementEtudiants.addContent(elementEtudiant);
		}

		Element elementEnseignants = new Element("ENSEIGNANTS");
		root.addContent(elementEnseignants);
		for (Enseignant enseignant : this.enseignants.keySet()) {
			Element elementEnseignant = new Element("ENSEIGNANT");
			elementEnseignant.setAttribute("USERNAME", enseignant.getUsername());
			elementEnseignant.setAttribute("PASSWORD", enseignant.getPassword());
			elementEnseignant.setAttribute("NOM", enseignant.getNom());
			elementEnseignant.setAttribute("PRENOM", enseignant.getPrenom());
			elementEnseignant.setAttribute("CONNECTE", this.enseignants.get(enseignant).toString());
			elementEnseignants.addContent(elementEnseignant);
		}

		out.writeObject(root);
	}

	public String getScenario() {
		return scenario;
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		String nomHH;
		String conHH;
		boolean connecteHH;
		String username;
		String nomEtu;
		String prenomEtu;
		String passEtu;
		String conEtu;
		boolean connecteEtu;
		String nomEns;
		String prenomEns;
		String passEns;
		String conEns;
		boolean connecteEns;

		// Must read exactly the one object writeObject wrote; the cast assumes it is an Element
		// with HOPHUIS, ETUDIANTS and ENSEIGNANTS children.
		Element root = (Element) in.readObject();
		List<Element> elementEtudiants = root.getChild("ETUDIANTS").getChildren("ETUDIANT");
		List<Element> elementEnseignants = root.getChild("ENSEIGNANTS")
				.getChildren("ENSEIGNANT");
		List<Element> elementHophuis = root.getChild("HOPHUIS").getChildren("HOPHUI");

		this.nom = root.getAttributeValue("NOM");
		this.demarre = Boolean.parseBoolean(root.getAttributeValue("ETAT"));
		this.langage = root.getAttributeValue("LANGAGE");
		// Collections are recreated here because custom deserialization leaves fields unset until
		// this method assigns them.
		this.etudiants = new HashMap<Etudiant, Boolean>();
		this.enseignants = new HashMap<Enseignant, Boolean>();
		this.hophuis = new HashMap<Hophui, Boolean>();
		this.groupes = new ArrayList<Groupe>();
		this.scenario = root.getAttributeValue("SCENARIO");
		this.debut = Long.parseLong(root.getAttributeValue("DEBUT"));
		this.fin = Long.parseLong(root.getAttributeValue("FIN"));
		this.automatique = Boolean.parseBoolean(root.getAttributeValue("AUTOMATIQUE"));
		this.confirmer = Boolean.parseBoolean(root.getAttributeValue("CONFIRMER"));

		for (Element ele : elementHophuis) {
			nomHH = ele.getAttributeValue("NOM");
			conHH = ele.getAttributeValue("CONNECTE");
			connecteHH = false;
			// Only the exact text "true" marks a member as connected; for example "TRUE" gives
			// false here, whereas parseBoolean on the session attributes ignores case.
			if (conHH.equals("true")) {
				connecteHH = true;
			}
			// Members are rebuilt as new objects from their attributes, so they are not the same
			// instances that were serialized.
			this.hophuis.put(new Hophui(nomHH), connecteHH);
		}

		for (Element element : elementEtudiants) {
			username = element.getAttributeValue("USERNAME");
			nomEtu = element.getAttributeValue("NOM");
			prenomEtu = element.getAttributeValue("PRENOM");
			passEtu = element.getAttributeValue("PASSWORD");
			conEtu = element.getAttributeValue("CONNECTE");
			connecteEtu = false;
			if (conEtu.equals("true")) {
				connecteEtu = true;
			}
			this.etudiants.put(new Etudiant(username, nomEtu, prenomEtu, passEtu), connecteEtu);
		}

		for (Element element : elementEnseignants) {
			username = element.getAttributeValue("USERNAME");
			nomEns = element.getAttributeValue("NOM");
			prenomEns = element.getAttributeValue("PRENOM");
			passEns = element.getAttributeValue("PASSWORD");
			conEns = element.getAttributeValue("CONNECTE");
			connecteEns = false;
			if (conEns.equals("true")) {
				connecteEns = true;
			}
			this.enseignants.put(new Enseignant(username, nomEns, prenomEns, passEns), connecteEns);
		}
	}

	/**
	 * connecte un étudiant de la session
	 */
	public void connecterEtudiant(String etudiant) {
		Etudiant etu = getEtudiantByName(etudiant);
		if (etu != null) {
			// put on an existing key keeps the key and only replaces its flag; an unknown name
			// leaves the maps unchanged.
			this.etudiants.put(etu, true);
		}
		getEtudiantsConnectes();
	}

	/**
	 * connecte un hophui de la session
	 */
	public void connecterHophui(String nHH) {
		Hophui hh = getHophuiByName(nHH);
		if (hh != null) {
			this.hophuis.put(hh, true);
		}
		getHophuisConnectes();
	}

	/**
	 * connecte un enseignant de la session
	 */
	public void connecterEnseignant(String enseignant) {
		Enseignant ens = getEnseignantByName(enseignant);
		if (ens != null) {
			// Unlike the student and hophui versions, no listing is rebuilt after the change.
			this.enseignants.put(ens, true);
		}
	}

	/**
	 * déconnecte un enseignant de la session
	 */
	public void deconnecterEnseignant(String enseignant) {
		Enseignant ens = getEnseignantByName(enseignant);
		if (ens != null) {
			this.enseignants.put(ens, false);
		}
	}

	/**
	 * recherche un étudiant selon son prénom+nom
	 */
	public Etudiant getEtudiantByName(String name) {
		// Matches on prenom, one space, then nom: with prenom "A" and nom "B" the expected name is
		// "A B"; the first match in iteration order wins.
		for (Etudiant etu : etudiants.keySet()) {
			String nomPrenom = etu.getPrenom() + " " + etu.getNom();
			if (nomPrenom.equals(name)) {
				return etu;
			}
		}
		// Null means no member has that display name; the connecter/deconnecter methods then do
		// nothing.
		return null;
	}

	/**
	 * recherche un enseignant selon son prénom+nom
	 */
	public Enseignant getEnseignantByName(String utilisateur) {
		for (Enseignant ens : this.enseignants.keySet()) {
			String nomPrenom = ens.getPrenom() + " " + ens.getNom();
			if (nomPrenom.equals(utilisateur)) {
				return ens;
			}
		}
		return null;
	}

	/**
	 * recherche un hophui selon son nom
	 */
	public Hophui getHophuiByName(String nhh) {
		// Hophuis are matched on their nom alone, with no prenom part.
		for (Hophui hh : this.hophuis.keySet()) {
			String n = hh.getNom();
			if (n.equals(nhh)) {
				return hh;
			}
		}
		return null;
	}

	/**
	 * vérifier si l'étudiant qui veut se connecter appartient à la session
	 */
	public Boolean isSessionMemberByUserNameAndPassword(String usr, String mdp) {
		// Both username and password must match exactly; only students are checked, not teachers.
		for (Etudiant etu : this.etudiants.keySet()) {
			String nomUser = etu.getUsername();
			String motDePasse = etu.getPassword();
			if (nomUser.equals(usr) && motDePasse.equals(mdp)) {
				// Returns a boxed Boolean even though it is never null here.
				return true;
			}
		}
		return false;
	}

	/**
	 * déconnecte un étudiant de la session
	 */
	public void deconnecterEtudiant(String nomEtudiant) {
		Etudiant etu = getEtudiantByName(nomEtudiant);
		if (etu != null) {
			this.etudiants.put(etu, false);
		}
	}

	/**
	 * déconnecte un hophui de la session
	 */
	public void deconnecterHophui(String nomHH) {
		Hophui hh = getHophuiByName(nomHH);
		if (hh != null) {
			this.hophuis.put(hh, false);
		}
	}

	/**
	 * démarre la session
	 */
	public void demarrer() {
		this.demarre = true;
	}

	/**
	 * arrete la session
	 */
	public void arreter() {
		this.demarre = false;
	}

	/**
	 * verifier si une session est demarree
	 */
	public boolean isDemarre() {
		// Only reflects demarrer/arreter; it does not compare debut or fin with the current time.
		return this.demarre;
	}

	/**
	 * verifier si une session est arretee
	 */
	public boolean isArrete() {
		return !this.demarre;
	}

	/**
	 * @return debut
	 */
	public long getDebut() {
		return this.debut;
	}

	/**
	 * @return fin
	 */
	public long getFin() {
		return this.fin;
	}

	/**
	 * @param minutes
	 */
	public void ajouterTemps(int minutes) {
		// The product is computed in int before being added to the long, so minutes must stay
		// within about ±35791 for it to be exact; for example 5 minutes adds 300000 to fin.
		this.fin += 60000 * minutes;
	}

	public void ajouterGroupe(Groupe groupe) {
		this.groupes.add(groupe);
	}

	public List<Groupe> getGroupes() {
		// Returns the live list, so callers' changes affect the session directly.
		return this.groupes;
	}

	/**
	 * recuperer l'étudiant selon son nom d'utilisateur et son mot de passe
	 */
	public Etudiant getEtudiantByUserNameAndPassword(String usr, String mdp) {
		// Same matching rule as isSessionMemberByUserNameAndPassword, but returns the member
		// itself, or null when none matches.
		for (Etudiant etu : this.etudiants.keySet()) {
			String nomUser = etu.getUsername();
			String motDePasse = etu.getPassword();
			if (nomUser.equals(usr) && motDePasse.equals(mdp)) {
				return etu;
			}
		}
		return null;
	}

	/**
	 * recuperer l'enseignant selon son nom d'utilisateur et son mot de passe
	 */
	public Enseignant getEnseignantByUserNameAndPassword(String usr, String mdp) {
		for (Enseignant ens : this.enseignants.keySet()) {
			String nomUser = ens.getUsername();
			String motDePasse = ens.getPassword();
			if (nomUser.equals(usr) && motDePasse.equals(mdp)) {
				return ens;
			}
		}
		return null;
	}

	/**
	 * vérifier si l'étudiant n'est pas déja connecté
	 */
	public boolean isNotConnectedbyNameandPassword(String usr, String mdp) {
		// Scans only the connected students, so a student who exists but is offline yields true,
		// as does an unknown one.
		for (Etudiant etu : this.getEtudiantsConnectes()) {
			String nomUser = etu.getUsername();
			String motDePasse = etu.getPassword();
			if (nomUser.equals(usr) && motDePasse.equals(mdp)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * vérifier si le hophui n'est pas déja connecté
	 */
	public boolean isNotConnectedHophuibyName(String usr) {
		// Compares nom with the given string; an unknown hophui also yields true.
		for (Hophui hh : this.getHophuisConnectes()) {
			String nomUser = hh.getNom();
			if (nomUser.equals(usr)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * recuperer les enseignants et leur état de connexion
	 */
	public Map<Enseignant, Boolean> getEnseignant() {
		// Exposes the live map, so flags written through it bypass connecterEnseignant.
		return enseignants;
	}

	/**
	 * ajouter un enseignant à la session
	 */
	public void ajouterEnseignant(Enseignant enseignant) {
		// Adding an existing teacher again resets its flag to not connected.
		this.enseignants.put(enseignant, false);
		// Keeps the link two-way by also registering this session in the teacher's own session
		// collection.
		enseignant.getSessions().add(this);
	}
	
	public void ajouterHophui(Hophui hh) {
		this.hophuis.put(hh, false);
		// A hophui is attached to a single session through setSession, rather than to a collection
		// as for teachers and students.
		hh.setSession(this);
	}

	public void ajouterEtudiant(Etudiant etudiant) {
		// Like ajouterEnseignant, new students start disconnected and get this session added to
		// their own sessions.
		this.etudiants.put(etudiant, false);
		etudiant.getSessions().add(this);
	}

	/**
	 * @return the langage
	 */
	public String getLangage() {
		return this.langage;
	}

	/**
	 * @param langage
	 *            the langage to set
	 */
	public void setLangage(String langage) {
		this.langage = langage;
	}

	@Override
	public int compareTo(Session o) {
		// Orders sessions by nom only, which is what sorting Session lists relies on.
		return this.getNom().compareTo(o.getNom());
	}

	/**
	 * @return lEnonce
	 */
	public List<String> getLEnonces() {
		// Null until setLEnonce is called, and null again after deserialization.
		return lEnonce;
	}

	/**
	 * @param lEnonce
	 *            the lEnonce to set
	 */
	public void setLEnonce(List<String> lEnonce) {
		this.lEnonce = lEnonce;
	}

	public Map<Hophui, Boolean> getHophuis() {
		// Returns the live map of hophuis to their connected flags.
		return this.hophuis;
	}

}
