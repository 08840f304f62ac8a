/*
 * Contract for a parsed class in the code model: its fields, methods, constructors, superclass and
 * interface names, kind flags, and the compiler tree info it came from.
 */
package demo.codeanalyzer.common.model;

import java.util.Collection;

public interface ClassFile extends BaseJavaClassModel{
	public Collection<Field> getFields();
	public Field getField(String fieldName);
	public Collection<? extends Method> getMethods();
	public String getNameOfSuperClass();
	public Collection<String> getNameOfInterfaces();
	public boolean isInterface();
	public boolean isSerializable();
	public boolean isTopLevelClass();
	public Collection<Method> getConstructors() ;
	public Collection<String> getClassTypes();
	public JavaSourceTreeInfo getSourceTreeInfo();
	public void addClassType(String classType) ;
}
