package utl.api.hop3x;

import java.io.Serializable;

import org.jdom.Element;

/**
 * An element about a user at the time of an event: the hophui's datum on port 7000, an indicator on port 6000.
 */
public class ResultMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private String user;
	private String time;
	private String event;
	private Element element;

	public ResultMessage(String user, String time, String event, Element element) {
		this.user = user;
		this.time = time;
		this.event = event;
		this.element = element;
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

	public Element getElement() {
		return element;
	}
}
