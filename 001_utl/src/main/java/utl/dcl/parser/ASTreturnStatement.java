package utl.dcl.parser;

public class ASTreturnStatement extends SimpleNode {
  public ASTreturnStatement(int id) {
    super(id);
  }

  public ASTreturnStatement(DCLParser p, int id) {
    super(p, id);
  }
  /**
   * Leaves the value of the expression on the stack, as the value of the call.
   */
  public void interpret(){
    jjtGetChild(0).interpret();
  }
}
