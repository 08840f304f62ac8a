/*
 * Abstract base that fixes AbstractCodeRule's type argument to TypeElement.
 */
package demo.codeanalyzer.javacode.rule;

import demo.codeanalyzer.common.rule.AbstractCodeRule;

import javax.lang.model.element.TypeElement;

public abstract class JavaClassRule extends AbstractCodeRule<TypeElement> {
    
}
