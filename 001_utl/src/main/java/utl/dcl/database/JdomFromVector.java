/*
 * Builds a JDOM tree from query results. With no results, it emits an element named by datumType
 * that holds one value element, whose attributes come from the event. Otherwise the root is
 * indicator or intermediateDatum, chosen through the alias table. Each result becomes a branch
 * named by its dotted element path, with its second field as leaf text. getNumberElement finds the
 * length of the repeating group of paths. The first result of each group builds a full branch,
 * reusing levels whose attribute values match the previous group. The other results hang under the
 * last parent, named by the path part that compare leaves.
 */
package utl.dcl.database;

import java.util.Vector;

import org.jdom.Attribute;
import org.jdom.Element;

import utl.dcl.gettingFacetProcessing.GettingFacetProcessing;
import utl.dcl.parser.MyNode;
import utl.dcl.structure.AttributeElement;
import utl.dcl.structure.EventHop3x;
import utl.dcl.structure.Result;
import utl.dcl.structure.Sort;

public class JdomFromVector {

    /**
     * create Jdom Element from a vector <Result>
     */
    public static Element createJdom(Vector<Result> rs,String indicatorName, String datumType, EventHop3x eHop) {
	
	String dataTitle = "";
	Element dataType;
	Element parents;
	Element child = null;
	Element v;
	boolean found=false;

	// Holds the element to which new nodes of each attribute level j are added; slots come from
	// the first result and are rewritten at j + 1 when a level is rebuilt.
	Element[] parentsArr= new Element[100];
	

	//Creating jdom directly
	if (rs.size() == 0) {

	    dataType = new Element(datumType);
	    Attribute attType = new Attribute("type", indicatorName);
	    dataType.setAttribute(attType);
	    v = new Element("value");
	    dataType.addContent(v);
	    // structure value attributes (Time,Session,User,Event)
	    v.setAttribute(new Attribute("time", eHop.getTime()));
	    v.setAttribute(new Attribute("user", eHop.getUser()));
	    v.setAttribute(new Attribute("session", eHop
		    .getSession()));
	    v.setAttribute(new Attribute("event", eHop.getEvent()));

	} else {
	    
	    // The first result decides the root for all results: its first field's title is mapped
	    // through the alias table, and a title containing indicator makes the root indicator,
	    // while anything else makes it intermediateDatum.
	    String str = rs.elementAt(0).getResult().getField1();

	    String alias = GettingFacetProcessing.getTitle(str);
	    String title = MyNode.getAliasTab().get(alias)
		    .toString();

	    if (title.contains("indicator"))
		dataTitle = "indicator";
	    else {
		dataTitle = "intermediateDatum";
	    }

	    dataType = new Element(dataTitle);
	    Attribute attType = new Attribute("type", GettingFacetProcessing
		    .getTitle(title));
	    dataType.setAttribute(attType);
	    // comparing previous value with next value for attributes

	    Element lastParent = null;

	    // number is the size of the repeating group of paths; paths A, B, C, A, B, C give 3, so
	    // results 0 and 3 start groups.
	    int number = getNumberElement(rs);
	    int index = 0;


	    for (int i = 0; i < rs.size(); i++) {


		 // Each result starts again from the root, and parents walks down as elements are added.
		 parents = dataType;
		 
		// The full branch below is built when number is 1 or index is 0; with number 3, results 1,
		// 2, 4 and 5 take the short path at the end.
		Result result = rs.elementAt(i);

		// check if the element values are repetitives if not
		if (!(number > 1 && index != 0
			&& index < number)) {


		    Vector<AttributeElement> vAtt = result
		    .getAttributeElement();

		    if (vAtt.size() > 0) {

			boolean init=false;
			
			for (int j = 0; j < vAtt.size(); j++) {


			    AttributeElement att = vAtt.elementAt(j);


			    String ele=att.getElement();

			    // Only the first attribute element carries the leading path: after
			    // getUsingElement, a.b.c adds a and b as nested elements and leaves c as this
			    // level's name, and a dot at position 0 is not split.
			    if(j==0){

				ele=GettingFacetProcessing.getUsingElement(ele);
				while(ele.indexOf(".")>0){

				    String subEle =ele.substring(0, ele.indexOf("."));
				    ele = ele.substring(ele.indexOf(".")+1);
				    child = new Element(subEle);

					parents.addContent(child);

					parents = child;

				}


			    }

			    // The level's values are joined by getAttributes and, from the second group on,
			    // compared with the same level number results earlier; a match while no level-0
			    // rebuild has started creates no element.
			    Vector<Sort> vSort = att.getAttribute();

			    //asking if the current attribute values are repetitive

			    String nextAtt = getAttributes(vSort);

			    // comparing with the previous values to see
			    // if its
			    // not repetitive to the previous one
			    
			    if (i % number == 0 && i >  0 && vSort.size() > 0) {
				
				Vector<Sort> preSort = rs.elementAt(
						i - number).getAttributeElement().elementAt(j)
						.getAttribute();

				String preAtt = getAttributes(preSort);
		
	
				// Matching values add nothing, and the walk continues from child as it stands.
				if ((nextAtt.equals(preAtt) ) && !init) {


				    

				        
				} else {
				    // A differing level gets a new element under the parent recorded for it and
				    // becomes the recorded parent of the next level; a difference at level 0 sets
				    // init, so every deeper level of this result is rebuilt too.
				    child = new Element(ele);

				    parentsArr[j].addContent(child);
				    parentsArr[j + 1] = child;
				    found=true;
				    lastParent = child;
				    if (j == 0) {

							init = true;
						    }

				    if (vSort.size() > 0) {

					for (int k = 0; k < vSort.size(); k++) {
						// Each Sort gives one attribute, with its first field as the name and its
						// second field as the value.
						Attribute type = new Attribute(vSort
							.elementAt(k).getField1(),
							vSort.elementAt(k)
								.getField2());
						
					    child
							.setAttribute(type);
					}

				    }
				    	    
				}
				
			
				
			    } else {
				
				// In the first group, or for a level without attribute values, the element is
				// always added under the current parent.
				child = new Element(ele);

				parents.addContent(child);

				if (vSort.size() > 0) {

				    for (int k = 0; k < vSort.size(); k++) {
					Attribute type = new Attribute(
						vSort.elementAt(k)
							.getField1(), vSort
							.elementAt(k).getField2());
					child.setAttribute(type);
				    }
				}
			    }
			    
			   
			    
			    // lastParent follows the current parent unless a rebuilt level has just set it to
			    // its new element.
			    if(!found)
				lastParent = parents;
			    
			    found=false;
			    
			    // Only the first result records each level's parent, so levels rebuilt in later
			    // groups attach where the first result's levels did.
			    if(i==0){
				
				 parentsArr[j]=parents;
			    }
			    
			    parents=child;
			}
		    } 
		    else {

			// A result without attribute elements uses the path in its first field: a.b gives a
			// with child b, and lastParent becomes a.
			String tit = result.getResult().getField1();
			
			String ele=GettingFacetProcessing.getUsingElement(tit);
			while(ele.indexOf(".")>0){

			    String subEle =ele.substring(0, ele.indexOf("."));
			    ele = ele.substring(ele.indexOf(".")+1);
				child = new Element(subEle);
  				parents.addContent(child);
			
  				parents=child;

			}
			child = new Element(ele);
			parents.addContent(child);

			lastParent=parents;
			parents = child;
		    }
		}
		// repeated element: added under the last created parent
		else {
		    
		    // Later results of a group get one element under lastParent, named by the part of
		    // their path that differs from the first result's: a.b.c after a.b.d gives c.
		    parents = lastParent;
		    String subEle=compare(getUtlElement(rs.elementAt(0)),getUtlElement(result));
		    Element child1=new Element(subEle);
		    parents.addContent(child1);
		    parents=child1;
		}
		
		// The leaf text is the result's second field, set on the deepest element reached.
		parents.setText(result.getResult().getField2());
		
		// index is the position within a group of number results and wraps to 0; with number 1 it
		// stays 0, so every result builds a full branch.
		if (number > 1)
		    index++;
		if (index == number)
		    index = 0;
	    }

	    return dataType;
	}
	return dataType;
    }

    /**
     * Joins the names of all attribute elements with dots, so x and y give x.y; with none, the
     * result's first field stands for the path.
     */
    public static String getUtlElement(Result rst){
	
	String utl="";
	
	Vector<AttributeElement> attEle=rst.getAttributeElement();
	
	if(attEle.size() > 0){
	    
	    for(int i=0;i<attEle.size();i++){
		
		if(i>0)
		    utl=utl+"."+attEle.elementAt(i).getElement();
		else
		    utl=utl+attEle.elementAt(i).getElement();
	    }
	    return utl;
	}
	else{
	    utl=rst.getResult().getField1();
	    return utl;
	}
    }

    /**
     * Concatenates the second fields without a separator, so 1 and 2 give 12, and an empty vector
     * gives the empty string.
     */
    public static String getAttributes(Vector<Sort> st){
	
	String att="";

	if(st.size() > 0){
	    
	   
	    for(int i=0;i<st.size();i++){
		    
		    att=att+st.elementAt(i).getField2();
		}
	    
	    return att;
	}
	
	return att;
	    
    }
    /**
     * Drops the leading dotted segments that str2 shares with str1 and returns the rest of str2,
     * always keeping its last segment: a.b.d and a.b.c give c, a.b and a.b give b, a.b and x.y
     * give x.y.
     */
    public static String compare(String str1,String str2){
	
	int index1=0;
	int index2=0;
	String temp1="";
	String temp2="";
	
	while(str1.length() > 0 && str2.length() > 0){
	    
	    index1=str1.indexOf(".");   
	    if(index1 > 0)
		temp1=str1.substring(0, index1);
	    index2=str2.indexOf(".");
	    if(index2 > 0)
		temp2=str2.substring(0, index2);
	    
	    if(!temp1.equals(temp2))
		break;
	    // equal last names: nothing is left to strip
	    if(index1 < 0 && index2 < 0)
		break;
	    
	    str1=str1.substring(index1+1);
	    if(!str1.contains("."))
		temp1=str1;
	    
	    
	    str2=str2.substring(index2+1);
	    if(!str2.contains("."))
		temp2=str2;
	    
	}
	
	return str2;
	
    }
    /**
     * Counts results from the start until one has the first result's path, so paths A, B, C, A
     * give 3; with no repeat it returns the size, and rs must not be empty.
     */
    public static int getNumberElement(Vector<Result> rs){
	
	int number = 1;
	int i=0;
  
	int j = i + 1;
	
	boolean found=true;
	
	
	String pre = getUtlElement(rs.elementAt(i));

	// counts the results until the first element path repeats
	while(j<rs.size() && found){
	    String next = getUtlElement(rs.elementAt(j));
  
	    if (!pre.equals(next)) {
		      j++;
		      number++;
	    }else found=false;
	}

	return number;
    }
    
}
