/*
 * Surrounds the child's filter tokens with ")" and "(" on the filter stack.
 */
package utl.dcl.parser;

public class ASTFilterExpWithPara extends SimpleNode 
{

	public ASTFilterExpWithPara(int id) {
		super(id);
	}

	public ASTFilterExpWithPara(DCLParser p, int id) {
		super(p, id);
	}
	
	public void interpret()
	{
		// ASTFilter reads the stack from the top down, so "(" (pushed last) comes first in the
		// string and ")" comes last.
		filterStack[++filterTop] = ")";
		jjtGetChild(0).interpret();
		filterStack[++filterTop] = "(";		
	}

}
