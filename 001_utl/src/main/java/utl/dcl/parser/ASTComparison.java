package utl.dcl.parser;

import utl.dcl.structure.Sort;

/**
 * A DCL attribute comparison for retrieving just the proper data
 * 
 *
 */
public class ASTComparison extends SimpleNode{
	public ASTComparison(int id){
	    super(id);
	}
	
	public ASTComparison(DCLParser p, int id){
	    super(p, id);
	}
	
	public void interpret() {
    	jjtGetChild(1).interpret();
    	String name = ((ASTId) (jjtGetChild(0))).name;
    	symtab.put(name, stack[top--]);
    	Sort v= new Sort(name, symtab.get(name).toString());
	    attributeList.add(v);
    }
	
}
