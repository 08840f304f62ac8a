package utl.api.hop3x;

import java.io.Serializable;

/**
 * A request of the UTL server to the hophui: the datum of a user at the time of an event.
 */
public class RequestMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private String user;
	private String time;
	private String event;

	public RequestMessage(String user, String time, String event) {
		this.user = user;
		this.time = time;
		this.event = event;
	}

	public String getUser() {
		return user;
	}

	public String getTime() {
		return time;
	}

	public String getEvent() {
		return event;
	}
}
