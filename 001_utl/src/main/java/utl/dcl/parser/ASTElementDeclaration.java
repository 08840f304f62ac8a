/*
 * Interprets the first child to fill utlElement and stores that path in alias. It then interprets
 * every child in order, including the first one.
 */
package utl.dcl.parser;

public class ASTElementDeclaration extends SimpleNode 
{

	public ASTElementDeclaration(int id) {
		super(id);
	}

	public ASTElementDeclaration(DCLParser p, int id) {
		super(p, id);
	}
	
	public void interpret()
	{
		int k = jjtGetNumChildren();
		jjtGetChild(0).interpret();
		alias = utlElement;
		if (k > 0) {
			for (int i = 0; i < k; i++)
				jjtGetChild(i).interpret();
		}
	}
}
