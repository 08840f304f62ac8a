/*
 * Joins the child identifiers into a dotted name and stores it in utlElement.
 */
package utl.dcl.parser;

public class ASTUTLElement extends SimpleNode
{
  String star = "";
  public ASTUTLElement(int id)
  {
    super(id);
    
  }

  public ASTUTLElement(DCLParser p, int id)
  {
    super(p, id);
  }

  public void interpret()
  {
    int k = jjtGetNumChildren();
    utlElement = "";
    // With star set, child 0 is skipped and * leads the name. Example: children x, b and c give
    // *.b.c.
    if (star.equals("*"))
    {
      utlElement += star + ".";
      
      for (int i = 1; i < k; i++)
      {
        utlElement += ((ASTId) jjtGetChild(i)).name + ".";
      }
    }
    else
    {
      for (int i = 0; i < k; i++)
      {
        utlElement += ((ASTId) jjtGetChild(i)).name + ".";
      }
    }
    // Drops the trailing dot, so at least one part must have been added.
    utlElement = utlElement.substring(0,utlElement.length()-1);
    
  }
}
