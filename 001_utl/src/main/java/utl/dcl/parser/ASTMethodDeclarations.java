/*
 * Picks the first declaration whose second child, an ASTId, is named funcName, and interprets only
 * that one.
 */
package utl.dcl.parser;

public class ASTMethodDeclarations extends SimpleNode
{

	public ASTMethodDeclarations(int id) {
		super(id);
	}

	public ASTMethodDeclarations(DCLParser p, int id) {
		super(p, id);
	}
	
	public void interpret()
	{
		int k = jjtGetNumChildren();
		int i;
		for(i=0;i<k;i++)
		{
			Node childNode = jjtGetChild(i).jjtGetChild(1);
        	String name = ((ASTId)childNode).name ;
			if(name.equals(funcName))
				{
					jjtGetChild(i).interpret();
					break;
			}
		}
		// i reaches k only when no name matched, in which case the program prints "invalid
		// function" and exits with code 1.
		if(i==k)
		{
			  System.out.println("invalid function");
       		  System.exit(1);
        }
	}
}
