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
    // characters. The filter stack, while a filter is built, keeps them.
    stack[++top] = value.substring(1, value.length() - 1);
    if (filter && !found)
      filterStack[++filterTop] = value;
  }
}
