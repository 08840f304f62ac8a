package demo.codeanalyzer.common.model;

import java.util.HashMap;
import java.util.Map;

/**
 * The analysed classes by qualified name, where the rules engine finds the class that it is asked
 * about.
 */
public class ClassModelMap {
	private static ClassModelMap classModelMap = new ClassModelMap();
	private Map<String, JavaClassInfo> classes = new HashMap<String, JavaClassInfo>();

	private ClassModelMap() {
	}

	public static ClassModelMap getInstance() {
		return classModelMap;
	}

	public synchronized void addClassInfo(String qualifiedClassName, JavaClassInfo classInfo) {
		classes.put(qualifiedClassName, classInfo);
	}

	public synchronized JavaClassInfo getClassInfo(String qualifiedClassName) {
		return classes.get(qualifiedClassName);
	}
}
