/*
 * Selects the item at a 1-based index from a variable's list or from a query's results.
 */
package utl.dcl.parser;

import java.util.Vector;

import org.xmldb.api.base.ResourceSet;

import utl.dcl.database.XmlDBConnect;

public class ASTIndex extends SimpleNode 
{
	public ASTIndex(int id) {
		super(id);
	}

	public ASTIndex(DCLParser p, int id) {
		super(p, id);
	}

	
	public void interpret()
	{	
		// The index is pushed first, and its slot is then overwritten with the selected item, so
		// the stack grows by one overall.
		jjtGetChild(1).interpret();
		int i = Integer.parseInt(stack[top].toString());
		if (jjtGetChild(0) instanceof ASTId)
		{
			String name = ((ASTId) jjtGetChild(0)).name;
			Vector<String> value = (Vector<String>)symtab.get(name);
			// With index 2 this reads elementAt(1), and the variable must hold a Vector of
			// strings.
			stack[top] = value.elementAt(i-1);
		}
		else
		{
			callFunction = true;
			jjtGetChild(0).interpret();
			callFunction = false;
			ResourceSet rs = XmlDBConnect.queryDB(xQuery);
			try
			{
    			if(rs.getSize() >= i)
    			{
    				// rs.getSize() >= i checks the upper bound, and i-1 converts to the zero-based
    				// resource index.
    				String temp = (String) rs.getResource(i-1).getContent();
	    			stack[top] = temp;
					if (filter)
    					filterStack[++filterTop] = "\"" + temp + "\"";
    			}
    			else
    			{
    				// An out-of-range index leaves this text in place of a value.
    				stack[top] = "Invalid index value";
    				MyNode.print("Invalid value: ");
    			}
			}
			catch(Exception e)
		{
 				MyNode.print("ASTIndex: "+e);
 				// the formula cannot go on without this value
 				throw new IllegalStateException("ASTIndex", e);
		} 
		}	
	}
}
