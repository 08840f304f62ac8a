/*
 * A tree node that only carries a star string and adds no interpret method.
 */
package utl.dcl.parser;

public class ASTStar extends SimpleNode {
  String star;
  public ASTStar(int id) {
    super(id);
  }

  public ASTStar(DCLParser p, int id) {
    super(p, id);
  }
}
