/*
 * Holds the interpreter's shared state as static fields that every tree node reads and writes
 * during one run. This state is a value stack, symbol, alias and function tables, sort and result
 * lists, a filter stack and query-building strings. init must run before a formula is interpreted,
 * because stack and most tables start null. init leaves symtab, sortTab and callFunction as they
 * were, so variables carry over between runs. Because the state is static, threads running
 * formulas at the same time would share it. print writes to the console and to a log file.
 */
package utl.dcl.parser;

import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.Hashtable;
import java.util.Vector;

import utl.dcl.processingFile.FileWriting;
import utl.dcl.structure.AttributeElement;
import utl.dcl.structure.Result;
import utl.dcl.structure.Sort;

public class MyNode
{
  public void interpret()
  {
    // A node that reaches this default throws UnsupportedOperationException.
    throw new UnsupportedOperationException();
  }


  protected static Hashtable symtab = new Hashtable();

  /**
   * Operand stack for expression nodes. top is the index of the top item, and -1 when empty.
   * Binary nodes read top - 1 and top and leave one result.
   */
  protected static Object[] stack;

  protected static int top;

  protected static Writer out = new PrintWriter(System.out);

  protected static Reader in = new InputStreamReader(System.in);

  /**
   * Maps an alias title to its data; ASTSortCondition reads it.
   */
  protected static Hashtable aliasTab;
  
  protected static Vector<Sort> sortTab;
  
  protected static Vector<Result> resultTab;

  protected static String alias;

  protected static Vector<Sort> attributeList;

  protected static Vector<Sort> rsAttributeList;
 
 
  protected static Vector<AttributeElement> elementList;
  
  protected static Vector<AttributeElement> rsElementList;

  protected static String xQuery;

  protected static String utlElement;

  protected static String utlData;

  protected static String filterString;

  protected static String para;

  /**
   * filter and found are Boolean objects. Until init sets them they are null, and unboxing them in
   * a test such as filter && !found would throw.
   */
  protected static Boolean filter;

  protected static Object[] filterStack;

  protected static int filterTop;

  /**
   * While a filter is built and found is false, constants are also pushed on the filter stack.
   */
  protected static Boolean found;

  /**
   * on sends print output to standard out, and log sends it to the utl.log file.
   */
  protected static boolean on = true;

  protected static boolean log = true;

  /**
   * Created when the class loads, writing to utl.log.
   */
  protected static FileWriting file = new FileWriting("utl.log");
  
  public static String fileWriting  = "";

  public static Hashtable getAliasTab(){
    return aliasTab;
  }
  
  public static Vector<Result> getResultTab(){
    return resultTab;
  }
  
  public static Hashtable getSymTab(){
      return symtab;
    }
  
  public static FileWriting getFile(){
      return file;
    }
  protected static Hashtable funcTab;
 
  public static void init()
  {
    // A fresh 1024-slot array for each run. With top at -1 the first push lands in slot 0.
    stack = null;
    stack = new Object[1024];
    top = -1;
    aliasTab = new Hashtable();
    funcTab = new Hashtable();
    resultTab = new Vector<Result>();
    alias = "";
    attributeList = new Vector<Sort>();
    elementList = new Vector<AttributeElement>();
    rsAttributeList = new Vector<Sort>();
    rsElementList = new Vector<AttributeElement>();
    xQuery = "";
    utlElement = "";
    utlData = "";
    filterString = "";
    para = "";
    filter = false;
    filterStack = null;
    // The filter stack gets the same size and the same empty marker, -1.
    filterStack = new Object[1024];
    filterTop = -1;
    found = false;
    methodDeclarations = null;
    funcName = "";
  }

  public static void setIn(Reader in)
  {
    MyNode.in = in;
  }

  public static void setOut(Writer out)
  {
    MyNode.out = out;
  }
  
  public static void print(String str){
    if(on)
      System.out.println(str);
    if(log)
      getFile().writeln(str);
  }
  public static Node methodDeclarations;
  public static String funcName;
 
  
  /**
   * The number and the values of the arguments of the function being called.
   */
  static int paraNumber = 0;

  /**
   * Values of the arguments.
   */
  static Object[] args;

  public static String compareAttribute = "";

  /**
   * Set by aggregate nodes such as sum while their child builds xQuery.
   */
  public static boolean callFunction = false;

}
