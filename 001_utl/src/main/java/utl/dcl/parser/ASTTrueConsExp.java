package utl.dcl.parser;

public class ASTTrueConsExp extends SimpleNode {
  public ASTTrueConsExp(int id) {
    super(id);
  }

  public ASTTrueConsExp(DCLParser p, int id) {
    super(p, id);
  }

  public void interpret() {
    // The filter stack receives a copy only while a filter is built and found is false.
    stack[++top] = new Boolean(true);
    if (filter && !found)
      filterStack[++filterTop] = new Boolean(true);
  }
}
