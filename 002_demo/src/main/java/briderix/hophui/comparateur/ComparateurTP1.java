package briderix.hophui.comparateur;

import briderix.hophui.modele.H3Hophui;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Comparateur d'evenements TP1
 */
public class ComparateurTP1
{
	
	/** Definition du repertoire ou sont places les fichiers XML d'indicateurs*/
   public static final String REPERTOIRE_INDICATEUR = H3Hophui.REPERTOIRE_INDICATEURS;
	
   /** Definition du repertoire ou sont places les fichiers XML d'introspection*/
   public static final String REPERTOIRE_INTROSPECTION = H3Hophui.REPERTOIRE_INTROSPECTION;
   
   /** Creation du repertoire des indicateurs s'il n'existe pas */
   static{ 
		File f = new File(REPERTOIRE_INDICATEUR);   	
    	if (!f.exists()){
   			(new File(REPERTOIRE_INDICATEUR)).mkdirs();
   	}
   }
   
   /** Table associant a chaque question la derniere introspection analysee */
   private static Map<String, Element> introspectionData = new HashMap<String, Element>();
   
   private static int QuestionEnCours=0; 
   private static int QuestionPrecedente=0;
   
	/**
	 * Traitement d'un evenement interessant
	 * Recherche de l'element d'introspection associe sous la forme d'un element
	 * et analyse par rapport a la nature de l'evenement
    *
    * @param nEtu : nom de l'etudiant concerne
	 * @param timeEvent : moment de l'evenement interessant
    * @param typeEvent : type de l'evenement
    * @param heureEvent : heure de l'evenement
    * @param numQuestion : numero de la question traitee
	 * @param questionsTraitees : liste des questions sauvegardees
	 * @param nbComp : nombre de compilations faite par l'etudiant pour la question courante
	*/
	public static synchronized void traiterEvenementInteressant(String nEtu, String timeEvent,
		String typeEvent, String heureEvent, String numQuestion, List<String> questionsTraitees, int nbComp)
	{
		//Creation du squelette de reponse
		Element resultat = creerSqueletteResultat(heureEvent, timeEvent, numQuestion, typeEvent);
		//partie transvaersale de l'indicateur
		Element transversal = new Element("transversal");
		//partie specifique de l'indicateur
		Element specifique = new Element("specifique");

		//Recherche si le datum associe existe
		Element datum = chercherIntroDatum(nEtu, timeEvent, typeEvent);
				
		//s'il y est, traitement du datum
		if (datum != null && datum.getChildren().size()>0)
		{
			//si la compilation du projet de l'etudiant a ete possible
			if (!datum.getAttributeValue("diagnostic").equals("compilation_IMPOSSIBLE"))
			{
				//ELEMENTS TRANSVERSAUX
				Element projet = datum.getChild("projet"); 	
				//analyse par classe
				List<Element> classes = projet.getChildren("classe");
				for (Element c : classes)
				{
					String loc = c.getAttributeValue("nom");
					//liste des erreurs de compilation
					Element erreurs = c.getChild("erreurs");
					// The "nb" attribute must be numeric. It only decides whether the erreur
					// children are read.
					int nbErreursIntro = Integer.parseInt(erreurs.getAttributeValue("nb"));
					if (nbErreursIntro > 0)
					{
						List<Element> err = erreurs.getChildren("erreur");
						for (Element el : err)
						{
							Element indicateur = new Element("indicateur"); 
							indicateur.setAttribute("type","erreur");
							indicateur.setAttribute("nom", el.getAttributeValue("nom"));
							indicateur.setAttribute("valeur", "");
							indicateur.setAttribute("localisation", el.getAttributeValue("localisation"));
							indicateur.setAttribute("classe", loc);

							transversal.addContent(indicateur);
						}
					}

					//constructeurs
					int nbCommentairesAttendus = 1;
					// Each class must have constructeurs, methodes, erreurs and indicateurs
					// children. A missing one makes getChild return null and stops the event.
					nbCommentairesAttendus += c.getChild("constructeurs").getChildren("constructeur").size();
					//methodes
					nbCommentairesAttendus += c.getChild("methodes").getChildren("methode").size();
					double pourcentageComJD;
					//liste des indicateurs
					Element inds = c.getChild("indicateurs");
					int nbInds = inds.getChildren().size();
					if (nbInds > 0)
					{
						List<Element> ind = inds.getChildren("indicateur");
						for (Element el : ind)
						{
							//indicateur : % de commentaires JavaDoc
							if (el.getAttributeValue("nom").equals("nbCommentairesJavaDoc"))
							{
								int nbComJD = Integer.parseInt(el.getAttributeValue("valeur"));
								// The expected count starts at 1, so this never divides by zero.
								// Example: 1 constructor and 3 methods give 1+1+3 = 5 expected; 2
								// JavaDoc comments give 2*100.0/5 = 40.0.
								pourcentageComJD = (nbComJD*100.0)/nbCommentairesAttendus;
								// This rounds to two decimals. Example: 2 of 3 gives 66.666…, then
								// round(6666.67) = 6667, stored as 66.67.
								pourcentageComJD = Math.round(pourcentageComJD * 100) / 100.0;

								Element indicateur = new Element("indicateur"); 
								indicateur.setAttribute("type","information");
								
								indicateur.setAttribute("nom", "Pourcentage de commentaires JavaDoc");
								indicateur.setAttribute("valeur", Double.toString(pourcentageComJD));
								indicateur.setAttribute("localisation", "classe "+loc);
								indicateur.setAttribute("classe", loc);
								
								transversal.addContent(indicateur);
							}
						}
					}
				}
				// The transversal block is always placed before the specifique block in the
				// result.
				resultat.addContent(transversal);
				
				//ELEMENTS SPECIFIQUES
				//pour chaque question traitee
				for (String s : questionsTraitees){
					// Each entry must parse as an integer, or a NumberFormatException ends the
					// whole event. An entry of 0 replaces specifique with a fresh empty element,
					// so indicators from earlier entries are dropped and only later ones remain.
					// Values above 12 or below 0 leave it unchanged.
					int q = Integer.parseInt(s);
					//pour SQ
					if (q==0) specifique = new Element("specifique");
					//pour les questions 1 a 12
					else if (q==1) specifique = traiterQuestionClasse(datum, 1, specifique);
					else if (q==2) specifique = traiterQuestionMethode(datum, 2, specifique);
					else if (q==3) specifique = traiterQuestionMethode(datum, 3, specifique);
					else if (q==4) specifique = traiterQuestionClasse(datum, 4, specifique);
					else if (q==5) specifique = traiterQuestionMethode(datum, 5, specifique);
					else if (q==6) specifique = traiterQuestionMethode(datum, 6, specifique);
					else if (q==7) specifique = traiterQuestionClasse(datum, 7, specifique);
					else if (q==8) specifique = traiterQuestionConstructeur(datum, 8, specifique);
					else if (q==9) specifique = traiterQuestionMethode(datum, 9, specifique);
					else if (q==10) specifique = traiterQuestionMethode(datum, 10, specifique);
					else if (q==11) specifique = traiterQuestionMethode(datum, 11, specifique);
					else if (q==12) specifique = traiterQuestionConstructeur(datum, 12, specifique);
				}
				// si c'est une requete de sauvegarde questio, on indique si des erreurs de compil restent
				if (typeEvent.equals("SQ")){
					// The datum must carry a diagnostic attribute. Only compilation_ERREUR is
					// reported as persisting errors; any other value counts as OK.
					if (datum.getAttributeValue("diagnostic").equals("compilation_ERREUR")){
						resultat.setAttribute("diagnostic", "compilation_ERREUR");
						Element ind = new Element("indicateur"); 
						ind.setAttribute("nom", "Des erreurs de compilation persistent à la question précédente");
						ind.setAttribute("localisation", "projet "+projet.getAttributeValue("nom"));
						ind.setAttribute("cause", "");
						
						specifique.addContent(ind);
					}
					else resultat.setAttribute("diagnostic", "compilation_OK");
					// si le nombre de compil est nul, on indqie que l'etudiant n'a pas compile son code
					if (nbComp == 0){
						Element ind = new Element("indicateur"); 
						ind.setAttribute("nom", "Aucune compilation durant le traitement de la question "+numQuestion);
						ind.setAttribute("localisation", "projet "+projet.getAttributeValue("nom"));
						ind.setAttribute("cause", "");
						
						specifique.addContent(ind);						
					}
				}
				else resultat.setAttribute("diagnostic", "compilation_OK");
				
				// specifique is added only after every question has appended its indicators to it.
				resultat.addContent(specifique);
				//Envoyer vers les enseignants
				H3Hophui.envoyerMessageEnseignant(nEtu,resultat);
				
				//Enregistrer Dans un fichier XML
				enregisterMessageVersEnseignants(nEtu, resultat);
			}
			else {
				// When compilation is impossible, only SQ events are sent to teachers. Other
				// events are written to the file with just the skeleton and diagnostic. The
				// transversal block stays empty in both cases.
				resultat.setAttribute("diagnostic", "compilation_IMPOSSIBLE");
				if (typeEvent.equals("SQ")){
					Element ind = new Element("indicateur"); 
					ind.setAttribute("nom", "Des erreurs de compilation persistent à la question précédente");
					ind.setAttribute("localisation", "");
					ind.setAttribute("cause", "");							
					specifique.addContent(ind);						
					// si le nombre de compil est nul, on indqie que l'etudiant n'a pas compile son code
					if (nbComp == 0){
						Element ind2 = new Element("indicateur"); 
						ind2.setAttribute("nom", "Aucune compilation faite à la question "+numQuestion);
						ind2.setAttribute("localisation", "");
						ind2.setAttribute("cause", "");
						
						specifique.addContent(ind2);											
					}	
					resultat.addContent(transversal);
					resultat.addContent(specifique);
					//Envoyer vers les enseignants
					H3Hophui.envoyerMessageEnseignant(nEtu,resultat);
					
					//Enregistrer Dans un fichier XML
					enregisterMessageVersEnseignants(nEtu, resultat);
				}
				else enregisterMessageVersEnseignants(nEtu, resultat);
			}
		}
	}
		
	/*
	* Enregister le Resultat dans un fichier XML
	*
	* @param etu : nom de l'etudiant
	* @param resultat : resultat
	*/
   public static void enregisterMessageVersEnseignants(String etu, Element resultat){
  	  
  	   // The name is appended directly to the directory string. A value like "../x" has getName
  	   // "x", is refused, and nothing is written.
  	   if (!estNomFichierSimple(etu)){
  		   System.out.println("Comparateur :: student's indicators file recording is not possible");
  		   return;
  	   }
  	   //obtenir le fichier XML associe
		File xmlFile= new File(REPERTOIRE_INDICATEUR+etu+".xml");
		//s'il n'existe pas on le cree
		if (!xmlFile.exists()){
	   	   Element racine = new Element("data");
		   Document document = new Document(racine);	
		   XMLOutputter sortie = new XMLOutputter( Format.getPrettyFormat() );
		   try (FileOutputStream flux = new FileOutputStream(xmlFile))
		   {
		      sortie.output(document, flux);
		   }
		   catch (Exception e) 
		   {
			  System.out.println("Comparateur:: creation fichier xml impossible");
			  e.printStackTrace();
		   }
		}
		
  	   //Charger Le document XML
	   SAXBuilder sxb = new SAXBuilder();
	   //pas de resolution des entites externes
	   sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
	   sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	   Document document = null;
	   try
	   {
		   // The file was created above with an empty data root if it was missing, so each call
		   // appends one indicateurs element to the same root.
		   document = sxb.build(new File(REPERTOIRE_INDICATEUR+etu+".xml"));
		   //Placer le resultat dans la structure
		   Element racineDoc = document.getRootElement();
		   // JDOM refuses an element that already has a parent, so resultat must still be detached
		   // when it reaches this point.
		   racineDoc.addContent(resultat);
	   }
	   catch (Exception e) 
	   {
		   System.out.println("Introspection :: student's introspection file not found");
		   return;
	   }
	   
	   //Enregistrer les nouvelles donnees dans le fichier xml
	   XMLOutputter sortie = new XMLOutputter( Format.getPrettyFormat() );
	   try (FileOutputStream flux = new FileOutputStream(xmlFile))
	   {
	      // The whole document is rewritten on every call, and earlier results keep their order in
	      // front of the new one.
	      sortie.output(document, flux);
	   }
	   catch (Exception e) 
	   {
			 System.out.println("Comparateur :: student's indicators file recording is not possible");
			 e.printStackTrace();
	   }   
   }
	
	
	/**
	 * Verifie que le nom de l'etudiant designe un fichier du repertoire et non un chemin
	 */
	private static boolean estNomFichierSimple(String etu){
		// This returns true for null and for any name that has no directory part.
		return etu == null || new File(etu).getName().equals(etu);
	}

	/**
	 * Creation d'un squelette d'element Resultat
	 */
	public static Element creerSqueletteResultat(String h, String t, String q, String eO){
		// JDOM rejects a null attribute value, so all four arguments must be non-null.
		Element e = new Element("indicateurs");
		e.setAttribute("heure", h);
		e.setAttribute("temps", t);
		e.setAttribute("question", q);
		e.setAttribute("typeEvenement", eO);
		
		return e;
	}

	/**
	 * Recherche l'introspection de l'etudiant (le dernier datum du fichier)
	 * @param etu : nom de l'etudiant
	 * @param time : moment de l'evenement
	 * @param event : type de l'evenement
	 * @return : element
	 */
	public static Element chercherIntroDatum(String etu, String time, String event){
	   //Charger Le document XML
	   SAXBuilder sxb = new SAXBuilder();
	   //pas de resolution des entites externes
	   sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
	   sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	   Document document = null;
	   Element result = null;
	   
	   // A refused name gives null, and the caller then does nothing for this event.
	   if (!estNomFichierSimple(etu)){
		   System.out.println("Comparateur :: element issu de l'introspection non trouve");
		   return result;
	   }
	   
	   try{
		   document = sxb.build(new File(REPERTOIRE_INTROSPECTION+etu+".xml"));
		   //Recuperation des datum du fichier
		   Element racineDoc = document.getRootElement();
		   List<Element> data = racineDoc.getChildren("datum");
		   
		   //pour tous les elements de la table
		   for (Element datum : data){
			   if(datum.getAttributeValue("time").equals(time)){
			   } 
			   // After the loop, result holds the last datum of the file. It stays null if there
			   // is none or the file cannot be read or parsed.
			   result = datum;
		   }
	   }
	   catch (Exception e){
		   System.out.println("Comparateur :: element issu de l'introspection non trouve");
	   }
	   return result;
	}
	

	/**
	 * Analyse de la question 2,3,5,6,9,10,11
	 * @param datum
	 * @param numQ
	 * @param specifique
	 * @return element
	 */
	public static Element traiterQuestionMethode(Element datum, int numQ, Element specifique){
		String nomClasse="", nomMethode="", typeParam="" ;
		String visibilite ="public", typeRetour="";
		
		int nbParam=0;
		if (numQ==2){
			nomClasse = "Point";
			nomMethode ="equals";
			typeParam = "java.lang.Object";
			typeRetour="boolean";	
			nbParam = 1;
		}
		else if (numQ==3){
			nomClasse = "Point";
			nomMethode ="distance";
			typeParam = "Point";
			typeRetour="reel";	
			nbParam = 1;
		}
		else if (numQ==5){
			nomClasse = "Triangle";
			nomMethode ="perimetre";
			typeParam = "void";
			typeRetour="reel";	
			nbParam = 0;
		}
		else if (numQ==6){
			nomClasse = "Triangle";
			nomMethode ="surface";
			typeParam = "void";
			typeRetour="reel";	
			nbParam = 0;
		}
		else if (numQ==9){
			nomClasse = "Point";
			nomMethode ="estSurDroite";
			typeParam = "Droite";
			typeRetour="boolean";	
			nbParam = 1;
		}
		else if (numQ==10){
			nomClasse = "Droite";
			nomMethode ="estParallele";
			typeParam = "Droite";
			typeRetour="boolean";	
			nbParam = 1;
		}
		else if (numQ==11){
			nomClasse = "Droite";
			nomMethode ="intersection";
			typeParam = "Droite";
			typeRetour="Point";	
			nbParam = 1;
		}
				
		// The same element is filled and returned, so indicators build up across the questions
		// processed for one event.
		Element scenario = specifique;
		//on complete la table avec les valeurs de l'introspection
		introspectionData.put(Integer.toString(numQ),datum);
		//si l'introspection existe
		if (datum!=null)
		{
			boolean hasMethod = false;
			Element projet = datum.getChild("projet"); 	
			//analyse par classe
			List<Element> classes = projet.getChildren("classe");
			for (Element cl : classes)
			{
				//si la classe donnee en entree est celle associee a la question
				if (cl.getAttributeValue("nom").equals(nomClasse)){
					Element meth = cl.getChild("methodes"); 
					List<Element> methodes = meth.getChildren("methode");
					for (Element methode : methodes){
					//s'il y a une methode ayant comme nom le nom de la methode donnee avec la premiere lettre en minuscule ou en majuscule
						String nomMethode2 = nomMethode.substring(0,1).toUpperCase()+nomMethode.substring(1, nomMethode.length());
						if (methode.getAttributeValue("nom").equals(nomMethode) || methode.getAttributeValue("nom").equals(nomMethode2)){
							hasMethod =true;
							//si la methode est avec la mauvaise casse sur la premier caractere
							if (methode.getAttributeValue("nom").equals(nomMethode2)){
								Element ind = new Element("indicateur");
								ind.setAttribute("nom", "Nom de la méthode incorrect");
								ind.setAttribute("localisation", "classe "+cl.getAttributeValue("nom")+" - methode "+methode.getAttributeValue("nom"));
								ind.setAttribute("cause", "La méthode est nommée "+ nomMethode2);
								scenario.addContent(ind);
							}					
							//si la methode n'a pas la bonne visibilite
							if (!methode.getAttributeValue("visibilite").equals(visibilite)){
								Element ind = new Element("indicateur");
								ind.setAttribute("nom", "Visibilité de la méthode incorrecte");
								ind.setAttribute("localisation", "classe "+cl.getAttributeValue("nom")+" - methode "+methode.getAttributeValue("nom"));
								ind.setAttribute("cause", "La méthode a une visibilité "+methode.getAttributeValue("visibilite"));
								scenario.addContent(ind);
							}
							//si c'est reel, on cherche si le type de retour est un double ou un float sinon on verifie que c'est le meme typedetour
							if (typeRetour.equals("reel")){
								// For questions expecting "reel", both double and float are
								// accepted; any other return type must match exactly.
								if (!methode.getAttributeValue("typeRetour").equals("double") && !methode.getAttributeValue("typeRetour").equals("float")){
									Element ind = new Element("indicateur");
									ind.setAttribute("nom", "Type de retour de la méthode incorrect");
									ind.setAttribute("localisation", "classe "+cl.getAttributeValue("nom")+" - methode "+methode.getAttributeValue("nom"));
									ind.setAttribute("cause", "La méthode a comme type de retour \""+methode.getAttributeValue("typeRetour")+"\"");
									scenario.addContent(ind);
								}
							}
							else if (!methode.getAttributeValue("typeRetour").equals(typeRetour)){
								Element ind = new Element("indicateur");
								ind.setAttribute("nom", "Type de retour de la méthode incorrect");
								ind.setAttribute("localisation", "classe "+cl.getAttributeValue("nom")+" - methode "+methode.getAttributeValue("nom"));
								ind.setAttribute("cause", "La méthode a comme type de retour \""+methode.getAttributeValue("typeRetour")+"\"");
								scenario.addContent(ind);
							}
							//recherche s'il y a un nombre de parametres donne avec la methode
							Element params = methode.getChild("parametres"); 
							List<Element> parametres = params.getChildren("parametre");
							//si le nombre de parametres est different de celui attendu
							if (parametres.size() != nbParam){
								Element ind = new Element("indicateur");
								ind.setAttribute("nom", "Nombre de paramètres de la méthode incorrect");
								ind.setAttribute("localisation", "classe "+cl.getAttributeValue("nom")+" - methode "+methode.getAttributeValue("nom"));
								ind.setAttribute("cause", "La méthode a "+parametres.size()+" paramètre(s) au lieu de "+nbParam);
								scenario.addContent(ind);
							}
							//recherche le type des parametres
							int nbParamOK =0; String badParam ="";
							for (Element p : parametres){
								// Example: with no expected parameter, typeParam is "void" and
								// nbParam 0. A single int parameter is then not counted, nbParamOK
								// stays 0 and equals nbParam, so only the count indicator above is
								// raised.
								if (p.getText().equals(typeParam))nbParamOK++;
								else badParam = p.getText();
							}
							if (nbParamOK != nbParam){
								Element ind = new Element("indicateur");
								ind.setAttribute("nom", "Le type des paramètres de la méthode est incorrect");
								ind.setAttribute("localisation", "classe "+cl.getAttributeValue("nom")+" - methode "+methode.getAttributeValue("nom"));
								// badParam holds the last non-matching parameter only.
								ind.setAttribute("cause", "La méthode a comme paramètre \""+badParam+"\""+"au lieu de "+typeParam+"\"");
								scenario.addContent(ind);
							}
							//si c'est le calcul du perimetre ou de la surface
							if (numQ==5 || numQ==6){
								//recherche si la methode utilise bien la methode distance
								boolean useDistance = false;
								String body = methode.getAttributeValue("body");
								// This matches the word anywhere in the body text, including
								// comments and longer names such as distanceMax. The body
								// attribute must be present, since the matcher is built from its
								// value.
								Pattern p = Pattern.compile("distance");
								Matcher m = p.matcher(body);
								while(m.find()) useDistance = true;
								//si ce n'est pas le cas
								if (!useDistance){
									Element ind = new Element("indicateur");
									ind.setAttribute("nom", "Non utilisation de la méthode distance");
									ind.setAttribute("localisation", "classe "+cl.getAttributeValue("nom")+" - methode "+methode.getAttributeValue("nom"));
									ind.setAttribute("cause", "");
									scenario.addContent(ind);
								}
							}
							//si c'est l'intersection
							if (numQ ==11){
								//recherche si la methode utilise bien la methode estParallele
								boolean useEstParallele = false;
								String body = methode.getAttributeValue("body");
								Pattern p = Pattern.compile("estParallele");
								Matcher m = p.matcher(body);
								while (m.find()) useEstParallele = true;
								//si ce n'est pas le cas
								if (!useEstParallele){
									Element ind = new Element("indicateur");
									ind.setAttribute("nom", "Mauvaise gestion du cas des droites paralleles");
									ind.setAttribute("localisation", "classe "+cl.getAttributeValue("nom")+" - methode "+methode.getAttributeValue("nom"));
									ind.setAttribute("cause", "Non utilisation de la méthode estParallele");
									scenario.addContent(ind);
								}
							}
						}		
					}		
				}		
			}
			// This is true as soon as one class with the expected name has the method in either
			// spelling.
			if (!hasMethod){
				Element ind = new Element("indicateur");
				ind.setAttribute("nom", "Question "+numQ+" non traitée");
				ind.setAttribute("localisation", "classe "+nomClasse);
				ind.setAttribute("cause", "Absence de la méthode "+nomMethode);
				scenario.addContent(ind);
			}		
		}
		return scenario;
	}

	/**
	 * Analyse de la question 1,4,7
	 * @param datum
	 * @param numQ
	 * @param specifique
	 * @return element
	 */
	public static Element traiterQuestionClasse(Element datum, int numQ, Element specifique){
		String nomClasse="", type1="",type2 ="" ;
		int nbParam=0;
		if (numQ==1){
			nomClasse = "Point";
			type1 = "float";
			type2 = "double";
			nbParam = 2;
		}
		else if (numQ==4){
			nomClasse = "Triangle";
			type1 = "Point";
			// Lower-case "point" is also accepted as a field or parameter type for the Triangle
			// question.
			type2 = "point";
			nbParam = 3;
		}
		else if (numQ==7){
			nomClasse = "Droite";		
			type1 = "float";
			type2 = "double";
			nbParam = 2;
		}		
		Element scenario = specifique;
		//on complete la table avec les valeurs de l'introspection
		introspectionData.put(Integer.toString(numQ),datum);
		//si l'introspection existe
		if (datum!=null)
		{
			boolean hasClass = false;
			Element projet = datum.getChild("projet"); 	
			//analyse par classe
			List<Element> classes = projet.getChildren("classe");
			for (Element cl : classes)
			{
				//si la classe donnee en entree est celle associee a la question
				if (cl.getAttributeValue("nom").equals(nomClasse))
				{
					hasClass = true;
					//si la classe n'est pas publique
					if (!cl.getAttributeValue("visibilite").equals("public")){
						Element ind = new Element("indicateur");
						ind.setAttribute("nom", "Classe non publique");
						ind.setAttribute("localisation", "classe "+nomClasse);
						ind.setAttribute("cause", "La classe est "+cl.getAttributeValue("visibilite"));
						scenario.addContent(ind);
					}
					//si question triangle, on verifie que la classe ne soit pas derivee du point
					if (numQ == 4){	
						// The class must have a nomSuperClasse attribute, since equals is called
						// on its value.
						if (cl.getAttributeValue("nomSuperClasse").equals("Point")){
							Element ind = new Element("indicateur");
							ind.setAttribute("nom", "Question "+numQ+" mal traitée");
							ind.setAttribute("localisation", "classe "+nomClasse);
							ind.setAttribute("cause", "La classe hérite de la classe Point");
							scenario.addContent(ind);						
						}
					}
					//liste des champs de la classe
					Element chs = cl.getChild("champs"); 
					List<Element> champs = chs.getChildren("champ");
					//on parcourt le tous pour voir si le type et la visibilite sont corrects
					for (Element champ : champs){
						//si ce n'est pas conforme
						if (!champ.getAttributeValue("type").equals(type1) && !champ.getAttributeValue("type").equals(type2)){
							Element ind = new Element("indicateur");
							ind.setAttribute("nom", "Champ "+champ.getAttributeValue("nom")+" non réel");
							ind.setAttribute("localisation", "classe "+nomClasse);
							ind.setAttribute("cause", "Le champ a un type "+champ.getAttributeValue("type"));
							scenario.addContent(ind);
						}
						//si le champ est non prive
						if (!champ.getAttributeValue("visibilite").equals("private")){
							Element ind = new Element("indicateur");
							ind.setAttribute("nom", "Champ "+champ.getAttributeValue("nom")+" non privé");
							ind.setAttribute("localisation", "classe "+nomClasse);
							ind.setAttribute("cause", "Le champ a une visibilite "+champ.getAttributeValue("visibilite"));
							scenario.addContent(ind);
						}
					}
					//il n'y a pas le bon nombre de champs
					if (champs.size() != nbParam){
						Element ind = new Element("indicateur");
						ind.setAttribute("nom", "Question "+numQ+" mal traitée");
						ind.setAttribute("localisation", "classe "+nomClasse);
						if (champs.size() < nbParam) ind.setAttribute("cause", "Une ou plusieurs variables non créées parmi les "+nbParam+" de la classe");
						else ind.setAttribute("cause", "Trop de variables : "+champs.size()+" créées au lieu de "+nbParam);
						scenario.addContent(ind);
					}
					//liste des constructeurs
					Element cons = cl.getChild("constructeurs"); 
					List<Element> constructeurs = cons.getChildren("constructeur");
					//on parcourt le tout
					boolean hasParam = false;
					int ParamOk = 0;
					for (Element constructeur : constructeurs){
						Element params = constructeur.getChild("parametres"); 
						List<Element> parametres = params.getChildren("parametre");
						//on recherche dans tous les paramtres s'il y a le bon nombre de parametres
						if (parametres.size() == nbParam){
							ParamOk = 0;
							for (Element parametre : parametres){
								// ParamOk counts the parameters of this constructor that have
								// one of the expected types.
								if (parametre.getText().equals(type1) || parametre.getText().equals(type2)) ParamOk++;
							}
							if (ParamOk == nbParam) hasParam=true;
						}		
					}
					//s'il n'a pas trouve le constructeur
					if(!hasParam && ParamOk != nbParam){
						Element ind = new Element("indicateur");
						ind.setAttribute("nom", "Absence de constructeur specifique");
						ind.setAttribute("localisation", "classe "+nomClasse);
						ind.setAttribute("cause", "Absence du constructeur ayant "+nbParam+" paramètres de type "+type1+"/"+type2);
						scenario.addContent(ind);
					}
					//liste des erreurs de compilation
					Element errs = cl.getChild("erreurs"); 
					List<Element> erreurs = errs.getChildren("erreur");
					// on cherche l'absence de getter ou de setter
					for (Element erreur : erreurs){
						Element ccs = cl.getChild("champs"); 
						List<Element> cchamps = ccs.getChildren("champ");
						for (Element cc : cchamps){
							// An error is linked to a field only when its localisation equals the
							// field name. Every error is checked against every field.
							if (erreur.getAttributeValue("nom").equals("MissingFieldGetter") && erreur.getAttributeValue("localisation").equals(cc.getAttributeValue("nom"))){
								Element ind = new Element("indicateur");
								ind.setAttribute("nom", "Absence de Getter");
								ind.setAttribute("localisation", "classe "+nomClasse+"- champ "+cc.getAttributeValue("nom"));
								ind.setAttribute("cause", "");
								scenario.addContent(ind);	
							}
							if (erreur.getAttributeValue("nom").equals("MissingFieldSetter") && erreur.getAttributeValue("localisation").equals(cc.getAttributeValue("nom"))){
								Element ind = new Element("indicateur");
								ind.setAttribute("nom", "Absence de Setter");
								ind.setAttribute("localisation", "classe "+nomClasse+" - champ "+cc.getAttributeValue("nom"));
								ind.setAttribute("cause", "");
								scenario.addContent(ind);	
							}
						}	
					}	
				}		
			}
			// This is raised only when no class in the project has the expected name.
			if (!hasClass){
				Element ind = new Element("indicateur");
				ind.setAttribute("nom", "Question "+numQ+" non traitée");
				ind.setAttribute("localisation", "projet "+projet.getAttributeValue("nom"));
				ind.setAttribute("cause", "Absence de la classe "+nomClasse);
				scenario.addContent(ind);
			}		
		}
		return scenario;
	}

	/**
	 * Analyse de la question 8 et 12
	 * @param datum
	 * @param numQ
	 * @param specifique
	 * @return element
	 */
	public static Element traiterQuestionConstructeur(Element datum, int numQ, Element specifique){
		String nomClasse="", type="" ;
		int nbParam=0;
		
		if (numQ==8){
			nomClasse = "Droite";
			type = "Point";
			nbParam = 2;
		}
		else if (numQ==12){
			nomClasse = "Triangle";
			type = "Droite";
			nbParam = 3;			
		}
		Element scenario = specifique;
		//on complete la table avec les valeurs de l'introspection
		introspectionData.put(Integer.toString(numQ),datum);
		//si l'introspection existe
		if (datum!=null)
		{
			boolean hasConstructor = false;
			boolean classExist = false;
			Element projet = datum.getChild("projet"); 	
			//analyse par classe
			List<Element> classes = projet.getChildren("classe");
			for (Element cl : classes)
			{
				//si la classe donnee en entree est celle associee a la question
				if (cl.getAttributeValue("nom").equals(nomClasse)){
					classExist =true;
					//liste des constructeurs
					Element cons = cl.getChild("constructeurs"); 
					List<Element> constructeurs = cons.getChildren("constructeur");
					for (Element c : constructeurs){
						//pour tous les constructeurs
						Element params = c.getChild("parametres"); 
						List<Element> parametres = params.getChildren("parametre");
						int paramOK=0;
						for (Element p : parametres){
							if (p.getText().equals(type)) paramOK++;
						}
						// Only matching parameters are counted, so extra parameters of other types
						// are allowed. Example: (Point, Point, int) gives paramOK 2 and satisfies
						// question 8.
						if (paramOK == nbParam) hasConstructor = true;
					}
					// This check runs once for each class with the expected name. The resulting
					// indicator depends on whether a method with the same parameters exists.
					if (!hasConstructor){
						//recherche si c'est une methode avec ces memes parametres
						boolean hasMethod = false;	
						String nomMethode="";	
						Element meth = cl.getChild("methodes"); 
						List<Element> methodes = meth.getChildren("methode");
						for (Element methode : methodes){
							Element pps = methode.getChild("parametres"); 
							List<Element> para = pps.getChildren("parametre");
							int nbParamOK = 0;
							// Unlike constructors, a method needs exactly nbParam parameters to
							// count. If several match, nomMethode keeps the last one.
							if (para.size()==nbParam){
								for (Element p : para){
									if (p.getText().equals(type)) nbParamOK++;
								}
							}
							if (nbParamOK == nbParam) {
								hasMethod = true;
								nomMethode = methode.getAttributeValue("nom");
							}
						}
						Element ind = new Element("indicateur");
						//correspond a une methode
						if (hasMethod){
							ind.setAttribute("nom", "Question "+numQ+" mal traitée");
							ind.setAttribute("localisation", "classe "+nomClasse);
							ind.setAttribute("cause", "Création de la méthode "+nomMethode+" au lieu d'un constructeur");
						}
						else{
							ind.setAttribute("nom", "Question "+numQ+" non traitée");
							ind.setAttribute("localisation", "classe "+nomClasse);
							ind.setAttribute("cause", "Absence d'un constructeur spécifique ayant "+nbParam+" paramètres de type "+type);
						}
						scenario.addContent(ind);						
					}
				}		
			}
			//si la classe n'existe pas
			if (!classExist){
				Element ind = new Element("indicateur");
				ind.setAttribute("nom", "Question "+numQ+" non traitée");
				ind.setAttribute("localisation", "classe "+nomClasse);
				ind.setAttribute("cause", "Absence d'un constructeur spécifique car la classe n'a pas été créée");
				scenario.addContent(ind);
			}		
		}
		return scenario;
	}
}
