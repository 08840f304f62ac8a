/*
 * Pushes a filter token for a name. A loop variable becomes its value in quotes, and an alias
 * becomes $variable//element.
 */
package utl.dcl.parser;

import utl.dcl.gettingFacetProcessing.GettingFacetProcessing;

public class ASTFilterId extends SimpleNode 
{
	String name;
	
	public ASTFilterId(int id) {
		super(id);
	}
	
	public ASTFilterId(DCLParser p, int id) {
		super(p, id);
	}
	
	public void interpret()
	{		
			// A name that is both a variable and an alias, or that is neither, ends the program
			// with exit code 1.
			if(symtab.containsKey(name) && aliasTab.containsKey(name)){
			    MyNode.print("variable's and alias' name have to be different !!!! ");
			    System.exit(1);
			 }
			if (symtab.containsKey(name)) 
			{
				// The variable's value becomes a quoted literal, so 5 becomes "5".
				filterStack[++filterTop] = "\""+symtab.get(name)+"\"";
			}
			else if (aliasTab.containsKey(name)) 
			{
			    String data = (String) aliasTab.get(name);
			    String title = GettingFacetProcessing.getTitle(data);
			    utlData = title; 
			    String element = GettingFacetProcessing.getUsingElement(data);
			    element = element.replace(".","/");
				// utlData is set to the alias title as a side effect, and element dots become
				// slashes, so a.b becomes $variable//a/b.
				filterStack[++filterTop] = "$variable//"+element;
			}	
			else {
				MyNode.print("invalide ID !!!! ");
			    System.exit(1);
			 }			
	}
	
	
}
