package utl.dcl.parser;

import java.util.Vector;

import utl.dcl.structure.AttributeElement;
import utl.dcl.structure.Sort;

/**
 * attribute element, retrieves the attribute elements and 
 * returns their field values
 * attribute element -> Attribute List (Attr 1, Attr 2, ...)
 *
 */
public class ASTAttributeElement extends SimpleNode{
	public ASTAttributeElement(int id){
		super(id);
	}
	
	public ASTAttributeElement(DCLParser p, int id){
		super(p, id);
	}
	
	public void interpret(){
		String element="";
	    int k= jjtGetNumChildren();    
	    attributeList= new Vector<Sort>();
	    if(jjtGetChild(0)instanceof ASTId){
	     element= ((ASTId)jjtGetChild(0)).name;
	    }
	    if (k>1){
	     for (int i=1; i< k; i++){
	      jjtGetChild(i).interpret();
	     }
	    }
	    AttributeElement v= new AttributeElement(element, attributeList);
	    elementList.add(v);
	   }
}
