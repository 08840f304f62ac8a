/*
 * Contract for a field in the code model: its owning class and a collection of type names.
 */
package demo.codeanalyzer.common.model;

import java.util.Collection;

public interface Field extends BaseJavaClassModel{
	public void addFieldType(String fieldType );
	public ClassFile getOwningClass();
	public Collection<String> 	getFieldTypes();
}
