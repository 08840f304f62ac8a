/*
 * Registers one formal parameter in ASTMethodDeclaration's local table under its declared name.
 */
package utl.dcl.parser;

public class ASTFormalParameter extends SimpleNode implements DCLParserConstants
{

	public ASTFormalParameter(int id) {
		super(id);
	}

	public ASTFormalParameter(DCLParser p, int id) {
		super(p, id);
	}
	
	public void interpret()
	{
		int type = ((ASTType)jjtGetChild(0)).type;
		String name = ((ASTId)jjtGetChild(1)).name;
		
		// Each parameter gets a default of its declared type: false, 0 for the numeric types, or
		// "" for any other type. ASTMethodDeclaration then overwrites it with the matching
		// argument.
		if(type == BOOLEAN)
	   		ASTMethodDeclaration.setTab(name, new Boolean(false));
	   else if(type == INT)
	   		ASTMethodDeclaration.setTab(name, new Integer(0));
			else if(type == LONG)
	   		ASTMethodDeclaration.setTab(name, new Long(0));
			else if(type == FLOAT)
	   		ASTMethodDeclaration.setTab(name, new Float(0));
	    	else if(type == DOUBLE)
	   		ASTMethodDeclaration.setTab(name, new Double(0));
	    else
	   		ASTMethodDeclaration.setTab(name, new String(""));
	}
}
