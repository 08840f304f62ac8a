package utl.dcl.parser;

import org.xmldb.api.base.ResourceSet;

import utl.dcl.database.XmlDBConnect;

public class ASTMax extends SimpleNode
{

	public ASTMax(int id) {
		super(id);
	}

	public ASTMax(DCLParser p, int id) {
		super(p, id);
	}
	
	public void interpret()
	{
		callFunction = true;
		jjtGetChild(0).interpret();
		callFunction = false;
		// For example, Q becomes "max(Q)". An empty result pushes nothing.
		xQuery = "max("+xQuery+")";
		ResourceSet rs = XmlDBConnect.queryDB(xQuery);
    		try
    		{
    			if(rs.getSize() > 0)
    			{
    				String temp = rs.getResource(0).getContent().toString();
					stack [++top] = temp;
					if (filter)
							filterStack[++filterTop] = "\"" + temp +"\"";
				}   			
    		}
    		catch(Exception e)
		{
 				MyNode.print("AST Max: "+e);
 				// the formula cannot go on without this value
 				throw new IllegalStateException("AST Max", e);
		} 
	}

}
