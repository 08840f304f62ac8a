/*
 * Collects the root element's attribute pairs, and then its nested path steps, into rsElementList.
 * Children before the first ASTAttributeElementList fill rsAttributeList, which becomes the root
 * entry for utlElement. The remaining children each add one step.
 */
package utl.dcl.parser;

import java.util.Vector;

import utl.dcl.structure.AttributeElement;
import utl.dcl.structure.Sort;

/**
 * a list of attribute elements
 * e.g. <Patient>(ID = 1234 ... <BBS>( ))
 *
 */


public class ASTAttributeList extends SimpleNode{
	public ASTAttributeList(int id){
		super(id);
	}
	
	public ASTAttributeList(DCLParser p, int id){
		super(p, id);
	}
	
    public void interpret() {
    	int j= 0;
        int k= jjtGetNumChildren();
        rsAttributeList= new Vector<Sort>();
        rsElementList= new Vector<AttributeElement>();
        for (int i= 0; i< k; i++){
         if (jjtGetChild(i)instanceof ASTAttributeElementList){
          j= i;
          break;
         }
         jjtGetChild(i).interpret();       
        }
        AttributeElement v= new AttributeElement(utlElement, rsAttributeList);
        rsElementList.add(v);
        // j stays 0 when no nested step list exists, so only the root entry is added.
        if(j>0){
         for(int i=j; i< k; i++){
          jjtGetChild(i).interpret();  
         }
        }
    }
    
   
 }
