/*
 * Shared state of the model classes. The visitor sets the name and modifiers, and each flag test
 * looks up one Modifier in the set. The location is set later from the kept source tree.
 */
package demo.codeanalyzer.common.model;

import java.util.EnumSet;
import java.util.Set;

import javax.lang.model.element.Modifier;

/**
 * Name, modifiers, compiler tree and location of one element, as the tree visitor finds them.
 */
public class BaseJavaClassModelInfo implements BaseJavaClassModel {
	/**
	 * These defaults make an element with nothing set read as unnamed, with every flag false.
	 */
	private String name = "";
	private Set<Modifier> modifiers = EnumSet.noneOf(Modifier.class);
	/**
	 * Created with the element so the visitor can fill it through the getter.
	 */
	private JavaSourceTreeInfo sourceTreeInfo = new JavaSourceTreeInfo();
	/**
	 * Null until a location is set.
	 */
	private Location locationInfo;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Stores the set passed in, not a copy; the visitor passes the element's modifier set.
	 */
	public void setModifiers(Set<Modifier> modifiers) {
		this.modifiers = modifiers;
	}

	public boolean isPublic() {
		return modifiers.contains(Modifier.PUBLIC);
	}

	public boolean isPrivate() {
		return modifiers.contains(Modifier.PRIVATE);
	}

	public boolean isProtected() {
		return modifiers.contains(Modifier.PROTECTED);
	}

	public boolean isStatic() {
		return modifiers.contains(Modifier.STATIC);
	}

	public boolean isFinal() {
		return modifiers.contains(Modifier.FINAL);
	}

	public boolean isAbstract() {
		return modifiers.contains(Modifier.ABSTRACT);
	}

	public JavaSourceTreeInfo getSourceTreeInfo() {
		return sourceTreeInfo;
	}

	public Location getLocationInfo() {
		return locationInfo;
	}

	public void setLocationInfo(Location locationInfo) {
		this.locationInfo = locationInfo;
	}
}
