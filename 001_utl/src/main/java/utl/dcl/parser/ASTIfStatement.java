/*
 * Evaluates the condition, pops it and runs the then-branch when it reads as true. Otherwise it
 * runs the else-branch, if there is a third child.
 */
package utl.dcl.parser;

public class ASTIfStatement extends SimpleNode 
{

	public ASTIfStatement(int id) {
		super(id);
	}

	public ASTIfStatement(DCLParser p, int id) {
		super(p, id);
	}
	
	public void interpret()
	{
		int k;
		k = jjtGetNumChildren();
		jjtGetChild(0).interpret();
		
		// Boolean.valueOf ignores case, so "TRUE" counts as true, while any other text, including
		// "null", counts as false.
		if (Boolean.valueOf(stack[top--].toString()))
			jjtGetChild(1).interpret();
		else if(k== 3)
			jjtGetChild(2).interpret();
	}
}
