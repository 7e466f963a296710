package org.velnonor.IDLparser.tree;

/**
 * Klasse zum behandeln der infos der preprozesoranweisungen und Kommentare. 
 * 
 */
public class IDLTokinfo 
	{
		public String datei;
		public int includeoffset;
		/**
		 * Globale Zeilennummer
		 */
		public int globalline;
	/**
	 * IDLTokinfo Konstruktor
	 *
	 */		
	public IDLTokinfo(String datei,int einboffset,int globalline)
		{
			// Values are stored as given; no check is made on the file name or the counts.
			this.datei=datei; //Der Name der Aktuellen Datei
			this.includeoffset=einboffset; // Anzahl der Bisher aufgerufenen Dateien
			this.globalline=globalline; //Globale Zeilen nummer
		
		}
	public String getFile()
		{
			return datei;
		}
	/**
	 * Lifert den Wert des globalen INCLUDE zuruck.
	 */
	public int getIncludeOffset()
		{
			return includeoffset;
		}
	/**
	 * Setzt den Namen der aktuellen Datei.
	 */
	public void setFile(String d)
		{
			 datei=d;
			
		}
	/**
	 * Setzt den Wert des globalen INCLUDE.
	 */
	public void setIncludeoffset(int einboffset)
		{
			this.includeoffset=einboffset;
		}
	
	
}
