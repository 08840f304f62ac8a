/*
 * Reads ResultMessage answers from the request socket. For each answer that carries an element, it
 * saves a content datum under the session CalThread currently holds. It then calculates and sends
 * on outRcv two sets of indicators: those indicatorTab lists under the key "CD", and those tied to
 * the questions the same user selected in that session, found by listQuestion and then
 * listIndicatorOfListQuestion. The loop stops at the first read that fails with an IOException,
 * and the request socket is closed whenever run ends. Writes on outRcv lock that stream because
 * CalThread writes on it too.
 */
package utl.api.hop3x;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Vector;

import org.jdom.Element;
import org.xmldb.api.base.ResourceSet;

import utl.dcl.database.XmlDBConnect;
import utl.dcl.main.Calculation;
import utl.dcl.parser.MyNode;
import utl.dcl.structure.EventHop3x;
import utl.dcl.xml.CreatingXmlDoc;

public class DataAndCalThread extends Thread
{
    /**
     * Output side of the request socket; run only sets it to null on errors, which does not change
     * the reference CalThread holds.
     */
    ObjectOutputStream outSend;
    ObjectInputStream inSend;
    Socket clientSocketSend;
    /**
     * Used here only to read its volatile session field.
     */
    CalThread calThread;
    Hashtable<String,Vector<String>> indicatorTab;
    Hashtable<String,String> indicatorFormula;
    ObjectOutputStream outRcv;
    /**
     * Own count of results sent, starting from the value given; the int is copied, so CalThread's
     * count is separate.
     */
    int indi;

    public DataAndCalThread(ObjectOutputStream outSend,ObjectInputStream inSend,Socket clientSocketSend,CalThread calThread, Hashtable<String,Vector<String>> indicatorTab,Hashtable<String,String> indicatorFormula,ObjectOutputStream outRcv,int indi)
    {
        this.outSend = outSend;
        this.inSend = inSend;
        this.clientSocketSend = clientSocketSend;
        this.calThread = calThread;
        this.indicatorTab= indicatorTab;
        this.indicatorFormula = indicatorFormula;
        this.outRcv  = outRcv;
        this.indi = indi;
    }
    @Override
    public void run()
    {
        try
        {
            {
                MyNode.print("Waiting the request result...");
                // The start time is only logged.
                final String DATE_FORMAT_NOW = "yyyy-MM-dd HH:mm:ss";
                Calendar cal = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW);
                MyNode.print("Beginning time: " + sdf.format(cal.getTime()));

                EventHop3x eHop =null;
                int num =0;
                while (true)
                {
                    ResultMessage rMess= null;
                    String timeTmp="",userTmp="",timeRcv="";

                    // receiving request response
                    try
                    {
                        // The lock on inSend only matters if another thread reads the same stream.
                        synchronized (inSend){
                          rMess =(ResultMessage)inSend.readObject();
                        }
                     }
                    catch (IOException ioe)
                    {
                        MyNode.print("Error : IOexception :: While reading ResultMessage !!! ");
                        ioe.printStackTrace();
                        outSend = null;
                    }
                 if(rMess!=null)
                 {
                    // An answer with no element is skipped, and the loop reads the next one.
                    if(rMess.getElement() != null)
                    {
                        // The session is read from CalThread at this moment, so it is the session
                        // of the most recent event CalThread has taken.
                        CreatingXmlDoc.creatCD(rMess,calThread.session);
                        num++;
                        // timeRcv, the element's time attribute, goes into the event used for
                        // calculation, while timeTmp, the message's own time, goes into the
                        // results sent back.
                        timeRcv= rMess.getElement().getAttributeValue("time");
                        timeTmp= rMess.getTime();
                        userTmp=rMess.getUser();
                        String event=rMess.getElement().getAttributeValue("event");
                        MyNode.print("CDs saved... = "+num+" With event= "+ event+" timeAnswer= "+timeTmp+" timeDatum: "+timeRcv+" user= "+userTmp+" and Calculating Indicators");
                        eHop = new EventHop3x(timeRcv,userTmp,calThread.session,event);
                        // The "CD" key must exist in indicatorTab: get returns null for a missing
                        // key, and the size call would throw, ending the thread through the outer
                        // catch.
                        Vector<String> titleList = indicatorTab.get("CD");
                        Element result = null;
                            for(int i=0;i<titleList.size();i++)
                            {
                                String title = titleList.elementAt(i);
                                MyNode.print("Indicator..."+title);
                                String formula = indicatorFormula.get(title);
                                synchronized (XmlDBConnect.getCol()){
                                    result = Calculation.calculate(formula,title,"indicator",eHop);
                                }

                                MyNode.print("Calculated !!!");
                                // sending results
                                ResultMessage rltMes= new ResultMessage(userTmp,timeTmp,event,result);
                                // Same lock CalThread takes when writing on outRcv, so objects
                                // from the two threads are not interleaved; an IOException here is
                                // not caught locally and ends run through the outer catch.
                                synchronized (outRcv)
                                {
                                    outRcv.writeObject(rltMes);
                                }

                                 indi++;
                                 MyNode.print("Sending Result: ok !!! number of indcators sent= "+indi);
                            }
                         // Second pass over indicators tied to questions this user selected in the
                         // session; a title that was already in the CD pass is calculated and sent
                         // again.
                         Vector<String> listQ = listQuestion(calThread.session, userTmp);
                         Vector<String> listInQ = listIndicatorOfListQuestion(listQ);
                         for(int indexQ=0;indexQ<listInQ.size();indexQ++)
                            {
                                String title = listInQ.elementAt(indexQ);
                                MyNode.print("Indicator..."+title);
                                String formula = indicatorFormula.get(title);
                                synchronized (XmlDBConnect.getCol()){
                                    result = Calculation.calculate(formula,title,"indicator",eHop);
                                }

                                MyNode.print("Calculated !!!");

                                // sending results
                                ResultMessage rltMes= new ResultMessage(userTmp,timeTmp,event,result);
                                synchronized (outRcv)
                                {
                                    outRcv.writeObject(rltMes);
                                }
                                    indi++;
                                MyNode.print("Sending Result: ok !!! number of indcators sent= "+indi);
                            }
                    }
                  }//if rMess!=null
                 else
                 {
                    break;
                 }
                }//while
            }
         }//try
        catch (Exception e)
        {
            outSend = null;
            e.printStackTrace();
        }
        finally
        {
            {
                try {
                    // Closing the socket also closes inSend and outSend, which are that socket's
                    // streams.
                    clientSocketSend.close();
                }catch(IOException ioe)
                {
                    MyNode.print("Error : IOexception :: End !!! Closing socket");
                }
            }
        }
    }

    // escapes a value for use inside a double-quoted XQuery string literal
    private static String escapeXQuery(String value){
        // Null passes through unchanged, and string concatenation then puts the text "null" into
        // the query.
        if(value == null){
            return null;
        }
        // Inside a double-quoted XQuery literal, a quote is written twice and an ampersand as
        // &amp;. For example, a"b&c becomes a""b&amp;c.
        return value.replace("&", "&amp;").replace("\"", "\"\"");
    }

    public static Vector<String> listQuestion(String session,String user){
        Vector<String> list = new Vector<String>();
        String query ="for $x in //utl/rawDatum/using/data/rawDatum "+
                      " where $x//@type=\"PEDALO-RD-SelectionQuestion\""+
                      " and $x//user=\""+escapeXQuery(user)+"\" and $x//session= "+"\""+ escapeXQuery(session) +
                      "\" order by $x//E//@T "+
                      " return data($x//E/NQ)";
           ResourceSet rst = XmlDBConnect.queryDB(query);
           //query result to string vector
           list = XmlDBConnect.resultQueryToString(rst);
           System.out.println("List== "+list);
           if(list.size() !=0){
              // Only trimmed when non-empty, since remove(size-1) on an empty Vector would throw.
              list.remove(list.size()-1);
              list= XmlDBConnect.distinctVector(list);
           }
            return list;
    }
     /**
      * Looks up the indicator titles indicatorTab holds for each question and merges them in
      * first-seen order without repeats; for example, Q1 -> [a,b] and Q2 -> [b,c] give [a,b,c].
      * Every question needs an entry in indicatorTab, because a missing key yields null and
      * tmp.size() throws.
      */
     public  Vector<String> listIndicatorOfListQuestion(Vector<String> listQuestion){
        Vector<String> listIndsOfQues = new Vector<String>();
        for(int i=0;i<listQuestion.size();i++)
        {
            Vector<String> tmp = indicatorTab.get(listQuestion.elementAt(i));
            for(int j=0;j<tmp.size();j++)
            {
                if(!listIndsOfQues.contains(tmp.elementAt(j)))
                {
                    listIndsOfQues.addElement(tmp.elementAt(j));
                }
            }
        }
        return listIndsOfQues;
     }
}
