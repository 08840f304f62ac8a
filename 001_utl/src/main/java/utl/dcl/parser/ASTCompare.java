package utl.dcl.parser;

/**
 * compare(s1, s2): replaces the two strings on the stack with -1, 0 or 1 as s1 sorts before, equal
 * to or after s2.
 */
public class ASTCompare extends SimpleNode {
  public ASTCompare(int id) {
    super(id);
  }

  public ASTCompare(DCLParser p, int id) {
    super(p, id);
  }

  public void interpret() {
    jjtGetChild(0).interpret();
    jjtGetChild(1).interpret();
    String right = stack[top].toString();
    String left = stack[top - 1].toString();
    stack[--top] = Integer.valueOf(Integer.signum(left.compareTo(right)));
  }
}
