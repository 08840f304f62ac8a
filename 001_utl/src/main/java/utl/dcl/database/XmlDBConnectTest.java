/*
 * Console driver that calls helpers from ListenHop3X, XmlDBConnect and CompilationErrorDetection
 * and prints what they return. It lists events before the database connection is opened, then
 * lists the questions for one session and user, and feeds those questions into the indicator
 * lookup. The remaining lines print plain library results, such as a missing Hashtable key and a
 * formatted millisecond timestamp.
 */
package utl.dcl.database;

import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import org.jdom.Element;

import utl.api.hop3x.ListenHop3X;
import utl.external.hop3x.CompilationErrorDetection;

/**
 * <b>XmlDBConnectTest.</b>
 * <p>
 * XmlDBConnectTest est une classe notamment responsable de tester la connection
 * à la base de données
 *
 */
public class XmlDBConnectTest {

	public static void main(String[] args) {
		Vector<String> listEventCal = ListenHop3X.listEvents();

		XmlDBConnect.connect();
		System.out.println("event= " + listEventCal);
		Vector<String> lstQ = ListenHop3X.listQuestion("Expe 2009 Java TP1 Groupe D",
				"PAUL MARTIN");
		System.out.println("event= " + lstQ);
		Vector<String> lstI = ListenHop3X.listIndicatorOfListQuestion(lstQ);
		System.out.println("Inds= " + lstI);

		Hashtable aliasTab = new Hashtable();
		aliasTab.put("I", "I-AD-R.a.b.c");
		aliasTab.put("I1", "I1-AD-R.a.b.c");
		aliasTab.put("I2", "I2-AD-R.a.b.c");
		aliasTab.put("I3", "I3-AD-R.a.b.c");
		// No "x" key was put, so get returns null and this prints "get v= null".
		System.out.println("get v= " + aliasTab.get("x"));
		
		int i = 2;
		float j = (float) 3.;
		float f = i + j;
		
		// e is always null here, so only the else branch runs.
		Element e = null ;
		if (e != null)
			e = (Element) e.clone();
		else System.out.print("null  ");

		long ts = new Date().getTime();
		System.out.print(ts);
		
		ListenHop3X.listInds();
		
		double d1 = 1.2;
		double d2 = 1.2;
		// Both literals parse to the same double, so this prints true.
		System.out.println("null  " + new Boolean(d1 == d2));
		String x = "                        \n\rvnfv vbfdvb vb nvb nvcb nbcv ncbn        ";
		System.out.println("x===  " + x);
		CompilationErrorDetection cE = new CompilationErrorDetection();
		x = cE.stringNoSpace(x);
		System.out.println("x===  " + x);
		
		System.out.print(cE.upperCaseFirstLetter("asqdqsd"));

		
		String t1 = "1264589104647";
		long l = Long.valueOf(t1).longValue();
		Time t = new Time(l);
		
		String DATE_FORMAT_NOW = "yyyy-MM-dd HH:mm:ss";
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW);
		// Time extends java.util.Date, so the pattern prints the full date and time in the default
		// time zone, not only the time of day.
		System.out.println(sdf.format(t));

		String str = "MOREAU";
		
		System.out.println(cE.nameCase(str));
		
		String st = "abc && \"ncvcvnbnvb";
		st = cE.replace(st);
		System.out.println(st);
		

	}
}
