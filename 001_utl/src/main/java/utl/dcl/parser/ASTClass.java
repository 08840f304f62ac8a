package utl.dcl.parser;

/**
 * Node which holds external class names for use in calling external methods
 *
 */
public class ASTClass extends SimpleNode {
	String className="";
	public ASTClass(int id) {
		super(id);
	}

	public ASTClass(DCLParser p, int id) {
		super(p, id);
	}

	public void interpret(){
		int k= jjtGetNumChildren();
	    for(int i=0;i<k;i++){
	    	this.className+=((ASTId)(jjtGetChild(i))).name;
	    	if(i<k-1){
	    		this.className+=".";
	    	}
	    }
	}
}
