/*
 * Appends timestamped messages to daily files at <working
 * dir>/log/<fileType>/<fileType><yyyyMMdd>.log. Missing folders are created on each call. Each
 * entry is a timestamp line followed by the message line. The method is synchronized, so writes
 * and use of the shared formatters happen one call at a time. Any failure is printed to standard
 * output and not thrown to the caller.
 */
package com.bririren.epbpayapi.utility;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CLog 
{
	   private static final String logFolderPath ;
	 
     static  {
    	 // Read once when the class loads, so later changes to user.dir do not move the log
    	 // folder.
    	 logFolderPath = System.getProperty("user.dir");

     }
    public static  final String VENDOR_EASIPOS = "easipos";
    private static final String FOLDER_LOG = "log";

	public static synchronized void fLogToFile(String fileType,String messageInput)
	{
		try
		{

			String sFileName = "";
			File         fLog;
			Date dCur = new Date();
			// Example: fileType "easipos" gives a name made of easipos, the eight-digit date and
			// ".log", so each day starts a new file.
			sFileName = fileType+ DATEFORMAT.format(dCur)+".log";

			File tFolder = new File(logFolderPath + System.getProperty("file.separator") +FOLDER_LOG);
			if (!tFolder.exists()) {
				tFolder.mkdir();
			}			
			 tFolder = new File(logFolderPath + System.getProperty("file.separator") + FOLDER_LOG + System.getProperty("file.separator") + fileType);
			if (!tFolder.exists()) {
				tFolder.mkdir();
			}				
      String sfile=logFolderPath + System.getProperty("file.separator") +FOLDER_LOG + System.getProperty("file.separator") + fileType + System.getProperty("file.separator");
			String sLog_File = sfile + sFileName;
			
			fLog = new File(sfile);
			if(!fLog.exists())
				fLog.mkdirs();

			// FileWriter is opened with append set to true, so entries accumulate within the day's
			// file; autoflush pushes each println.
			PrintWriter mtempLog = new PrintWriter(new FileWriter(sLog_File, true), true);
			mtempLog.println(DATETIMEFORMAT.format(dCur));
			mtempLog.println(messageInput);
			mtempLog.close();
		}
		catch(Exception ex)
		{
			System.out.println("CLog.fLogToFile(): "+ex.toString());
		}
	}
	/**
	 * These static finals are initialized during class initialization, before any call can reach
	 * fLogToFile. SimpleDateFormat is not thread-safe, so it is used only inside the synchronized
	 * method.
	 */
	private static final SimpleDateFormat DATETIMEFORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	  private static final SimpleDateFormat DATEFORMAT = new SimpleDateFormat("yyyyMMdd");
      public static void main(String[] args) {
		
	}  
}
