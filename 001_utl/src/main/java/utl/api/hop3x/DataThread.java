/*
 * Reads Message objects from the track socket and appends those whose EVENEMENT type is in
 * listEvent to the queue shared with CalThread, locking the queue for each add. The first
 * IOException on reading leaves the message null and ends the loop; this happens when the client
 * disconnects or when the stream's filter refuses a class. The socket is closed in the finally
 * block.
 */
package utl.api.hop3x;

import briderix.commun.modele.Evenement;
import briderix.commun.modele.Message;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Vector;

import utl.dcl.parser.MyNode;

/**
 *
 * Class de gestion du threade : collectant les RDs
 */
public class DataThread extends Thread{
    Socket clientSocketRcv;
    ObjectInputStream inRcv;
    ObjectOutputStream outRcv;
    Vector<String> listEvent;
    ArrayList<Message> messageArrayListCal;
    
    public DataThread(Socket clientSocketRcv,ObjectInputStream inRcv,ObjectOutputStream outRcv,Vector<String> listEvent,ArrayList<Message> messageArrayListCal)
    {
        this.clientSocketRcv = clientSocketRcv;
        this.outRcv= outRcv;
        this.listEvent = listEvent;
        this.inRcv = inRcv;
        this.messageArrayListCal = messageArrayListCal;
    }
    @Override
    public void run()
    {
      try
      {
            MyNode.print("Reading tracks...");
            int j=0, i=0;
            while (true){
                 Message mess = null;
                 try
                 {
                     synchronized (inRcv)
                     {
                        mess = (Message) inRcv.readObject();
                         j++;
                         MyNode.print("Messages received : "+j);
                    }
                }
                catch (IOException ie)
                {
                    // This nulls only this thread's copy; CalThread and DataAndCalThread keep
                    // their own references to the stream.
                    outRcv = null;
                    MyNode.print("Error : IOexception :: While reading Message. Client is disconnected !!!"+ie);
                }
                if (mess != null){
                        // Every message read here must carry an EVENEMENT argument; otherwise
                        // getType is called on null, and the exception ends run with the socket
                        // still closed in finally.
                        String event = ((Evenement)mess.getArgument("EVENEMENT")).getType();
                        MyNode.print("Event =  : "+event);
                        // Messages of other types are read and discarded, so CalThread never sees
                        // them.
                        if (listEvent.contains(event) )
                        {
                          synchronized(messageArrayListCal)
                          {
                            messageArrayListCal.add(mess);
                            MyNode.print("Event Added =  : "+event);
                          }
                        }
                }
                else{
                    break;
                }
            }

            } catch (ClassNotFoundException cnfe) {
                MyNode.print("Error : ClassNotFoundException");

         } finally{
              try {
                    clientSocketRcv.close();
              } catch (IOException ioe) {
                  MyNode.print("Error : IOexception :: End !!! Closing Socket");
              }
            }

    }
}
