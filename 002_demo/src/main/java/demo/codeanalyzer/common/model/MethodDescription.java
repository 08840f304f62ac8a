/*
 * Mutable holder for one method's facts, which CodeAnalyzer turns into a methode element. Each
 * value goes unchanged into an XML attribute or a child element, and the static and final flags
 * are kept as strings rather than booleans.
 */
package demo.codeanalyzer.common.model;

import java.util.Collection;

public class MethodDescription {
	private String methodName, methodBody, methodReturnType, methodVisibility, methodIsStatic, methodIsFinal;
	private Collection<String> methodParameters, methodExceptions;
	/**
	 * The counts are separate from the collections. CodeAnalyzer writes them as nbParametres and
	 * nbExceptions and walks methodParameters or methodExceptions only when the matching count is
	 * above zero, so a count left at its default of 0 hides those entries.
	 */
	private int methodNbParameters, methodNbExceptions;
	
	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}
	public String getMethodName() {
		return methodName;
	}
	
	public void setMethodBody(String methodBody) {
		this.methodBody = methodBody;
	}
	public String getMethodBody() {
		return methodBody;
	}
	
	public void setMethodReturnType(String methodReturnType) {
		this.methodReturnType = methodReturnType;
	}
	public String getMethodReturnType() {
		return methodReturnType;
	}
	
	public void setMethodVisibility(String methodVisibility) {
		this.methodVisibility = methodVisibility;
	}
	public String getMethodVisibility() {
		return methodVisibility;
	}
	
	public void setMethodIsStatic(String methodIsStatic) {
		this.methodIsStatic = methodIsStatic;
	}
	public String getMethodIsStatic() {
		return methodIsStatic;
	}
	
	/**
	 * The collection is stored as given, not copied, so its size can drift from methodNbParameters
	 * if only one of them is changed.
	 */
	public void setMethodParameters(Collection<String> methodParameters) {
		this.methodParameters = methodParameters;
	}
	public Collection<String> getMethodParameters() {
		return methodParameters;
	}
	
	public void setMethodExceptions(Collection<String> methodExceptions) {
		this.methodExceptions = methodExceptions;
	}
	public Collection<String> getMethodExceptions() {
		return methodExceptions;
	}
	
	public void setMethodIsFinal(String methodIsFinal) {
		this.methodIsFinal = methodIsFinal;
	}
	public String getMethodIsFinal() {
		return methodIsFinal;
	}
	
	public void setMethodNbParameters(int methodNbParameters) {
		this.methodNbParameters = methodNbParameters;
	}
	public int getMethodNbParameters() {
		return methodNbParameters;
	}
	
	public void setMethodNbExceptions(int methodNbExceptions) {
		this.methodNbExceptions = methodNbExceptions;
	}
	public int getMethodNbExceptions() {
		return methodNbExceptions;
	}
}
