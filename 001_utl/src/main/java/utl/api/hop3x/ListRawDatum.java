/*
 * Builds key-to-type maps from the XML database by having each query return "key:type" strings and
 * splitting them at the first colon.
 */
package utl.api.hop3x;

import java.util.Hashtable;
import java.util.Vector;

import org.xmldb.api.base.ResourceSet;

import utl.dcl.database.XmlDBConnect;

public class ListRawDatum
{
    // liste rawDatum contents : IDtypeComponent et Evenement concernant le calcul des Indicateurs
    public static Hashtable<String,String> listRD()
    {
        Hashtable<String, String> rD = new Hashtable<String, String>();
        // Each result joins the E/@K value and the rawDatum type with a colon; for example,
        // "K1:T1" gives key K1 and value T1. A repeated key keeps the last type, and an entry
        // without a colon makes substring throw.
        String query = "for $x in //utl/rawDatum/using/format return concat(data($x//E/@K), \":\",data($x/rawDatum/@type) ) ";
        ResourceSet rs = XmlDBConnect.queryDB(query);
        Vector<String> v  = XmlDBConnect.resultQueryToString(rs);
        if( v!=null)
         {
            for(int i = 0; i<v.size();i++)
            {
                String entry = v.elementAt(i);
                String key = entry.substring(0, entry.indexOf(":"));
                String  value = entry.substring(entry.indexOf(":")+1);
                rD.put(key, value);
            }  return rD;
        }
        return rD;
    }
     // liste Datum contents : IDtypeComponent et Evenement concernant le calcul des Indicateurs
    public static Hashtable<String,String> listCD()
    {
        Hashtable<String, String> cD = new Hashtable<String, String>();
        // Same split for content data, keyed by the datum's event attribute.
        String query = "for $x in //utl/contentDatum/using/format return concat(data($x//datum/@event), \":\",data($x/contentDatum/@type) ) ";
        ResourceSet rs = XmlDBConnect.queryDB(query);
        Vector<String> v  = XmlDBConnect.resultQueryToString(rs);
        if( v!=null)
         {
            for(int i = 0; i<v.size();i++)
            {
                String entry = v.elementAt(i);
                String key = entry.substring(0, entry.indexOf(":"));
                String  value = entry.substring(entry.indexOf(":")+1);
                cD.put(key, value);
            }
            return cD;
        }
        return cD;
    }
}
