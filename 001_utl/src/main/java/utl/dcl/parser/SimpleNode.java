package utl.dcl.parser;

/**
 * The base of every node class. A node class without an interpret of its own interprets its
 * children in order.
 */
public class SimpleNode extends MyNode implements Node {

  protected Node parent;
  protected Node[] children;
  protected int id;

  public SimpleNode(int i) {
    id = i;
  }

  public SimpleNode(DCLParser p, int i) {
    this(i);
  }

  public void jjtOpen() {
  }

  public void jjtClose() {
  }

  public void jjtSetParent(Node n) {
    parent = n;
  }

  public void jjtAddChild(Node n, int i) {
    if (children == null) {
      children = new Node[i + 1];
    } else if (i >= children.length) {
      Node c[] = new Node[i + 1];
      System.arraycopy(children, 0, c, 0, children.length);
      children = c;
    }
    children[i] = n;
  }

  public Node jjtGetChild(int i) {
    return children[i];
  }

  public int jjtGetNumChildren() {
    return (children == null) ? 0 : children.length;
  }

  public void interpret() {
    for (int i = 0; i < jjtGetNumChildren(); i++)
      jjtGetChild(i).interpret();
  }
}
