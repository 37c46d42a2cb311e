/*
 * Static helpers that turn a null string into an empty one, write a string to a file as UTF-8,
 * format the current time with a caller-supplied pattern, and pick the largest or smallest of
 * three ints.
 */
package com.bririren.epbpayapi.utility;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CFunction 
{
	 public static String getString(String strObj) 
	 {
	   if (null == strObj)
	     return "";
	   else
		 return strObj;
	 }

    public static boolean stringToFile(String filePath,String str) throws Exception {
        byte[] result=str.getBytes("UTF-8");   
        // FileOutputStream without an append flag replaces any existing file content, and
        // try-with-resources closes the stream even if write throws.
        try (FileOutputStream outSTr = new FileOutputStream(filePath)) {
            outSTr.write(result);
        }
		// Reached only when the write succeeded; any failure propagates as an exception instead of
		// returning false.
		return true;  
   }
    
    public static String fGet_Time(String DATEFORMAT)
    {
    	Date dCur = new Date();
    	SimpleDateFormat mDateTimeFormat = new SimpleDateFormat(DATEFORMAT);
    	String sDatetime = mDateTimeFormat.format(dCur);
    	return sDatetime;
    }
    
    public static int fMax(int iA, int iB, int iC)
    {
  	  int iMax = 0;
  	  if(iA >= iB)
  		  iMax = iA;
  	  else
  		  iMax = iB;
  	  // Example: fMax(3, 7, 5) keeps 7 from the first comparison, and 5 does not replace it.
  	  if(iMax < iC)
  		  iMax = iC;
  	  return iMax;
    }

    public static int fMin(int iA, int iB, int iC)
    {  
  	  int iMin = 0;
  	  // On a tie between iA and iB, iB is taken, which gives the same value; fMin(4, 4, 2) ends at
  	  // 2.
  	  if(iA >= iB)
  		  iMin = iB;
  	  else
  		  iMin = iA;
  	  if(iMin > iC)
  		  iMin = iC;
  	  return iMin;
    }
    
    public static void main(String[] args) {
		
	}
}
