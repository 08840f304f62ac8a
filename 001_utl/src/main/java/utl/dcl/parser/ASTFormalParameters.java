/*
 * Interprets each formal parameter in declaration order.
 */
package utl.dcl.parser;

public class ASTFormalParameters extends SimpleNode 
{

	public ASTFormalParameters(int id) {
		super(id);
	}

	public ASTFormalParameters(DCLParser p, int id) {
		super(p, id);
	}
	
	public void interpret()
	{
	  	int k = jjtGetNumChildren();
		for(int i=0;i<k;i++)
			jjtGetChild(i).interpret();
	}
}
