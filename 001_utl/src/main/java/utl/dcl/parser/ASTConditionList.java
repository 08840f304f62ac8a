package utl.dcl.parser;

/**
 * Used for DCL filter nodes in the parse tree
 *
 */
public class ASTConditionList extends SimpleNode{

	public ASTConditionList(int id){
		super(id);
	}
	
	public ASTConditionList(DCLParser p, int id){
		super(p,id);
	}
	
	
	public void interpret(){
		int k = jjtGetNumChildren();
		jjtGetChild(0).interpret();
		if(k==2){
			jjtGetChild(1).interpret();
		}
	}
}
