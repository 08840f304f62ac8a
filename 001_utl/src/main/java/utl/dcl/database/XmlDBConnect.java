/*
 * Holds one static XML:DB collection in col. connect opens it from the uri, login, password and
 * project read from config/collection.xml, and the query and save helpers use it. connect must run
 * before queryDB or saveDB, and close releases the collection. Query results come back as a
 * ResourceSet and can be counted, read as strings, deduplicated, joined into a data wrapper or
 * parsed into JDOM elements.
 */
package utl.dcl.database;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.DOMOutputter;
import org.xmldb.api.DatabaseManager;
import org.xmldb.api.base.Collection;
import org.xmldb.api.base.Database;
import org.xmldb.api.base.Resource;
import org.xmldb.api.base.ResourceIterator;
import org.xmldb.api.base.ResourceSet;
import org.xmldb.api.base.XMLDBException;
import org.xmldb.api.modules.CollectionManagementService;
import org.xmldb.api.modules.XMLResource;
import org.xmldb.api.modules.XPathQueryService;

import utl.dcl.parser.MyNode;

public class XmlDBConnect {

    private static Collection col;
    
    /**
     * create the connection to the data collection of the configured project
     */
    public static void connect() {

	// The driver class is loaded by name and registered with DatabaseManager before getCollection,
	// which picks the registered database by the URI's prefix.
	String dbDriver = "org.exist.xmldb.DatabaseImpl";
	String dbConnection = setting("uri");
	String dbLogin = setting("login");
	String dbPassword = setting("password");


	String project=collection();

	
	// A uri X and a project P give the collection X/P/data.
	dbConnection=dbConnection+"/"+project+"/data";

	try {
	    Class<?> cl = Class.forName(dbDriver);
	    Database database = (Database) cl.newInstance();

	    database.setProperty("create-database", "true");
	    // an embedded database reads its configuration beside the settings
	    database.setProperty("configuration", new File("config/conf.xml").getAbsolutePath());

	    DatabaseManager.registerDatabase(database);
	    col = DatabaseManager.getCollection(dbConnection, dbLogin,
		    dbPassword);
	    // getCollection gives null when the collection does not exist, so it is created together
	    // with any missing parents.
	    if (col == null)
		col = createCollection(dbConnection, dbLogin, dbPassword);

	} catch (Exception e) {

	    // On failure col keeps its earlier value, which is null on a first call, and the error is
	    // only printed.
	    MyNode.print("Connection error to XML DB:" + e.toString());
	}
    }

    /**
     * creates the collection of the uri, and its missing parents
     */
    private static Collection createCollection(String uri, String login, String password) throws XMLDBException {
	// Works from the last slash: for X/P/data it looks up X/P, creates that the same way if
	// missing, then asks its CollectionManagementService to add data; recursion stops at the first
	// existing ancestor.
	String parentUri = uri.substring(0, uri.lastIndexOf('/'));
	Collection parent = DatabaseManager.getCollection(parentUri, login, password);
	if (parent == null)
	    parent = createCollection(parentUri, login, password);
	CollectionManagementService service = (CollectionManagementService) parent.getService("CollectionManagementService", "1.0");
	return service.createCollection(uri.substring(uri.lastIndexOf('/') + 1));
    }

    public static void close() {
	try {
	    // a program that never connected has nothing to close
	    if (col != null)
		col.close();
	} catch (XMLDBException e) {
	    MyNode.print("Close error to XML DB:" + e.toString());
	}
    }

    public static ResourceSet queryDB(String query) {

	ResourceSet resultQuery = null;

	try {
		  
	        // Queries are serialized on the shared collection; without a connection, col is null,
	        // the resulting exception is caught below and null is returned.
	        synchronized (col) {

		    XPathQueryService service = (XPathQueryService) col.getService("XPathQueryService", "1.0");


	  
		    // Asks the service to return indented results.
		    service.setProperty("indent", "yes");
	     
		    resultQuery = service.query(query);
	    
		}

	} catch (Exception e) {
	    // Any error yields a null result, which countResource turns into 0.
	    MyNode.print(" Query execution error :" + e.toString());
	}

	return resultQuery;
    }

	
    public static long countResource(ResourceSet resultQuery) {
	long j = 0;
	try {
	    // A null or failing set counts as 0, so callers that loop up to the count do nothing.
	    j = resultQuery.getSize();
       
	} catch (Exception e) {
	    MyNode.print("countResource error:" + e.toString());
	}
	return j;
    }
  

    public static Vector<String> resultQueryToString(ResourceSet resultQuery) {
	
	// Resources are read by index up to the count; content that is not a String stops the loop,
	// and the strings read so far are returned.
	int size = (int) countResource(resultQuery);

	Vector<String> v = new Vector<String>();
	
	try {
      	    for (int j = 0; j < size; j++) {
  
		v.add((String) resultQuery.getResource(j).getContent());
	    }
	    
	    return v;
	} catch (Exception e) {
	    MyNode.print("resultQueryToString  error: " + e.toString());

	}
	
	return v;
      

    }


    /**
     * Removes later duplicates in place, keeping first occurrences and order, so [a, b, a, c, b]
     * becomes [a, b, c]; the argument itself is changed and returned, and vectors of size 0 or 1
     * are left as they are.
     */
    public static Vector<String> distinctVector(Vector<String> stringVector) {

	try {
	    
	    String temp;
	    int i;
	    int j;

	    if (stringVector.size() > 1) {
		i = 0;
		while (true) {
		    temp = stringVector.elementAt(i);
		    j = i + 1;

		    while (j < stringVector.size()) {

			if (stringVector.elementAt(j).equals(temp)) {
			    // j is not advanced after a removal because the next element has moved into
			    // position j.
			    stringVector.remove(j);
			}

			else
			    j++;

		    }
		    // The loop stops once i reaches the last element, which can come before the original
		    // size because removals shrink the vector.
		    if (i == stringVector.size() - 1)
			break;
		    else
			i++;
		}
	    }
	} catch (Exception e) {
	    MyNode.print("Distinct  error: " + e.toString());
	}

	return stringVector;
    }


    public static Element resourceToElement(Resource rs) {

	Element element = null;

	try {

      	    // Copie from Resource to String
      	    String str = (String) rs.getContent();
				 
      	    // Copie from String to JDOM Document 
	    SAXBuilder builder = new SAXBuilder();
	    // external entities are not resolved
	    builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    Document jdom = builder.build(new StringReader(str));

	    // extract the first element
	    element = jdom.getRootElement();

	} catch (Exception e) {
	    e.printStackTrace();

	}

	// null when the content cannot be parsed or is not a String; the stack trace is printed.
	return element;
    }

    public static String ResourceSetToSring(ResourceSet resultQuery) {

	// Two resources <a/> and <b/> give "<data> <a/><b/></data> "; on error, what was joined so far
	// is still wrapped.
	String rs = "<data> ";

	try {
	    ResourceIterator i;

	    i = resultQuery.getIterator();

	    Resource r;

	    while (i.hasMoreResources()) {

		r = i.nextResource();

		rs = rs + r.getContent().toString();

	    }

	} catch (Exception e) {
	    MyNode.print("ResourceSetToSring error:" + e.toString());
	}

	return rs + "</data>" + " ";
    }

    /**
     * Returns 0 on success, -1 on a database error and 1 when the JDOM document cannot be
     * converted to DOM.
     */
    public static int saveDB(Document jdom) {
	XMLResource doc;
	int i = 0;
	try {
	    org.w3c.dom.Document document = null;
	    DOMOutputter outputter = new DOMOutputter();
	    // transform jdom to Dom for the exist request
	    document = outputter.output(jdom);
	    document.normalize();
	    // saving the document in the database collection
	    doc = (XMLResource) col.createResource(null, "XMLResource");
	    MyNode.print("Saving document   "+doc.getId() + "...");

	    // The document is converted again, and its first child node becomes the stored content.
	    doc.setContentAsDOM(outputter.output(jdom).getFirstChild());
	    col.storeResource(doc);
	    MyNode.print("Ok.");
	} catch (XMLDBException xe) {
	    i = -1;
	    MyNode.print("XMLDBWriter->saveBDD : XMLDBException = " + xe);
	} catch (JDOMException jde) {
	    i = 1;
	    MyNode.print("XMLDBWriter->saveBDD : JDOMException = " + jde);
	}
	return i;
    }

    /**
     * @return the col
     */
    public static Collection getCol() {
	return col;
    }


    /**
     * @param col
     *            the col to set
     */
    public static void setCol(Collection col) {
	XmlDBConnect.col = col;
    }
    
    /**
     * The project name from the settings file, used as the middle part of the collection path.
     */
    public static String collection() {
	return setting("project");
    }

    /**
     * a setting of config/collection.xml: project, uri, login or password
     */
    private static String setting(String name) {
	
	// Parses config/collection.xml on every call and returns the text of the root's child with
	// this name; a missing child gives null, and a parse or read error gives the empty string
	// after printing its message.
	String collection = "";
	SAXBuilder sax = new SAXBuilder();

	String fileName="config/collection.xml";
   
	try {
	    //Parse
	    Document doc =   sax.build(fileName);

            // pick up the root element
            Element root = doc.getRootElement();

	    collection = root.getChildText(name);
            
	} catch(JDOMException e) {
	    System.out.println(e.getMessage());
	} catch(IOException e) {
	    System.out.println(e.getMessage());
	}
	
	return collection;
    }
    
   
}
