package briderix.hophui.modele;

import briderix.commun.modele.Evenement;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.text.BadLocationException;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Cette classe prend en charge la lecture des traces, la réinterprétation des
 * evenements et le maintien de l'interface graphique comme du modèle de
 * données à jour.
 */
public class Lecteur {
    /** Durée de base (en millisecondes) entre deux evenements lors de la lecture, divisée par la vitesse. */
    protected static final int ratioVitesse = 250;

    /** Si le lecteur est en direct (valeur vrai) ou non(valeur false). */ 
    private boolean direct;
    
    /** Si le lecteur est en mode lecture (valeur vrai) ou non(valeur false). */ 
    private boolean lecture;
    
    /** Si le lecteur est en mode pause (valeur vrai) ou non(valeur false). */ 
    private boolean pause;
    
    /** Si la lecture des traces doit stopper le thread par exemple lors du passe au mode direct (valeur vrai) ou non(valeur false). */ 
    private boolean stop;
    
    /** Verrou pour gérer le stop du thread de lecteur. */
	private final Object stopVerrou = new Object();
	
	/** Verrou pour gérer le mode lecture lors du changement vers le direct par exemple. */
	private final Object lectureVerrou = new Object();
	
	/** Basculer automatique entre les fichiers (valeur vrai) ou non(valeur false). */ 
    private boolean basculeAuto;
    
    /** Référence vers le thread de lecteur. */
	private Thread threadLecture;
	
	/** Liste des evenements déjà traités. */ 
    private List<Evenement> evenements;
    
    /** Liste des evenements restant à traiter. */ 
    private List<Evenement> evenementsFuturs;

    /** Position actuelle de lecteur.*/
    private int index;

    /** Vitesse à laquelle le lecteur se comporte.*/
    private int vitesse;

    /** Nombre de compilation qui ont été enregistré avant la position acutelle.*/
    private int nbCompilPrec;

    /** Nombre de compilation qui ont été enregistré après la position acutelle.*/
    private int nbCompilSuiv;

    /** Nombre d'execution qui ont été enregistré avant la position acutelle.*/
    private int nbExecPrec;

    /** Nombre d'execution qui ont été enregistré après la position acutelle.*/
    private int nbExecSuiv;
    
    /** Numero de la question courante*/
    private String questionCourante;
    
    /** Liste des questions faites par l'étudiant*/
    private List<String> questionsTraitees;

    /** Observation dont la trace est lue. */
    private Observation observation;
    
    //---------------------------------------------------------------------

    /**
     * Instance un nouveau lecteur pour une observation donnée, le lecteur
     * démarre en mode direct.
     * 
     * @param observation
     *            observation dont la trace est lue
     */
    public Lecteur(Observation observation) {
        evenements = new LinkedList<Evenement>();
        evenementsFuturs = new LinkedList<Evenement>();
        this.observation = observation;
        nbCompilSuiv = 0;
        direct = true;
        lecture = false;
        basculeAuto = true;
        questionsTraitees = new ArrayList<>();
        questionCourante = "vide";
    }

    /**
     * Ajouter un evenement : traité immédiatement en direct, sinon mis en attente.
     */
    public void ajouterEvenement(Evenement evenement) {
    	if(direct) {
    		synchronized(evenements) {
    			evenements.add(evenement);
    			traiterEvenement(evenement, true); 
    		}
    	}
    	else {
    		synchronized(evenementsFuturs) {
    			evenementsFuturs.add(evenement);
    		}
    	}
    	
    	
    }
    /**
     * Interpréter la chaîne XML de la trace pour peupler la liste
     * d'évenements associée et recréer l'espace de travail.
     */
    @SuppressWarnings("unchecked")
    public void charger() {
        try {
            // initialiser le parseur de chaîne XML
            SAXBuilder sxb = new SAXBuilder();

            // obtenir le document XML de la trace
            Document document = sxb.build(new StringReader(observation.getTrace()));

            // obtenir la racine du document XML
            Element racine = document.getRootElement();

            // obtenir la liste des noeuds fils (evenements)
            List<Element> elements = racine.getChildren();

            // pour chaque noeud fil, instancier l'evenement correspondant
            // et l'ajouter à la liste associée du lecteur
            this.evenements = new LinkedList<Evenement>();
            for (Element element : elements) {
                this.evenements.add(new Evenement(element));
            }
            
            this.stop = true;
           this.vitesse = 1;
            
            this.creerWorkspace();
            

            
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Prendre en charge la lecture avant de la trace
     */
    public void lecture() {
    	direct = false;
    	lecture = true;
    	
    	synchronized(lectureVerrou) {
	    	threadLecture = new Thread("Lecture avant de la trace de "+observation.getEtudiant())
	    	{
	    		Evenement evenement;
	    		boolean vide;
	            public void run() {
	            	vide = false;
	            	stop = false;
	                while(!stop) {
	                	synchronized(evenementsFuturs) {
		                	if(evenementsFuturs.isEmpty()) {
		                		stop  = true;
		                		vide = true;
		                	}
		                	else {
		                		evenement = evenementsFuturs.remove(0);
		                	}
	                	}
	                	if(!stop) {
		                	traiterEvenement(evenement, true);
		                	evenements.add(evenement);
		                    
		                    try {
		
		                    	sleep(ratioVitesse/getVitesse()/*temps a attendre entre deux evenements*/);
		                    } catch (InterruptedException e) {
		                        e.printStackTrace();
		                    }
	                	}
	                	
	                }
	                lecture=false;
	                if(vide)
	                	direct = true;
	            }
	        };
	        
	        threadLecture.start();
    	}
    }

    /**
     * Prendre en charge l'arrêt de la lecture de la trace
     */
    public void stop() {
    	stop = true;
    	synchronized(lectureVerrou) {
    		lecture = false;
    		
    		synchronized(evenementsFuturs) {
		    	for(Evenement evenement : evenementsFuturs) {
		    		traiterEvenement(evenement, false);
		    		synchronized(evenements) {
		    			evenements.add(evenement);
		    		}
		    	}
		    	evenementsFuturs.clear();
		    	
    		}
    		direct = true;
    		
    		nbCompilSuiv = 0;
    		nbExecSuiv = 0;
    		
    	}
    	
    	
    }
    /**
     * Prendre en charge la pause de la trace
     */
    public void pause()
    {
    	this.stop = true;
    	
    	lecture = false;
    	pause = true;
    }

    /**
     * Interpréter l'evenement donné pour mettre à jour le modèle de
     * données et reproduire l'effet sur l'interface grâce aux observateurs.
     */
    private void traiterEvenement(Evenement evenement, boolean prevenirObservateurs) {
        if (evenement.getType().equals("SQ")) {
			
			if(questionCourante.equals("vide")) {
				questionCourante = evenement.get(Evenement.NUMEROQUESTION);
			}
			else {
				
				if(questionsTraitees.contains(questionCourante)) {
					questionCourante = evenement.get(Evenement.NUMEROQUESTION);
				}
				else {
					questionsTraitees.add(questionCourante);
					questionCourante = evenement.get(Evenement.NUMEROQUESTION);
				}
			}
			
		}
        else if (evenement.getType().equals("AF")) {			
            Projet projet = observation.getProjet(evenement
					.get("P"));
			Fichier fichier = new Fichier(projet, 
					evenement.get("F"), 
					evenement.get("TF"));
			if(!projet.fichierExiste(fichier))
				projet.ajouterFichier(fichier);
        } else if (evenement.getType().equals("AP")) {
            String nom = evenement.get("P");
			Projet projet = new Projet(nom,evenement.get("TP"));
			observation.ajouterProjet(projet);
        }  else if (evenement.getType().equals("CM")) {
			nbCompilPrec++;
			if(nbCompilSuiv>0)
				nbCompilSuiv--;
			Projet projet = observation.getProjet(evenement
					.get("P"));
			projet.compiler(evenement.get("S"));
			
		} else if (evenement.getType().equals("CA")) {
			Projet projet = observation.getProjet(evenement
					.get("P"));
			projet.compiler(evenement.get("S"));
		}
		else if (evenement.getType().equals("E")) {
			nbExecPrec++;
			if(nbExecSuiv>0)
				nbExecSuiv--;
			Projet projet = observation.getProjet(evenement
					.get("P"));
			projet.executer(evenement.get("S"));
		} else if (evenement.getType().equals("IT")) {
			Projet projet = observation.getProjet(evenement.get("P"));
            Fichier fichier = projet.getFichier(evenement.get("F"));

            int position = Integer.parseInt(evenement.get("N"));
            String texte = evenement.get("T");
            if ("".equals(texte)){
                // Si le texte est vide, changer pour un espace
                texte = " ";

            }
            else{
                // convertir les séquences \n et \t de la trace en vrais retours à la ligne et tabulations,
                // puis rétablir les séquences littérales codées $€n€$ et $€t€$
                texte = texte.replace("\\n", "\n").replace("\\t","\t");
                texte = texte.replace("$€n€$", "\\n").replace("$€t€$","\\t");
            }
            try{
            	fichier.inserer(position, texte,basculeAuto);
            } catch (BadLocationException e)
            {
            	 System.out.println(e.offsetRequested() + "  traiterEvenement / "
                 		+ "Inserer / BadLocationException, "
                 		+ "etudiant : " + observation.getEtudiant() 
             			+ ", fichier = " + fichier.getNom()
             			+ ", heure = " + evenement.getTemps()
             			+ ", position = " + position
             			+ ", texte = '" + texte + "'"
             			+ ", longueur du fichier : " +fichier.getSource().length());
            }
            if(basculeAuto && prevenirObservateurs)
            	projet.ouvrirFichier(fichier, position);
		} else if (evenement.getType().equals("OF")) {
			Projet projet = observation.getProjet(evenement
					.get("P"));
			Fichier fichier = projet.getFichier(evenement
					.get("F"));
			projet.ouvrirFichier(fichier, 0);
		} else if (evenement.getType().equals("SF")) {
			Projet projet = observation.getProjet(evenement
					.get("P"));
			Fichier fichier = projet.getFichier(evenement
					.get("F"));
			projet.supprimerFichier(fichier);
		} else if (evenement.getType().equals("SP")) {
			String nom = evenement.get("P");
			Projet projet = observation.getProjet(nom);
			observation.supprimerProjet(projet);
		} else if (evenement.getType().equals("ST")) {
			Projet projet = observation.getProjet(evenement.get("P"));
            Fichier fichier = projet.getFichier(evenement.get("F"));

            int debut = Integer.parseInt(evenement.get("A"));
            int fin = Integer.parseInt(evenement.get("Z"));
            try{
            	fichier.supprimer(debut, fin, basculeAuto);
            	
            } catch (BadLocationException  e)
            {
            	
            	 System.out.println(e.offsetRequested() + "  traitementEvenement / "
                 		+ "Supprimer / BadLocationException, etudiant : " + observation.getEtudiant() 
             			+ ", fichier = " + fichier.getNom()
             			+ ", temps = " + evenement.getTemps()
             			+ ", debut = " + debut
             			+ ", fin = " + fin
             			+ ", source : "+fichier.getSource().length());
            	 
            	 
            }
            if(basculeAuto && prevenirObservateurs)
            	projet.ouvrirFichier(fichier, debut);
		} else if (evenement.getType().equals("EF")) {
			Projet projet = observation.getProjet(evenement
					.get("P"));
			Fichier fichier = projet.getFichier(evenement
					.get("F"));
			projet.enregistrerFichier(fichier);
		}
		else if(evenement.getType().equals("FIN")) {
			observation.finObservation();
		}
    }
    
    /**
     * Traiter le prochain evenement en attente, s'il existe.
     * */
    public void allerAEvenementSuivant() {
    	direct = false;
    	lecture = false;
    	Evenement evenement = null;
    	synchronized(evenementsFuturs) {
    		if(!evenementsFuturs.isEmpty()) {
    			evenement = evenementsFuturs.remove(0);
    		}
    	}
    	if(evenement != null) {
    		traiterEvenement(evenement, true);
    		evenements.add(evenement);
    	}
    }
    
    /**
     * Annuler le dernier evenement traité et le remettre en tête des evenements en attente.
     * */
    public void remonterEvenementPrecedent() {
    	direct = false;
    	lecture = false;
    	Evenement evt = null;
    	synchronized(evenements) {
    		if(!evenements.isEmpty()) {
    			evt = evenements.remove(evenements.size()-1);
    		}
    	}
    	if(evt != null) {
    		synchronized(evenementsFuturs) {
    			evenementsFuturs.add(0, evt);
    		}
    		remonterEvenement(evt, true);
    	}
    }
    
    /**
     * Défaire l'effet de l'evenement donné sur le modèle de données.
     */
    public void remonterEvenement(Evenement evenement, boolean prevenirObservateurs) {
    	
    	if (evenement.getType().equals("AF")) {			
            Projet projet = observation.getProjet(evenement
					.get("P"));
			Fichier fichier = projet.getFichier(evenement.get("F"));
			projet.supprimerFichier(fichier); 
        } else if (evenement.getType().equals("AP")) {
            String nom = evenement.get("P");
			Projet projet = observation.getProjet(nom);
			observation.supprimerProjet(projet);
        }  else if (evenement.getType().equals("CM")) {
			nbCompilPrec--;
			nbCompilSuiv++;
			Projet projet = observation.getProjet(evenement
					.get("P"));
			projet.compiler(evenement.get("S"));
		} else if (evenement.getType().equals("CA")) {
			Projet projet = observation.getProjet(evenement
					.get("P"));
			projet.compiler(evenement.get("S"));
		}
		else if (evenement.getType().equals("E")) {
			nbExecPrec--;
			nbExecSuiv++;
			Projet projet = observation.getProjet(evenement
					.get("P"));
			projet.executer(evenement.get("S"));
		} else if (evenement.getType().equals("IT")) {
			Projet projet = observation.getProjet(evenement.get("P"));
            Fichier fichier = projet.getFichier(evenement.get("F"));

            int position = Integer.parseInt(evenement.get("N"));
            String texte = evenement.get("T");
            if ("".equals(texte)){
                // Si le texte est vide, changer pour un espace
                texte = " ";
            }
            else{
                // convertir les séquences \n et \t de la trace en vrais retours à la ligne et tabulations,
                // puis rétablir les séquences littérales codées $€n€$ et $€t€$
                texte = texte.replace("\\n", "\n").replace("\\t","\t");
                texte = texte.replace("$€n€$", "\\n").replace("$€t€$","\\t");
            }
            int fin = position + texte.length();
            try{
            	fichier.supprimer(position, fin,basculeAuto);
            } catch (BadLocationException e)
            {
            	 System.out.println(e.offsetRequested() + "  remonterEvenement / "
                 		+ "Supprimer / BadLocationException, etudiant : " + observation.getEtudiant() 
             			+ ", fichier = " + fichier.getNom()
             			+ ", temps = " + evenement.getTemps()
             			+ ", debut = " + position
             			+ ", fin = " + fin
             			+ ", source : "+fichier.getSource().length());
            	 
            	 
            }
            if(basculeAuto && prevenirObservateurs)
            	projet.ouvrirFichier(fichier, position);
		} 
    	else if (evenement.getType().equals("SF")) {			
            Projet projet = observation.getProjet(evenement
					.get("P"));
			Fichier fichier = new Fichier(projet, 
					evenement.get("F"),
					evenement.get("TF"));
			
			projet.ajouterFichier(fichier);
			String texte = this.reconstruireFichier(evenement.get("P"), evenement.get("F"),
					evenement.getTemps());
			
			try{
            	fichier.inserer(0, texte,basculeAuto);
            } catch (BadLocationException e)
            {
            	 System.out.println(e.offsetRequested() + "  remonterEvenement / "
                 		+ "Inserer / BadLocationException, etudiant : " + observation.getEtudiant() 
             			+ ", fichier = " + fichier.getNom()
             			+ ", heure = " + evenement.getTemps()
             			+ ", position = 0"
             			+ ", texte = '" + texte + "'"
             			+ ", longueur du fichier : " +fichier.getSource().length());
            }
			if(basculeAuto)
            	projet.ouvrirFichier(fichier, 0);
        } else if (evenement.getType().equals("SP")) {
        	// la suppression d'un projet n'est pas défaite
        } else if (evenement.getType().equals("ST")) {
        	  Projet projet = observation.getProjet(evenement.get("P"));
              Fichier fichier = projet.getFichier(evenement.get("F"));

              int position = Integer.parseInt(evenement.get("A"));
              String texte = evenement.get("D");
              if ("".equals(texte)){
                  // Si le texte est vide, changer pour un espace
                  texte = " ";
              }
              else{
                  // convertir les séquences \n et \t de la trace en vrais retours à la ligne et tabulations,
                  // puis rétablir les séquences littérales codées $€n€$ et $€t€$
                  texte = texte.replace("\\n", "\n").replace("\\t","\t");
                  texte = texte.replace("$€n€$", "\\n").replace("$€t€$","\\t");
              }
              try{
            	  fichier.inserer(position, texte,basculeAuto);
              } catch (BadLocationException e)
              {
            	 
            	 System.out.println(e.offsetRequested() + "  remonterEvenement / "
                 		+ "Inserer / BadLocationException, "
                 		+ "fichier = " + fichier.getNom()
             			+ ", heure = " + evenement.getTemps()
             			+ ", position = " + position
             			+ ", texte = '" + texte + "'"
             			+ ", longueur du fichier : " +fichier.getSource().length());
              }
              if(basculeAuto && prevenirObservateurs)
            	  projet.ouvrirFichier(fichier, position);
        }
        
        
    }
    
    

    

    /**
     * Définir la vitesse de lecture, ignorée si elle n'est pas positive.
     * 
     * @param vitesse
     *            vitesse de lecture
     */
    public void setVitesse(int vitesse) {
        if (vitesse > 0) {
            this.vitesse = vitesse;
        }
    }

    /**
     * Donner la vitesse de lecture.
     * 
     * @return la vitesse de lecture
     */
    public int getVitesse() {
        return this.vitesse;
    }

    /**
     * Donner le nombre de compilations qui ont été enregistré avant la position acutelle.
     * 
     * @return le nombre de compilations avant la position acutelle
     */
    public int getNbCompilPrec() {
        return this.nbCompilPrec;
    }

    /**
     * Donner le nombre de compilations qui ont été enregistré après la position acutelle.
     * 
     * @return le nombre de compilations après la position acutelle
     */
    public int getNbCompilSuiv() {
        return this.nbCompilSuiv;
    }
    
    /**
     * Traiter les evenements en attente jusqu'au premier du type donné inclus,
     * sauf si une lecture est en cours.
     * 
     * @param typeEvenement type de l'evenement où s'arrêter
     */
    public void avancer(String typeEvenement) {
    	if(!this.isLecture()) {
    		direct = false;
		    Evenement evenement = null;
		    while(!evenementsFuturs.isEmpty()) {
		    	evenement = evenementsFuturs.remove(0);
		    	this.traiterEvenement(evenement, false);
		    	evenements.add(evenement);
		    	if(evenement.getType().equals(typeEvenement))
		    		return;
		    }
    	}
    	return;
    	
    }
    
    /**
     * @return Valeur de vérité si le lecteur est en état de pause.
     */
    public boolean isPause() {
    	return pause;
    }
    
	

	



	/**
     * 
     * Crée sans les afficher les actions préalables enregistrées dans la trace
     * @throws BadLocationException si une insertion ou suppression sort du fichier
     * 
     */
    private void creerWorkspace() throws BadLocationException{
        int nbSuccesfulCompil = 0;
        
        Map<String, HashMap> projets = new HashMap<String, HashMap>();
        Iterator<Evenement> it = evenements.iterator();
        while (it.hasNext()) {
            Evenement evenement = it.next();
            if(evenement.getType().equals("SQ")) {
    			
    			if(questionCourante.equals("vide")) {
    				questionCourante = evenement.get(Evenement.NUMEROQUESTION);
    			}
    			else {
    				
    				if(questionsTraitees.contains(questionCourante)) {
    					questionCourante = evenement.get(Evenement.NUMEROQUESTION);
    				}
    				else {
    					questionsTraitees.add(questionCourante);
    					questionCourante = evenement.get(Evenement.NUMEROQUESTION);
    				}
    			}
    			
    		}
            
            else if (evenement.getType().equals("AP")) {
                projets.put(evenement.get("P"), new HashMap<String, StringBuilder>());
                String nom = evenement.get("P");
    			Projet proj = new Projet(nom,evenement.get("TP"));
    			observation.ajouterProjet(proj);
            }
             
              
			else if (evenement.getType().equals("AF")) {
				HashMap<String, StringBuilder> projet = (HashMap<String, StringBuilder>) projets
						.get(evenement.get("P"));
                projet.put(evenement.get("F"), new StringBuilder());
                Projet proj = observation.getProjet(evenement.get("P"));
                Fichier fichier = new Fichier(proj, 
					evenement.get("F"), 
					evenement.get("TF"));
                proj.ajouterFichier(fichier);
			} else if (evenement.getType().equals("IT")) {
				HashMap<String, StringBuilder> projet = (HashMap<String, StringBuilder>) projets
						.get(evenement.get("P"));
                StringBuilder fichier = projet.get(evenement
                        .get("F"));
                int position = Integer.parseInt(evenement
                        .get("N"));
                String texte = evenement.get("T");
                if ("".equals(texte)){
                    // Si le texte est vide, changer pour un espace
                    texte = " ";
                }
                else{
                    // convertir les séquences \n et \t de la trace en vrais retours à la ligne et tabulations,
                    // puis rétablir les séquences littérales codées $€n€$ et $€t€$
                    texte = texte.replace("\\n", "\n").replace("\\t","\t");
                    texte = texte.replace("$€n€$", "\\n").replace("$€t€$","\\t");
                }
                try{
                Projet proj = observation.getProjet(evenement.get("P"));
                Fichier f = proj.getFichier(evenement.get("F"));
                f.inserer(position, texte,true);
                }catch (StringIndexOutOfBoundsException e){
                    System.out.printf("Lecteur:: CreerWorkspace : Etudiant : %s Temps : %s \n",observation.getEtudiant(), evenement.getTemps());
                }
                
			} else if (evenement.getType().equals("ST")) {
                HashMap<String, StringBuilder> projet = (HashMap<String, StringBuilder>) projets
						.get(evenement.get("P"));
                StringBuilder fichier = projet.get(evenement
                        .get("F"));
                int debut = Integer.parseInt(evenement
                        .get("A"));
                int fin = Integer.parseInt(evenement
                        .get("Z"));
                try{
                Projet proj = observation.getProjet(evenement.get("P"));
                Fichier f = proj.getFichier(evenement.get("F"));
                f.supprimer(debut, fin,true);
                }catch (StringIndexOutOfBoundsException e){
                    System.out.printf("Lecteur:: CreerWorkspace : Etudiant : %s Temps : %s \n",observation.getEtudiant(), evenement.getTemps());
                }
            } else if (evenement.getType().equals("SF")) {
                
                HashMap<String, StringBuilder> projet = (HashMap<String, StringBuilder>) projets
						.get(evenement.get("P"));
                projet.remove(evenement.get("F"));
                Projet proj = observation.getProjet(evenement.get("P"));
                Fichier fichier = proj.getFichier(evenement.get("F"));
                proj.supprimerFichier(fichier);
                
            } else if (evenement.getType().equals("SP")) {
                projets.remove(evenement.get("P"));
                String nom = evenement.get("P");
    			Projet proj = observation.getProjet(nom);
    			observation.supprimerProjet(proj);
            } else if (evenement.getType().equals("CM")) {
                nbCompilPrec++;
                if (evenement.get("S").equals("")) {
                    nbSuccesfulCompil++;
                }
            } else if (evenement.getType().equals("E")) {
                nbExecPrec++;
            }
        }
    }

    /**
     * Donner le nombre d'exécution qui ont été enregistré avant la position acutelle.
     * 
     * @return le nombre d'exécution avant la position acutelle
     */
    public int getNbExecPrec() {
        return this.nbExecPrec;
    }

    /**
     * Donner le nombre d'exécution qui ont été enregistré après la position acutelle.
     * 
     * @return le nombre d'exécution après la position acutelle
     */
    public int getNbExecSuiv() {
        return this.nbExecSuiv;
    }
    
    /**
     * Reconstruire le contenu d'un fichier à partir des evenements traités
     * antérieurs à l'heure donnée.
     * 
     * @param nomProjet nom du projet contenant le fichier
     * @param nomFichier nom du fichier
     * @param heure heure limite des evenements pris en compte
     * @return le contenu reconstruit du fichier
     */
    private String reconstruireFichier (String nomProjet, String nomFichier, long heure) {
    	
    	StringBuffer contenu = new StringBuffer();
		
		/*
		 * rechercherCreationFichier retourne l'indice de l'evenement ayant causé la création du fichier
		 */
		int indice = rechercherCreationFichier(nomProjet, nomFichier);
		
		
		int taille = evenements.size();
		int debut, fin;
		
		if(indice >= 0) {
			
			Evenement evenement = evenements.get(indice);
			
			Projet projet = observation.getProjet(nomProjet);
            Fichier fichier = new Fichier(projet, 
					nomFichier, 
					evenement.get("TF"));
			
			
			for(indice = indice + 1; indice < taille; indice++) {
				evenement = evenements.get(indice);
				if(evenement.getTemps() >= heure) {
					
					
					return contenu.toString();
				} else if(evenement.getType().equals("IT")) {
					if(evenement.get("P").equals(nomProjet) && evenement.get("F").equals(nomFichier)) {
						
						int position = Integer.parseInt(evenement.get("N"));
			            String texte = evenement.get("T");
			            if ("".equals(texte)){
			                // Si le texte est vide, changer pour un espace
			                texte = " ";
			            }
			            else{
			                // convertir les séquences \n et \t de la trace en vrais retours à la ligne et tabulations
			                texte = texte.replace("\\n", "\n").replace("\\t","\t");
			            }
						
						contenu.insert(position, texte);
						
						
						
					}
                    
				} else if(evenement.getType().equals("ST")) {
                    if(evenement.get("P").equals(nomProjet) && evenement.get("F").equals(nomFichier)) {

                        debut = Integer.parseInt(evenement.get("A"));
						fin = Integer.parseInt(evenement.get("Z"));
						
						contenu.delete(debut, fin);
					}
				}   else if(evenement.getType().equals("SF")) {
					if(evenement.get("P").equals(nomProjet) && evenement.get("F").equals(nomFichier)) {
						contenu = new StringBuffer();
					}
				}
			}
		}
		
		return contenu.toString();
		
	}
    
    /**
     * Rechercher l'evenement de création du fichier donné.
     * 
     * @param nomProjet nom du projet contenant le fichier
     * @param nomFichier nom du fichier
     * @return l'indice de l'evenement de création, ou -1 s'il n'existe pas
     */
    private int rechercherCreationFichier(String nomProjet, String nomFichier) {
		int taille = evenements.size();
		
		for(int indice = 0; indice < taille; indice++) {
			Evenement evenement = evenements.get(indice);
			
			if(evenement.getType().equals("AF")) {
				
				if(evenement.get("P").equals(nomProjet) && evenement.get("F").equals(nomFichier))
					return indice;
			}
		}
			
		return -1;
	}
	/**
	 * 
	 * @return Nombre d'evenement dans le lecteur
	 */
	public int getNbEvenements() {
		return evenements.size();
    }
    
    /**
	 * 
	 * @return Vrai si le lecteur est en mode direct
	 */
    public boolean isDirect() {
    	return direct;
    }
    
    /**
	 * 
	 * @return Vrai si le lecteur est en mode lecture
	 */
    public boolean isLecture() {
    	return lecture;
    }

    /**
     * 
     * @param num Position dans la liste d'evenement dont on veux savoir si temps.
     * @return temps de l'evenement correspondant à la position pour un lecteur donnée.
     * @see Evenement#getTemps()
     */
	public long getTempsEvenement(int num) {
		if(num < 0 || evenements.size() == 0)
			return 0;
		if(num < evenements.size()) 
			return evenements.get(num).getTemps();
		
		else if((num-evenements.size()) < evenementsFuturs.size())
			return evenementsFuturs.get(num-evenements.size()).getTemps();
		return 0;
	}

	/**
	 * 
	 * @param basculeAuto Active ou déactive le basculement de fichier automatique pour le lecteur.
	 */
	public void setBasculeAuto(boolean basculeAuto) {
		this.basculeAuto = basculeAuto;
		
	}
	
	
	/**
	 * 
	 * Genere les fichiers contenant les soumissions des étudiants.
	 * 
	 * */
    public void genererFichiersSources(Map<String, HashMap> projets, int nbCompil) {
       
            String etu = observation.getEtudiant();
                if(etu != null){
                    // Creation du repertoire sous sourcesTemp pour stocker les fichiers sources correspondant aux soumissions de l'étudiant
                    new File(H3Hophui.REPERTOIRE_DONNEES+"sourcesTemp").mkdir();
                    new File(H3Hophui.REPERTOIRE_DONNEES+"sourcesTemp" + "/" + observation.getSession()).mkdir();
        
                    new File(H3Hophui.REPERTOIRE_DONNEES+"sourcesTemp" + "/" + observation.getSession() + "/" + etu).mkdir();
        
                    

                    String nomRepertoire = H3Hophui.REPERTOIRE_DONNEES+"sourcesTemp" + "/" + observation.getSession() + "/" + etu + "/" + nbCompil;
                    
                    new File(nomRepertoire).mkdir();
                    // Creation des repertoires contenant les projets de l'étudiant
                    // Vidage des répertoires
                    Iterator<String> it = projets.keySet().iterator();
                    while (it.hasNext()) {
                        String nomProjet = it.next();
                        
                        File repertoire = new File(nomRepertoire + "/" + nomProjet);
                        if(!estDansRepertoire(new File(nomRepertoire), repertoire)) {
                            System.out.println("Etudiant/Actions/GénérerFichiersSources : projet ignoré " + nomProjet);
                            continue;
                        }
                        
                        repertoire.mkdir();
                        File[] files = repertoire.listFiles();
                        for(File f : files){
                            f.delete();
                        }
                        // Recopie des fichiers associés à ce projet
                        HashMap<String, StringBuilder>fichiers = projets.get(nomProjet);
                        Iterator<String> it2 = fichiers.keySet().iterator();
                        while (it2.hasNext()) {
                            String nomFichier = it2.next();
                            if(!estDansRepertoire(repertoire, new File(nomRepertoire +"/"+ nomProjet +"/"+ nomFichier))) {
                                System.out.println("Etudiant/Actions/GénérerFichiersSources : impossible d'écrire le fichier " + nomFichier);
                                continue;
                            }
                            
                 PrintWriter pw;
                // Ecriture
                try {
                    pw = new PrintWriter(new FileWriter(nomRepertoire +"/"+ nomProjet +"/"+ nomFichier));
                    
                    
                    pw.print(fichiers.get(nomFichier));
                    pw.close();
                } catch (IOException e) {
					System.out.println("Etudiant/Actions/GénérerFichiersSources : impossible d'écrire le fichier " + nomFichier);
					e.printStackTrace();
				}
              
            }
        }
        
        }
    }


    /**
     * Indiquer si le chemin donné se trouve à l'intérieur du répertoire de base.
     */
    private static boolean estDansRepertoire(File base, File cible) {
        try {
            String cheminBase = base.getCanonicalPath() + File.separator;
            return cible.getCanonicalPath().startsWith(cheminBase);
        } catch (IOException e) {
            return false;
        }
    }


	/**
	 * 
	 * @return Liste des numeros de question traites
	 */
		    public List<String> getQuestionsTraitees() {
			return questionsTraitees;
		}


		/**
		 * 
		 * @return Question courante
		 */
		public String getQuestionCourante() {
			return questionCourante;
		}
	


}
