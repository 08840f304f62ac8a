/*
 * Counts the distinct values that the child's query returns and pushes that count as a string.
 * While a filter is being built, it also pushes the count in quotes onto the filter stack.
 */
package utl.dcl.parser;

import org.xmldb.api.base.ResourceSet;

import utl.dcl.database.XmlDBConnect;

public class ASTCountDis extends SimpleNode 
{
	public ASTCountDis(int id) 
	{
		super(id);
	}

	public ASTCountDis(DCLParser p, int id) {
		super(p, id);
	}

	public void interpret()
	{
		// callFunction makes the child only build xQuery without running it, so the query can be
		// wrapped here; if the child's values are a, b, a, the pushed count is "2".
		callFunction = true;
		jjtGetChild(0).interpret();
		callFunction = false;
		xQuery = "count( distinct-values("+xQuery+"))";
		ResourceSet rs = XmlDBConnect.queryDB(xQuery);
		try
		{
			String num = rs.getResource(0).getContent().toString();
			stack[++top] = num;
			if(filter)
				filterStack[++filterTop]="\""+num+"\"";
		}
		catch(Exception e)
		{
 				// On failure nothing is pushed on either stack, and the formula stops.
 				MyNode.print("CountDis  error: "+e.toString());
 				throw new IllegalStateException("CountDis  error", e);
		} 
	}
}
