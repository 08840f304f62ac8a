package utl.dcl.parser;

/**
 * A node of the DCL4UTL tree: the members the JJTree parser uses to build the tree, and interpret,
 * which runs the node on the interpreter state in MyNode.
 */
public interface Node {

  public void jjtOpen();

  public void jjtClose();

  public void jjtSetParent(Node n);

  /** Adds n as child number i. */
  public void jjtAddChild(Node n, int i);

  /** Children are numbered from zero, left to right. */
  public Node jjtGetChild(int i);

  public int jjtGetNumChildren();

  public void interpret();
}
