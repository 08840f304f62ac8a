/*
 * Runs each rule named by RuleLoader on one class taken from ClassModelMap. It sorts the objects
 * the rules return into five lists by type, which the getters expose. The lists grow across calls
 * to fireRules, as nothing clears them.
 */
package demo.codeanalyzer.common.rule;

import demo.codeanalyzer.common.model.ClassDescription;
import demo.codeanalyzer.common.model.ClassFile;
import demo.codeanalyzer.common.model.ClassModelMap;
import demo.codeanalyzer.common.model.ErrorDescription;
import demo.codeanalyzer.common.model.FieldDescription;
import demo.codeanalyzer.common.model.IndicatorDescription;
import demo.codeanalyzer.common.model.MethodDescription;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

/**
 * Runs every rule of rules.xml on one class of the ClassModelMap and sorts what the rules return
 * by kind: class, field, method, error and indicator descriptions.
 */
public class RulesEngine {
	private Collection<ClassDescription> classe = new ArrayList<ClassDescription>();
	private Collection<FieldDescription> champs = new ArrayList<FieldDescription>();
	private Collection<MethodDescription> methodes = new ArrayList<MethodDescription>();
	private Collection<ErrorDescription> errors = new ArrayList<ErrorDescription>();
	private Collection<IndicatorDescription> indicateurs = new ArrayList<IndicatorDescription>();

	/**
	 * Does nothing when the class was never added to the map or the loader returns no rules.
	 */
	public void fireRules(String className) {
		ClassFile clazz = ClassModelMap.getInstance().getClassInfo(className);
		Set<String> rules = RuleLoader.getInstance().fetchRules();
		if (clazz == null || rules == null)
			return;
		for (String ruleClass : rules) {
			Collection<?> resultats;
			try {
				// Each rule class is loaded and built by its no-argument constructor. Any failure,
				// in loading or in execute, is printed and that rule skipped, so the others still
				// run.
				JavaCodeRule<?> rule = (JavaCodeRule<?>) Class.forName(ruleClass).getDeclaredConstructor().newInstance();
				resultats = rule.execute(clazz);
			} catch (Exception e) {
				e.printStackTrace();
				continue;
			}
			// The first matching type wins; an object of none of the five types is dropped.
			for (Object r : resultats) {
				if (r instanceof ClassDescription)
					classe.add((ClassDescription) r);
				else if (r instanceof FieldDescription)
					champs.add((FieldDescription) r);
				else if (r instanceof MethodDescription)
					methodes.add((MethodDescription) r);
				else if (r instanceof ErrorDescription)
					errors.add((ErrorDescription) r);
				else if (r instanceof IndicatorDescription)
					indicateurs.add((IndicatorDescription) r);
			}
		}
	}

	/**
	 * The getters return the lists themselves.
	 */
	public Collection<ClassDescription> getClasse() {
		return classe;
	}

	public Collection<FieldDescription> getChamps() {
		return champs;
	}

	public Collection<MethodDescription> getMethodes() {
		return methodes;
	}

	public Collection<ErrorDescription> getErrors() {
		return errors;
	}

	public Collection<IndicatorDescription> getIndicateurs() {
		return indicateurs;
	}
}
