/*
 * Turns one XML introspection snapshot of a student's Java project into an XML report of
 * indicators for the teacher. traiterEvenementInteressant loads the snapshot whose time matches
 * the event through chercherIntroDatum. It builds cross-cutting indicators (compiler errors and a
 * JavaDoc percentage for each compiled class), then routes each requested question number to the
 * traiterQuestion checkers, which all append to one shared specifique element and hand it back. It
 * then sets a global compilation diagnostic, passes the report to
 * H3Hophui.envoyerMessageEnseignant and appends it to the student's indicator file through
 * enregisterMessageVersEnseignants. The checkers also store each snapshot they receive in the
 * static introspectionData map keyed by question number, and the static initializer creates the
 * indicator directory before any file is written.
 */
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

/* NOTES SUR LE COMPARATEUR
 * 
 * Liste des diagnostics
 * 
 * diagnostic = "compilation_IMPOSSIBLE"	(global a tous les fichiers du projet)
 * 
 * diagnostic = "compilation_ERREUR"		(global a tous les fichiers du projet) 
 * si statutFichier = "fichier_NONCOMPILE"	(specifique a un fichier du projet)
 * 
 * diagnostic = "compilation_OK"			(global a tous les fichiers du projet)
 * si statutFichier = "fichier_COMPILE"		(specifique a un fichier du projet)
 * 
 */

public class Comparateur {
	/**
	 * Concatenated directly with the student id and ".xml" when the per-student indicator file is
	 * built, with no separator inserted, so this value alone decides where that file lands.
	 */
	public final static String REPERTOIRE_INDICATEUR =H3Hophui.REPERTOIRE_INDICATEURS;
	/**
	 * Read the same way by chercherIntroDatum: a student's introspection snapshot is the file
	 * named by this value followed by the student id and ".xml".
	 */
	public final static String REPERTOIRE_INTROSPECTION =H3Hophui.REPERTOIRE_INTROSPECTION;
	
	/**
	 * Holds the last datum passed to each checker, keyed by the question number as a string, so a
	 * later call with the same number replaces the earlier entry; sub-codes such as 21 or 131 get
	 * keys of their own.
	 */
	private static Map<String,Element> introspectionData=new HashMap<String,Element>();

	private static int QuestionEnCours=0;
	private static int QuestionPrecedente=0;
	
	static{
		// Runs once when the class is loaded, before any method call, so the folder exists by the
		// time enregisterMessageVersEnseignants first creates a student file there; mkdirs also
		// builds any missing parent folders.
		File f =new File (REPERTOIRE_INDICATEUR );
		if (!f.exists())
		{
			 new File(REPERTOIRE_INDICATEUR ).mkdirs();
		}
			
	}
	
	/**
	 * traite les messages associes aux évenements "introspections"
	 * @param nEtu identifiant de l'eleve
	 * @param timeEvent temps de l'evenement
	 * @param typeEvent type de l'evenement
	 * @param heureEvent heure de l'evenement
	 * @param numQuestion numero de la question en cours
	 * @param questionsTraitees questions a diagnostiquer
	 * @param nbComp nombre de compilations effectuees
	 */
	public synchronized static void traiterEvenementInteressant(String nEtu,String timeEvent,String typeEvent,String heureEvent,String numQuestion,List<String> questionsTraitees,int nbComp)
	{
		//****************** Creation de l'element-racine de computing ****************** 
		Element resultat=creerSqueletteResultat(heureEvent,timeEvent,numQuestion,typeEvent);
		//****************** Element contenant les indicateurs transversaux ****************** 		
		Element transversal=new Element("transversal");
		//****************** Element contenant les indicateurs specifiques ****************** 
		Element specifique=new Element("specifique");
		
		// Extraction de l'elements issu du fichier d'introspection
		Element datum=chercherIntroDatum(nEtu,timeEvent,typeEvent);
		
		
		// Nothing is sent or saved when no snapshot matches the event time or the matched datum
		// has no children; the skeleton and the two empty containers are then simply dropped.
		if (datum!=null && datum.getChildren().size()>0)
		{						
			//**********************************************************************************************
			//****************** Processus de DETECTION d'INDICATEURS TRANSVERSAUX ****************** 
			//**********************************************************************************************
			if (!datum.getAttributeValue("diagnostic").equals("compilation_IMPOSSIBLE")) 
			{								
				//*********** Recuperation de l'element racine de l'element issu de l'introspection ************
	 			Element projet=datum.getChild("projet");
	 			
	 			//******************* Extraction des elements fils relatifs aux classes *****************
				List<Element> classes=projet.getChildren("classe");
				
				//******************* Analyse de chaque classe *****************
				for (Element c: classes)
				{
					// Only classes whose status is fichier_COMPILE feed the transversal
					// indicators; a class that did not compile adds nothing here, and reading its
					// status assumes every classe element carries a statut attribute.
					if (c.getAttributeValue("statut").equals("fichier_COMPILE"))
					{
						// The class name is copied into every indicator built for this class, as
						// the classe attribute and, for the JavaDoc percentage, inside the
						// localisation text.
						String loc=c.getAttributeValue("nom");
						//******************* Analyse des erreurs de compilation *****************	
						Element erreurs=c.getChild("erreurs");
						// The nb attribute must hold a decimal integer; anything else makes
						// parseInt throw NumberFormatException, which leaves this synchronized
						// method and abandons the whole event before anything is sent or saved.
						int nbErreursIntro=Integer.parseInt(erreurs.getAttributeValue("nb"));
							
						// The count attribute, not the number of erreur children, decides whether
						// errors are copied: with nb at zero the children are ignored even if some
						// are present.
						if (nbErreursIntro>0)
						{
							List<Element> err=erreurs.getChildren("erreur");
							for (Element el:err) 
							{								
								// Each compiler error becomes its own transversal indicator of
								// type erreur with an empty valeur; nom and localisation are taken
								// as they stand from the introspection error element.
								Element indicateur=new Element("indicateur");
													
								indicateur.setAttribute("type", "erreur");
								indicateur.setAttribute("nom",el.getAttributeValue("nom"));
								indicateur.setAttribute("valeur", "");								
								indicateur.setAttribute("localisation", el.getAttributeValue("localisation"));
								indicateur.setAttribute("classe", loc);
								
								transversal.addContent(indicateur);
								
							}
						}
							
						//******************* Calcul du pourcentage de commentaires *****************
						//		nbCommentairesAttendus est la somme des commentaires informatifs sur :
						//      - la classe (+1)
						//		- les constructeurs (+nb cstes)
						//		- les méthodes (+ nb methodes)
						int nbCommentairesAttendus=1;			
																	
						// The expected comment count is one for the class plus one per constructor
						// plus one per method: a class with 2 constructors and 3 methods gives 1 +
						// 2 + 3 = 6. It is at least 1, so the later division never divides by
						// zero.
						Element listeConstructeurs=c.getChild("constructeurs");
						nbCommentairesAttendus+=listeConstructeurs.getChildren("constructeur").size();

						Element listeMethodes=c.getChild("methodes");
						nbCommentairesAttendus+=listeMethodes.getChildren("methode").size();
												
						//******************* Calcul du pourcentage de commentaires JavaDoc *****************	
						Element inds=c.getChild("indicateurs");
						// nbInds counts every child of indicateurs, but the loop below only walks
						// the children named indicateur, looking for the one whose nom is
						// nbCommentairesJavaDoc.
						int nbInds=inds.getChildren().size();
						if (nbInds>0) 
						{
							List<Element> ind=inds.getChildren("indicateur");
							for (Element el:ind) 
							{
								if (el.getAttributeValue("nom").equals("nbCommentairesJavaDoc"))
								{
									// Share of expected comments that are JavaDoc: with 4 JavaDoc
									// comments against 6 expected, 4 * 100.0 / 6 gives 66.666...,
									// and the value goes above 100 when the snapshot reports more
									// JavaDoc comments than the expected count.
									int nbComJD=Integer.parseInt(el.getAttributeValue("valeur"));
									double pourcentageComJD= (nbComJD*100.0/nbCommentairesAttendus);
									
									// Rounds to two decimals: 66.666... times 100 is 6666.66...,
									// Math.round gives 6667, and dividing by 100.0 yields 66.67,
									// which Double.toString then writes as the valeur.
									pourcentageComJD=(Math.round(pourcentageComJD*100))/100.0;
									
									// Typed information rather than erreur, so a reader of the
									// report can tell measurements apart from compiler errors
									// inside the same transversal element.
									Element indicateur=new Element("indicateur");
			
									indicateur.setAttribute("type", "information");
									indicateur.setAttribute("nom", "Pourcentage de commentaires JavaDoc");
									indicateur.setAttribute("valeur",Double.toString(pourcentageComJD));
									indicateur.setAttribute("localisation", "classe "+loc);
									indicateur.setAttribute("classe", loc);
									
									transversal.addContent(indicateur);
								}
							}
						}
					}
				}
				// Attached before the specific checks run, so in this branch the saved XML has
				// transversal ahead of specifique.
				resultat.addContent(transversal);
				
				//**********************************************************************************************
				//**************************** Appel des diagnostics spécifiques *****************************
				//**********************************************************************************************
				for (String s:questionsTraitees) 
				{									
					// Each entry must be a decimal integer or parseInt throws and the event is
					// abandoned; a number with no branch below, such as 19, adds nothing.
					int q=Integer.parseInt(s);
					
					// Replaces the running element with a fresh empty one, dropping every
					// indicator added by entries listed before this 0, so the order of
					// questionsTraitees matters.
					if (q==0)
					{
						specifique=new Element("specifique");
					}
					if (q==1)
					{
						// Every checker appends to the element it receives and returns that same
						// element, so the reassignment keeps one accumulating specifique across
						// all requested questions.
						specifique=traiterQuestionClasse(datum,1,specifique);
					}
						
					if (q==2) 
					{
						// Question 2 runs two sub-checks on Date: code 2 for compareTo and code 21
						// for equals; both report a missing method under question 2.
						specifique=traiterQuestionMethode(datum,2,specifique);
						specifique=traiterQuestionMethode(datum,21,specifique);
					}
						
					if (q==3) 
					{
						// Question 3 covers both the InvalidDateException class and the three-int
						// Date constructor that must declare and throw it.
						specifique=traiterQuestionClasse(datum,3,specifique);
						specifique=traiterQuestionConstructeur(datum,3,specifique);
					}
						
					if (q==4) specifique=traiterQuestionClasse(datum,4,specifique);
					if (q==5)
					{
						// Questions 5, 8 and 9 use the second class checker, which holds the
						// expected fields and methods of Auteur, Document and BaseDocuments.
						specifique=traiterQuestionClasse2(datum,5,specifique);
					}
					if (q==6)
					{
						specifique=traiterQuestionMethode(datum,6,specifique);
					}
					if (q==7)
					{
						// Question 7 checks the Document class itself, then equals (code 7) and
						// toString (code 71), the latter reported as question 7 when missing.
						specifique=traiterQuestionClasse(datum,7,specifique);
						specifique=traiterQuestionMethode(datum,7,specifique);
						specifique=traiterQuestionMethode(datum,71,specifique);
					}
					if (q==8)
					{
						specifique=traiterQuestionClasse2(datum,8,specifique);
					}
					if (q==9)
					{
						specifique=traiterQuestionClasse2(datum,9,specifique);
					}
					if (q==10)
					{
						specifique=traiterQuestionClasse(datum,10,specifique);
					}
					
					if (q==11) specifique=traiterQuestionClasse(datum,11,specifique);
					
					if (q==12) specifique=traiterQuestionMethode(datum,12,specifique);
					
					if (q==13) 
					{
						// Question 13 runs the class checks for three selector classes (codes 13,
						// 131 and 132, the last two labelled 13 in their messages) and then looks
						// for their use in the TestBase main method.
						specifique=traiterQuestionClasse(datum,13,specifique);
						specifique=traiterQuestionClasse(datum,131,specifique);
						specifique=traiterQuestionClasse(datum,132,specifique);	
						specifique=traiterQuestionClasseTestBase(datum,13,specifique);
					}
					
					if (q==14) 
					{
						specifique=traiterQuestionClasse(datum,14,specifique);
					}
					
					if (q==15) 
					{
						// Question 15 only inspects TestBase for a SelectionneurComposite being
						// built.
						specifique=traiterQuestionClasseTestBase(datum,15,specifique);
					}
					
					if (q==16) 
					{
						specifique=traiterQuestionClasse(datum,16,specifique);
					}
					
					if (q==17) 
					{
						// Question 17 checks listeTriee on BaseDocuments, including that it is
						// static and takes an Iterator and a Comparator.
						specifique=traiterQuestionMethode(datum,17,specifique);
					}
					
					if (q==18) 
					{
						// Question 18 only checks that the TestBase main method mentions
						// listeTriee.
						specifique=traiterQuestionClasseTestBase(datum,18,specifique);
					}

				}			
				//********************** Evaluation du diagnostic global ********************************
				if (typeEvent.equals("SQ") || typeEvent.equals("TUTEUR"))
				{																
					// For SQ and TUTEUR events the global diagnostic copies compilation_ERREUR
					// from the snapshot and otherwise becomes compilation_OK; every other event
					// type gets compilation_OK whatever the snapshot says.
					if (datum.getAttributeValue("diagnostic").equals("compilation_ERREUR"))
					{
						resultat.setAttribute("diagnostic", "compilation_ERREUR");
						
						if (typeEvent.equals("SQ"))
						{

							// SQ events word the message about the previous question, while TUTEUR
							// events below name the current question number.
							Element ind1=creerIndicateur("Des erreurs de compilation non bloquantes persistent à la question précédente","projet "+projet.getAttributeValue("nom"),"compilation_ERREUR");	
							specifique.addContent(ind1);
						}
						else
							if (typeEvent.equals("TUTEUR"))
							{

								Element ind1=creerIndicateur("Des erreurs de compilation non bloquantes sont présentes à la question "+numQuestion,"projet "+projet.getAttributeValue("nom"),"compilation_ERREUR");	
								specifique.addContent(ind1);
							}
						
					}
					else
						resultat.setAttribute("diagnostic", "compilation_OK");
					// Added whether or not errors were found, so an SQ or TUTEUR event with nbComp
					// at 0 can carry both the error indicator and this one.
					if (nbComp==0)
					{
						Element ind2=creerIndicateur("Aucune compilation durant le traitement de la question "+numQuestion,"projet "+projet.getAttributeValue("nom"),"");
						specifique.addContent(ind2);
					}					
				}
				else
					resultat.setAttribute("diagnostic", "compilation_OK");
				// specifique is attached after the diagnostic attribute is set; the report goes to
				// H3Hophui first and only then is appended to the student file.
				resultat.addContent(specifique);
							
				H3Hophui.envoyerMessageEnseignant(nEtu, resultat);
				enregisterMessageVersEnseignants(nEtu, resultat);
			}
			else
			{
				//************************** Ajout diagnostic global si compilation impossible *********************************
				resultat.setAttribute("diagnostic", "compilation_IMPOSSIBLE");				
				// Events other than SQ and TUTEUR are only saved, not sent, and the saved report
				// has no transversal or specifique child, just the skeleton attributes and the
				// diagnostic.
				if(!typeEvent.equals("SQ") && !typeEvent.equals("TUTEUR"))
				{
					enregisterMessageVersEnseignants(nEtu, resultat);
				}
				else
				{
					if (typeEvent.equals("SQ"))
					{
						// With compilation impossible no class data is read, so the specific part
						// holds only these generic messages and the transversal element stays
						// empty.
						Element ind=creerIndicateur("Des erreurs de compilation persistent à la question précédente","","compilation_IMPOSSIBLE");	
						specifique.addContent(ind);						
						// Here the no-compilation indicator is added only inside the SQ or TUTEUR
						// branch, alongside the error message.
						if (nbComp==0)
						{
							Element ind2=creerIndicateur("Aucune compilation faite à la question "+numQuestion,"","compilation_IMPOSSIBLE");
							specifique.addContent(ind2);
						}
							
					}
					else
						if (typeEvent.equals("TUTEUR"))
						{
							// Same layout as the SQ case, but the wording points at the current
							// question rather than the previous one.
							Element ind=creerIndicateur("Des erreurs de compilation sont présentes à la question "+numQuestion,"","compilation_IMPOSSIBLE");	
							specifique.addContent(ind);
							if (nbComp==0)
							{
								Element ind2=creerIndicateur("Aucune compilation faite jusqu'à présent à la question "+numQuestion,"","compilation_IMPOSSIBLE");
								specifique.addContent(ind2);
							}
								
						}
					
					// Both containers are attached even though transversal is empty, so the report
					// keeps the same shape as in the compiling case.
					resultat.addContent(transversal);
					resultat.addContent(specifique);
					H3Hophui.envoyerMessageEnseignant(nEtu, resultat);                           

					enregisterMessageVersEnseignants(nEtu, resultat);
				}
				
			}							
		}	
	}
	
	
	
	/* 
	 * Enregister un message XML dans le fichier xml associe a l'eleve.
	 * Si le fichier n'existe pas, le creer
	 * 
	 * @param etu identifiant de l'eleve
	 * @param resultat element a ajouter au fichier de l'eleve
	 */
	public static void  enregisterMessageVersEnseignants(String etu,Element resultat ) 
	 {
		 //************************* Vérification de l'existence et création du fichier de l'élève *****************************
		 // Si n'existe pas, le creer
		 File xmlFile = new File(REPERTOIRE_INDICATEUR +etu+".xml");
		 // A student's first message creates the file with an empty data root, so the parse below
		 // has a document to read.
		 if (!xmlFile.exists()) 
		 {			 
	       Element racine = new Element("data");
	       Document document = new Document(racine);

	       // Pretty format indents the output; the rewrite below uses the same settings, so the
	       // file layout stays consistent across messages.
	       org.jdom.output.XMLOutputter sortie = new org.jdom.output.XMLOutputter(
	    	         org.jdom.output.Format.getPrettyFormat());

	   	    // try-with-resources closes the stream even when output fails; a failure only prints a
	   	    // message, and the parse that follows then fails and returns without saving.
	   	    try (FileOutputStream flux = new FileOutputStream(xmlFile)) {
	   	 	         sortie.output(document, flux);
	   	 	      }
	   	 	      catch (Exception e) {
	   	 	    		System.out.println("Comparateur:: creation fichier xml impossible");
	   	 	         e.printStackTrace();
	   	 	      }  
	       
		 }
	 	
		//**************************** Enregistrement du message dans le fichier de l'élève ********************************
	    org.jdom.input.SAXBuilder sxb = new org.jdom.input.SAXBuilder();
	    org.jdom.Document document=null;
	    
	    try
	    {
	      // The whole student file is parsed on every message, so each call costs time in
	      // proportion to a file that grows with every earlier report.
	      document = sxb.build(new File(REPERTOIRE_INDICATEUR + etu+".xml"));
	      
	      Element racineDoc= document.getRootElement();
	      // The new report goes after every earlier one under the data root, so the file keeps
	      // reports in arrival order.
	      racineDoc.addContent(resultat);
	    }
	    catch (Exception e) 
	    {
	    	// Any parse or add failure ends the method here, so this report is not saved, and the
	    	// existing file is left as it was rather than partly rewritten.
	    	System.out.println("Introspection :: student's introspection file not found");
	    	return;
	    }
	   
	    org.jdom.output.XMLOutputter sortie = new org.jdom.output.XMLOutputter(
	  	         org.jdom.output.Format.getPrettyFormat());
	    
	    // Truncates and rewrites the whole file from the in-memory document, which already holds
	    // all earlier reports plus the new one.
	    try (FileOutputStream flux = new FileOutputStream(xmlFile)) {
	         sortie.output(document, flux);
	      }
	      catch (Exception e) {
	    	  System.out.println("Comparateur :: student's indicators file recording is not possible");
	         e.printStackTrace();
	      }
	 	
	 }
	
	/**
	 * fonction pour creer la partie "heure/temps/question" du fichier
	 */
	public static Element creerSqueletteResultat(String h,String t,String q,String eO)
	{
		// Parameters map in call order: h to heure, t to temps, q to question and eO to
		// typeEvenement, which is how traiterEvenementInteressant passes the hour, time, question
		// number and event type.
		Element e=new Element("indicateurs");
		e.setAttribute("heure",h);
		e.setAttribute("temps",t);
		e.setAttribute("question", q);
		e.setAttribute("typeEvenement",eO);
		return e;
	}
	
	
	/**
	 * charge l'element de l'introspection qui correspond a l'evenement recu
	 * @param etu identifiant de l'eleve
	 * @param time temps de l'evenement
	 * @param event type de l'evenement
	 * @return l'element "datum" trouve, ou null
	 */
	public static Element chercherIntroDatum(String etu,String time,String event)
	{
		// The introspection file is parsed on every call; no parsed document is kept between
		// events.
		SAXBuilder sxb = new SAXBuilder();
	    org.jdom.Document document=null;
	    
	    // Stays null when the file is missing or unreadable, or holds no datum with the requested
	    // time.
	    Element result=null;

	    try
	    {
	    	// Ouverture fichier en lecture
	    	document = sxb.build(new File(REPERTOIRE_INTROSPECTION + etu+".xml"));
	      
	    	// Recuperation de la racine du document
	    	Element racineDoc= document.getRootElement();
		      
	    	// Extraction des data associees au temps de l'evenement recu
	    	List<Element> data=racineDoc.getChildren("datum");

	    	// Extraction du datum qui correspond a l'évènement
	    	for (Element datum:data)
	 		{
	    		// Every datum is compared and the loop does not stop at the first hit, so when
	    		// several share the same time the last one in document order is returned. A datum
	    		// without a time attribute makes equals throw, and the catch then returns whatever
	    		// match was found before it.
	    		if (datum.getAttributeValue("time").equals(time))
	    			result=datum;
	 		}
	    }
	    catch (Exception e) 
	    {
	    	// Failures are only printed; if no match was recorded before the failure, the caller
	    	// receives null and traiterEvenementInteressant skips the event.
	    	System.out.println("Comparateur :: element issu de l'introspection non trouve");
	    }
		
		return result;	    
	}

	
    /**
    * Diagnostique sur les méthodes
    * bien nommées, bien typées, bien visibles
    * bien utilisées (instance of notamment)
    */

	public static Element traiterQuestionMethode(Element datum, int numQ,Element specifique)
	{								
		// These defaults stay as they are for a numQ outside the table below; visibilite is public
		// for every configured method.
		String nomClasse="";
		String nomMethode="";
		String typeParam="";
		String visibilite="public";
		String typeRetour="";
		int nbParam=0;
		
		// Only code 17 uses a second accepted parameter type, because listeTriee takes two
		// different types.
		String typeParam2="";
		
		// Each code picks the class, method name, expected parameter type, return type and
		// parameter count; 21 and 71 are sub-codes that share a class with 2 and 7.
		if (numQ==2) 
		{
			nomClasse="Date";
			nomMethode="compareTo";
			typeParam="java.lang.Object";
			typeRetour="int";
			nbParam=1;
		}
		else
		if (numQ==21) 
		{
			nomClasse="Date";
			nomMethode="equals";
			typeParam="java.lang.Object";
			typeRetour="boolean";
			nbParam=1;
		}
		else
		if (numQ==6)
		{
			nomClasse="Auteur";
			nomMethode="equals";
			typeParam="java.lang.Object";
			typeRetour="boolean";
			nbParam=1;
		}
		else
		if (numQ==7)
		{
			nomClasse="Document";
			nomMethode="equals";
			typeParam="java.lang.Object";
			typeRetour="boolean";
			nbParam=1;
		}
		else
		if (numQ==71)
		{
			nomClasse="Document";
			nomMethode="toString";
			typeParam="";
			typeRetour="java.lang.String";
			nbParam=0;
		}
		else
		if (numQ==12)
		{
			nomClasse="BaseDocuments";
			nomMethode="selectionne";
			typeParam="Selectionneur";
			typeRetour="java.util.Iterator";
			nbParam=1;
		}
		else
		if (numQ==17)
		{
			nomClasse="BaseDocuments";
			nomMethode="listeTriee";
			typeParam="java.util.Iterator";
			typeParam2="java.util.Comparator";
			typeRetour="java.util.List";
			nbParam=2;
		}
		
		// scenario is the caller's element itself, so each indicator added here appears in the
		// caller's specifique.
		Element scenario=specifique;
		
		// Stored even when datum is null, since the put comes before the null test.
		introspectionData.put(Integer.toString(numQ), datum);
		
		if (datum!=null)
		{										
			// hasClass means a compiled class with the expected name was found; hasMethod means
			// that class declared the method under its expected name or a capitalized variant.
			boolean hasMethod=false;
			boolean hasClass=false;
			// Recuperation de l'element racine de l'element issu de l'introspection
			Element projet=datum.getChild("projet");
			// Holds fichier_NONCOMPILE when the expected class exists but failed to compile, which
			// selects a different missing-method message at the end.
			String statutFichier="";
			
			//***********Extraction des elements fils relatifs aux classes ***********
			List<Element> classes=projet.getChildren("classe");

			//**************************** Analyse de la classe *****************************
			for (Element cl: classes)
			{
				// A class counts only when its name matches exactly and it compiled; a
				// non-compiled class with that name is handled by the else branch.
				if (cl.getAttributeValue("nom").equals(nomClasse) && cl.getAttributeValue("statut").equals("fichier_COMPILE"))
				{
					hasClass=true;
					statutFichier="fichier_COMPILE";
					
					// FACULTATIF
					if (numQ==2)
					{
						// Only compareTo (code 2) requires the class to implement Comparable,
						// looked up by its qualified or simple name in the interfaces list.
						String hasComparable="";
						// Recherche de interface "Comparable"
						Element inter=cl.getChild("interfaces");
						List<Element> interfaces=inter.getChildren("interface");
						for (Element i:interfaces)
						{
							if (i.getText().equals("java.lang.Comparable") || i.getText().equals("Comparable"))
								hasComparable="java.lang.Comparable";
							else if (i.getText().equals("Comparable"))
								hasComparable="Comparable";
						}
						// Analyse 
						if (hasComparable.equals("")) 
						{
							// An empty hasComparable means no interface entry matched either
							// spelling.
							Element ind=creerIndicateur("Question "+numQ+" mal traitée","classe "+nomClasse,"La classe n'implemente pas l'interface \"Comparable\"");	
							scenario.addContent(ind);
						}
						else	
							if (hasComparable.equals("Comparable")) 
							{
								Element ind=creerIndicateur("Question "+numQ+" mal traitée","classe "+nomClasse,"Création d'une interface \"Comparable\" en local au lieu d'utiliser \"java.lang.Comparable\"");	
								scenario.addContent(ind);
							}
					}
							
					// Each methode element is read below for its nom, visibilite, typeRetour,
					// isStatic and body attributes and its parametres child.
					Element meth=cl.getChild("methodes");
					List<Element> methodes=meth.getChildren("methode");
									
					//***************** Analyse de la methode **************************
					for (Element methode:methodes)
					{
						// Builds the capitalized variant of the expected name: compareTo becomes
						// CompareTo, equals becomes Equals. A method with that spelling still
						// counts as present but earns a naming indicator.
						String nomMethode2=nomMethode.substring(0, 1).toUpperCase() +nomMethode.substring(1,nomMethode.length()) ;
						
						if (methode.getAttributeValue("nom").equals(nomMethode) || methode.getAttributeValue("nom").equals(nomMethode2))
						{
							// Set for every matching method, so several overloads with the
							// expected name are each checked and can each add indicators.
							hasMethod=true;

							//************Verification nom et visibilite*****************							
							if (methode.getAttributeValue("nom").equals(nomMethode2))
							{

								Element ind=creerIndicateur("Nom de la méthode incorrect","classe "+cl.getAttributeValue("nom")+" - methode "+methode.getAttributeValue("nom"),"La méthode est nommée "+nomMethode2);	
								scenario.addContent(ind);
							}
							
							// Any visibility other than public is reported together with the
							// actual value.
							if (!methode.getAttributeValue("visibilite").equals(visibilite))
							{
								Element ind=creerIndicateur("Visibilité de la méthode incorrecte","classe "+cl.getAttributeValue("nom")+" - methode "+methode.getAttributeValue("nom"),"La méthode a une visibilité "+methode.getAttributeValue("visibilite"));	
								scenario.addContent(ind);
							}
								
							//****************Verification type_retour******************
							if (!methode.getAttributeValue("typeRetour").equals(typeRetour))
							{
								// Return types are compared as plain strings, so the snapshot must
								// use the same spelling as the table, for example java.lang.String
								// or java.util.Iterator with no type arguments.
								Element ind=creerIndicateur("Type de retour de la méthode incorrect","classe "+cl.getAttributeValue("nom")+" - methode "+methode.getAttributeValue("nom"),"La méthode a comme type de retour \""+methode.getAttributeValue("typeRetour")+"\"");	
								scenario.addContent(ind);
							}
												
							//***Verification parametres************
							Element params=methode.getChild("parametres");
							List<Element> parametres=params.getChildren("parametre");

							// Counted separately from the type check below, so a method with the
							// wrong number of parameters can get both indicators.
							if (parametres.size()!=nbParam)
							{
								Element ind=creerIndicateur("Nombre de paramètres de la méthode incorrect","classe "+cl.getAttributeValue("nom")+" - methode "+methode.getAttributeValue("nom"),"La méthode a "+parametres.size()+" paramètre(s) au lieu de "+nbParam);	
								scenario.addContent(ind);
							}
												
							// Outside code 17 every parameter must be exactly typeParam, and
							// badParam ends up holding the last mismatching type. For equals(Date
							// d) under code 21, nbParamOK stays 0 against 1 and the message quotes
							// Date. For toString (code 71) both counts are 0 and nothing is added.
							if(numQ!=17)
							{
								int nbParamOK=0;
								String badParam="";
								for (Element p:parametres)
								{
									if (p.getText().equals(typeParam)) 
									{
										nbParamOK++;
									}
									else
									{
										badParam=p.getText();
									}
								}
								if (nbParamOK!=nbParam)
								{
									Element ind=creerIndicateur("Le type des paramètres de la méthode est incorrect","classe "+cl.getAttributeValue("nom")+" - methode "+methode.getAttributeValue("nom"),"La méthode a comme paramètre \""+badParam+"\"au lieu de "+typeParam+"\"");	
									scenario.addContent(ind);
								}
							}
							else
							{
								//********* Methode de classe?? *****************
								if (!methode.getAttributeValue("isStatic").equals("true"))
								{
									// listeTriee must be a class method, read from the isStatic
									// attribute as the text true.
									Element ind=creerIndicateur("Question "+numQ+" mal traitée","classe "+cl.getAttributeValue("nom")+" - methode "+methode.getAttributeValue("nom"),"La méthode n'est pas une méthode de classe");
									scenario.addContent(ind);
								}
								// parametres
								int nbParamOK=0;
								String badParam="";
								for (Element p:parametres)
								{
									// Each parameter may be the Iterator type, the qualified
									// Comparator or the bare Comparator; order and distinctness
									// are not checked, so two Iterator parameters also give a
									// count of 2.
									if (p.getText().equals(typeParam) || p.getText().equals(typeParam2) || p.getText().equals("Comparator")) 
									{
										nbParamOK++;
									}
									else
									{
										badParam=p.getText();
									}
								}
								if (nbParamOK!=nbParam)
								{
									Element ind=creerIndicateur("Le type des paramètres de la méthode est incorrect","classe "+cl.getAttributeValue("nom")+" - methode "+methode.getAttributeValue("nom"),"La méthode a comme paramètre \""+badParam+"\"au lieu de "+typeParam+"\"");	
									scenario.addContent(ind);
								}								
							}
							
							//***************** FACULTATIF *****************
							if (numQ==2 || numQ==21 || numQ==6 || numQ==7)
							{
								// ***********Verification instanceof **********
								if (!patternMatcher(methode.getAttributeValue("body"), "instanceof"))
								{
									// patternMatcher searches the raw body text for instanceof
									// anywhere, so the word inside a comment or string literal
									// also counts as used; this check runs for compareTo and the
									// equals methods.
									Element ind=creerIndicateur("Non utilisation de l'opérateur \"instanceof\"","classe "+cl.getAttributeValue("nom")+" - methode "+methode.getAttributeValue("nom"),"");	
									scenario.addContent(ind);
								}
							}
							
							
						}
					}
				}
				else
				{
					// Notes that the expected class exists but did not compile, so the final
					// message can say there is no information instead of calling the method
					// absent.
					if (cl.getAttributeValue("nom").equals(nomClasse) && cl.getAttributeValue("statut").equals("fichier_NONCOMPILE"))
					{
						statutFichier="fichier_NONCOMPILE";
					}
				}
			}
			
			//***************** Analyse du projet *****************
			// Si une classe manque, la méthode ne peut pas être créée
			if (!hasMethod)
			{
				// Maps sub-codes back to their question for messages: 21 becomes 2 and 71 becomes
				// 7; every other code keeps its own value.
				int Q=0;
				if (numQ==2)
				{
					Q=2;
				}
				else
				if (numQ==21)
				{
					Q=2;
				}
				else
				if (numQ==7)
				{
					Q=7;
				}
				else
				if (numQ==71)
				{
					Q=7;
				}
				else
					Q=numQ;
				
				Element ind=null;
				// Three outcomes: class compiled but method missing, class present but not
				// compiled, or class not found at all; the last two are told apart by
				// statutFichier.
				if (!hasClass)
				{
					String intitule="";
					String loc="projet "+projet.getAttributeValue("nom");
					String cause="";
					if (statutFichier.equals("fichier_NONCOMPILE"))
					{
						intitule="Question "+Q+" mal traitée : pas d'information sur la méthode "+nomMethode;
						cause="La classe "+nomClasse+" ne compile pas";
					}
					else
					{
						intitule="Question "+Q+" mal traitée";
						cause="Absence de la méthode "+nomMethode +" car la classe "+nomClasse+" n'existe pas";
					}
					
					ind=creerIndicateur(intitule, loc, cause);	
				}
				else
				{
					ind=creerIndicateur("Question "+Q+" mal traitée","classe "+nomClasse,"Absence de la méthode "+nomMethode);
				}
				scenario.addContent(ind);
			}
		}
		return scenario;
	}
	
	/**
	 * Diagnostique sur les classes test
	 */
	public static Element traiterQuestionClasseTestBase(Element datum, int numQ,Element specifique)
	{
		// As in the other checkers, the caller's element is extended in place and returned.
		Element scenario=specifique;
		
		introspectionData.put(Integer.toString(numQ), datum);
		// Always TestBase; numQ only selects which constructions are searched for in its main
		// method.
		String nomClasse="TestBase";
		
		if (datum!=null)
		{										
			boolean hasClass=false;
			boolean neCompilePas=false;
			
			// Recuperation de l'element racine de l'element issu de l'introspection
			Element projet=datum.getChild("projet");
			
			//***********Extraction des elements fils relatifs aux classes ***********
			List<Element> classes=projet.getChildren("classe");
			
			//**************************** Analyse de la classe *****************************
			for (Element cl: classes)
			{
				// Only a compiled TestBase is inspected, and its main method is found by name
				// alone, without checking its signature.
				if (cl.getAttributeValue("nom").equals(nomClasse) && cl.getAttributeValue("statut").equals("fichier_COMPILE"))
				{
					hasClass=true;
					// Recuperation de la methode "main" de la classe
					Element method=cl.getChild("methodes");
					List<Element> methods=method.getChildren("methode");
					
					// Recherche de la methode "main"
					for (Element m : methods)
					{
						if (m.getAttributeValue("nom").equals("main"))
						{							
							// FACULTATIF 						
							if (numQ==13)
							{
								// Starts from a fixed prefix and appends the name of each selector
								// class that is not instantiated with new; if the text is still
								// the bare prefix, all three were found and nothing is reported.
								String cause="Aucun test sur un objet de type";
								// The regex new\s+ requires at least one whitespace character
								// between new and the class name, as ordinary Java source has.
								if (!patternMatcher(m.getAttributeValue("body"), "new\\s+NonEmprunteSelectionneur"))
									cause+=" \"NonEmprunteSelectionneur\" / ";
								if (!patternMatcher(m.getAttributeValue("body"), "new\\s+AuteurVivantSelectionneur"))
									cause+="\"AuteurVivantSelectionneur\" / ";
								if (!patternMatcher(m.getAttributeValue("body"), "new\\s+MotDansTitreSelectionneur"))
									cause+="\"MotDansTitreSelectionneur\"";
								
								if (! cause.equals("Aucun test sur un objet de type"))
								{
									Element ind=creerIndicateur("Programme test incomplet","classe "+cl.getAttributeValue("nom")+" - méthode main",cause);	
									scenario.addContent(ind);
								}
							}
							else
							if (numQ==15)
							{
								// Question 15 only asks that main instantiates a
								// SelectionneurComposite.
								if (!patternMatcher(m.getAttributeValue("body"),"new\\s+SelectionneurComposite"))
								{
									Element ind=creerIndicateur("Programme test incomplet","classe "+cl.getAttributeValue("nom")+" - méthode main","Non utilisation d'un objet de type \"SelectionneurComposite\"");	
									scenario.addContent(ind);
								}
							}
							else 
							if (numQ==18)
							{
								// Question 18 only asks that the text listeTriee appears somewhere
								// in main.
								if (!patternMatcher(m.getAttributeValue("body"),"listeTriee"))
								{
								 	Element ind=creerIndicateur("Programme test incomplet","classe "+cl.getAttributeValue("nom")+" - méthode main","Non utilisation de la methode \"listeTriee\"");	
								 	scenario.addContent(ind);
								}
							}
						}
					}					
				}
				else
				{
					// This flag is raised by any non-compiled class in the project, not only by
					// TestBase, and it then switches the message below from not created to does
					// not compile.
					if (cl.getAttributeValue("statut").equals("fichier_NONCOMPILE"))
					{
						neCompilePas=true;
					}
				}	
			}
			
			//***************** Analyse du projet *****************
			// Si une classe manque, la méthode ne peut pas être créée
			if (!hasClass)
			{
				Element ind;
				// When TestBase was not found compiled and some class failed to compile, the
				// report states there is no information on the question instead of a failure.
				if (neCompilePas)
				{
					ind=creerIndicateur("Pas d'information sur la question "+numQ,"projet "+projet.getAttributeValue("nom"),"La classe TestBase ne compile pas");
				}
				else
				{
					ind=creerIndicateur("Question "+numQ+" mal traitée","projet "+projet.getAttributeValue("nom"),"La classe TestBase n'a pas été créée");
				}
				
				scenario.addContent(ind);
			}
		}
		return scenario;
	}
	
	/**
	 * Diagnostics sur les classes
	 * Bien nommées, bien typées, bien visibles, bien interfacées, bonne exception...
	 */	
	public static Element traiterQuestionClasse(Element datum, int numQ,Element specifique)
	{
		// type1 and type2 are the accepted types for both fields and constructor parameters, and
		// nbParam is the expected count of each.
		String nomClasse="";
		String type1="";
		String type2="";
		int nbParam=0;
			
		// Code 1 expects Date with three int fields and a three-int constructor; codes 3, 4, 10,
		// 11, 13 and 16 expect no fields at all.
		if (numQ==1)
		{
			nomClasse="Date";
			type1="int";
			type2="int";
			nbParam=3;
		}
		else
		if (numQ==3)
		{
			nomClasse="InvalidDateException";
			type1="";
			type2="";
			nbParam=0;
		}
		else
		if (numQ==4)
		{
			nomClasse="Test";
			type1="";
			type2="";
			nbParam=0;
		}
		else
		if (numQ==7)
		{
			nomClasse="Document";
			type1="Auteur";
			type2="java.lang.String";
			nbParam=2;
		}
		else
		if (numQ==10)
		{
			nomClasse="TestBase";
			type1="";
			type2="";
			nbParam=0;
		}
		else
		if (numQ==11)
		{
			nomClasse="Selectionneur";
			type1="";
			type2="";
			nbParam=0;
		}
		else
		if (numQ==13)
		{
			nomClasse="NonEmprunteSelectionneur";
			type1="";
			type2="";
			nbParam=0;
		}
		else
		if (numQ==131)
		{
			// 131 and 132 are sub-codes of question 13 for its other two selector classes; they
			// get their own field and constructor checks but are labelled 13 in several messages.
			nomClasse="AuteurVivantSelectionneur";
			type1="Date";
			type2="";
			nbParam=1;
		}
		else
		if (numQ==132)
		{
			nomClasse="MotDansTitreSelectionneur";
			type1="java.lang.String";
			type2="";
			nbParam=1;
		}
		else
		if (numQ==14)
		{
			nomClasse="SelectionneurComposite";
			type1="java.util.List";
			type2="";
			nbParam=1;
		}
		else if (numQ==16)
		{
			nomClasse="TitreComparator";
			type1="";
			type2="";
			nbParam=0;
		}
		
		Element scenario=specifique;
		
		introspectionData.put(Integer.toString(numQ), datum);
		
		if (datum!=null)
		{										
			boolean hasClass=false;
			boolean neCompilePas=false;
			// Recuperation de l'element racine de l'element issu de l'introspection
			Element projet=datum.getChild("projet");
			
			//***********Extraction des elements fils relatifs aux classes ***********
			List<Element> classes=projet.getChildren("classe");
			
			//**************************** Analyse de la classe *****************************
			for (Element cl: classes)
			{
				if (cl.getAttributeValue("nom").equals(nomClasse) && cl.getAttributeValue("statut").equals("fichier_COMPILE"))
				{
					hasClass=true;
					
					if (numQ==3)
					{
						//***********************Verification heritage**********************
						if (!cl.getAttributeValue("nomSuperClasse").equals("java.lang.Exception"))
						{
							// The superclass must be exactly java.lang.Exception as written in the
							// nomSuperClasse attribute; extending any other class is reported.
							Element ind=creerIndicateur("Question "+numQ+" mal traitée","classe "+nomClasse,"La classe n'herite pas de la classe \"Exception\"");	
							scenario.addContent(ind);
						}
					}
					else
					if (numQ==11)
					{
						//***********************Verification classe/interface**********************
						if (cl.getAttributeValue("isInterface").equals("false"))
						{
							// Selectionneur must be an interface; the isInterface attribute is
							// compared with the text false.
							Element ind=creerIndicateur("Question "+numQ+" mal traitée","classe "+nomClasse,nomClasse+" est une classe au lieu d'une interface");	
							scenario.addContent(ind);
						}
					}
					else
					if (numQ==13 || numQ==131 || numQ==132 || numQ==14)
					{
						//***********************Verification implementation interface Selectionneur**********************
						boolean hasSelectionneur=false;
						// Recherche de l'interface
						Element inter=cl.getChild("interfaces");
						// The interface must be listed under the simple name Selectionneur, the
						// student's own interface.
						List<Element> interfaces=inter.getChildren("interface");
						for (Element i:interfaces)
						{
							if (i.getText().equals("Selectionneur"))
							{
								hasSelectionneur=true;
							}
						}
						
						if (!hasSelectionneur)
						{
							Element ind;
							// Sub-codes 131 and 132 share the question 13 label here; question 14
							// keeps its own.
							if (numQ==14)
							{
								ind=creerIndicateur("Question 14 mal traitée","classe "+nomClasse,"La classe n'implemente pas l'interface \"Selectionneur\"");	
							}
							else
							{
								ind=creerIndicateur("Question 13 mal traitée","classe "+nomClasse,"La classe n'implemente pas l'interface \"Selectionneur\"");
							}						
							scenario.addContent(ind);
						}
							
					}
					else
					if (numQ==16)
					{
						//***********************Verification implementation interface Comparator**********************
						String hasComparator="";
						// Recherche de l'interface
						Element inter=cl.getChild("interfaces");
						List<Element> interfaces=inter.getChildren("interface");
						for (Element i:interfaces)
						{
							// This loop keeps the qualified and simple spellings apart, so the
							// bare name Comparator triggers the locally created interface message.
							if (i.getText().equals("java.util.Comparator"))
								hasComparator="java.util.Comparator";
							else if (i.getText().equals("Comparator"))
								hasComparator="Comparator";
						}
						
						if (hasComparator.equals("")) 
						{
							Element ind=creerIndicateur("Question "+numQ+" mal traitée","classe "+nomClasse,"La classe n'implemente pas l'interface \"Comparator\"");	
							scenario.addContent(ind);
						}
						else if (hasComparator.equals("Comparator")) 
						{
							Element ind=creerIndicateur("Question "+numQ+" mal traitée","classe "+nomClasse,"Création d'une interface \"Comparator\" en local au lieu d'utiliser \"java.util.Comparator\"");	
							scenario.addContent(ind);
						}
					}
					
					//**************************Verification classe public ************************
					if (!cl.getAttributeValue("visibilite").equals("public"))
					{
						// Runs for every configured class, interfaces included.
						Element ind=creerIndicateur("Classe non publique","classe "+nomClasse,"La classe est "+cl.getAttributeValue("visibilite"));	
						scenario.addContent(ind);
					}
						
					//*******************Verification champs types/private*****************
					Element chs=cl.getChild("champs");
					List<Element> champs=chs.getChildren("champ");
									
					//***************analyse des champs********************
					for (Element champ:champs)
					{
						// Document (code 7) accepts fields of type Auteur, java.lang.String or
						// boolean; other classes must use type1 for every field.
						if (numQ==7)
						{
							if (!champ.getAttributeValue("type").equals(type1) && !champ.getAttributeValue("type").equals(type2) && !champ.getAttributeValue("type").equals("boolean"))
							{
								Element ind=creerIndicateur("Le champ "+champ.getAttributeValue("nom")+" n'est pas de type "+type1+" ou "+type2,"classe "+nomClasse,"Le champ a un type \""+champ.getAttributeValue("type")+"\"");	
								scenario.addContent(ind);
							}
						}
						else
						{
							// When type1 is empty, as for codes 3, 4, 10, 11, 13 and 16, any field
							// whose type is not empty is reported.
							if (!champ.getAttributeValue("type").equals(type1))
							{
								Element ind=creerIndicateur("Le champ "+champ.getAttributeValue("nom")+" n'est pas de type \""+type1+"\"","classe "+nomClasse,"Le champ a un type \""+champ.getAttributeValue("type")+"\"");	
								scenario.addContent(ind);
							}
						}						
						
						// Every field must be private, whatever the question.
						if (!champ.getAttributeValue("visibilite").equals("private"))
						{
							Element ind=creerIndicateur("Champ "+champ.getAttributeValue("nom")+" non privé","classe "+nomClasse,"Le champ a une visibilite "+champ.getAttributeValue("visibilite"));	
							scenario.addContent(ind);
						}
					}
					
					//******************Verification des variables d'instance**********************					
					if (!(numQ==7) && champs.size()!=nbParam)
					{
						// Field count must equal nbParam except for Document under code 7; for
						// Date, four int fields give the cause Trop de variables : 4 créées au
						// lieu de 3.
						Element ind=new Element("indicateur");

						if (numQ==131 || numQ==132)
							ind.setAttribute("nom","Question "+13+" mal traitée");
						else
							ind.setAttribute("nom","Question "+numQ+" mal traitée");
						
						ind.setAttribute("localisation","classe "+nomClasse);
						// Fewer fields than expected and more fields than expected get different
						// causes; equal counts never reach this point.
						if (champs.size()<nbParam)
							ind.setAttribute("cause","Une ou plusieurs variables non créées parmi les "+nbParam+" de la classe");
						else
							ind.setAttribute("cause","Trop de variables : "+champs.size()+" créées au lieu de "+nbParam);
						scenario.addContent(ind);
					}
					
					
					//******************** Verification constructeur(s) defini(s) avec les bons arguments??
					
					Element cons=cl.getChild("constructeurs");
					List<Element> constructeurs=cons.getChildren("constructeur");
					
					//**************Analyse constructeurs ****************					
					boolean hasParam=false;
					// hasParam becomes true as soon as one constructor has exactly nbParam
					// parameters all typed type1 or type2. For Date(int,int,int) ParamOk reaches 3
					// and hasParam is set; ParamOk is reset only for constructors with the right
					// parameter count, so it keeps the last such count.
					int ParamOk=0;
					for (Element constructeur:constructeurs)
					{
	
						Element params=constructeur.getChild("parametres");
						List<Element> parametres=params.getChildren("parametre");
						
						// Verifier si le constructeur a le bon nombre de parametres
						// Verifier si les parametres sont bien types
						if (parametres.size()==nbParam)
						{
							ParamOk=0;
							for (Element parametre:parametres)
							{
								if (parametre.getText().equals(type1) || parametre.getText().equals(type2))
										ParamOk++;
							}
							if (ParamOk==nbParam)
								hasParam=true;
						}
						// For Date, Document and the two parameterized selectors, a no-argument
						// constructor is reported, once per such constructor.
						if (numQ==1 || numQ==7 || numQ==131 || numQ==132)
						{
							if (parametres.size()==0)
							{
								Element ind;
								if (numQ==131 || numQ==132)
									ind=creerIndicateur("Question "+13+" mal traitée : existence d'un constructeur par défaut","classe "+nomClasse,"Constructeur non pertinent pour un objet de type \""+nomClasse+"\"");
								else
									ind=creerIndicateur("Question "+numQ+" mal traitée : existence d'un constructeur par défaut","classe "+nomClasse,"Constructeur non pertinent pour un objet de type \""+nomClasse+"\"");
								
								scenario.addContent(ind);
							}	
						}
					}
					
					// Verifier l'absence de constructeur?????
					if (numQ==11 && constructeurs.size()>0)
					{
						// Only the interface question forbids constructors; any number of
						// constructor entries gives one indicator.
						Element ind=creerIndicateur("Question "+numQ+" mal traitée","interface "+nomClasse,"Présence d'au moins un constructeur pour l'interface");	
						scenario.addContent(ind);						
					}							
					
					
					// Si pas de bon constructeur, on le note
					if (numQ!=3 && numQ!=4 && numQ!=10 && numQ!=11 && numQ!=14 && numQ!=16)
					{
						// Fires when no constructor has nbParam parameters all of type type1 or
						// type2, unless nbParam is 0.
						if (!hasParam && ParamOk!=nbParam)
						{
							// Reached for codes 1, 7, 13, 131 and 132; the message lists both
							// accepted types, so for Date it ends with paramètres de type int/int.
							Element ind=creerIndicateur("Absence de constructeur specifique","classe "+nomClasse,"Absence du constructeur ayant "+nbParam+" paramètres de type "+type1+"/"+type2);	
							scenario.addContent(ind);
						}							
					}

						// exception
						if (numQ==3)
						{
							// An exception class must offer both a no-argument constructor and one
							// taking a single java.lang.String.
							boolean hasConstructeur1=false;
							boolean hasConstructeur2=false;
							
							for (Element constructeur:constructeurs)
							{
	
								Element params=constructeur.getChild("parametres");
								List<Element> parametres=params.getChildren("parametre");
								
								if (parametres.size()==0)
									hasConstructeur1=true;
								
								if (parametres.size()==1)
									for (Element parametre:parametres)
									{
										if (parametre.getText().equals("java.lang.String"))
											hasConstructeur2=true;
									}
								
								// Il y a bien un super dans le body
								if (!patternMatcher(constructeur.getAttributeValue("body"),"super\\s*\\("))
								{											
									// Checked per constructor with the regex super\s*\(, so each
									// constructor lacking the call adds its own indicator.
									Element ind=creerIndicateur("Constructeur mal créé","classe "+cl.getAttributeValue("nom")+" - constructeur","Pas d'appel au constructeur de la classe mère via \"super()\"");	
									scenario.addContent(ind);
								}									
							}
							
							if (!hasConstructeur1)
							{
								Element ind=creerIndicateur("Absence du constructeur sans argument","classe "+nomClasse,"");	
								scenario.addContent(ind);
							}
							
							if (!hasConstructeur2)
							{
								Element ind=creerIndicateur("Absence du constructeur à 1 argument de type String","classe "+nomClasse,"");	
								scenario.addContent(ind);
							}								
						}
						else 
						// Test
						if (numQ==4 || numQ==10)
						{
	
							// Recuperation de la methode "main" de la classe
							Element method=cl.getChild("methodes");
							// Codes 4 and 10 expect a test class: a correct main, no instance
							// fields, and calls to the methods under test.
							List<Element> methods=method.getChildren("methode");
	
							// Recherche de la methode "main"
							boolean hasMain=false;
							for (Element m : methods)
							{
								if (m.getAttributeValue("nom").equals("main"))
								{							
									hasMain=true;
									// Verifier le prototype de main
									String cause="";
									// visibilite
									if (!m.getAttributeValue("visibilite").equals("public"))
										cause+="non publique / ";
									
									// est_static
									if (!m.getAttributeValue("isStatic").equals("true"))
										cause+="non statique / ";
									
									// type_retour
									if (!m.getAttributeValue("typeRetour").equals("void"))
										cause+="type de retour incorrect / ";
									
									//***** parametre
									Element param=m.getChild("parametres");
									List<Element> parametres=param.getChildren("parametre");								
									if (parametres.size()!=1)
									{
										cause+="parametre incorrect / ";
									}
									else
									{
										for (Element e:parametres)
										{
											// The single parameter must be written
											// java.lang.String[] in the snapshot; any other
											// spelling is reported as a wrong type.
											if (!e.getText().equals("java.lang.String[]"))
												cause+="type du parametre incorrect / ";
										}
									}
									
									// Defects are gathered as slash-separated fragments: a main
									// that is not public and returns int gives non publique / type
									// de retour incorrect / , while a correct signature leaves
									// cause empty and adds nothing.
									if (!cause.equals(""))
									{
										Element ind=creerIndicateur("Prototype non correct de la méthode main","classe "+nomClasse+" - méthode "+m.getAttributeValue("nom"),cause);	
										scenario.addContent(ind);
									}
										
									// Si Test de Date...
									if (numQ==4) 
									{
										
										// These are plain text searches of the main body: any
										// occurrence of equals or compareTo, even inside a longer
										// identifier, satisfies them.
										if (!patternMatcher(m.getAttributeValue("body"), "equals"))
										{
											Element ind=creerIndicateur("Programme test incomplet","classe "+nomClasse+" - methode "+m.getAttributeValue("nom"),"Non utilisation de la méthode \"equals\"");	
											scenario.addContent(ind);
										}
										
										if (!patternMatcher(m.getAttributeValue("body"), "compareTo"))
										{
											Element ind=creerIndicateur("Programme test incomplet","classe "+nomClasse+" - methode "+m.getAttributeValue("nom"),"Non utilisation de la méthode \"compareTo\"");	
											scenario.addContent(ind);
										}										
										
										// The catch regex tolerates spaces around the parenthesis
										// but needs the simple name InvalidDateException first in
										// the clause.
										if (!patternMatcher(m.getAttributeValue("body"), "catch\\s*\\(\\s*InvalidDateException"))
										{
											Element ind=creerIndicateur("Programme test incomplet","classe "+nomClasse+" - methode "+m.getAttributeValue("nom"),"Pas de traitement d'une InvalidDateException");	
											scenario.addContent(ind);
										}											
									}
									else
									// Si Document...
									if (numQ==10) 
									{										
										// Each method name is searched as a substring, so a name
										// such as rend is also found inside any longer identifier
										// that contains it.
										String texte=m.getAttributeValue("body");
										if (!patternMatcher(texte, "ajoute"))
										{
											Element ind=creerIndicateur("Programme test incomplet","classe "+nomClasse+" - methode "+m.getAttributeValue("nom"),"Non utilisation de la méthode \"ajoute\"");	
											scenario.addContent(ind);
										}
										
										if (!patternMatcher(texte, "supprime"))
										{
											Element ind=creerIndicateur("Programme test incomplet","classe "+nomClasse+" - methode "+m.getAttributeValue("nom"),"Non utilisation de la méthode \"supprime\"");	
											scenario.addContent(ind);
										}
										if (!patternMatcher(texte,"affiche"))
										{
											Element ind=creerIndicateur("Programme test incomplet","classe "+nomClasse+" - methode "+m.getAttributeValue("nom"),"Non utilisation de la méthode \"affiche\"");	
											scenario.addContent(ind);
										}
										if (!patternMatcher(texte,"estDisponible"))
										{
											Element ind=creerIndicateur("Programme test incomplet","classe "+nomClasse+" - methode "+m.getAttributeValue("nom"),"Non utilisation de la méthode \"estDisponible\"");	
											scenario.addContent(ind);
										}										
										if (!patternMatcher(texte,"emprunte"))
										{

											Element ind=creerIndicateur("Programme test incomplet","classe "+nomClasse+" - methode "+m.getAttributeValue("nom"),"Non utilisation de la méthode \"emprunte\"");	
											scenario.addContent(ind);
										}											
										if (!patternMatcher(texte,"rend"))
										{
											Element ind=creerIndicateur("Programme test incomplet","classe "+nomClasse+" - methode "+m.getAttributeValue("nom"),"Non utilisation de la méthode \"rend\"");	
											scenario.addContent(ind);
										}										
										if (!patternMatcher(m.getAttributeValue("body"), "catch\\s*\\(\\s*NoSuchElementException"))
										{
											Element ind=creerIndicateur("Programme test incomplet","classe "+nomClasse+" - methode "+m.getAttributeValue("nom"),"Pas de traitement d'une NoSuchElementException");	
											scenario.addContent(ind);
										}	
									}									
								}
							}
							
							if (!hasMain)
							{
								Element ind=creerIndicateur("Absence de la méthode main","classe "+nomClasse,"");	
								scenario.addContent(ind);
							}
							
									
							// Verifier que la classe test ne contient pas de variables d'instance
							Element champ=cl.getChild("champs");
							// getContentSize counts every content node under champs, so any child,
							// not only a champ element, makes the class count as having instance
							// fields.
							if (champ.getContentSize()>0)
							{
								Element ind=creerIndicateur("Presence de variables d'instance dans une classe test","classe "+nomClasse,"");	
								scenario.addContent(ind);
							}
						}
						else
						// Selectionneur
						if (numQ==11 || numQ==13 || numQ==131 || numQ==132 || numQ==14)
						{
							// Recuperation de la methode "estSatisfaitPar" de la classe
							Element method=cl.getChild("methodes");
							// Codes 11, 13, 131, 132 and 14 all require estSatisfaitPar; code 14
							// also requires add.
							List<Element> methods=method.getChildren("methode");
												
							// Recherche de la methode
							boolean hasMethod=false;
							boolean hasAdd=false;
							
							String cause="";
							String causeAdd="";
							
							for (Element m : methods)
							{
								// estSatisfaitPar must be public, return boolean and take one
								// Document; the fragments gathered in cause are reported only for
								// the interface question 11.
								if (m.getAttributeValue("nom").equals("estSatisfaitPar"))
								{
									hasMethod=true;
	
									// Verifier le prototype de estSatisfaitPar							
									// visibilite
									if (!m.getAttributeValue("visibilite").equals("public"))
										cause+="non publique / ";
									
									// type_retour
									if (!m.getAttributeValue("typeRetour").equals("boolean"))
										cause+="type de retour incorrect / ";
									
									//***** parametre
									Element param=m.getChild("parametres");
									List<Element> parametres=param.getChildren("parametre");								
									if (parametres.size()!=1)
										cause+="parametre incorrect / ";
									else
									{
										for (Element e:parametres)
											if (!e.getText().equals("Document"))
												cause+="type du parametre incorrect / ";

									}
								}
								if (numQ==14)
								{
									// The add method of the composite must be public, return void
									// and take one Selectionneur parameter.
									if (m.getAttributeValue("nom").equals("add"))
									{
										hasAdd=true;
			
										// Verifier le prototype de add							
										// visibilite
										if (!m.getAttributeValue("visibilite").equals("public"))
											causeAdd+="non publique / ";
										
										// type_retour
										if (!m.getAttributeValue("typeRetour").equals("void"))
											causeAdd+="type de retour incorrect / ";
										
										//***** parametre
										Element param=m.getChild("parametres");
										List<Element> parametres=param.getChildren("parametre");								
										if (parametres.size()!=1)
											causeAdd+="nombre de parametres incorrect / ";
										else
										{
											for (Element e:parametres)
												if (!e.getText().equals("Selectionneur"))
													causeAdd+="type du parametre incorrect / ";

										}
									}
								}
							}
							
							// Sub-codes 131 and 132 are labelled as question 13 in this message.
							if (!hasMethod)
							{
								Element ind;
								
								if (numQ==13 || numQ==131 ||numQ==132)
									ind=creerIndicateur("Question "+13+" mal traitée","classe "+nomClasse,"Absence de la méthode \"estSatisfaitPar\"");
								else
									ind=creerIndicateur("Question "+numQ+" mal traitée","classe "+nomClasse,"Absence de la méthode \"estSatisfaitPar\"");
								
								scenario.addContent(ind);
							}
							else
							{
								// cause n'est pas vide cela signifie qu'il y a un prblm de prototype
								if (!cause.equals("") && numQ==11)
								{
									// The class implementations under 13 and 14 are checked for
									// the presence of estSatisfaitPar only; their prototype
									// fragments are not reported.
									Element ind=creerIndicateur("Prototype de la méthode incorrect","classe "+nomClasse+" - méthode estSatisfaitPar",cause);	
									scenario.addContent(ind);
								}
							}
							
							
							if (numQ==14)
							{
								if (!hasAdd)
								{
									Element ind=creerIndicateur("Question "+numQ+" mal traitée","classe "+nomClasse,"Absence de la méthode \"add\"");	
									scenario.addContent(ind);
								}
								else
								{
									if (!causeAdd.equals(""))
									{
										Element ind=creerIndicateur("Prototype de la méthode incorrect","classe "+nomClasse+" - méthode add",causeAdd);	
										scenario.addContent(ind);
									}
								}
									
							}
							
							if (numQ==11)
							{
								// The interface must declare estSatisfaitPar and nothing else, so
								// more than one methode entry is reported.
								if (methods.size()>1)
								{
									Element ind=creerIndicateur("Question "+numQ+" mal traitée","interface "+nomClasse,"Il y a trop de méthodes dans l'interface");	
									scenario.addContent(ind);
								}
							}
						}
						else 
	
						if (numQ==16)
						{
							// Recuperation de la methode "compare" de la classe
							Element method=cl.getChild("methodes");
							List<Element> methods=method.getChildren("methode");
							
							// Recherche de la methode
							boolean hasMethod=false;
							boolean hasException=false;
							
							String cause="";
							
							for (Element m : methods)
							{
								// compare must be public, return int, take two java.lang.Object
								// parameters and list java.lang.ClassCastException among its
								// declared exceptions.
								if (m.getAttributeValue("nom").equals("compare"))
								{
									hasMethod=true;
									
									// Verifier le prototype de compare						
									// visibilite
									if (!m.getAttributeValue("visibilite").equals("public"))
										cause+="non publique / ";
									
									// type_retour
									if (!m.getAttributeValue("typeRetour").equals("int"))
										cause+="type de retour incorrect / ";
									
									//***** parametre
									Element param=m.getChild("parametres");
									List<Element> parametres=param.getChildren("parametre");								
									if (parametres.size()!=2)
										cause+="nombre de parametres incorrect / ";
									else
									{
										for (Element e:parametres)
										{
											if (!e.getText().equals("java.lang.Object"))
												cause+="type du parametre incorrect / ";
										}
									}								
									//******Exception
									Element exc=m.getChild("exceptions");
									List<Element> exceptions=exc.getChildren("exception");
									
									// Verifier l'exception
									for (Element e:exceptions)
									{
										if (e.getText().equals("java.lang.ClassCastException"))
											hasException=true;									
									}
								}
							}
							
							// Without compare the prototype and exception checks are skipped; with
							// it, the missing ClassCastException and any prototype fragments are
							// each reported separately.
							if (!hasMethod)
							{
								Element ind=creerIndicateur("Question "+numQ+" mal traitée","classe "+nomClasse,"Absence de la méthode \"compare\"");	
								scenario.addContent(ind);
							}
							else
							{
								if (!hasException)
								{
									Element ind=creerIndicateur("Question "+numQ+" mal traitée","classe "+nomClasse,"Pas de levée d'une \"ClassCastException\"");	
									scenario.addContent(ind);								
								}
								
								if (!cause.equals(""))
								{
									Element ind=creerIndicateur("Prototype de la méthode incorrect","classe "+nomClasse+" - méthode compare",cause);	
									scenario.addContent(ind);
								}
							}	
						}						
				}
				else
				{
					if (cl.getAttributeValue("statut").equals("fichier_NONCOMPILE"))
					{
						neCompilePas=true;
					}
				}
			}
			
			//***************** Analyse du projet *****************
			// Si une classe manque, la méthode ne peut pas être créée
			if (!hasClass)
			{
				
				Element ind;
				// The missing-class message depends on whether any class in the project failed to
				// compile, not only the expected one.
				if (neCompilePas)
				{
					ind=creerIndicateur("Pas d'information sur la question "+numQ,"projet "+projet.getAttributeValue("nom"),"La classe "+nomClasse+" ne compile pas");
				}
				else
				{
					ind=creerIndicateur("Question "+numQ+" non traitée","projet "+projet.getAttributeValue("nom"),"Absence de la classe "+nomClasse);
				}	
				
				scenario.addContent(ind);
			}
		}		
		return scenario;
	}
	
	/**
	 *  Diagnostics sur les classes
	 * 	Bien typées, bien visibles, bonne variables d'instance
	 */	
	public static Element traiterQuestionClasse2(Element datum, int numQ,Element specifique)
	{
		// type1 to type3 describe the expected fields of Document (code 8) and BaseDocuments (code
		// 9, type1 only); code 5 counts its field types directly by name.
		String nomClasse="";
		String type1="";
		String type2="";
		String type3="";
		int nbParam=0;
		
		if (numQ==5)
		{
			nomClasse="Auteur";
			type1="String";
			type2="Date";
			type3="Date";
			nbParam=3;
		}
		else
		if (numQ==8)
		{
			nomClasse="Document";
			type1="Auteur";
			type2="java.lang.String";
			type3="boolean";
			nbParam=3;			

		}
		else		
		if (numQ==9)
		{
			nomClasse="BaseDocuments";
			type1="java.util.List";
			nbParam=1;
		}
		
		Element scenario=specifique;
		
		introspectionData.put(Integer.toString(numQ), datum);
		
		if (datum!=null)
		{										
			boolean hasClass=false;
			boolean neCompilePas=false;

			// Recuperation de l'element racine de l'element issu de l'introspection
			Element projet=datum.getChild("projet");
			
			//***********Extraction des elements fils relatifs aux classes ***********
			List<Element> classes=projet.getChildren("classe");
			
			//**************************** Analyse de la classe *****************************
			for (Element cl: classes)
			{
				// A matching compiled class is first checked for public visibility; the field and
				// method checks that follow depend on numQ.
				if (cl.getAttributeValue("nom").equals(nomClasse) && cl.getAttributeValue("statut").equals("fichier_COMPILE"))
				{
					hasClass=true;

					//**************************Verification classe public ************************
					if (!cl.getAttributeValue("visibilite").equals("public"))
					{
						Element ind=creerIndicateur("Classe non publique","classe "+nomClasse,"La classe a une visibilité "+cl.getAttributeValue("visibilite"));	
						scenario.addContent(ind);
					}				

					if (numQ==5)
					{
						//*******************Verification champs types*****************
						Element chs=cl.getChild("champs");
						List<Element> champs=chs.getChildren("champ");
						// typesChamps lists every field type followed by a comma and a space, for
						// the message, for instance java.lang.String, Date, int, .
						int nbParamDate=0;
						int nbParamString=0;
						String typesChamps="";
						//***************analyse des champs********************
						for (Element champ:champs)
						{
							typesChamps+=champ.getAttributeValue("type")+", ";
							if (champ.getAttributeValue("type").equals("Date"))
							{
								nbParamDate++;
							}
							if (champ.getAttributeValue("type").equals("java.lang.String"))
							{
								nbParamString++;
							}
							// Verification private
							if (!champ.getAttributeValue("visibilite").equals("private"))
							{
								Element ind=creerIndicateur("Champ "+champ.getAttributeValue("nom")+" non privé","classe "+nomClasse,"Le champ a une visibilite "+champ.getAttributeValue("visibilite"));	
								scenario.addContent(ind);
							}
						}
						
						// Auteur must end with exactly two Date fields and one java.lang.String
						// field: java.lang.String, Date, Date passes, while java.lang.String,
						// Date, int gives nbParamDate 1 and is reported.
						if (nbParamDate!=2 || nbParamString!=1)
						{
							Element ind=creerIndicateur("Un ou plusieurs champs ne sont pas du bon type","classe "+nomClasse,"variables de type "+typesChamps+" au lieu de String,Date,Date");	
							scenario.addContent(ind);
						}
						
						//***************** Il y a 3 champs en tout??????????
						if (champs.size()!=nbParam)
						{
							Element ind=new Element("indicateur");
							ind.setAttribute("nom","Question "+numQ+" mal traitée");
							ind.setAttribute("localisation","classe "+nomClasse);
							if (champs.size()<nbParam)
								ind.setAttribute("cause","Une ou plusieurs variables non créées parmi les "+nbParam+" de la classe");
								else
								ind.setAttribute("cause","Trop de variables : "+champs.size()+" créées au lieu de "+nbParam);
								scenario.addContent(ind);
						}
								
						//******************** Verification constructeur(s) defini(s) avec les bons arguments??*************************************
						Element cons=cl.getChild("constructeurs");
						List<Element> constructeurs=cons.getChildren("constructeur");
								
						//****************** Analuse des constructeurs ****************
						int nbDateC1=0;
						// The C1 counters add up over every two-parameter constructor and the C2
						// counters over every three-parameter one; Auteur(String,Date) gives
						// nbDateC1 1 and nbStringC1 1, which is what the later test requires.
						int nbStringC1=0;
						int nbDateC2=0;
						int nbStringC2=0;
						String body="";

						for (Element constructeur:constructeurs)
						{
							Element params=constructeur.getChild("parametres");
							List<Element> parametres=params.getChildren("parametre");
	
							// Verification constructeur avec 2 parametres
							if (parametres.size()==2)
							{
								for (Element parametre:parametres)
								{
									if (parametre.getText().equals("Date"))
									{
										nbDateC1++;
									}
									else
										if (parametre.getText().equals("java.lang.String"))
										{
											nbStringC1++;
										}
								}
							}
							
							// verification constructeur avec 3 paramètres
							// buts: vérifier le bon nombre de arguments String/Date
							// et récupérer son corps pour vérifier l'appel au constructeur à 2 arguments
							if (parametres.size()==3)
							{
								for (Element parametre:parametres)
								{
								if (parametre.getText().equals("Date"))
								{
									nbDateC2++;
								}
								else
									if (parametre.getText().equals("java.lang.String"))
									{
										nbStringC2++;
									}
								}
								// The body of a three-parameter constructor is kept once the
								// running counts reach one String and two Dates, so it can be
								// searched for a this( call.
								if (nbStringC2==1 && nbDateC2==2)
									body=constructeur.getAttributeValue("body");
							}																	

							// Each no-argument constructor is reported; the message names Auteur
							// because only code 5 reaches this branch.
							if (parametres.size()==0)
							{
								// Verifier l'absence du constructeur par défaut ????
								Element ind=creerIndicateur("Question "+numQ+" mal traitée : existence d'un constructeur par défaut","classe "+nomClasse,"Constructeur non pertinent pour un objet de type \"Auteur\"");	
								scenario.addContent(ind);
							}	
						}
								
						// Verifier l'absence du constructeur 2 parametres???
						if (!(nbDateC1==1 && nbStringC1==1))
						{
							// Reported unless the summed counts are exactly one Date and one
							// java.lang.String; with no two-parameter constructor both stay at 0
							// and this fires.
							Element ind=creerIndicateur("Absence du constructeur specifique Auteur(String,Date)","classe "+nomClasse,"");	
							scenario.addContent(ind);
						}
								
						// Verifier la bonne utilisation du constructeur 3 parametres???
						if (nbDateC2==2 && nbStringC2==1)
						{
							// The regex this\s*\( must appear in the body of the three-argument
							// constructor, which is how delegation to the two-argument one is
							// recognized.
							if (!patternMatcher(body,"this\\s*\\("))
							{							
								Element ind=creerIndicateur("Constructeur specifique à 3 arguments mal écrit","classe "+nomClasse,"Pas d'appel au constructeur spécifique à 2 arguments");	
								scenario.addContent(ind);
							}								
						}
						else
						{
							// absence du constructeur 3 parametres
							Element ind=creerIndicateur("Absence du constructeur specifique Auteur(String,Date,Date)","classe "+nomClasse,"");	
							scenario.addContent(ind);
						}
					}
					else 
					if (numQ==8)
					{
						//*******************Verification champs types*****************
						Element chs=cl.getChild("champs");
						List<Element> champs=chs.getChildren("champ");
						
						String champRecherche="";
						
						int nbParamDate=0;
						int nbParamString=0;
						int nbParamBoolean=0;
						
						String typesChamps="";
						//***************analyse des champs********************
						for (Element champ:champs)
						{
							typesChamps+=champ.getAttributeValue("type")+", ";
							
							// Each field counts for at most one of the three types, tested in the
							// order Auteur, java.lang.String, boolean; champRecherche keeps the
							// name of the last boolean field, used below to find a method that
							// changes it.
							if (champ.getAttributeValue("type").equals(type1))
								nbParamDate++;
							else
							if (champ.getAttributeValue("type").equals(type2))
								nbParamString++;
							else
							if (champ.getAttributeValue("type").equals(type3))
							{
								nbParamBoolean++;
								champRecherche=champ.getAttributeValue("nom");
							}
															
							// Verification private
							if (!champ.getAttributeValue("visibilite").equals("private"))
							{
								Element ind=creerIndicateur("Champ "+champ.getAttributeValue("nom")+" non privé","classe "+nomClasse,"Le champ a une visibilite "+champ.getAttributeValue("visibilite"));	
								scenario.addContent(ind);
							}
						}
						
						// Document needs exactly one field of each of the three types; any other
						// mix is reported with the full list of field types.
						if (nbParamDate!=1 || nbParamString!=1 || nbParamBoolean!=1)
						{
							Element ind=creerIndicateur("Un ou plusieurs champs ne sont pas du bon type","classe "+nomClasse,"variables de type "+typesChamps+" au lieu de Auteur, String, boolean");	
							scenario.addContent(ind);
						}
						
						// Il y a 3 champs en tout ??			
						if (champs.size()!=nbParam)
						{
							Element ind=new Element("indicateur");
							ind.setAttribute("nom","Question "+numQ+" mal traitée");
							ind.setAttribute("localisation","classe "+nomClasse);
							if (champs.size()<nbParam)
								ind.setAttribute("cause","Une ou plusieurs variables non créées parmi les "+nbParam+" de la classe");
								else
								ind.setAttribute("cause","Trop de variables : "+champs.size()+" créées au lieu de "+nbParam);
								scenario.addContent(ind);
						}
							
						//********************analyse des méthodes *******************
						// Recuperation de la methode  de la classe
						Element method=cl.getChild("methodes");
						List<Element> methods=method.getChildren("methode");
						boolean hasMethod=false;
						// hasMethod is overwritten, not accumulated, so the last void method with
						// a boolean parameter decides. For a boolean field named disponible the
						// pattern matches this.disponible = or disponible= anywhere in that
						// method's body.
						for (Element m : methods)
						{
						 	if (m.getAttributeValue("typeRetour").equals("void"))
							{
								Element parameter=m.getChild("parametres");
								List<Element> parameters=parameter.getChildren("parametre");
								
								for (Element p:parameters)
								{
									if (p.getText().equals("boolean"))
									{
										hasMethod=patternMatcher(m.getAttributeValue("body"),"(this\\."+champRecherche+"(\\s)*=)|("+champRecherche+"(\\s)*=)");
									}
								}
							}							
						}

						if (!hasMethod)
						{
							
							Element ind=creerIndicateur("Question "+numQ+" mal traitée","classe "+nomClasse,"Absence d'une méthode modifiant le statut d'un Document");	
							scenario.addContent(ind);								
						}
							
					}
					else
					if(numQ==9)
					{
						//************** analyse des champs de la classe **********
						Element chs=cl.getChild("champs");
						List<Element> champs=chs.getChildren("champ");

						int nbParamList=0;
								
						//***************analyse des champs********************
						for (Element champ:champs)
						{
							// Only fields typed exactly java.util.List count; a field typed with
							// any other name does not.
							if (champ.getAttributeValue("type").equals(type1))
								nbParamList++;
										
							// Verification private
							if (!champ.getAttributeValue("visibilite").equals("private"))
							{
								Element ind=creerIndicateur("Champ "+champ.getAttributeValue("nom")+" non privé","classe "+nomClasse,"Le champ a une visibilite "+champ.getAttributeValue("visibilite"));	
								scenario.addContent(ind);
							}
						}
								
								
						// Au moins 1 champs
						if (nbParamList<1)
						{			
							// At least one java.util.List field is required; this indicator and
							// the count indicator below can both fire when the class has no field.
							Element ind=creerIndicateur("Absence de la variable d'instance de type "+type1,"classe "+nomClasse,"");	
							scenario.addContent(ind);
							
						}
								
						// Nombre de champs attendu
						if (champs.size()!=nbParam)
						{
							Element ind=new Element("indicateur");
							ind.setAttribute("nom","Question "+numQ+" mal traitée");
							ind.setAttribute("localisation","classe "+nomClasse);
							// Below the single expected field the cause names the missing List
							// field; above it, the actual count is quoted.
							if (champs.size()<nbParam)
								ind.setAttribute("cause","Absence de la variable d'instance de type "+type1);
							else
								ind.setAttribute("cause","Trop de variables : "+champs.size()+" créées au lieu de "+nbParam);
							scenario.addContent(ind);
						}
								
						//****************** Analyse des méthodes **************
						Element method=cl.getChild("methodes");
						List<Element> methods=method.getChildren("methode");
	
						// Each required method starts as existe_pas and moves to
						// prototype_incorrect or OK. A method with the right return type and one
						// parameter that is not Document stays existe_pas, so it is reported as
						// missing rather than as a wrong prototype.
						String ajoute="existe_pas";
						String supprime="existe_pas";
						String affiche="existe_pas";
						String rend="existe_pas";
						String estDisponible="existe_pas";
						String emprunte="existe_pas";										
						for (Element m : methods)
						{									
							if (m.getAttributeValue("nom").equals("ajoute"))
							{
								Element param=m.getChild("parametres");
								List<Element> parametres=param.getChildren("parametre");								
								if (!m.getAttributeValue("typeRetour").equals("void") || parametres.size()!=1)
									ajoute="prototype_incorrect";
								else
									for (Element p:parametres)
									{
										if (p.getText().equals("Document"))
										{
											ajoute="OK";
										}										
									}								
							}
							else
							if (m.getAttributeValue("nom").equals("supprime"))
							{
								Element param=m.getChild("parametres");
								List<Element> parametres=param.getChildren("parametre");								
								if (!m.getAttributeValue("typeRetour").equals("Document") || parametres.size()!=1)
									supprime="prototype_incorrect";
								else
									for (Element p:parametres)
									{
										if (p.getText().equals("Document"))
										{
											supprime="OK";
										}										
									}										
							}
							else
							if (m.getAttributeValue("nom").equals("affiche"))
							{
								Element param=m.getChild("parametres");
								List<Element> parametres=param.getChildren("parametre");								
								// affiche is the only one of the six expected to take no
								// parameter, so a void affiche with none goes straight to OK.
								if (!m.getAttributeValue("typeRetour").equals("void") || parametres.size()!=0)
									affiche="prototype_incorrect";
								else
									affiche="OK";
							}
							else									
							if (m.getAttributeValue("nom").equals("rend"))
							{

								Element param=m.getChild("parametres");
								List<Element> parametres=param.getChildren("parametre");								
								if (!m.getAttributeValue("typeRetour").equals("void") || parametres.size()!=1)
									rend="prototype_incorrect";
								else
									for (Element p:parametres)
									{
										if (p.getText().equals("Document"))
										{
											rend="OK";
										}										
									}	
							}
							else									
							if (m.getAttributeValue("nom").equals("estDisponible"))
							{
								Element param=m.getChild("parametres");
								List<Element> parametres=param.getChildren("parametre");								
								if (!m.getAttributeValue("typeRetour").equals("boolean") || parametres.size()!=1)
									estDisponible="prototype_incorrect";
								else
									for (Element p:parametres)
									{
										if (p.getText().equals("Document"))
										{
											estDisponible="OK";
										}										
									}	
							}
							else
							if (m.getAttributeValue("nom").equals("emprunte"))
							{
								Element param=m.getChild("parametres");
								List<Element> parametres=param.getChildren("parametre");								
								if (!m.getAttributeValue("typeRetour").equals("boolean") || parametres.size()!=1)
									emprunte="prototype_incorrect";
								else
									for (Element p:parametres)
									{
										if (p.getText().equals("Document"))
										{
											emprunte="OK";
										}										
									}												
							}
							
							// Both emprunte and estDisponible must declare throws
							// java.util.NoSuchElementException, throw a new one in the body, and
							// not catch it; each failing point adds its own indicator.
							if (m.getAttributeValue("nom").equals("emprunte") || m.getAttributeValue("nom").equals("estDisponible"))
							{
								Element exception=m.getChild("exceptions");
								List<Element> exceptions=exception.getChildren("exception");
								
								boolean hasNoSuchElementException=false;
								for (Element e:exceptions)
								{
									if (e.getText().equals("java.util.NoSuchElementException"))
										hasNoSuchElementException=true;
								}
								if (!hasNoSuchElementException)
								{
									Element ind=creerIndicateur("Exception mal gérée lors de la question "+numQ,"classe "+nomClasse+" - méthode "+m.getAttributeValue("nom"),"Exception non renvoyée via \"throws NoSuchElementException\"");	
									scenario.addContent(ind);
								}									
								if (!patternMatcher(m.getAttributeValue("body"), "throw\\s+new\\s+NoSuchElementException\\("))
								{
									Element ind=creerIndicateur("Exception mal gérée lors de la question "+numQ,"classe "+cl.getAttributeValue("nom")+" - méthode "+m.getAttributeValue("nom"),"Une \"NoSuchElementException\" n'est pas levée");	
									scenario.addContent(ind);
								}	
								
								// A catch of NoSuchElementException in the body is read as
								// handling the error locally instead of propagating it.
								if (patternMatcher(m.getAttributeValue("body"), "catch\\s*\\(\\s*NoSuchElementException"))
								{
									Element ind=creerIndicateur("Exception mal gérée lors de la question "+numQ,"classe "+cl.getAttributeValue("nom")+" - méthode "+m.getAttributeValue("nom"),"Utilisation de \"try...catch\" au lieu de lever une \"NoSuchElementException\"");	
									scenario.addContent(ind);
								}	
							}
						
						}									
								
						// A status of OK adds nothing; the other two values become indicators
						// through getIndicateurQ9.
						if (ajoute.equals("prototype_incorrect") || ajoute.equals("existe_pas"))
						{
							Element ind=getIndicateurQ9(ajoute,numQ,cl.getAttributeValue("nom"),"ajoute");
							scenario.addContent(ind);
						}
						
						if (supprime.equals("prototype_incorrect") || supprime.equals("existe_pas"))
						{
							Element ind=getIndicateurQ9(supprime,numQ,cl.getAttributeValue("nom"),"supprime");
							scenario.addContent(ind);
						}
						
						if (affiche.equals("prototype_incorrect") || affiche.equals("existe_pas"))
						{
							Element ind=getIndicateurQ9(affiche,numQ,cl.getAttributeValue("nom"),"affiche");
							scenario.addContent(ind);
						}
																	
						if (estDisponible.equals("prototype_incorrect") || estDisponible.equals("existe_pas"))
						{
							Element ind=getIndicateurQ9(estDisponible,numQ,cl.getAttributeValue("nom"),"estDisponible");
							scenario.addContent(ind);
						}
										
						if (emprunte.equals("prototype_incorrect") || emprunte.equals("existe_pas"))
						{
							Element ind=getIndicateurQ9(emprunte,numQ,cl.getAttributeValue("nom"),"emprunte");
							scenario.addContent(ind);
						}								

						if (rend.equals("prototype_incorrect") || rend.equals("existe_pas"))
						{
							Element ind=getIndicateurQ9(rend,numQ,cl.getAttributeValue("nom"),"rend");
							scenario.addContent(ind);
						}																 
					}
				}
				else
				{
					if (cl.getAttributeValue("statut").equals("fichier_NONCOMPILE"))
					{
						neCompilePas=true;
					}
				}	
			}
			
			//***************** Analyse du projet *****************
			// Si une classe manque, la méthode ne peut pas être créée
			if (!hasClass)
			{
									
				// Sub-codes 131 and 132 would be labelled as question 13; the codes routed to this
				// checker keep their own number.
				int Q=0;
				if (numQ==131 || numQ==132)
				{
					Q=13;
				}
				else
					Q=numQ;
				
				Element ind;
				if (neCompilePas)
				{
					ind=creerIndicateur("Pas d'information sur la question "+Q,"projet "+projet.getAttributeValue("nom"),"La classe "+nomClasse+" ne compile pas");
				}
				else
				{
					ind=creerIndicateur("Question "+Q+" non traitée","projet "+projet.getAttributeValue("nom"),"Absence de la classe "+nomClasse);
				}	
				
				scenario.addContent(ind);
			}
		}		
		return scenario;
	}
	
	/**Diagnostic sur les constructeurs
	 * bien nommés bien typés, bien levant l'exception, bien écris
	 */	
	public static Element traiterQuestionConstructeur(Element datum, int numQ,Element specifique)
	{
		// Only code 3 is configured: the Date constructor taking three int parameters.
		String nomClasse="";
		String type="";		
		int nbParam=0;
		
		if (numQ==3)
		{
			nomClasse="Date";
			type="int";
			nbParam=3;
		}
		
		
		Element scenario=specifique;
		
		introspectionData.put(Integer.toString(numQ), datum);
		
		if (datum!=null)
		{										
			boolean hasConstructor=false;
			// classExist tracks a compiled Date class; neCompilePas is raised by any non-compiled
			// class in the project.
			boolean classExist=false;
			boolean neCompilePas=false;
			
			// Recuperation de l'element racine de l'element issu de l'introspection
			Element projet=datum.getChild("projet");
			
			//***********Extraction des elements fils relatifs aux classes ***********
			List<Element> classes=projet.getChildren("classe");
							
			//**************************** Analyse de la classe *****************************
			for (Element cl: classes)
			{
				if (cl.getAttributeValue("nom").equals(nomClasse) && cl.getAttributeValue("statut").equals("fichier_COMPILE"))
				{
					classExist=true;
					// Recuperation des constructeurs
					Element cons=cl.getChild("constructeurs");
					List<Element> constructeurs=cons.getChildren("constructeur");
					// rien is the initial value and is replaced by the body of the last
					// constructor that passes the int-count test.
					String body="rien";
	
					for (Element c:constructeurs)
					{
						Element parametre=c.getChild("parametres");
						List<Element> parametres=parametre.getChildren("parametre");
						// paramOK counts int parameters without checking the total, so a
						// constructor with three int parameters among others also matches; for
						// Date(int,int,int) it reaches 3 and the constructor is taken.
						int paramOK=0;
						for (Element p:parametres)
						{
							if (p.getText().equals(type))
								paramOK++;
						}
						if (paramOK==nbParam)
						{
							hasConstructor=true;
							body=c.getAttributeValue("body");
							
							if (numQ==3)
							{
								Element exception=c.getChild("exceptions");
								List<Element> exceptions=exception.getChildren("exception");
								boolean hasInvalidDateException=false;
								for (Element e:exceptions)
								{
									// The declared exception must appear under its simple name
									// InvalidDateException.
									if (e.getText().equals("InvalidDateException"))
										hasInvalidDateException=true;
								}
								if (!hasInvalidDateException)
								{
									Element ind=creerIndicateur("Exception mal gérée lors de la question "+numQ,"classe "+nomClasse+" - constructeur","Exception non renvoyée via \"throws InvalidDateException\"");	
									scenario.addContent(ind);
								}
								
							}											
						}	
					}
					
					// Reported at most once per compiled Date class, after all its constructors
					// are examined.
					if (!hasConstructor)
					{
						Element ind=creerIndicateur("Question "+numQ+" non traitée","classe "+nomClasse,"Absence d'un constructeur spécifique ayant "+nbParam+" paramètres de type "+type);	
						scenario.addContent(ind);
					}
					else
					{
						if (numQ==3)
						{
							if (!body.equals("rien"))
							{
								// The body must contain throw new InvalidDateException( with
								// whitespace between the keywords, and must not catch that
								// exception itself.
								if (!patternMatcher(body, "throw\\s+new\\s+InvalidDateException\\("))
								{
									Element ind=creerIndicateur("Exception mal gérée lors de la question "+numQ,"classe "+cl.getAttributeValue("nom")+" - constructeur","Une \"InvalidDateException\" n'est pas levée");	
									scenario.addContent(ind);
								}	
								if (patternMatcher(body, "catch\\s*\\(\\s*InvalidDateException"))
								{
									Element ind=creerIndicateur("Exception mal gérée","classe "+cl.getAttributeValue("nom")+" - constructeur","Utilisation de \"try...catch\" au lieu de lever une \"InvalidDateException\"");	
									scenario.addContent(ind);
								}
							}
						}
					}
				}
				else
				{
					if (cl.getAttributeValue("statut").equals("fichier_NONCOMPILE"))
					{
						neCompilePas=true;
					}
				}	
			}
			
			//***************** Analyse du projet *****************
			// Si une classe manque, le constructeur ne peut pas être créé
			if (!classExist)
			{
				
				Element ind;
				
				if (neCompilePas)
				{
					ind=creerIndicateur("Pas d'information sur la question "+numQ,"projet "+projet.getAttributeValue("nom"),"La classe "+nomClasse+" ne compile pas");
				}
				else
				{
					// Without a compiled Date the constructor cannot be checked, so the message
					// reports either a compile failure somewhere in the project or the missing
					// class.
					ind=creerIndicateur("Question "+numQ+" non traitée","projet "+projet.getAttributeValue("nom"),"Absence d'un constructeur spécifique car la classe "+nomClasse+" n'a pas été créée");
				}	
				
				scenario.addContent(ind);
			}
		}		
		return scenario;
	}
	
	/**
	 * retourne un element "indicateur" pour la question 9
	 * @param s statut de la methode ("prototype_incorrect" ou "existe_pas")
	 * @param numQ numero de la question
	 * @param nomClasse nom de la classe
	 * @param nomMethode nom de la methode
	 * @return l'element "indicateur" cree
	 */
	public static Element getIndicateurQ9(String s,int numQ,String nomClasse,String nomMethode)
	{
		Element ind=new Element("indicateur");
		ind.setAttribute("nom","Question "+numQ+" mal traitée");
		ind.setAttribute("localisation","classe "+nomClasse);
		// Any status other than prototype_incorrect, in practice existe_pas, yields the
		// missing-method cause.
		if (s.equals("prototype_incorrect"))
			ind.setAttribute("cause","Le prototype de la méthode "+nomMethode+" est incorrect");
		else
			ind.setAttribute("cause","Absence de la méthode "+nomMethode);
		return ind;
	}
		

	/**
	 * Indique si le texte contient au moins une occurrence de l'expression reguliere
	 */
	 
	public static boolean patternMatcher(String texte, String contenuRecherche)
	{
		// The second argument is a regular expression compiled anew on every call, so callers
		// escape characters such as ( as \(. find() succeeds on the first occurrence anywhere in
		// the text rather than requiring a full match, and a null texte makes matcher throw
		// NullPointerException.
		Pattern p = Pattern.compile(contenuRecherche);
		 	//Match the given input against this pattern
		Matcher m = p.matcher(texte);
		if (m.find()) 
		{
			return true;
		}
		else 
		{
			return false;
		}
	}
	
	
	/*
	 * retourne un element de type "indicateur"
	 */
	public static Element creerIndicateur(String nom,String loc,String cause)
	{
		// Sets only nom, localisation and cause; unlike the transversal indicators it has no type,
		// valeur or classe attribute, and an empty cause is written as an empty attribute.
		Element ind=new Element("indicateur");
		ind.setAttribute("nom",nom);
		ind.setAttribute("localisation",loc);
		ind.setAttribute("cause",cause);
		return ind;
	}
					
	
}
