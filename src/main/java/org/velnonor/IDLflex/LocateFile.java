/*
 * Resolves a file name against a colon-separated search path, whose default comes from system
 * properties. A name starting with "/" is returned unchanged; otherwise each entry is tried in
 * order and the first existing "entry/name" wins, or null if none exists. Each split path is
 * cached in a shared table keyed by the path string.
 */
package org.velnonor.IDLflex;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class LocateFile
{
  static Hashtable parsedPath = new Hashtable();

  public static String findFile(String name, String path)
  {
    if(name.startsWith("/"))
      return name;

    path = path.intern();
    Vector fd = (Vector)parsedPath.get(path);
    if(fd == null) {
      fd = new Vector();
      // Empty entries are dropped, so "a::b" yields the entries a and b.
      StringTokenizer st = new StringTokenizer(path, ":");
      while(st.hasMoreElements()) {
	String path1 = (String)st.nextElement();
	if(!path1.equals(""))
	  fd.add(path1);
      }
      parsedPath.put(path, fd);
    }

    Enumeration paths = fd.elements();
    while(paths.hasMoreElements()) {
      String path1 = (String)paths.nextElement();
      path1 = path1 + "/";
      String path2 = path1 + name;
      if((new File(path2)).exists()) {
	return path2;
      }
    }
    return null;
  }

  public static String getXMLSearchPath()
  {
      String xmlPath;
      if((xmlPath = System.getProperty("IDLflexXMLPATH")) != null)
	  return xmlPath;
      else
	  return ".";
  }

  public static String getDTDSearchPath()
  {
      String dtdPath;
      if((dtdPath = System.getProperty("IDLflexDTDPATH")) != null)
	  return dtdPath;
      else
	  return getXMLSearchPath();
  }

}
