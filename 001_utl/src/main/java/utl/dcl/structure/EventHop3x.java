/*
 * Holds the time, user, session and event type of one event as strings, set once by the
 * constructor and only read afterwards through getters.
 */
package utl.dcl.structure;

/**
 * The Hop3x event a calculation is made for.
 */
public class EventHop3x {
	private String time;
	private String user;
	private String session;
	private String event;
	public EventHop3x(String time, String user, String session, String event){
		this.time = time;
		this.user = user;
		this.session = session;
		this.event = event;
	}
	public String getTime(){
		return time;
	}
	public String getUser(){
		return user;
	}
	public String getSession(){
		return session;
	}
	public String getEvent(){
		return event;
	}
}
