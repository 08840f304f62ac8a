package utl.dcl.parser;

public class ASTFloatConstExp extends SimpleNode 
{
	Float value;

	public ASTFloatConstExp(int id) {
		super(id);
	}

	public ASTFloatConstExp(DCLParser p, int id) {
		super(p, id);
	}
	
	public void interpret()
	{
		// The filter stack gets the constant only while a filter is built and found is false.
		stack[++top] = new Float(value.floatValue());
		if (filter && !found)
			filterStack[++filterTop] = new Float(value.floatValue());
	}
}
