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
		// The filter stack gets the constant only while found is false.
		stack[++top] = new Float(value.floatValue());
		if (!found)
			filterStack[++filterTop] = new Float(value.floatValue());
	}
}
