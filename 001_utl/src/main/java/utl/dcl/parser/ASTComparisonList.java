package utl.dcl.parser;

import java.util.Vector;

import utl.dcl.structure.AttributeElement;
import utl.dcl.structure.Sort;

/**
 * this class is used to compare different elements 
 * from the database such as Patient 1's ID 
 * and Patient 2's ID to see if they are matched
 * 
 *
 */
public class ASTComparisonList extends SimpleNode{
	public ASTComparisonList(int id){
		super(id);
	}
	
	public ASTComparisonList(DCLParser p, int id){
		super(p, id);
	}
	
	
    public void interpret() {
    	MyNode.compareAttribute="";
    	int j= 0;
        int k= jjtGetNumChildren();
        attributeList= new Vector<Sort>();
        elementList= new Vector<AttributeElement>();
        for (int i= 0; i< k; i++){
         if (jjtGetChild(i)instanceof ASTAttributeElement){
          j= i;
          break;
         }
         jjtGetChild(i).interpret();       
        }
        AttributeElement v= new AttributeElement(utlElement, attributeList);
        elementList.add(v);
        if(j>0){
         for(int i=j; i< k; i++){
          if(jjtGetChild(i)instanceof ASTId){
           MyNode.compareAttribute= ((ASTId) jjtGetChild(i)).name;
          }
          else{
            jjtGetChild(i).interpret();
          }
         }
        }
    }
}
