package briderix.hophui.introspection;

import briderix.hophui.modele.H3Hophui;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.annotation.processing.AbstractProcessor;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Cette classe assure l'introspection des code Java POO.
 */
public class IntrospectionOld { 

	static FileOutputStream fos1;
	static FileOutputStream fos2;
	static PrintStream ps1 = System.out;
	static PrintStream ps2 = System.err;
	static PrintStream nps1,nps2;

	public final static String REPERTOIRE_INTROSPECTION = H3Hophui.REPERTOIRE_INTROSPECTION;
	
	static{  
		File f = new File(REPERTOIRE_INTROSPECTION);    		
		if(!f.exists()){			
			new File(REPERTOIRE_INTROSPECTION).mkdirs();
		}
	}

	/**
	 * Redirects System.err for the whole JVM into the student's log, opened in append mode with
	 * autoflush. If opening fails, standard error stays as it was.
	 */
	public static void openStream(String path, String nEtu){
		try{

			fos2 = new FileOutputStream(REPERTOIRE_INTROSPECTION+"/"+nEtu+"-ERROR.log",true);
			nps2 = new PrintStream(fos2,true);
			System.setErr(nps2);

		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Puts back the standard error saved in ps2 when the class loaded.
	 */
	public static void closeStream(){
		try{
			nps2.close();
			System.setErr(ps2);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Lancement du processus d'introspection.
	 * </br> Toutes les étapes sont appelées.
	 * @param path Le chemin vers le projet de l'étudiant.
	 * @param nomEtu Le nom et prénom de l'étudiant concerné.
	 * @param tempsEvt Le temps, en ms, depuis le début d'enregistrement.
	 * @param typeEvent Le type d'évènement déclencheur.
	 */
  public static synchronized void lancerIntrospection(String path, String nomEtu, String tempsEvt, String typeEvent, String heure) {

		// Creation du fichier XML
		String etuXmlFile = REPERTOIRE_INTROSPECTION+nomEtu+".xml";
		File etuResultIntro = new File(etuXmlFile);

		// The XML file is created only once. Later calls append datum elements to it.
		if (!etuResultIntro.exists()) {                
      creerFichierXML(etuXmlFile);
		}
		
		openStream(REPERTOIRE_INTROSPECTION,nomEtu);
		
		//	remplissage de la liste des projets
		File fTempProjet = new File(path);
				
		String[] listeProjets = fTempProjet.list();		
		ArrayList <File> fListeProjets = new ArrayList<File>();

		// get the list of projects
		for(int i=0;i<listeProjets.length;i++){			
			String cheminProjet=path+File.separator+listeProjets[i];
			File fTemp=new File(cheminProjet);
			if(fTemp.isDirectory()){
				fListeProjets.add(fTemp);
			}
		}

		// if the list of project is empty, create the datum file and fill information
		if (listeProjets.length==0){
			// This datum is written only when the folder has no entries at all. If it holds only
			// plain files, the loop below runs zero times and nothing is recorded.
			creerDatumXML(nomEtu,etuXmlFile,tempsEvt,null,typeEvent, heure,"compilation_OK",null);
		}

		else{
			// for each project, compile the code
			for(int n=0;n<fListeProjets.size();n++){
				String[] listeFichiers = fListeProjets.get(n).list();
				ArrayList <File> fListeFichiers = new ArrayList<File>();
				List<String> nomFichiersJava = new ArrayList<String>();
				for(int p=0;p<listeFichiers.length;p++){
					if(listeFichiers[p].endsWith(".java")){
						String cheminFichier=path+"/"+fListeProjets.get(n).getName()+"/"+listeFichiers[p];
						File fichierJava = new File(cheminFichier);
						fListeFichiers.add(fichierJava);

						// Drops ".java" (5 chars), e.g. "Main.java" becomes "Main".
						nomFichiersJava.add(listeFichiers[p].substring(0,listeFichiers[p].length()-5));
					}
				}

				// prepare the files to be compiled
				File []file  = new File[fListeFichiers.size()];
				file = fListeFichiers.toArray(file);
				JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();

				// This manager has no diagnostic listener and is used only for the per-file
				// analysis pass.
				StandardJavaFileManager fileManager = compiler.getStandardFileManager(null, null, null);

				// Assumes path ends in a three-letter folder. For example, "/ws/src" with project
				// "P1" gives "/ws/bin/P1".
				String binPath = path.substring(0,path.length()-3)+"bin/"+fListeProjets.get(n).getName();
				String nomProjetEnCours = fListeProjets.get(n).getName();

				File fb = new File(binPath);

				fb.mkdirs();

				//===============================================================================================

				DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<JavaFileObject>();
				
				StandardJavaFileManager fileManager2 = compiler.getStandardFileManager(diagnostics, null, null);

				// compile all the files into the bin directory, collecting the diagnostics

				Iterable <? extends JavaFileObject> compilationUnits2 = fileManager2.getJavaFileObjects(file);
				// The classpath and the output are the same folder, so classes already built there
				// resolve references.
				String [] options2 = new String[] { "-classpath", binPath, "-d", binPath};

				JavaCompiler.CompilationTask task2 = compiler.getTask(null, fileManager2, diagnostics, Arrays.asList(options2), null, compilationUnits2);
				// The boolean result is ignored. The outcome is judged below from the .class files
				// and the diagnostics.
				task2.call();

				int nbFichiersBinaires=0;

				// The bin folder is never emptied here, so .class files left by earlier runs are
				// counted too. The name drops ".class" (6 chars).
				String[] listeFichiersBinaires = fb.list();
				List<String> nomFichiersBinaires = new ArrayList<String>();
				for(int i=0;i<listeFichiersBinaires.length;i++){
					if(listeFichiersBinaires[i].endsWith(".class")){
						nbFichiersBinaires++;
						nomFichiersBinaires.add(listeFichiersBinaires[i].substring(0,listeFichiersBinaires[i].length()-6));
					}
				}

				// This is the same list as fListeFichiers, not a copy. Removing from one changes
				// the other.
				ArrayList<File> fichiersCompiles = fListeFichiers;
				ArrayList<String> fichiersNonCompiles = new ArrayList<String>();

				for (String s : nomFichiersJava){
					if (!nomFichiersBinaires.contains(s)){
						fichiersCompiles.removeIf(f -> f.getName().equals(s+".java"));
						fichiersNonCompiles.add(s);
					}
				}
				int nbFichiersSources=nomFichiersJava.size();

				// IMPOSSIBLE requires at least one source and no .class file at all. A project
				// without any .java file falls through to the else branch.
				if((nbFichiersSources>0)&&(nbFichiersBinaires==0)){
          creerDatumXML(nomEtu,etuXmlFile,tempsEvt,fListeProjets.get(n).getName(),typeEvent, heure,"compilation_IMPOSSIBLE", fichiersNonCompiles); 
				}

				else{
					// Every diagnostic kind is collected, so a warning alone also gives
					// compilation_ERREUR.
					if(diagnostics.getDiagnostics().size()>0){
            creerDatumXML(nomEtu,etuXmlFile,tempsEvt,fListeProjets.get(n).getName(),typeEvent, heure,"compilation_ERREUR", fichiersNonCompiles);
          }
					else{
            creerDatumXML(nomEtu,etuXmlFile,tempsEvt,fListeProjets.get(n).getName(),typeEvent, heure,"compilation_OK", fichiersNonCompiles);
          }

					File []fi = new File[fichiersCompiles.size()];
					fi = fichiersCompiles.toArray(fi);

					//===============================================================================================

					for(int v = 0 ; v<fi.length ; v++){                        

						Iterable <? extends JavaFileObject> compilationUnits1 = fileManager.getJavaFileObjects(fi[v]);

						String [] options = new String[] { "-classpath", binPath, "-d", binPath};

						// With no listener and no writer, javac messages go to System.err, which
						// at this point is the student's ERROR log.
						JavaCompiler.CompilationTask task1 = compiler.getTask(null, fileManager, null, Arrays.asList(options), null, compilationUnits1);

						// on ajoute la liste des processeurs dont on veut se servir lors de 
						// la compilation ici un processeur personnalisé
						LinkedList<AbstractProcessor> processors = new LinkedList<AbstractProcessor>();
						// Each file is compiled alone with its own analyzer. Its references are
						// resolved through the class files in binPath.
						processors.add(new CodeAnalyzerProcessor(etuXmlFile, fListeProjets.get(n).getName(), tempsEvt,fi[v]));
						task1.setProcessors(processors);

						// compilation avec le processeur d'analyse
						task1.call();
					}
				}
			}
		}
		// Only reached if nothing above throws. Otherwise System.err stays redirected.
		closeStream();
  }

  /**
	 * To create the student's xml file with the first tag : <data></data>
	 * @param xmlFile the xml file's path.
	 */
  private static void creerFichierXML(String xmlFile) {  
    // The root element is "data". creerDatumXML appends its children.
    Element racine = new Element("data");
    org.jdom.Document document = new org.jdom.Document(racine);
    
    XMLOutputter sortie = new XMLOutputter(Format.getPrettyFormat());

    try (FileOutputStream flux = new FileOutputStream(xmlFile)) {
      sortie.output(document, flux);
    } catch (Exception e) {
      System.out.println("Introspection:: creation fichier xml impossible");
      e.printStackTrace();
    }
  }
   
  /**
     * Creates an nouveau "datum" tag.
     * this tag contains next informations:
     *  - the time ("time" attribute).
     *  - the heure ("heure" attribute).
     *  - the event type ("event" attribute). (e.g. ComponentMoved,keyPushed)
     *  - the diagnostic ("diagnostic" attribute). (e.g. compilation_OK)
     * @param nomEtu : the name of the student's.
     * @param xmlFile : the student's xml file.
     * @param time : the current time.
     * @param projectName : the name of the project concerned .
     * @param event : the type of the event .
     * @param diagnostic : the compilation's diagnostic.
     */
   private static void creerDatumXML(String nomEtu, String xmlFile, String time,
          String projectName, String event,String h, String diagnostic, List <String> fichiersNonCompiles) {      
               
     Element datum = new Element("datum");
                 
     datum.setAttribute("time", time); 
     datum.setAttribute("heure", h); 
     datum.setAttribute("event", event); 
     datum.setAttribute("diagnostic", diagnostic);     
     if (projectName != null){          
          Element projet = new Element("projet");
          projet.setAttribute("nom", projectName);
          datum.addContent(projet);

          if (fichiersNonCompiles != null){
            for (String s : fichiersNonCompiles){
              Element classe = new Element ("classe");
              classe.setAttribute("nom",s);
              classe.setAttribute("statut","fichier_NONCOMPILE");
              projet.addContent(classe);
            }
          }
     }
      
     SAXBuilder sxb = new SAXBuilder();   
     org.jdom.Document document = null;
     
     try {
        // The whole file is read and rewritten on every call, so each datum costs a full parse and
        // save.
        document = sxb.build(new File(xmlFile));
     } catch (Exception e) {
         System.out.println("Introspection :: student's introspection file not found");
     }
                     
     Element racineDoc = document.getRootElement();
    
     racineDoc.addContent(datum);

   	 XMLOutputter sortie = new XMLOutputter(Format.getPrettyFormat());

     try (FileOutputStream flux = new FileOutputStream(xmlFile)) {
        sortie.output(document, flux);
     } catch (Exception e) {
          System.out.println("Introspection :: student's intropection file recording is not possible");
          e.printStackTrace(); 
     }
     
     // A map for nomEtu must already exist. Entries are keyed by time, so two datums with the same
     // time replace each other in memory, while the XML keeps both.
     H3Hophui.cartographies.get(nomEtu).put(time,datum);
     Map<String,Element> maMap = H3Hophui.cartographies.get(nomEtu);
     System.out.println(" ************** ce qu'il y a dans la MAP ********************");
     System.out.println("Taille : "+maMap.size());
     for(Element i : maMap.values()){
        System.out.println("Event : "+i.getAttributeValue("event")+" Heure : "+ i.getAttributeValue("heure") +" Diagnostic : "+ i.getAttributeValue("diagnostic"));
     }
     System.out.println(" ****************************************");
     
 } //end creerDatum
 	  
  
}
