package utl.dcl.parser;

public class ASTFilter extends SimpleNode 
{

	public ASTFilter(int id) {
		super(id);
	}

	public ASTFilter(DCLParser p, int id) {
		super(p, id);
	}
	
	/**
	 * Builds filterString from tokens the child pushes on the filter stack.
	 */
	public void interpret()
	{
		filterTop = -1;
		filterString = "";
		filter = true;
		jjtGetChild(0).interpret();
		// the filter stack is emptied from the top to build the filter expression
		if (filterTop >= 1)
		{
		  // Tokens come out last-pushed first, so children push them in reverse order.
		  while (filterTop >= 0)
			  filterString = filterString + filterStack[filterTop--].toString() + " ";
		}
		filter = false;
	}	
	
}
