/*
 * Rule contract: inspect one ClassFile and return a collection of findings typed E.
 */
package demo.codeanalyzer.common.rule;

import demo.codeanalyzer.common.model.ClassFile;

import java.util.Collection;

public interface JavaCodeRule<E> {
    
    Collection<E> execute(ClassFile clazz);
    
}
