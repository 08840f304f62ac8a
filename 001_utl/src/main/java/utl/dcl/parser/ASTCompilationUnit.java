/*
 * Runs a parsed formula, with the child count deciding which children it holds. Alias lists and
 * declarations are interpreted first. Any method declarations node is kept in methodDeclarations
 * for later calls, and child 0 is interpreted last.
 */
package utl.dcl.parser;

/**
 * Node to hold a complete run of DCL code
 *
 */
public class ASTCompilationUnit extends SimpleNode{
	
		public ASTCompilationUnit(int id){
		 super(id);
		}
	
		public ASTCompilationUnit(DCLParser p, int id){
		 super(p, id);
		}

		public void interpret(){
			int k= jjtGetNumChildren(); // nombre de cild
		
			if (k==2){
			  jjtGetChild(k-1).interpret();
			}
			if(k==4){
			  jjtGetChild(k-2).interpret();
			  jjtGetChild(k-3).interpret();
			  methodDeclarations= jjtGetChild(k-1);
			}
			// With three children, an ASTAliasList in last place means there are no method
			// declarations.
			if(k==3){
				if(jjtGetChild(k-1)instanceof ASTAliasList){
					jjtGetChild(k-1).interpret();
					jjtGetChild(k-2).interpret();
				}
				else{
					jjtGetChild(k-2).interpret();
					methodDeclarations= jjtGetChild(k-1);
				}
			}	
			jjtGetChild(0).interpret();// debut
		}
		
}
