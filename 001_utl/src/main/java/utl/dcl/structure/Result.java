/*
 * Holds a Sort result and, optionally, a vector of AttributeElement entries.
 */
package utl.dcl.structure;

import java.util.Vector;

public class Result {
	private Sort result;
	private Vector<AttributeElement> attElement;
	public Result(Sort result,Vector<AttributeElement> attElement){
		this.result = result;
		this.attElement=attElement;
	}
	/**
	 * This constructor leaves the attribute elements null, so getAttributeElement returns null
	 * until setAttribute is called.
	 */
	public Result(Sort result){
		this.result = result;
	}
	public Sort getResult(){
		return result;
	}
	public Vector<AttributeElement> getAttributeElement(){
		return attElement;
	}
	public void setResult(Sort result){
		this.result = result;
	}
	public void setAttribute(Vector<AttributeElement> attElement){
		this.attElement =attElement;
	}
	
}
