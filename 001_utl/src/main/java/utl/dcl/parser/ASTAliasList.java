package utl.dcl.parser;

/**
 * This is used to store the alias of the data element
 */
public class ASTAliasList extends SimpleNode{ 
 
  public ASTAliasList(int id) {
    super(id);
  }

  public ASTAliasList(DCLParser p, int id) {
    super(p, id);
  }

 /**
  * Interprets each alias declaration of the list.
  */
  public void interpret(){
	  int k= jjtGetNumChildren();
	  for (int i= 0; i< k; i++){
	   jjtGetChild(i).interpret();
	  }
   }
}
