/*
 * Mutable holder for the facts about one analysed class, which CodeAnalyzer writes out as a classe
 * element. The flags classIsAbstract and classIsInterface are stored as strings, and CodeAnalyzer
 * copies classIsInterface unchanged into an attribute value.
 */
package demo.codeanalyzer.common.model;

import java.util.Collection;

public class ClassDescription{
	private String className, classSuperClassName, classVisibility, classIsAbstract, classIsInterface;
	private Collection<String> classInterfaces;
	private Collection<Method> classConstructors;
	/**
	 * These counts are set apart from the collections, and nothing here keeps them equal.
	 * CodeAnalyzer writes them as nbInterfaces and nbConstructeurs, so a list of three interfaces
	 * with classNbInterfaces left at 0 still reports 0.
	 */
	private int classNbConstructors, classNbInterfaces;

	public void setClassName(String className) {
		this.className = className;
	}
	public String getClassName() {
		return className;
	}
	
	public void setClassVisibility(String classVisibility) {
		this.classVisibility = classVisibility;
	}
	public String getClassVisibility() {
		return classVisibility;
	}
	
	public void setClassSuperClassName(String classSuperClassName) {
		this.classSuperClassName = classSuperClassName;
	}
	public String getClassSuperClassName() {
		return classSuperClassName;
	}
	
	public void setClassNbInterfaces(int classNbInterfaces) {
		this.classNbInterfaces = classNbInterfaces;
	}
	public int getClassNbInterfaces() {
		return classNbInterfaces;
	}
	
	/**
	 * Stores the given collection itself, so later changes to it show through getClassInterfaces.
	 */
	public void setClassInterfaces(Collection<String> classInterfaces) {
		this.classInterfaces = classInterfaces;
	}
	public Collection<String> getClassInterfaces() {
		return classInterfaces;
	}
	
	public void setClassNbConstructors(int classNbConstructors) {
		this.classNbConstructors = classNbConstructors;
	}
	public int getClassNbConstructors() {
		return classNbConstructors;
	}
	
	/**
	 * Stores the given collection itself; CodeAnalyzer iterates it without a null check.
	 */
	public void setClassConstructors(Collection<Method> collection) {
		this.classConstructors = collection;
	}
	public Collection<Method> getClassConstructors() {
		return classConstructors;
	}
	
	public void setClassIsAbstract(String classIsAbstract) {
		this.classIsAbstract = classIsAbstract;
	}
	public String getClassIsAbstract() {
		return classIsAbstract;
	}
	
	public void setClassIsInterface(String classIsInterface) {
		this.classIsInterface = classIsInterface;
	}
	public String getClassIsInterface() {
		return classIsInterface;
	}
}
