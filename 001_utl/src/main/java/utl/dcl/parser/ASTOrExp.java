package utl.dcl.parser;

/**
 * The or of two conditions: replaces the two operands on the stack with one Boolean.
 */
public class ASTOrExp extends SimpleNode {
  public ASTOrExp(int id) {
    super(id);
  }

  public ASTOrExp(DCLParser p, int id) {
    super(p, id);
  }

  public void interpret() {
    jjtGetChild(0).interpret();
    jjtGetChild(1).interpret();
    boolean right = Boolean.valueOf(stack[top].toString());
    boolean left = Boolean.valueOf(stack[top - 1].toString());
    stack[--top] = Boolean.valueOf(left || right);
  }
}
