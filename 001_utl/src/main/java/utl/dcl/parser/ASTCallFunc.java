package utl.dcl.parser;

/**
 *  tree node for holding a user defined method call
 *
 */
public class ASTCallFunc extends SimpleNode{
	public ASTCallFunc(int id){
		super(id);
	}
	public ASTCallFunc(DCLParser p, int id){
		super(p, id);
	}
	
	public void interpret(){
		funcName =((ASTId)jjtGetChild(0)).name;
		paraNumber=jjtGetChild(1).jjtGetNumChildren();   // les parametres nombre de fonction
		jjtGetChild(1).interpret();
		childs.interpret();   // le contenu de fonction
	}
}
