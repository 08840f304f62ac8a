/*
 * Stores the name of its first child, an ASTId, in exFuncName and leaves both stacks untouched.
 */
package utl.dcl.parser;

public class ASTExFunctionName extends SimpleNode 
{
	String exFuncName = "";
	
	public ASTExFunctionName(int id) {
		super(id);
	}

	public ASTExFunctionName(DCLParser p, int id) {
		super(p, id);
	}
	
	
	public void interpret()
	{	
		exFuncName = ((ASTId) jjtGetChild(0)).name;		
	}
}
