package utl.dcl.main;

/**
 * Loads the classes that a formula calls with externe, from the class path of the application.
 */
public class MyClassLoader extends ClassLoader {
	public MyClassLoader(){
		super(MyClassLoader.class.getClassLoader());
	}
}
