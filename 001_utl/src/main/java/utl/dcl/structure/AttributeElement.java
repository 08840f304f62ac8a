/*
 * Pairs an element name with a vector of Sort values; both are held by reference and can be
 * replaced through the setters.
 */
package utl.dcl.structure;

import java.util.Vector;

public class AttributeElement {
	private String element;
	private Vector<Sort> attribute;
	public AttributeElement(String ele,Vector<Sort> att){
		element = ele;
		attribute =att;
	}
	public String getElement(){
		return element;
	}
	public Vector<Sort> getAttribute(){
		return attribute;
	}
	public void setElement(String ele){
		element = ele;
	}
	public void setAttribute(Vector<Sort> att){
		attribute =att;
	}
}
