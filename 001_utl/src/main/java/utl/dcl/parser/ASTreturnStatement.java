package utl.dcl.parser;

public class ASTreturnStatement extends SimpleNode {
  public ASTreturnStatement(int id) {
    super(id);
  }

  public ASTreturnStatement(DCLParser p, int id) {
    super(p, id);
  }
  /**
   * Deliberately empty, so visiting a return statement has no effect.
   */
  public void interpret(){
  }
}
