package utl.dcl.parser;

/**
 * An alias declaration, A = Title.path: aliasTab maps A to "Title.path". With a quoted title
 * (A = "Title".path), the title is child 1 and the path child 2.
 */
public class ASTAlias extends SimpleNode {
  public ASTAlias(int id) {
    super(id);
  }

  public ASTAlias(DCLParser p, int id) {
    super(p, id);
  }

  public void interpret() {
    int k = jjtGetNumChildren();
    String name = ((ASTId) jjtGetChild(0)).name;
    jjtGetChild(k - 1).interpret();
    if (k == 3) {
      String path = utlElement;
      utlElement = "";
      jjtGetChild(1).interpret();
      utlElement = utlElement + path;
    }
    aliasTab.put(name, utlElement);
  }
}
