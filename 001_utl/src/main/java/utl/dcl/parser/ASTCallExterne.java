/*
 * Calls a public method of an external class named in the formula and pushes its return value.
 * Child 0 builds the dotted class name and child 1 gives the method name. Child 2 evaluates the
 * arguments into its arg array. The class is loaded through MyClassLoader, and each call invokes
 * the method on a fresh instance made by newInstance. Each reflection failure is printed and
 * rethrown as IllegalStateException, which stops the formula.
 */
package utl.dcl.parser;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import utl.dcl.main.MyClassLoader;

public class ASTCallExterne extends SimpleNode{
	public ASTCallExterne(int id) {
		super(id);
	}

	public ASTCallExterne(DCLParser p, int id) {
		super(p, id);
	}
	
	public void interpret(){
		jjtGetChild(0).interpret();
		String classname= ((ASTClass)(jjtGetChild(0))).className;
		((ASTClass)(jjtGetChild(0))).className="";
		jjtGetChild(1).interpret();
		String funcName= ((ASTExFunctionName)(jjtGetChild(1))).exFuncName;
		jjtGetChild(2).interpret();
		Object[] arg=((ASTArgumentList)(jjtGetChild(2))).arg;
		
		MyClassLoader loader = new MyClassLoader();
		Class c=null;
		try {
			c= Class.forName(classname, true,loader );
		} catch (ClassNotFoundException e) {
			System.err.println("Class Not Found " + classname);
			// the formula cannot go on without the call's value
			throw new IllegalStateException("Class Not Found " + classname, e);
		} 
		try {
			Method[] methList= c.getMethods();
			Class[] para=null;
			// Stops at the first method with this name whose parameter count equals the argument
			// count. If no method matches the count, para keeps the types of the last method with
			// this name.
			for(int i=0; i< methList.length;i++){  // trouver le methode de meme nom
				if(methList[i].getName().equals(funcName)){   // comparer le nom
					para= methList[i].getParameterTypes(); //  recuperer para
					if(jjtGetChild(2).jjtGetNumChildren() == para.length){   // comparer le taille de parametre
						break;
					}
				}
			}
			Method meth = c.getMethod(funcName, para);    //cree une methode
			Object arglist[] =new Object[para.length];           // arguments passed to the method
			for(int i=0;i<para.length;i++){
				// Only the first para.length evaluated arguments are passed on, and arg holds at
				// most ten.
				arglist[i]=arg[i];
			}
			Object retobj= meth.invoke(c.newInstance(), arglist);
			stack[++top]= retobj;

		} catch (SecurityException e) {
			System.err.println("SecurityException " + classname);
			throw new IllegalStateException("SecurityException " + classname, e);
		} catch (NoSuchMethodException e) {
			System.err.println("NoSuchMethodException " + classname);
			throw new IllegalStateException("NoSuchMethodException " + classname, e);
		} catch( IllegalArgumentException e){
			System.err.println("IllegalArgumentException " + classname);
			throw new IllegalStateException("IllegalArgumentException " + classname, e);
		}catch (IllegalAccessException e) {
			System.err.println("IllegalAccessException " + classname);
			throw new IllegalStateException("IllegalAccessException " + classname, e);
		} catch (InvocationTargetException e) {
			System.err.println("InvocationTargetException " + classname);
			throw new IllegalStateException("InvocationTargetException " + classname, e);
		} catch (InstantiationException e) {
			System.err.println("InstantiationException " + classname);
			throw new IllegalStateException("InstantiationException " + classname, e);
		}
	}
}
