package utl.dcl.parser;

/**
 * sort(...): its only child, the SortList, fills sortTab.
 */
public class ASTSort extends SimpleNode {
  public ASTSort(int id) {
    super(id);
  }

  public ASTSort(DCLParser p, int id) {
    super(p, id);
  }
}
