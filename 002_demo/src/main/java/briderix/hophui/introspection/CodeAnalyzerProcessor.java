/*
 * Runs as an annotation processor inside a javac task built for one source file. For each root
 * element of a round, it scans the compiler tree with CodeAnalyzerTreeVisitor and registers the
 * resulting class info. The CodeAnalyzer singleton then builds a JDOM class element with field,
 * method and error children. After the loop, a line scan of the source file adds a features
 * element counting Javadoc blocks. The element is then appended as one XML line to the student
 * file, and a copy is added to the last projet of the datum cached in H3Hophui.cartographies.
 */
package briderix.hophui.introspection;

import com.sun.source.util.TreePath;
import com.sun.source.util.Trees;

import demo.codeanalyzer.common.CodeAnalyzer;
import demo.codeanalyzer.common.model.ClassModelMap;
import demo.codeanalyzer.common.model.JavaClassInfo;
import demo.codeanalyzer.helper.LocationInfoSetter;

import briderix.hophui.modele.H3Hophui;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.ProcessingEnvironment;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.TypeElement;

import org.jdom.Element;
import org.jdom.output.XMLOutputter;

/**
 * Declaring "*" makes javac call process in every round, even for sources that carry no
 * annotation.
 */
@SupportedSourceVersion(SourceVersion.RELEASE_6)
@SupportedAnnotationTypes("*")
public class CodeAnalyzerProcessor extends AbstractProcessor {

	private Trees trees;

	/**
	 * Element for the class being analysed, shared by the save steps after the loop in process.
	 * When a round holds several root elements, each pass replaces it, so only the last element is
	 * textually analysed, written and cached.
	 */
	private Element classe;
	/**
	 * cheminFichier is the student XML file path. Its file name minus the last four characters
	 * keys the cache, so "rep/etu1.xml" gives "etu1".
	 */
	private String cheminFichier, nomProjet, typeEvent, heure, diagnostic;
	private List<String> fichiersNonCompiles;
	private String eventTime;
	private File leFichierJava;

	/**
	 * Constructor of CodeAnalyzerProcessor
	 */
	public CodeAnalyzerProcessor(String etuXmlFile, String projet,
			String event, String h, String diag, ArrayList<String> fNC,
			String time, File f) {
		cheminFichier = etuXmlFile;
		nomProjet = projet;
		typeEvent = event;
		heure = h;
		diagnostic = diag;
		fichiersNonCompiles = fNC;
		eventTime = time;
		leFichierJava = f;
	}

	/**
	 * nomProjet, typeEvent, heure, diagnostic and fichiersNonCompiles stay null with this
	 * constructor.
	 */
	public CodeAnalyzerProcessor(String p, String nP, String t, File f) {
		cheminFichier = p;
		eventTime = t;
		leFichierJava = f;
	}

	@Override
	public void init(ProcessingEnvironment pe) {
		super.init(pe);
		// Trees.instance needs javac's own processing environment, and process relies on trees
		// being set here first.
		trees = Trees.instance(pe);
	}

	@Override
	public boolean process(Set<? extends TypeElement> annotations,
			RoundEnvironment roundEnvironment) {

		// javac calls the processor once more in its last round, with no element: nothing to
		// analyse or to save then.
		if (roundEnvironment.getRootElements().isEmpty()) {
			return false;
		}

		if (classe != null) {
			classe = null;
		}

		CodeAnalyzerTreeVisitor visitor = new CodeAnalyzerTreeVisitor();

		for (javax.lang.model.element.Element e : roundEnvironment
				.getRootElements()) {

			// Java Compiler Tree API
			TreePath tp = trees.getPath(e);

			// The one visitor is reused for every root element of the round, and getClassInfo
			// below reads what this scan collected.
			visitor.scan(tp, trees);

			TypeElement typeElement = (TypeElement) e;
			String className = typeElement.getQualifiedName().toString();

			JavaClassInfo clazzInfo = visitor.getClassInfo();

			LocationInfoSetter.setLocationInfoForElements(clazzInfo);

			// CodeAnalyzer.process looks the class up by name, so the class info must be
			// registered under the same qualified name before that call.
			ClassModelMap.getInstance().addClassInfo(className, clazzInfo);

			CodeAnalyzer.getInstance().process(className);

			classe = CodeAnalyzer.getInstance().getClassElement();
			classe.addContent(CodeAnalyzer.getInstance().getFieldElement());
			classe.addContent(CodeAnalyzer.getInstance().getMethodElement());
			classe.addContent(CodeAnalyzer.getInstance().getErrorElement());
		}

		// The features element must be added before the two save steps so that both the file and
		// the cache receive it.
		analyseTextuelle(leFichierJava);
		enregistrerDansFichier();
		enregistrerEnCache();

		return true;
	}

	private void enregistrerEnCache() {
		// Same naming rule as the field comment: "rep/etu1.xml" yields "etu1".
		int index = cheminFichier.lastIndexOf("/");
		String nomEtu = cheminFichier.substring(index + 1,
				cheminFichier.length() - 4);
		// A JDOM element can have only one parent, so the cache gets a detached copy while classe
		// stays free to be cloned again for other uses.
		Element cl = (Element) classe.clone();
		// Throws NullPointerException unless a datum already exists for this student and event
		// time. Locking on that datum keeps concurrent writers from interleaving their additions.
		synchronized (H3Hophui.cartographies.get(nomEtu).get(eventTime)) {
			// the project being analysed is the datum's last one
			List<?> projets = H3Hophui.cartographies.get(nomEtu).get(eventTime).getChildren("projet");
			((Element) projets.get(projets.size() - 1)).addContent(cl);
		}
	}

	private void enregistrerDansFichier() {
		try {
			// Append mode puts this class line after the opening datum and projet tags already
			// written for the event.
			FileWriter fw = new FileWriter(cheminFichier, true);
			BufferedWriter bw = new BufferedWriter(fw);
			bw.write(new String(new XMLOutputter().outputString(
					(Element) classe.clone()).getBytes("UTF-8")));
			bw.newLine();
			bw.close();
			fw.close();
		} catch (IOException e1) {
			// A write failure is only reported; the cache update that follows still runs.
			System.out
					.println("ClientKnockKnock :: Probleme dans la sauvegarde locale des indicateurs");
		}
	}

	private void analyseTextuelle(File f) {
		try {
			int tailleLigne = 0, nbCom = 0, count = 0, nbComJD = 0, nbComJDTot = 0;
			Boolean enCours = false;
			Boolean enCoursComJD = false;
			BufferedReader bF = new BufferedReader(new FileReader(f));
			String line;
			while ((line = bF.readLine()) != null) {
				count++;
				if (line.length() > 79)
					tailleLigne++;
				Pattern p = Pattern.compile("//");
				Matcher m = p.matcher(line);

				// A line holding "//" anywhere counts as one comment line and skips the
				// block-comment checks. This count, like count and tailleLigne, does not reach the
				// output.
				if (m.find())
					nbCom++;
				else {
					if (line.indexOf("/*") != -1 && !enCours) {
						nbCom++;
						enCours = true;// debut commentaire
					} else {
						if (line.indexOf("*/") != -1 && (enCours)) {
							nbCom++;
							enCours = false;
						} else {
							if ((enCours))
								nbCom++;
						}
					}
				}
				if (line.indexOf("/**") != -1 && !enCoursComJD) {
					nbComJDTot++;
					nbComJD++;
					// A Javadoc closed on its own line does not stay open.
					enCoursComJD = line.indexOf("*/", line.indexOf("/**") + 2) == -1;
				} else {
					if (line.indexOf("*/") != -1 && (enCoursComJD)) {
						nbComJD++;
						enCoursComJD = false;
					} else {
						if ((enCoursComJD)) {
							nbComJD++;
						}
					}
				}

			}

			// Only the Javadoc block total leaves this method, as the single feature named
			// nbCommentairesJavaDoc.
			Element indicateurs = new Element("features");

			Element feature = new Element("feature");
			feature.setAttribute("nom", "nbCommentairesJavaDoc");
			feature.setAttribute("valeur", Integer.toString(nbComJDTot));
			indicateurs.addContent(feature);
			classe.addContent(indicateurs);

		} catch (Exception e) {
			// If reading fails, classe is saved without a features element.
			e.printStackTrace();
		}

	}

	/**
	 * Construction du datum xml
	 */
	private void creerDatumXML() {
		Element datum = new Element("datum");
		datum.setAttribute("time", eventTime);
		datum.setAttribute("heure", heure);
		datum.setAttribute("event", typeEvent);
		datum.setAttribute("diagnostic", diagnostic);

		Element projet = new Element("projet");
		projet.setAttribute("nom", nomProjet);
		datum.addContent(projet);

		if (fichiersNonCompiles != null) {
			for (String s : fichiersNonCompiles) {
				Element cla = new Element("classe");
				cla.setAttribute("nom", s);
				cla.setAttribute("statut", "fichier_NONCOMPILE");
				projet.addContent(cla);
			}
		}

		// classe itself goes into the datum, and only a clone of the datum is cached.
		projet.addContent(classe);

		// mise en cache de l'indicateur
		int index = cheminFichier.lastIndexOf("/");
		String nomEtu = cheminFichier.substring(index + 1,
				cheminFichier.length() - 4);
		Element dat = (Element) datum.clone();
		// put replaces any datum already cached under eventTime for this student.
		synchronized (H3Hophui.cartographies.get(nomEtu)) {
			H3Hophui.cartographies.get(nomEtu).put(eventTime, dat);
		}

		// mise a jour du fichier de sauvegarde
		try {
			FileWriter fw = new FileWriter(cheminFichier, true);
			BufferedWriter bw = new BufferedWriter(fw);
			bw.write(new String(
					new XMLOutputter().outputString(datum).getBytes("UTF-8")));
			bw.newLine();
			bw.close();
			fw.close();
		} catch (IOException e1) {
			System.out
					.println("ClientKnockKnock :: Probleme dans la sauvegarde locale des indicateurs");
		}
	}

}
