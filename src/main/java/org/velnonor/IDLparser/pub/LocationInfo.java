package org.velnonor.IDLparser.pub;

import java.util.Enumeration;
import java.util.Vector;

import org.velnonor.IDLparser.tree.IDLTokinfo;

/**
 * class LocationInfo used by preprocessing routines
 *
 */

public class LocationInfo
{

    /* Name der Top-Level-File, wird von Aufrufer gesetzt */
    public static String haupt = "leer";


    /* Hier landen die positionsInformationen pro Top-Level-File */

    public static Vector offsetlist = new Vector();

    /**
     * Maps a line of the combined input to a file and line through offsetlist, which must be
     * ordered by ascending globalline. The line is one less than the computed value, e.g. one
     * entry {globalline 10, includeoffset 1, datei b}: ln 10 gives "0 in file b " and ln 12 gives
     * "2 in file b ". With an empty list, ln 5 gives "4 in file " plus haupt.
     */
    public static String getLocationInfo( int ln )
    {

        String akt_file = haupt;	// before the first entry: the main file

        int letzter_lnr = 0;
        int letzter_offset = 0;
        int akt_lnr = 0;

        Enumeration e = offsetlist.elements();

        IDLTokinfo akt_ti = null;

        // Suche nach dem passenden (Offset) Eintrag in der offsetlist

        while( e.hasMoreElements())
        {
            akt_ti = (IDLTokinfo) e.nextElement();

            // Every entry before ln becomes the candidate; the first entry at or after ln ends the
            // search.
            if( ln > akt_ti.globalline )
            {
                letzter_lnr = akt_ti.globalline;
                letzter_offset = akt_ti.includeoffset;
                akt_file = akt_ti.datei;
            }
            else
            {
                // Zeile liegt vor oder auf diesem Eintrag
                if( ln < akt_ti.globalline )
                {
                    akt_lnr = ln - letzter_lnr + letzter_offset;
                }
                else
                {
                    akt_lnr = ln - akt_ti.globalline + akt_ti.includeoffset;
                    akt_file = akt_ti.datei;
                }
                return ( akt_lnr - 1) + " in file " + akt_file + " ";
            }
        }

        if( akt_lnr != 0 )
        {
        }
        else
        if( akt_ti == null )
        {
            // offsetlist ist leer laeuft noch in der Haupt-File
            akt_file = haupt;
            akt_lnr = ln;
        }
        else
        {
            // Zeile liegt hinter dem letzten Eintrag, errechne akt_lnr
            akt_lnr = ln - akt_ti.globalline + akt_ti.includeoffset;
            akt_file = akt_ti.datei;
         }

        return ( akt_lnr - 1) + " in file " + akt_file + " ";
    }
}
