package utl.dcl.parser;

public class ASTFalseConsExp extends SimpleNode 
{

	public ASTFalseConsExp(int id) {
		super(id);
	}

	public ASTFalseConsExp(DCLParser p, int id) {
		super(p, id);
	}
	
	public void interpret()
	{
		stack[++top] = new Boolean(false);
		// The filter stack gets the constant only while a filter is built and found is false.
		if (filter && !found)
			filterStack[++filterTop] = new Boolean(false);
	}
}
