/*
 * Builds the child's query with callFunction set, runs it here and pushes its last item. While a
 * filter is being built, it also pushes that item in quotes onto the filter stack.
 */
package utl.dcl.parser;

import org.xmldb.api.base.ResourceSet;

import utl.dcl.database.XmlDBConnect;

public class ASTEnd extends SimpleNode{

	public ASTEnd(int id) 
	{
		super(id);
	}

	public ASTEnd(DCLParser p, int id) {
		super(p, id);
	}
	
	public void interpret()
	{
		callFunction = true;
		jjtGetChild(0).interpret();
		callFunction = false;
		ResourceSet rs = XmlDBConnect.queryDB(xQuery);
		try
		{
			if(rs.getSize() > 0)
    			{
    				// Resource indexes are zero-based, so with 3 results this reads index 2.
    				String temp = (String) rs.getResource((rs.getSize()-1)).getContent();
	    			stack[++top] = temp;
					if (filter)
    					filterStack[++filterTop] = "\"" + temp +"\"";
    			}
    			else
    			{
    				MyNode.print("Invalid value: ");
    				// An empty result pushes "null", so the stack still grows by one.
    				stack[++top] = "null";
    			}
		}
		catch(Exception e)
		{
 				MyNode.print("ASTEnd: "+e);
 				// the formula cannot go on without this value
 				throw new IllegalStateException("ASTEnd", e);
		} 
	}
}
