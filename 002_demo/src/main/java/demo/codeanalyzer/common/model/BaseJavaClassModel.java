package demo.codeanalyzer.common.model;

/**
 * What a class, a field and a method of the analysed source have in common: a name, modifiers and
 * a place in the source.
 */
public interface BaseJavaClassModel {
	public String getName();
	public boolean isPublic();
	public boolean isPrivate();
	public boolean isProtected();
	public boolean isStatic();
	public boolean isFinal();
	public boolean isAbstract();
	public Location getLocationInfo();
}
