package briderix.enseignant.modele;

public class Indicateur {

  private String type;
  private String nom;
  private String valeur;
  private String localisation;
  private String heure;
  private String temps;
  private String question;
  private String typeEvenement;
  private String statut;
  private String calculable;


  public Indicateur(String n, String t, String v, String l, String h, String te, String q, String ty, String st, String cal) {

    nom = n;
    setType(t);
    setValeur(v);
    setLocalisation(l);
    setHeure(h);
    setTemps(te);
    setQuestion(q);
    setTypeEvenement(ty);
    setStatut(st);
    setCalculable(cal);

  }

  public void setType(String type) {
    this.type = type;
  }


  public String getType() {
    return type;
  }

  public void setValeur(String valeur) {
    this.valeur = valeur;
  }

  public String getValeur() {
    return valeur;
  }

  public void setLocalisation(String localisation) {
    this.localisation = localisation;
  }

  public String getLocalisation() {
    return localisation;
  }

  public void setHeure(String heure) {
    this.heure = heure;
  }

  public String getHeure() {
    return heure;
  }

  public void setTemps(String temps) {
    this.temps = temps;
  }

  public String getTemps() {
    return temps;
  }

  public void setQuestion(String question) {
    this.question = question;
  }

  public String getQuestion() {
    return question;
  }

  public void setTypeEvenement(String typeEvenement) {
    this.typeEvenement = typeEvenement;
  }

  public String getTypeEvenement() {
    return typeEvenement;
  }

  public void setNom(String nom) {
    this.nom = nom;
  }

  public String getNom() {
    return nom;
  }

  public void setStatut(String statut) {
    this.statut = statut;
  }

  public String getStatut() {
    return statut;
  }

  public void setCalculable(String calculable) {
    this.calculable = calculable;
  }

  public String getCalculable() {
    return calculable;
  }
}
