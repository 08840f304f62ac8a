/*
 * Runs a RulesEngine over one class name and turns the descriptions it returns into JDOM elements,
 * which callers read afterwards through the getters. process first builds a classe element holding
 * interfaces and constructeurs, then champs, methodes and erreurs elements. Each of those three
 * has one child per description and an nb attribute with the count. The single shared instance
 * keeps the four elements as state between calls, so the getters show what the latest process call
 * built for each collection that was not null.
 */
package demo.codeanalyzer.common;

import demo.codeanalyzer.common.model.ClassDescription;
import demo.codeanalyzer.common.model.ErrorDescription;
import demo.codeanalyzer.common.model.FieldDescription;
import demo.codeanalyzer.common.model.Method;
import demo.codeanalyzer.common.model.MethodDescription;
import demo.codeanalyzer.common.rule.RulesEngine;

import java.util.Collection;

import org.jdom.Element;

public class CodeAnalyzer {
	/**
	 * Created eagerly; the private constructor leaves getInstance as the only way to reach it.
	 */
	private static CodeAnalyzer instance = new CodeAnalyzer();
	/**
	 * Each stays null until a process call gets a non-null collection for it, and keeps its
	 * previous value through any later call where that collection is null.
	 */
	private Element classElement, methodElement, fieldElement, errorElement;

	private CodeAnalyzer() {
	}

	/**
	 * Reads the class, field, method and error collections from the engine after fireRules has run
	 * on className; a null collection skips its whole section.
	 */
	public void process(String className) {
		RulesEngine ruleEngine = new RulesEngine();
		ruleEngine.fireRules(className);
		ruleEngine.getIndicateurs();

		// parcours des desciption
		Collection<ClassDescription> classeDesc = ruleEngine.getClasse();
		Collection<FieldDescription> champDesc = ruleEngine.getChamps();
		Collection<MethodDescription> methodeDesc = ruleEngine.getMethodes();
		Collection<ErrorDescription> errorDesc = ruleEngine.getErrors();

		if (classeDesc != null) {
			for (ClassDescription clD : classeDesc) {
				Element classe = new Element("classe");
				classe.setAttribute("nom", clD.getClassName());
				classe.setAttribute("visibilite", clD.getClassVisibility());
				classe.setAttribute("isInterface", clD.getClassIsInterface());
				classe.setAttribute("nomSuperClasse", clD
						.getClassSuperClassName());
				classe.setAttribute("nbInterfaces", Integer.toString(clD
						.getClassNbInterfaces()));
				classe.setAttribute("nbConstructeurs", Integer.toString(clD
						.getClassNbConstructors()));
				// statut is set to the same fixed value for every class element.
				classe.setAttribute("statut", "fichier_COMPILE");

				Element interfaces = new Element("interfaces");
				// getClassInterfaces and getClassConstructors are iterated directly, so every
				// ClassDescription needs both set, even if empty.
				for (String interf : clD.getClassInterfaces()) {
					Element i = new Element("interface");
					i.setText(interf);
					interfaces.addContent(i);
				}
				classe.addContent(interfaces);

				Element constructeurs = new Element("constructeurs");
				for (Method m : clD.getClassConstructors()) {
					Element constructeur = new Element("constructeur");
					constructeur.setAttribute("nom", m.getName());
					// Constructor counts come from the collection sizes, so a constructor with two
					// parameters gets nbParametres "2", unlike methods, which use stored counts.
					constructeur.setAttribute("nbParametres", Integer
							.toString(m.getParameters().size()));
					constructeur.setAttribute("nbExceptions", Integer
							.toString(m.getExceptions().size()));
					constructeur.setAttribute("body", m.getBody());

					Element parametres = new Element("parametres");
					// With no parameters the loop is skipped but an empty parametres element is
					// still added, so every constructeur has both child lists.
					if (m.getParameters().size() > 0) {
						for (String p : m.getParameters()) {
							Element parametre = new Element("parametre");
							parametre.setText(p);
							parametres.addContent(parametre);
						}
					}
					constructeur.addContent(parametres);

					Element exceptions = new Element("exceptions");
					if (m.getExceptions().size() > 0) {
						for (String e : m.getExceptions()) {
							Element exception = new Element("exception");
							exception.setText(e);
							exceptions.addContent(exception);
						}
					}
					constructeur.addContent(exceptions);

					constructeurs.addContent(constructeur);
				}
				classe.addContent(constructeurs);
				// Each pass replaces classElement with a copy of the element just built, so with
				// several class descriptions only the last one is kept.
				classElement = (Element) classe.clone();
			}
		}

		if (champDesc != null) {
			Element champs = new Element("champs");
			// nb is the collection size, so three field descriptions give nb "3" and three champ
			// children.
			champs.setAttribute("nb", Integer.toString(champDesc.size()));
			// Assigned before the loop, so the champ children added through fieldElement go into
			// this same champs element.
			fieldElement = champs;

			for (FieldDescription fD : champDesc) {
				Element champ = new Element("champ");
				champ.setAttribute("nom", fD.getFieldName());
				champ.setAttribute("type", fD.getFieldType());
				champ.setAttribute("visibilite", fD.getFieldVisibility());
				champ.setAttribute("isStatic", fD.getFieldIsStatic());
				champ.setAttribute("isFinal", fD.getFieldIsFinal());
				fieldElement.addContent(champ);
			}
		}

		if (methodeDesc != null) {
			Element methodes = new Element("methodes");
			methodes.setAttribute("nb", Integer.toString(methodeDesc.size()));
			methodElement = methodes;

			for (MethodDescription mD : methodeDesc) {
				Element methode = new Element("methode");
				methode.setAttribute("nom", mD.getMethodName());
				methode.setAttribute("visibilite", mD.getMethodVisibility());
				methode.setAttribute("typeRetour", mD.getMethodReturnType());
				methode.setAttribute("isStatic", mD.getMethodIsStatic());
				methode.setAttribute("isFinal", mD.getMethodIsFinal());
				// Unlike the constructors, these counts are the stored values, and the loops below
				// run only when a count is positive; a count of 0 skips its loop even when the
				// collection has entries.
				methode.setAttribute("nbParametres", Integer.toString(mD.getMethodNbParameters()));
				methode.setAttribute("nbExceptions", Integer.toString(mD.getMethodNbExceptions()));
				methode.setAttribute("body", mD.getMethodBody());

				Element parametres = new Element("parametres");
				if(mD.getMethodNbParameters()>0){
					for (String p : mD.getMethodParameters()) {
						Element parametre = new Element("parametre");
						parametre.setText(p);
						parametres.addContent(parametre);
					}
				}
				methode.addContent(parametres);

				Element exceptions = new Element("exceptions");
				if(mD.getMethodNbExceptions()>0){
					for (String e : mD.getMethodExceptions()) {
						Element exception = new Element("exception");
						exception.setText(e);
						exceptions.addContent(exception);
					}
				}
				methode.addContent(exceptions);

				methodElement.addContent(methode);
			}
		}

		if (errorDesc != null) {
			Element errors = new Element("erreurs");
			errors.setAttribute("nb", Integer.toString(errorDesc.size()));
			// Same pattern as champs: the field holds the erreurs element, and each erreur gets
			// its name and location as attributes.
			errorElement = errors;

			for (ErrorDescription err : errorDesc) {
				Element error = new Element("erreur");
				error.setAttribute("nom", err.getErrorName());
				error.setAttribute("localisation", err.getErrorLocation());
				errorElement.addContent(error);
			}
		}
	}

	public static CodeAnalyzer getInstance() {
		return instance;
	}

	public Element getClassElement() {
		return classElement;
	}

	public Element getMethodElement() {
		return methodElement;
	}

	public Element getFieldElement() {
		return fieldElement;
	}

	public Element getErrorElement() {
		return errorElement;
	}

}
