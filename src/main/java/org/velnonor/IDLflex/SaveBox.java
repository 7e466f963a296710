package org.velnonor.IDLflex;

import java.util.Vector;

/** 
 * A tag-value mapping used to store values during traversal of the IDL
 */
public class SaveBox
{
  protected Vector v;

  public SaveBox()
  {
    v = new Vector();
  }

  /**
   * put never replaces an entry, so a newer value for the same key shadows the older one.
   */
  public void put(String key, String value)
  {
    String[] s = new String[2];
    s[0] = key;
    s[1] = value;
    v.addElement(s);
  }

  public String get(String key)
  {
    // The search runs newest first, so the most recent put wins.
    for(int i=v.size()-1; i>=0; i--) {
      String[] s = (String[])v.elementAt(i);
      if(s[0].equals(key)) {
				return s[1];
      }
    }
    System.err.println("SaveBox: Tag " + key + " not found!");

    // A missing key prints a warning and yields null.
    return null;
  }

  public void del(String key)
  {
    // Walking backwards lets every entry with this key be removed without skipping indices.
    for(int i=v.size()-1; i>=0; i--) {
      String[] s = (String[])v.elementAt(i);
      if(s[0].equals(key)) {
				v.removeElementAt(i);
      }
    }
  }

}
