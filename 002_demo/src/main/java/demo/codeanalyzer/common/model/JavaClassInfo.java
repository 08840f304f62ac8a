/*
 * One class or interface of the analysed source, filled in by the tree visitor and read by the
 * rules. Fields, methods and constructors sit in separate lists, in the order they were added. The
 * super-class and interfaces are kept as qualified names.
 */
package demo.codeanalyzer.common.model;

import demo.codeanalyzer.common.util.CodeAnalyzerConstants;

import java.util.ArrayList;
import java.util.Collection;

/**
 * One class or interface of the analysed source: its fields, methods and constructors apart, its
 * super-class and interfaces as qualified names.
 */
public class JavaClassInfo extends BaseJavaClassModelInfo implements ClassFile {
	private Collection<Field> fields = new ArrayList<Field>();
	private Collection<Method> methods = new ArrayList<Method>();
	private Collection<Method> constructors = new ArrayList<Method>();
	private Collection<String> interfaces = new ArrayList<String>();
	private Collection<String> classTypes = new ArrayList<String>();
	/**
	 * Stays empty when never set; the visitor also sets "" for an interface, which has no
	 * super-class.
	 */
	private String nameOfSuperClass = "";
	private boolean isInterface, isTopLevelClass;

	public Collection<Field> getFields() {
		return fields;
	}

	/**
	 * Linear search by name; the first match wins, and null means no such field.
	 */
	public Field getField(String fieldName) {
		for (Field field : fields)
			if (field.getName().equals(fieldName))
				return field;
		return null;
	}

	public void addField(Field field) {
		fields.add(field);
	}

	public Collection<? extends Method> getMethods() {
		return methods;
	}

	public void addMethod(Method method) {
		methods.add(method);
	}

	public Collection<Method> getConstructors() {
		return constructors;
	}

	public void addConstructor(Method constructor) {
		constructors.add(constructor);
	}

	public String getNameOfSuperClass() {
		return nameOfSuperClass;
	}

	public void setNameOfSuperClass(String nameOfSuperClass) {
		this.nameOfSuperClass = nameOfSuperClass;
	}

	public Collection<String> getNameOfInterfaces() {
		return interfaces;
	}

	public void addNameOfInterface(String name) {
		interfaces.add(name);
	}

	public boolean isInterface() {
		return isInterface;
	}

	public void setInterface(boolean isInterface) {
		this.isInterface = isInterface;
	}

	/**
	 * Compares against the qualified name in SERIALIZABLE_PKG, as interfaces are stored by
	 * qualified name; an interface reached only through a super-class is not in the list.
	 */
	public boolean isSerializable() {
		return interfaces.contains(CodeAnalyzerConstants.SERIALIZABLE_PKG);
	}

	public boolean isTopLevelClass() {
		return isTopLevelClass;
	}

	public void setTopLevelClass(boolean isTopLevelClass) {
		this.isTopLevelClass = isTopLevelClass;
	}

	public Collection<String> getClassTypes() {
		return classTypes;
	}

	public void addClassType(String classType) {
		classTypes.add(classType);
	}
}
