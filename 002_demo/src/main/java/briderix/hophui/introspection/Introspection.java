package briderix.hophui.introspection;

import briderix.hophui.modele.H3Hophui;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.processing.AbstractProcessor;
import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

import org.jdom.Element;

/**
 * Compiles each project directory of a student and appends the results to that student's XML file.
 * System.err is redirected to a log for the duration.
 */
public class Introspection {

	static FileOutputStream fos1, fos2;
	/**
	 * The original streams are captured at class load so closeStream can restore System.err.
	 */
	static PrintStream ps1 = System.out;
	static PrintStream ps2 = System.err;
	static PrintStream nps1, nps2;

	public final static String REPERTOIRE_INTROSPECTION = H3Hophui.REPERTOIRE_INTROSPECTION;

	static {
		File f = new File(REPERTOIRE_INTROSPECTION);
		if (!f.exists())
			new File(REPERTOIRE_INTROSPECTION).mkdirs();
	}

	/**
	 * Appends to "<nEtu>-ERROR.log". Autoflush makes each println reach the file immediately.
	 */
	public static void openStream(String path, String nEtu) {
		try {
			fos2 = new FileOutputStream(REPERTOIRE_INTROSPECTION + "/" + nEtu
					+ "-ERROR.log", true);
			nps2 = new PrintStream(fos2, true);
			System.setErr(nps2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void closeStream() {
		try {
			nps2.close();
			System.setErr(ps2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Effectue la compilation du projet et l'analyse des indicateurs.
	 */
	public synchronized static void lancerIntrospection(String path,
			String nomEtu, String tempsEvt, String typeEvent, String heure) {
		// Runs one introspection at a time, since the System.err redirection and the file appends
		// are shared. No separator is added here, so REPERTOIRE_INTROSPECTION must end with one
		// for the file to land inside it.
		String etuXmlFile = REPERTOIRE_INTROSPECTION + nomEtu + ".xml";

		// cree le fichier xml s'il n'existe pas
		File etuResultIntro = new File(etuXmlFile);
		if (!etuResultIntro.exists())
			creerFichierXML(etuXmlFile);

		// a datum kept earlier under this time gives way to this one
		H3Hophui.cartographies.get(nomEtu).remove(tempsEvt);
		openStream(REPERTOIRE_INTROSPECTION, nomEtu);

		// ============ RECUPERATION DE LA LISTE DE PROJETS ==========
		File fTempProjet = new File(path);
		// path must name a directory; File.list() returns null otherwise.
		String[] listeProjets = fTempProjet.list();

		// suppression des elements qui ne sont pas des repertoires
		ArrayList<File> fListeProjets = new ArrayList<File>();
		for (int i = 0; i < listeProjets.length; i++) {
			String cheminProjet = path + File.separator + listeProjets[i];
			File fTemp = new File(cheminProjet);
			if (fTemp.isDirectory()) {
				fListeProjets.add(fTemp);
			}
		}

		// Aucun projet
		if (fListeProjets.isEmpty()) {
			creerDatumXML(nomEtu, etuXmlFile, tempsEvt, null, typeEvent, heure,
					"compilation_OK", null);
		}
		// pour chaque projet
		for (int n = 0; n < fListeProjets.size(); n++) {

			// recuperation de la liste de fichiers du projet
			String[] listeFichiers = fListeProjets.get(n).list();
			// suppression des elements qui ne sont pas des fichiers .java
			ArrayList<File> fListeFichiers = new ArrayList<File>();
			List<String> nomFichiersJava = new ArrayList<String>();

			for (int p = 0; p < listeFichiers.length; p++) {
				if (listeFichiers[p].endsWith(".java")) {
					String cheminFichier = path + "/" + fListeProjets.get(n).getName() + "/"
							+ listeFichiers[p];
					File fichierJava = new File(cheminFichier);
					fListeFichiers.add(fichierJava);
					// Strips ".java" (5 chars): "Foo.java" gives "Foo".
					nomFichiersJava.add(listeFichiers[p].substring(0,
							listeFichiers[p].length() - 5));
				}
			}

			File[] file = new File[fListeFichiers.size()];
			file = fListeFichiers.toArray(file);

			// ==========================================
			// COMPILATION

			// compile le source en byte code
			JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
			StandardJavaFileManager fileManager = compiler
					.getStandardFileManager(null, null, null);

			// nom du dossier /bin/nomProjet
			String binPath = path.substring(0, path.length() - 3) + "bin/"
					+ fListeProjets.get(n).getName();// path de l'emplacement du fichier .class
			String nomProjetEnCours = fListeProjets.get(n).getName();// nom du projet en cours

			File fb = new File(binPath);
			fb.mkdirs();

			DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<JavaFileObject>();
			StandardJavaFileManager fileManager2 = compiler
					.getStandardFileManager(diagnostics, null, null);

			Iterable<? extends JavaFileObject> compilationUnits2 = fileManager2
					.getJavaFileObjects(file);
			// bin is both classpath and output, so classes compiled earlier for the project remain
			// visible.
			String[] options2 = new String[] { "-classpath", binPath, "-d", binPath };
			JavaCompiler.CompilationTask task2 = compiler.getTask(null, fileManager2,
					diagnostics, Arrays.asList(options2), null,
					compilationUnits2);

			task2.call();

			// calculer le nombre de fichiers binaires
			int nbFichiersBinaires = 0;
			// The directory is not emptied first, so .class files from earlier runs also count. A
			// source counts as compiled when a class file with its base name exists.
			String[] listeFichiersBinaires = fb.list();
			List<String> nomFichiersBinaires = new ArrayList<String>();

			for (int i = 0; i < listeFichiersBinaires.length; i++)
				if (listeFichiersBinaires[i].endsWith(".class")) {
					nbFichiersBinaires++;
					// Strips ".class" (6 chars): "Foo.class" gives "Foo".
					nomFichiersBinaires.add(listeFichiersBinaires[i]
							.substring(0,
									listeFichiersBinaires[i].length() - 6));
				}

			ArrayList<File> fichiersCompiles = fListeFichiers;
			ArrayList<String> fichiersNonCompiles = new ArrayList<String>();
			// On definit la liste des fichiers ayant echoues a la compilation
			for (String s : nomFichiersJava) {
				if (nomFichiersBinaires.contains(s))
					continue;
				else {
					fichiersCompiles.removeIf(f -> f.getName().equals(s + ".java"));
					fichiersNonCompiles.add(s);
				}
			}

			// ==========================================
			// INTROSPECTION

			int nbFichiersSources = nomFichiersJava.size();
			String diagnostic;
			// Sources present but no class file gives IMPOSSIBLE, and no analysis runs. Otherwise
			// an error diagnostic gives ERREUR (notes and warnings do not), else OK; both go on to
			// the analysis. Each call writes an open "<datum><projet>" that is closed below.
			if (nbFichiersSources > 0 && nbFichiersBinaires == 0) {
				creerDatumXML(nomEtu, etuXmlFile, tempsEvt, fListeProjets.get(n).getName(),
						typeEvent, heure, "compilation_IMPOSSIBLE",
						fichiersNonCompiles);
			} else {
				if (diagnostics.getDiagnostics().stream()
						.anyMatch(d -> d.getKind() == Diagnostic.Kind.ERROR)) {
					diagnostic = "compilation_ERREUR";

					creerDatumXML(nomEtu, etuXmlFile, tempsEvt,
							fListeProjets.get(n).getName(), typeEvent, heure,
							"compilation_ERREUR", fichiersNonCompiles);
				}

				else {
					diagnostic = "compilation_OK";
					creerDatumXML(nomEtu, etuXmlFile, tempsEvt,
							fListeProjets.get(n).getName(), typeEvent, heure,
							"compilation_OK", fichiersNonCompiles);
				}

				// Lanceur de catalogue
				File[] fi = new File[fichiersCompiles.size()];
				fi = fichiersCompiles.toArray(fi);

				Iterable<? extends JavaFileObject> compilationUnits1;

				// Each file gets its own task and processor, so the processor's leFichierJava is
				// the unit being processed.
				for (int v = 0; v < fi.length; v++) {
					compilationUnits1 = fileManager.getJavaFileObjects(fi[v]);
					String[] options = new String[] { "-classpath", binPath, "-d",
							binPath };
					JavaCompiler.CompilationTask task = compiler.getTask(null, fileManager,
							null, Arrays.asList(options), null,
							compilationUnits1);

					LinkedList<AbstractProcessor> processors = new LinkedList<AbstractProcessor>();

					// creation du processeur pour notre catalogue
					processors.add(new CodeAnalyzerProcessor(etuXmlFile,
							fListeProjets.get(n).getName(), tempsEvt, fi[v])); // generation
																// du catalogue
																// de failles

					task.setProcessors(processors);

					task.call();

				}

			}

			// Fermeture du datum
			String s = "</projet></datum>";
			try {
				FileWriter fw = new FileWriter(etuXmlFile, true);
				BufferedWriter bw = new BufferedWriter(fw);
				bw.write(new String(s.getBytes("UTF-8")));
				bw.newLine();
				bw.close();
				fw.close();
			} catch (IOException e1) {
				System.out
						.println("ClientKnockKnock :: Probleme dans la sauvegarde locale des indicateurs");
			}

		}

		System.out.println(" Introspection ::::::  DATUM PRET " + nomEtu
				+ " time" + tempsEvt);
		// Restores System.err even when no project was found.
		closeStream();
	}

	/**
	 * Writes the header and the DATA opening tag. The file is then only appended to, one datum
	 * after another.
	 */
	private static void creerFichierXML(String xmlFile) {
		File myFile = new File(xmlFile);
		try {
			myFile.createNewFile();
			FileWriter fw = new FileWriter(myFile);
			fw.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DATA>\n");
			fw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the datum twice: as a JDOM element for the cache and as raw text for the file.
	 * Without a project the text is closed here; with one it stays open for the class elements.
	 */
	private static void creerDatumXML(String nomEtu, String xmlFile,
			String time, String projectName, String event, String h,
			String diagnostic, List<String> fichiersNonCompiles) {

		Element datum = new Element("datum");
		datum.setAttribute("time", time);
		datum.setAttribute("heure", h);
		datum.setAttribute("event", event);
		datum.setAttribute("diagnostic", diagnostic);

		String saveInFile = "<datum time=\"" + time + "\" heure=\"" + h
				+ "\" event=\"" + event + "\" diagnostic=\"" + diagnostic
				+ "\" >";
		if (projectName != null) {
			Element projet = new Element("projet");
			projet.setAttribute("nom", projectName);
			datum.addContent(projet);
			saveInFile = saveInFile + "<projet nom=\"" + projectName + "\" >";
			if (fichiersNonCompiles != null) {
				for (String s : fichiersNonCompiles) {
					Element classe = new Element("classe");
					classe.setAttribute("nom", s);
					classe.setAttribute("statut", "fichier_NONCOMPILE");
					projet.addContent(classe);
					saveInFile = saveInFile + "<classe nom=\"" + s
							+ "\" statut=\"fichier_NONCOMPILE\" />";
				}
			}
		} else {
			saveInFile = saveInFile + "</datum>";
		}

		try {
			FileWriter fw = new FileWriter(xmlFile, true);
			BufferedWriter bw = new BufferedWriter(fw);
			bw.write(new String(saveInFile.getBytes("UTF-8")));
			bw.newLine();
			bw.close();
			fw.close();
		} catch (IOException e1) {
			System.out
					.println("ClientKnockKnock :: Probleme dans la sauvegarde locale des indicateurs");
		}

		// cartographies must already hold an entry for nomEtu. Keyed by event time, this datum
		// later receives the class elements added by CodeAnalyzerProcessor.enregistrerEnCache. The next
		// projects of the same event add their projet to it.
		synchronized (H3Hophui.cartographies.get(nomEtu)) {
			Element precedent = H3Hophui.cartographies.get(nomEtu).get(time);
			if (precedent != null && projectName != null)
				precedent.addContent(datum.getChild("projet").detach());
			else
				H3Hophui.cartographies.get(nomEtu).put(time, datum);
		}

	}

}
