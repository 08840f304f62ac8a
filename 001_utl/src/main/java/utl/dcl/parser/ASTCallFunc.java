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
		// the arguments are evaluated first, since they may call functions themselves
		jjtGetChild(1).interpret();
		funcName =((ASTId)jjtGetChild(0)).name;
		paraNumber=jjtGetChild(1).jjtGetNumChildren();   // les parametres nombre de fonction
		args=((ASTArgumentList)jjtGetChild(1)).arg;
		int t=top;
		methodDeclarations.interpret();   // le contenu de fonction
		// the value the return statement left on top is the value of the call
		if(top>t){
			Object value=stack[top];
			top=t;
			stack[++top]=value;
		}
	}
}
