/*
 * Runs one user function: it checks that the number of arguments matches, binds the arguments,
 * then interprets the body.
 */
package utl.dcl.parser;

import java.util.Hashtable;

public class ASTMethodDeclaration extends SimpleNode 
{
	/**
	 * Created anew on each call to interpret, so setTab and getTab work only after interpret has
	 * reached that point.
	 */
	private static Hashtable LocalSymTab;
	
	public ASTMethodDeclaration(int id) {
		super(id);
	}

	public ASTMethodDeclaration(DCLParser p, int id) {
		super(p, id);
	}
	
	static public void setTab(String name, Object o)
	{
		LocalSymTab.put(name ,o);
	}
	
	static public Object getTab(String name)
	{
		return LocalSymTab.get(name);
	}
	
	public void interpret()
	{
		jjtGetChild(0).interpret();
		
		// check if the number of parameters is invalid
		if (jjtGetChild(2).jjtGetNumChildren() != paraNumber)
		{
			System.out.println("The number of Formal Parameters is invalid ");
            System.exit(1);
        }
      	LocalSymTab = new Hashtable();
      	jjtGetChild(2).interpret();
      	// binds each parameter to its argument
      	for (int i = 0; i < paraNumber; i++)
      	{
      		String name = ((ASTId) jjtGetChild(2).jjtGetChild(i).jjtGetChild(1)).name;
      		// args replaces the default set by ASTFormalParameter, and the same value also goes
      		// into the global symtab so the body can read it through ASTId.
      		setTab(name, args[i]);
      		symtab.put(name, args[i]);
      	}
      	// The fourth child is the function body, and it runs only after every parameter is bound.
      	jjtGetChild(3).interpret();
		
	}
}
