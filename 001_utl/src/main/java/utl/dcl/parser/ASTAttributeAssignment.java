package utl.dcl.parser;

import utl.dcl.structure.Sort;

/**
 * This class is to provide the methods used in assigning specific 
 * values to an attribute (or more)
 * for a value, the following interpreter is used: <Attribute -> Value>
 * 
 * e.g., IBMStock^salary -> price  , (salary, price) is key value pair, 
 * can be a combination of many attributes
 * Attribute + path element + sort + field = 
 * (Attribute, SortList(Sort(field1, price)...))
 *
 */
public class ASTAttributeAssignment extends SimpleNode {
    public ASTAttributeAssignment(int id) {
    	super(id);
    }

    public ASTAttributeAssignment(DCLParser p, int id) {
    	super(p, id);
    }

	 /**
	 * to interpret attribute symbols
	 * e.g. salary = price , interpret to get (salary, price)
	 */
    public void interpret() {
    	jjtGetChild(1).interpret();
    	String name = ((ASTId) (jjtGetChild(0))).name;
    	symtab.put(name, stack[top--]);
    	Sort v= new Sort(name, symtab.get(name).toString());
	    rsAttributeList.add(v);
    }
    
   
 }
