/*
 * Has no behaviour of its own beyond the two SimpleNode constructors.
 */
package utl.dcl.parser;

public class ASTFuncBody extends SimpleNode
{
	public ASTFuncBody(int id) {
		super(id);
	}

	public ASTFuncBody(DCLParser p, int id) {
		super(p, id);
	}
	
	
}
