/*
 * Plain value holder describing one indicator through ten string fields: name, type, value,
 * location, time, duration, question, event type, status and whether it can be computed. The
 * constructor fills every field and each field has a getter and setter. None of the fields is
 * parsed or checked, so numbers and flags stay as the text supplied.
 */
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


  /**
   * The name comes first and the type second in this parameter list; every value, calculable
   * included, is stored as given, null too.
   */
  public Indicateur(String nom, String type, String valeur, String localisation, String heure, String temps, String question, String typeEvenement, String statut, String calculable) {

    this.nom = nom;
    setType(type);
    setValeur(valeur);
    setLocalisation(localisation);
    setHeure(heure);
    setTemps(temps);
    setQuestion(question);
    setTypeEvenement(typeEvenement);
    setStatut(statut);
    setCalculable(calculable);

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
