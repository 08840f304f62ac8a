/*
 * Appends the right operand's text to the left operand on the stack. A Vector on the left gets the
 * suffix added to each of its elements.
 */
package utl.dcl.parser;

import java.util.Vector;

public class ASTConcat extends SimpleNode{
	public ASTConcat(int id) {
		super(id);
	}

	public ASTConcat(DCLParser p,  int id) {
		super(p, id);
	}
	
	public void interpret(){
		Vector<String> v= new Vector<String>();
		String str1="";
		jjtGetChild(1).interpret(); //str 2 
		String str2= String.valueOf(stack[top--]);
		
		// if  any id is determined
		jjtGetChild(0).interpret();
		
		if (!(stack[top] instanceof Vector)){
			str1= stack[top].toString();
			stack[top] = str1 + str2; 
			// When the left side is a variable, the joined string is stored back into the symbol
			// table.
			if(jjtGetChild(0) instanceof ASTId){
				symtab.put(((ASTId) (jjtGetChild(0))).name, stack[top]);
			}
		}
		else{
			v= (Vector)stack[top];
			for(int i=0; i< v.size(); i++){
				v.set(i, v.elementAt(i) + str2);
			}
			stack[top] =v;
		}
	}

}
