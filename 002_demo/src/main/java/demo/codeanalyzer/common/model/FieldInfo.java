/*
 * Field implementation that starts with an empty ArrayList of type names, so getFieldTypes never
 * returns null and addFieldType works at once. The list keeps duplicates and is returned live. The
 * owning class stays null until setOwningClass is called.
 */
package demo.codeanalyzer.common.model;

import java.util.ArrayList;
import java.util.Collection;

public class FieldInfo extends BaseJavaClassModelInfo implements Field {
	private ClassFile owningClass;
	private Collection<String> fieldTypes;

	public FieldInfo()
	{
		fieldTypes = new ArrayList<String> ();
	}

	@Override
	public void addFieldType(String fieldType) {
		fieldTypes.add(fieldType);
	}

	@Override
	public Collection<String> 	getFieldTypes() {
		return fieldTypes;
	}

	@Override
	public ClassFile getOwningClass() {
		return owningClass;
	}

	public void setOwningClass(ClassFile owningClass) {
		this.owningClass = owningClass;
	}

}
