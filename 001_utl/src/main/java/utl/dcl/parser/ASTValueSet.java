package utl.dcl.parser;

/**
 * A range [from, to] of a for statement. Interpreting both bounds in order leaves from then to on
 * the stack, as ASTForStatement expects.
 */
public class ASTValueSet extends SimpleNode {
  public ASTValueSet(int id) {
    super(id);
  }

  public ASTValueSet(DCLParser p, int id) {
    super(p, id);
  }
}
