/*
 * Runs a statement block by interpreting each child in order, from first to last.
 */
package utl.dcl.parser;

class ASTStatements extends SimpleNode {
  public ASTStatements(int id) {
    super(id);
  }

  public ASTStatements(DCLParser p, int id) {
    super(p, id);
  }

 public void interpret(){
    int k = jjtGetNumChildren();
    for (int i = 0; i < k; i++){
      jjtGetChild(i).interpret();
    }
  }
}
