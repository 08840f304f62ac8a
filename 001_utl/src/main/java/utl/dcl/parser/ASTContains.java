package utl.dcl.parser;

/**
 * A DCL-defined filter method, returns true if "string1" contains "string2"
 *
 */
public class ASTContains extends SimpleNode{
	public ASTContains(int id) {
		super(id);
	}

	public ASTContains(DCLParser p, int id) {
		super(p, id);
	}

	public void interpret() {
		String str1 = "";
		jjtGetChild(1).interpret(); // str 2
		String str2 = stack[top--].toString();
		jjtGetChild(0).interpret(); // str 1		
		str1 = stack[top].toString();
		if(str1.contains(str2)){
			stack[top]= true;
		}
		else{
			stack[top]=false;
		}
		
    }
}
