package utl.dcl.parser;

/**
 * The and of two conditions: replaces the two operands on the stack with one Boolean.
 */
public class ASTAndExp extends SimpleNode {
  public ASTAndExp(int id) {
    super(id);
  }

  public ASTAndExp(DCLParser p, int id) {
    super(p, id);
  }

  public void interpret() {
    jjtGetChild(0).interpret();
    jjtGetChild(1).interpret();
    boolean right = Boolean.valueOf(stack[top].toString());
    boolean left = Boolean.valueOf(stack[top - 1].toString());
    stack[--top] = Boolean.valueOf(left && right);
  }
}
