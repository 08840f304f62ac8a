package utl.dcl.parser;

public class ASTStringConstExp extends SimpleNode {
  String value;

  public ASTStringConstExp(int id) {
    super(id);
  }

  public ASTStringConstExp(DCLParser p, int id) {
    super(p, id);
  }

  public void interpret() {
    // Strips the first and last characters, the quotes, so the value needs at least two
    // characters. The filter stack keeps them.
    stack[++top] = value.substring(1, value.length() - 1);
    if (!found)
      filterStack[++filterTop] = value;
  }
}
