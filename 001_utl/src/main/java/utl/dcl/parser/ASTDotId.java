/*
 * Appends this node's id and a dot to utlElement, so "" with id x becomes "x.".
 */
package utl.dcl.parser;

public class ASTDotId extends SimpleNode {
	
	String id;

	public ASTDotId(int id) {
		super(id);
	}

	public ASTDotId(DCLParser p, int id) {
		super(p, id);
	}
	
	public void interpret()
	{
		utlElement = utlElement + this.id+".";
	}
}
