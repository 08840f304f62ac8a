/*
 * Records one path step of a result attribute list and adds it to rsElementList. The step name
 * comes from an ASTId first child. Each later child adds an attribute pair to rsAttributeList,
 * which is reset for this step.
 */
package utl.dcl.parser;

import java.util.Vector;

import utl.dcl.structure.AttributeElement;
import utl.dcl.structure.Sort;

/**
 * attribute list, attribute elements contained in the attribute list
 * attribute list = elements, ( Attr 1, attr 2, ...) e.g. .<BBS>(ID = "123")
 *
 */
public class ASTAttributeElementList extends SimpleNode{
	public ASTAttributeElementList(int id){
		super(id);
	}
	
	public ASTAttributeElementList(DCLParser p, int id){
		super(p, id);
	}
	
	public void interpret(){
		int k= jjtGetNumChildren();
	    String element="";
	    // The reset keeps one step's attribute pairs from being mixed into the next step.
	    rsAttributeList= new Vector<Sort>();
	    if(jjtGetChild(0)instanceof ASTId){
	    	element= ((ASTId)jjtGetChild(0)).name;
	    }
	    if (k>1){
	     for (int i=1; i< k; i++){
	      jjtGetChild(i).interpret();
	     }
	    }
	    AttributeElement v= new AttributeElement(element, rsAttributeList);
	    rsElementList.add(v);
	   }
}
