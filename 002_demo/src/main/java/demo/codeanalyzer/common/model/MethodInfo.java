package demo.codeanalyzer.common.model;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A method or a constructor. Parameters and exceptions are qualified type names; the body is the
 * source of the block, empty for an abstract method.
 */
public class MethodInfo extends BaseJavaClassModelInfo implements Method {
	private ClassFile owningClass;
	private ArrayList<String> parameters = new ArrayList<String>();
	private ArrayList<String> exceptions = new ArrayList<String>();
	private String returnType = "";
	private String body = "";

	public ClassFile getOwningClass() {
		return owningClass;
	}

	public void setOwningClass(ClassFile owningClass) {
		this.owningClass = owningClass;
	}

	public Collection<String> getParameters() {
		return parameters;
	}

	public void addParameter(String type) {
		parameters.add(type);
	}

	public Collection<String> getExceptions() {
		return exceptions;
	}

	public void addException(String type) {
		exceptions.add(type);
	}

	public String getReturnType() {
		return returnType;
	}

	public void setReturnType(String returnType) {
		this.returnType = returnType;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}
}
