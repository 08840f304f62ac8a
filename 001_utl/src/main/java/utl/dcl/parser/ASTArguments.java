package utl.dcl.parser;

/**
 * Node in a DCL parse tree, the arguments of parameters.
 * Is used to hold types and values in a method call
 *
 */
public class ASTArguments extends SimpleNode{
	    public ASTArguments(int id){
	    	super(id);
	    }
	    
	    public ASTArguments(DCLParser p, int id){
	    	super(p,id);
	    }


}
