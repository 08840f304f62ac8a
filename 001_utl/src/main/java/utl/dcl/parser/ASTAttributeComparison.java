/*
 * Builds an XQuery for a data path with attribute conditions and, in the usual case, runs it and
 * pushes the result. The two children are interpreted while found is true, and the shared
 * elementList is then read. The attributes of entry 0 qualify the root step, and each later entry
 * adds a further path step. The alias table maps the title of utlElement to the data spec, which
 * supplies the queried type and title. In filter mode the path goes onto filterStack, and the
 * query is not run. When callFunction is set, only xQuery is stored, for a caller such as
 * ASTCount.
 */
package utl.dcl.parser;

import java.util.Vector;

import org.xmldb.api.base.ResourceSet;

import utl.dcl.database.XmlDBConnect;
import utl.dcl.gettingFacetProcessing.GettingFacetProcessing;
import utl.dcl.structure.Sort;

/**
 * This method returns with the corresponding data values 
 * based on the path elements with the attribute
 * conditions 
 *
 */
public class ASTAttributeComparison extends SimpleNode{
	public ASTAttributeComparison(int id){
		super(id);
	}
	
	public ASTAttributeComparison(DCLParser p, int id){
		super(p, id);
	}
	
	public void interpret(){
		found=true;
		jjtGetChild(0).interpret();
		jjtGetChild(1).interpret();
		found=false;
		String title, element, temp, data, utlType, query, totalElement;
	    Vector<Sort> v= elementList.elementAt(0).getAttribute();
	    title=GettingFacetProcessing.getTitle(utlElement);  //utlType
	    element=GettingFacetProcessing.getUsingElement(utlElement);  //for path
	    // Dotted names become XPath steps, so a.b.c becomes a/b/c.
	    element = element.replace(".", "/");
	    data= (String) aliasTab.get(title);
	    title=GettingFacetProcessing.getTitle(data);
	    utlType=GettingFacetProcessing.getUsingElement(data);  
	    utlType=utlType.replace(".", "/");  
	    element="$variable" + "/"+ element;    
	    totalElement = element;
	    int size= elementList.size();
	    if(size > 1){
	     for (int i= 1; i< size; i++){  
	    	 totalElement+="/"+elementList.elementAt(i).getElement();
	     }
	    }
	    temp="";
	    query="for $variable in //utl//"+utlType+ " let $v:=$variable/@type "
	      +"where $v= \""+title+"\""; 
	    // Pairs are joined with and, so ID=123 and name=x give @ID = "123" and @name = "x".
	    for(int i=0; i<v.size(); i++){
	     temp+= "@" + v.elementAt(i).getField1()+" = \"" +v.elementAt(i).getField2()+"\"" ;
	     if(i<v.size()-1){
	      temp+=" and ";
	     }
	    }
	    if (!temp.equals("")){
	     element= element + "[" + temp+ "]";
	    }
	    if(size > 1){
	     for(int i= 1; i< size; i++){
	      v= elementList.elementAt(i).getAttribute();
	      temp="";
	      if(v.size()>0){
	       for(int j=0; j<v.size(); j++){
	        temp+= "@" + v.elementAt(j).getField1()+" = \"" +v.elementAt(j).getField2()+"\"" ;
	        if(j<v.size()-1){
	         temp+=" and ";
	        }
	       }
	      }
	      if(!temp.equals("")){
	       element= element + "/"+ elementList.elementAt(i).getElement() +"[" +temp+ "]";
	      }
	      else{
	       element= element + "/"+ elementList.elementAt(i).getElement();
	      }
	     }
	    }
	    if (filter){
	     filterStack[++filterTop]= element;
	    }
	    else{
	     query=query + " and " + element;
	     // When compareAttribute is set, the query returns that attribute's value rather than the
	     // element's content.
	     if(!MyNode.compareAttribute.equals("")){
	      query+=" "+"return data("+element+"/@"+ MyNode.compareAttribute + ")";
	     }
	     else{
	      query+=" "+"return data("+element+")";
	     }
	     xQuery=query;
	     if (callFunction==false){
	      //execute the query
	      ResourceSet rs =XmlDBConnect.queryDB( query);
	      try { 
	       // No match pushes the string "null" and one match pushes its content. Several matches
	       // push a Vector of distinct strings, or a single string when only one distinct value
	       // remains.
	       if(rs.getSize()==0){
	        stack[++top]="null";
	       }
	       else if(rs.getSize()==1){
	        String str= (String) rs.getResource(0).getContent();
	        stack[++top]= str;
	       }
	       else if(rs.getSize()>1){  //multi values, return values
	        Vector<String> eleCons=XmlDBConnect.resultQueryToString(rs);
	        eleCons=  XmlDBConnect.distinctVector(eleCons);
	        if(eleCons.size()==1){
	         stack[++top]=eleCons.elementAt(0);
	        }
	        else {
	         stack[++top]=eleCons;
	        }
	       }

	      }catch (Exception e) {
	       MyNode.print("Attribute Comparison :" + e.toString());
	       // the formula cannot go on without this value
	       throw new IllegalStateException("Attribute Comparison", e);
	      }
	     }
	    }
	}
	
}
