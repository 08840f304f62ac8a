package demo.codeanalyzer.common.rule;

import demo.codeanalyzer.common.model.ClassFile;

import java.util.Collection;

/**
 * Base of the rules named in rules.xml: execute hands the class to the rule's own apply.
 */
public abstract class AbstractCodeRule<E> implements JavaCodeRule<E> {

	public Collection<E> execute(ClassFile clazz) {
		return apply(clazz);
	}

	protected abstract Collection<E> apply(ClassFile clazzInfo);
}
