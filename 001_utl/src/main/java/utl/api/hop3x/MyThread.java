package utl.api.hop3x;

/**
 * A named thread.
 */
public class MyThread extends Thread {

	public MyThread(String name) {
		super(name);
	}
}
