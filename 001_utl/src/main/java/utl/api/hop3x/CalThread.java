/*
 * Drains a queue of track messages shared with DataThread, one message at a time, and handles each
 * message that carries an EVENEMENT argument in up to three steps. It stores the message as a raw
 * datum through CreatingXmlDoc. When the event type is in listEventCal, it also sends a
 * RequestMessage on outSend and computes and sends on outRcv each indicator that indicatorTab
 * lists for that type. The session of the latest message is kept in the volatile session field,
 * which DataAndCalThread reads when it saves the answers to those requests. When the queue is
 * empty the thread sleeps for a millisecond and polls again; the loop has no exit.
 */
package utl.api.hop3x;

import briderix.commun.modele.Evenement;
import briderix.commun.modele.Message;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import org.jdom.Element;

import utl.dcl.database.XmlDBConnect;
import utl.dcl.main.Calculation;
import utl.dcl.parser.MyNode;
import utl.dcl.structure.EventHop3x;
import utl.dcl.xml.CreatingXmlDoc;

public class CalThread extends Thread
{
    /**
     * Queue filled by DataThread; the remove here and the add in DataThread both lock on the list
     * itself.
     */
    ArrayList<Message> messageArrayListCal;

    public CalThread(ArrayList<Message> messageArrayListCal, int nbRD, Vector<String> listEventCal, Hashtable<String, String> rD, String session, ObjectOutputStream outSend, ObjectOutputStream outRcv, Hashtable<String,Vector<String>> indicatorTab,Hashtable<String,String> indicatorFormula,int indi) {
        this.messageArrayListCal = messageArrayListCal;
        this.nbRD = nbRD;
        this.listEventCal = listEventCal;
        this.rD = rD;
        this.session = session;
        this.outSend = outSend;
        this.outRcv = outRcv;
        this.indicatorTab = indicatorTab;
        this.indicatorFormula = indicatorFormula;
        this.indi = indi;
    }

    int nbRD = 0;
    Vector<String> listEventCal;
    Hashtable<String, String> rD ;
    /**
     * Volatile because DataAndCalThread reads it from its own thread; it starts as the value
     * passed by ExpeHop and is overwritten with the SESSION argument of each event message.
     */
    volatile String session;
    ObjectOutputStream outSend;
    ObjectOutputStream outRcv;
    Hashtable<String,Vector<String>> indicatorTab;
    Hashtable<String,String> indicatorFormula;
    /**
     * Count of results written to outRcv, starting from the value given; the int is copied, so it
     * is separate from DataAndCalThread's count.
     */
    int indi;

    @Override
    public void run()
    {
        // These counters only feed the log lines: k counts events in listEventCal, nb counts
        // requests written, and cm, sq and ep count events of type CM, SQ and E.
        int j=0,k=0,nb=0,cm=0,sq=0,ep=0;
        while(true)
        {
            Message mess=null;
            if(!messageArrayListCal.isEmpty())
            {
                synchronized(messageArrayListCal)
                {
                    // Taking index 0 handles messages in the order DataThread appended them.
                    mess = messageArrayListCal.remove(0);
                }

                // Messages without an EVENEMENT argument are removed from the queue and produce no
                // output.
                if (mess.getArgument("EVENEMENT") != null){
                    // The raw datum is saved for every event message, even when its type is not in
                    // listEventCal.
                    CreatingXmlDoc.creatRDFromMessage(mess,rD);
                    nbRD++;
                    MyNode.print("number of RD saved..." + nbRD);

                    String event = ((Evenement)mess.getArgument("EVENEMENT")).getType();
                    MyNode.print("Event=... "+event);
                    String time = String.valueOf(((Evenement)mess.getArgument("EVENEMENT")).getTemps());
                    String user = (String)mess.getArgument("UTILISATEUR");
                    // DataAndCalThread tags each answer it stores with this value, so an answer
                    // gets the session of the latest message handled here.
                    session = (String) mess.getArgument("SESSION");

                    if(event.equals("CM")) cm++;
                    if(event.equals("E")) ep++;
                    if(event.equals("SQ")) sq++;

                    if(listEventCal.contains(event))
                    {
                        k++;
                        MyNode.print("number of event CM, SQ or E..."+ k+" CM= "+cm+" SQ= "+sq+" E= "+ep);
                        // sending a request to PEDALO
                        if (outSend != null)
                        {
                            try
                            {
                                MyNode.print("Sending request..."+user+" "+time+event);
                                RequestMessage rstMess = new RequestMessage(user,time,event);
                                // Locking outSend keeps each serialized object whole if another
                                // thread writes on the same stream; a failed write is logged and
                                // handling goes on with the indicators.
                                synchronized(outSend)
                                {
                                    outSend.writeObject(rstMess);
                                    nb++;
                                    MyNode.print("Number of request sent ... = "+nb + " Event= "+ event+" user= "+user+" time= "+time);

                                }
                            }
                            catch (IOException ioe)
                            {
                                MyNode.print("Error : IOexception :: outSend ");
                                ioe.printStackTrace();
                            }
                        }

                        //Calculated Indicator
                        EventHop3x eHop = new EventHop3x(time,user,session,event);
                            // indicatorTab maps an event type to the indicator titles read from
                            // config/IConfig.xml; a type with no entry sends no results.
                            Vector<String> titleList = indicatorTab.get(event);
                            Element result = null;
                            if (titleList != null)
                            {
                                for(int i=0;i<titleList.size();i++)
                                {
                                    String title = titleList.elementAt(i);
                                    MyNode.print("1.Calculating indicator..."+title);
                                    String formula = indicatorFormula.get(title);

                                    //calculate
                                    //enter critical section
                                    synchronized (XmlDBConnect.getCol())
                                    {
                                        result = Calculation.calculate(formula,title,"indicator",eHop);
                                    }

                                    MyNode.print("Calculated !!!");

                                    // sending results
                                    ResultMessage rltMes= new ResultMessage(user,time,event,result);
                                    // Results are dropped when outRcv is null; a write error is
                                    // printed and the next title is still tried.
                                    if(outRcv != null)
                                    {
                                        synchronized (outRcv)
                                        {
                                            try
                                            {
                                                outRcv.writeObject(rltMes);
                                                 indi++;
                                                 MyNode.print("Sending Result: ok !!! number of indcators sent= "+indi);
                                             }
                                             catch (IOException e)
                                             {
                                                 e.printStackTrace();
                                             }
                                         }
                                     }
                                 }
                             }
                        }

                    }
            }
            else
            { //else stops getting track for a while
                try
                {
                    // The one-millisecond pause keeps the polling loop from spinning at full speed
                    // while the queue is empty.
                    sleep(1);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

}
