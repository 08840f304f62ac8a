/*
 * Contract for a method in the code model; CodeAnalyzer also reads constructors through it, using
 * their name, parameters, exceptions and body.
 */
package demo.codeanalyzer.common.model;

import java.util.Collection;

public interface Method extends BaseJavaClassModel{
	
	public ClassFile getOwningClass();
	public Collection<String> getExceptions();
	public 	Collection<String> getParameters()	;
	public String getReturnType();
	public String getBody();
}
