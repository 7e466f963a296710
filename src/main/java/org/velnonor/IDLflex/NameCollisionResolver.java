/*
 * Prefixes a name with one underscore for each suffix it strips from the end and each reserved
 * word the remaining stem equals.
 */
package org.velnonor.IDLflex;

public class NameCollisionResolver
{
  String suffix[];
  String reserved[];

  /**
   * With suffix {"Helper"} and reserved {"Object"}, "ObjectHelper" strips to "Object" (level 1),
   * then matches a reserved word (level 2), giving "__ObjectHelper".
   */
  public String resolve(String s)
  {
    String back = s;
    int slevel = 0;
    if(suffix != null) {
      for(;;) {
	boolean found = false;
	for(int i=0; i < suffix.length; i++) {
	  if(back.endsWith(suffix[i])) {
	    back = back.substring(0, back.length()-suffix[i].length());
	    slevel++;
	    found = true;
	    break;
	  }
	}
	if(!found)
	  break;
      }
    }

    if(reserved != null) {
      for(int i=0; i < reserved.length; i++) {
	if(back.equals(reserved[i])) {
	  slevel++;
	}
      }
    }

    for(int i=0; i < slevel; i++) {
      s = "_" + s;
    }
    return s;
  }

  public NameCollisionResolver(String suffix[], String reserved[])
  {
    this.suffix = suffix;
    this.reserved = reserved;
  }

}
