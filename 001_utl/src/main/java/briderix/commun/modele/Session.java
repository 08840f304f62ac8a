package briderix.commun.modele;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

public class Session implements Serializable, Comparable<Session> {
	private String langage;
	private String nom;
	private Map<Etudiant, Boolean> etudiants; // les étudiants inscrits et leur état de connexion
	private List<Groupe> groupes;
	private Map<Enseignant, Boolean> enseignants; // la liste des encadrants
	private Map<Hophui, Boolean> hophuis;
	private boolean demarre; // true si la session a démarré, false sinon
	private long debut;
	private long fin;
	private boolean automatique;
	private boolean confirmer;
	private List<String> lEnonce;
	private String scenario;

	public Session(String nom, String scenario) {
		this.nom = nom;
		this.etudiants = new HashMap<Etudiant, Boolean>();
		this.groupes = new ArrayList<Groupe>();
		this.enseignants = new HashMap<Enseignant, Boolean>();
		this.hophuis = new HashMap<Hophui, Boolean>();
		demarre = false;
		debut = 0;
		fin = 0;
		this.automatique = false;
		this.confirmer = false;
		this.scenario = scenario;
	}

	public Session(String nom, String scenario, long debut, long fin, boolean confirmer) {
		this(nom, scenario);
		this.debut = debut;
		this.fin = fin;
		this.automatique = true;
		this.confirmer = confirmer;
	}

	public boolean isModeAutomatique() {
		return automatique;
	}

	public boolean isModeManuel() {
		return !automatique;
	}

	public boolean isModeConfirmer() {
		return confirmer;
	}

	public String getNom() {
		return this.nom;
	}

	public List<Etudiant> getEtudiants() {
		List<Etudiant> retour = new ArrayList<Etudiant>(this.etudiants.keySet());
		Collections.sort(retour);
		return retour;
	}

	public List<Etudiant> getEtudiantsConnectes() {
		List<Etudiant> liste = new ArrayList<Etudiant>();
		for (Etudiant etudiant : etudiants.keySet()) {
			if (etudiants.get(etudiant).booleanValue()) {
				liste.add(etudiant);
			}
		}
		Collections.sort(liste);
		return liste;
	}

	public List<Enseignant> getEnseignantsConnectes() {
		ArrayList<Enseignant> liste = new ArrayList<Enseignant>();
		for (Enseignant ens : enseignants.keySet()) {
			if (enseignants.get(ens) == Boolean.TRUE) {
				liste.add(ens);
			}
		}

		return liste;
	}

	public List<Hophui> getHophuisConnectes() {
		ArrayList<Hophui> liste = new ArrayList<Hophui>();
		for (Hophui hh : hophuis.keySet()) {
			if (hophuis.get(hh) == Boolean.TRUE) {
				liste.add(hh);
			}
		}

		return liste;
	}

	public List<Etudiant> getEtudiantsNonConnectes() {
		ArrayList<Etudiant> liste = new ArrayList<Etudiant>();
		for (Etudiant etudiant : etudiants.keySet()) {
			if (etudiants.get(etudiant) == Boolean.FALSE) {
				liste.add(etudiant);
			}
		}
		Collections.sort(liste);
		return liste;
	}

	// sérialise la session sous la forme d'un élément XML JDOM
	private void writeObject(java.io.ObjectOutputStream out) throws IOException {
		Element root = new Element("SESSION");
		root.setAttribute("NOM", this.getNom());
		root.setAttribute("ETAT", String.valueOf(demarre));
		root.setAttribute("LANGAGE", this.getLangage());
		if( this.getScenario( ) != null )root.setAttribute("SCENARIO", this.getScenario());
		Element elementHophuis = new Element("HOPHUIS");
		root.addContent(elementHophuis);
		// sauvegarde des hophuis
		for (Hophui hophui : this.hophuis.keySet()) {
			Element el = new Element("HOPHUI");
			el.setAttribute("NOM", hophui.getNom());
			el.setAttribute("CONNECTE", hophuis.get(hophui).toString());
			elementHophuis.addContent(el);
		}

		Element elementEtudiants = new Element("ETUDIANTS");
		root.addContent(elementEtudiants);
		// sauvegarde des étudiants
		for (Etudiant etudiant : this.etudiants.keySet()) {
			Element elementEtudiant = new Element("ETUDIANT");
			elementEtudiant.setAttribute("USERNAME", etudiant.getUsername());
			elementEtudiant.setAttribute("PASSWORD", etudiant.getPassword());
			elementEtudiant.setAttribute("NOM", etudiant.getNom());
			elementEtudiant.setAttribute("PRENOM", etudiant.getPrenom());
			elementEtudiant.setAttribute("CONNECTE", etudiants.get(etudiant).toString());
			elementEtudiants.addContent(elementEtudiant);
		}
		Element elementEnseignants = new Element("ENSEIGNANTS");
		root.addContent(elementEnseignants);
		// sauvegarde des enseignants
		for (Enseignant enseignant : this.enseignants.keySet()) {
			Element elementEnseignant = new Element("ENSEIGNANT");
			elementEnseignant.setAttribute("USERNAME", enseignant.getUsername());
			elementEnseignant.setAttribute("PASSWORD", enseignant.getPassword());
			elementEnseignant.setAttribute("NOM", enseignant.getNom());
			elementEnseignant.setAttribute("PRENOM", enseignant.getPrenom());
			elementEnseignant.setAttribute("CONNECTE", enseignants.get(enseignant).toString());
			elementEnseignants.addContent(elementEnseignant);
		}

		out.writeObject(root);
	}

	public String getScenario( )
	{
		return scenario;
	}

	@SuppressWarnings({ "unchecked" })
	private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException {
		Element root = (Element) in.readObject();
		List<Element> elementEtudiants = root.getChild("ETUDIANTS").getChildren("ETUDIANT");
		List<Element> elementEnseignants = root.getChild("ENSEIGNANTS").getChildren("ENSEIGNANT");
		List<Element> elementHophuis = root.getChild("HOPHUIS").getChildren("HOPHUI");

		this.nom = root.getAttributeValue("NOM");
		this.demarre = Boolean.parseBoolean(root.getAttributeValue("ETAT"));
		this.langage = root.getAttributeValue("LANGAGE");
		this.etudiants = new HashMap<Etudiant, Boolean>();
		this.enseignants = new HashMap<Enseignant, Boolean>();
		this.hophuis = new HashMap<Hophui, Boolean>();
		this.scenario = root.getAttributeValue("SCENARIO");
		String nomHH;
		String nomEtu;
		String nomEns;
		String prenomEtu;
		String prenomEns;
		String passEtu;
		String passEns;
		String conHH;
		String conEtu;
		String conEns;
		boolean connecteHH = false;
		boolean connecteEtu = false;
		boolean connecteEns = false;
		String username;

		for (Element ele : elementHophuis) {
			nomHH = ele.getAttributeValue("NOM");
			conHH = ele.getAttributeValue("CONNECTE");
			if (conHH.equals("true"))
				connecteHH = true;
			else
				connecteHH = false;
			this.hophuis.put(new Hophui(nomHH), connecteHH);
		}

		for (Element element : elementEtudiants) {
			username = element.getAttributeValue("USERNAME");
			nomEtu = element.getAttributeValue("NOM");
			prenomEtu = element.getAttributeValue("PRENOM");
			passEtu = element.getAttributeValue("PASSWORD");
			conEtu = element.getAttributeValue("CONNECTE");
			if (conEtu.equals("true"))
				connecteEtu = true;
			else
				connecteEtu = false;
			this.etudiants.put(new Etudiant(username, nomEtu, prenomEtu, passEtu), connecteEtu);
		}
		for (Element element : elementEnseignants) {
			username = element.getAttributeValue("USERNAME");
			nomEns = element.getAttributeValue("NOM");
			prenomEns = element.getAttributeValue("PRENOM");
			passEns = element.getAttributeValue("PASSWORD");
			conEns = element.getAttributeValue("CONNECTE");
			if (conEns.equals("true"))
				connecteEns = true;
			else
				connecteEns = false;
			this.enseignants.put(new Enseignant(username, nomEns, prenomEns, passEns), connecteEns);
		}
	}

	public void connecterEtudiant(String etudiant) {
		this.etudiants.put(this.getEtudiantByName(etudiant), true);
		getEtudiantsConnectes();
	}

	public void connecterHophui(String nHH) {
		this.hophuis.put(this.getHophuiByName(nHH), true);
		getHophuisConnectes();
	}

	public void connecterEnseignant(String enseignant) {
		this.enseignants.put(this.getEnseignantByName(enseignant), true);
	}

	public Etudiant getEtudiantByName(String name) {
		for (Etudiant etu : this.etudiants.keySet()) {
			String nomPrenom = etu.getPrenom() + " " + etu.getNom();
			if (nomPrenom.equals(name))
				return etu;
		}
		return null;
	}

	public Enseignant getEnseignantByName(String utilisateur) {
		for (Enseignant ens : this.enseignants.keySet()) {
			String nomPrenom = ens.getPrenom() + " " + ens.getNom();
			if (nomPrenom.equals(utilisateur))
				return ens;
		}
		return null;
	}

	public Hophui getHophuiByName(String nhh) {
		for (Hophui hh : this.hophuis.keySet()) {
			String n = hh.getNom();
			if (n.equals(nhh))
				return hh;
		}
		return null;
	}

	public Boolean isSessionMemberByUserNameAndPassword(String usr, String mdp) {
		for (Etudiant etu : this.etudiants.keySet()) {
			String nomUser = etu.getUsername();
			String motDePasse = etu.getPassword();
			if (nomUser.equals(usr) && motDePasse.equals(mdp)) {
				return true;
			}
		}
		return false;
	}

	public void deconnecterEtudiant(String nomEtudiant) {
		Etudiant etu = this.getEtudiantByName(nomEtudiant);
		this.etudiants.put(etu, false);
	}

	public void deconnecterHophui(String nomHH) {
		Hophui hh = this.getHophuiByName(nomHH);
		this.hophuis.put(hh, false);
	}

	public void demarrer() {
		this.demarre = true;
	}

	public void arreter() {
		this.demarre = false;
	}

	public boolean isDemarre() {
		return this.demarre == true;
	}

	public boolean isArrete() {
		return this.demarre == false;
	}

	public long getDebut() {
		return debut;
	}

	public long getFin() {
		return fin;
	}

	public void ajouterTemps(int minutes) {
		fin += (long) (1000 * 60 * minutes);
	}

	public void ajouterGroupe(Groupe groupe) {
		groupes.add(groupe);
	}

	public List<Groupe> getGroupes() {
		return groupes;
	}

	public Etudiant getNomEtudiantByUserNameAndPassword(String usr, String mdp) {
		for (Etudiant etu : this.etudiants.keySet()) {
			String nomUser = etu.getUsername();
			String motDePasse = etu.getPassword();
			if (nomUser.equals(usr) && motDePasse.equals(mdp))
				return etu;
		}
		return null;
	}

	public Enseignant getNomEnseignantByUserNameAndPassword(String usr, String mdp) {
		for (Enseignant ens : this.enseignants.keySet()) {
			String nomUser = ens.getUsername();
			String motDePasse = ens.getPassword();
			if (nomUser.equals(usr) && motDePasse.equals(mdp))
				return ens;
		}
		return null;
	}

	public boolean isNotConnectedbyNameandPassword(String usr, String mdp) {
		for (Etudiant etu : this.getEtudiantsConnectes()) {
			String nomUser = etu.getUsername();
			String motDePasse = etu.getPassword();
			if (nomUser.equals(usr) && motDePasse.equals(mdp)) {
				return false;
			}
		}
		return true;
	}

	// retourne vrai si le hophui n est pas connecte false sinon.
	public boolean isNotConnectedHophuibyName(String usr) {
		for (Hophui hh : this.getHophuisConnectes()) {
			String nomUser = hh.getNom();
			if (nomUser.equals(usr)) {
				return false;
			}
		}
		return true;
	}

	public Map<Enseignant, Boolean> getEnseignant() {
		return enseignants;
	}

	// ajoute un enseignant
	public void ajouterEnseignant(Enseignant enseignant) {
		this.enseignants.put(enseignant, false);
		enseignant.getSessions().add(this);
	}

	// ajout d un hophui
	public void ajouterHophui(Hophui hh) {
		this.hophuis.put(hh, false);
		hh.setSession(this);
	}

	public void ajouterEtudiant(Etudiant etudiant) {
		this.etudiants.put(etudiant, false);
		etudiant.getSessions().add(this);
	}

	public String getLangage() {
		return langage;
	}

	public void setLangage(String langage) {
		this.langage = langage;
	}

	@Override
	public int compareTo(Session o) {
		return this.getNom().compareTo(o.getNom());
	}

	public List<String> getLEnonces() {
		return lEnonce;
	}

	public void setLEnonce(List<String> lEnonce) {
		this.lEnonce = lEnonce;
	}

	public Map<Hophui, Boolean> getHophuis()
	{
		return hophuis;
	}
}
