/*
 * Runs a loop whose first child declares the variable and whose second child gives either an
 * integer range or a set of values.
 */
package utl.dcl.parser;

import java.util.Vector;

public class ASTForStatement  extends SimpleNode 
{
	public ASTForStatement(int id) {
		super(id);
	}

	public ASTForStatement(DCLParser p, int id) {
		super(p, id);
	}
	
	public void interpret()
	{
		int k;
		k = jjtGetNumChildren();
		// The loop's filter holds only in its body.
		String filtreHors = filterString;
		jjtGetChild(0).interpret();
		jjtGetChild(1).interpret();
		
		// A range leaves its begin and end on the stack, with end on top, and both bounds are
		// inclusive: begin 1 and end 3 run the body three times, with the variable set to 1, 2 and
		// 3.
		if(jjtGetChild(1) instanceof ASTValueSet)
		{
			String name;
			int i, begin, end;
			end = Integer.parseInt(stack[top--].toString());
			begin = Integer.parseInt(stack[top--].toString());
			
			for(i=begin;i<=end;i++)
				{
					symtab.put(name = ((ASTVariableDeclaration) jjtGetChild(0)).name, i);
					// With four children, the third one runs before the body on every pass, and
					// its effect is undone by the filter restore after the loop.
					if(k == 4)
						jjtGetChild(k-2).interpret();		
					jjtGetChild(k-1).interpret();
				}
		}
		else 
		{
			String name;
    			int i;
			Vector<String> element = new Vector<String>();
			// A single string becomes a one-item set, while "null" (no match) gives zero passes;
			// otherwise the top must be a Vector of strings.
			if (stack[top] instanceof String)
			{
				if (!stack[top].toString().equals("null"))
					element.add(stack[top--].toString());
			}	
			else
				element = (Vector<String>) stack[top--];
			for(i=0;i<element.size();i++)
			{
 				// The loop variable is written into the shared symtab, so it is still visible
 				// after the loop ends.
 				symtab.put(name = ((ASTVariableDeclaration) jjtGetChild(0)).name, element.elementAt(i));
 				if(k == 4)
 					jjtGetChild(k-2).interpret();
 				jjtGetChild(k-1).interpret();
			}

		}
		filterString = filtreHors;
	}
}
