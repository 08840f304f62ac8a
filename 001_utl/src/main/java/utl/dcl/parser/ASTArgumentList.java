package utl.dcl.parser;

/**
 * tree node to hold arguments in a method call
 *
 */
public class ASTArgumentList extends SimpleNode{
	Object[] arg= new Object[10];
	
	public ASTArgumentList(int id){
		super(id);
	}
	
	public ASTArgumentList(DCLParser p, int id){
		super(p,id);
    }
	
	public void interpret() {
		int k= jjtGetNumChildren();
		for(int i=0; i<k; i++){
	      jjtGetChild(i).interpret();
	      arg[i]=stack[top];
	      top--;
		}
	}
	
}
