package utl.dcl.parser;

public class ASTIntConstExp extends SimpleNode 
{
	int value;
	
	public ASTIntConstExp(int id) {
		super(id);
	}

	public ASTIntConstExp(DCLParser p, int id) {
		super(p, id);
	}
	
public void interpret()
   {	
   	stack[++top] = new Integer(value);
   	// The filter stack gets the constant only while a filter is built and found is false.
   	if (filter && !found)
   		filterStack[++filterTop] = new Integer(value);
   }
}
