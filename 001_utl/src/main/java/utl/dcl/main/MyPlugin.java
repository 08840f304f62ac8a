/*
 * Offers an int sum, and a method that returns its argument prefixed and printed.
 */
package utl.dcl.main;

public class MyPlugin{
	
	public MyPlugin(){
		
	}
	
	public int somme(int a, int b){
	  int i;
	  i= a+b;
	  return (i);
	}
	
	public String concats(String str){
	  String s;
	  s= "abs"+str;
	  System.out.println(s);
	  return s;
	}
}
