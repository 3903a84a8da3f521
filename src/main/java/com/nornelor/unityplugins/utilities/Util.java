/*
 * Reads and writes text files on external storage. Writes go through a FileOutputStream and reads
 * through readDataFromInputStream, and both hand their streams to closeStream, which closes input
 * and output streams and ignores anything else. The read methods return null when storage is not
 * mounted or the file is missing. getLanguageCode normalises a language code through Locale.
 */
package com.nornelor.unityplugins.utilities;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Locale;

public class Util 
{
	 public static String writeFileInExternalStorage(String folderPath,String fileName,String data) 
	 {
		 	String path = Environment.getExternalStorageDirectory().toString();
		    
		    // Any existing file at this path is replaced, and the text is written with the
		    // platform default charset.
		    File file = new File(path + File.separator + folderPath + File.separator + fileName);
		    
		    // creates the parent folders; the empty folder made at the file's own path is removed below
		    file.mkdirs();
		    
		    if(file.exists())
		    {
		    	file.delete();
		    }
		    FileOutputStream fos = null;
		    boolean isDataWrite = false;
		    
		     try {
		       
		    	 fos = new FileOutputStream(file);
		         fos.write(data.getBytes());
		         isDataWrite = true;
		         Log.d("ExampleGames", "File Write to: " + file.getAbsolutePath());
		     
		    } catch (Exception e) {
		         e.printStackTrace();
		     }
		    finally
		     {
		    	closeStream(fos);
		     }
		     // On success this returns the external storage root, not the file's full path; on any
		     // write failure it returns null.
		     return isDataWrite ? path : null;
	  }
	 
	 public static String readFileFromExternalStorage(String filePath) 
	 {
		 String data = null;
		 if (isExternalStorageReadable()) 
		 {
		      // filePath is relative to the external storage root. Unlike the write method, this
		      // first checks that storage is mounted, even if only read-only.
		      File file = new File(Environment.getExternalStorageDirectory(),filePath);
		      try 
		      {
		         FileInputStream inputStream = new FileInputStream(file);
		         data = readDataFromInputStream(inputStream);
		      } 
		      catch (FileNotFoundException e) 
		      {
		         e.printStackTrace();
		         data = null;
		      }
		 }
		     return data;
	  }
	
 	public static String readFileFromExternalStorage(Context context,String folderPath, String fileName) 
	{
 		String data = null;
 		
 		if (isExternalStorageReadable()) 
 		{
 			File file = new File(context.getExternalFilesDir(folderPath),fileName);
 			File directory = file.getParentFile();
 			
 			// A missing folder is created before the read, so the call can leave an empty
 			// directory behind even when the file is absent. If the folder is unavailable or
 			// cannot be made, the method logs and returns null.
 			if(directory == null || (!directory.exists() && !directory.mkdirs()))
 			{
 				Log.e("EGAndroidUtils", "Directory Not Created for :" + fileName);
 			}
 			else 
 			{
			      try 
			      {
			         FileInputStream inputStream = new FileInputStream(file);
			         data = readDataFromInputStream(inputStream);
			      } 
			      catch (FileNotFoundException e) 
			      {
			         e.printStackTrace();
			      } 
 			}
 		}
 		
     	return data;
	}

 	public static boolean isExternalStorageReadable()
 	{
 		String state = Environment.getExternalStorageState();
 		
 	    // Read-only media counts as readable, so true here does not mean that writes will succeed.
 	    return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
	}
	public static String readDataFromInputStream(InputStream inputStream)
	{
		// Decodes the bytes with the platform default charset.
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        char[] buffer = new char[1024];
        int count;
        StringBuilder stringBuilder = new StringBuilder();
        try 
        {
			// Reads characters, not lines, so line breaks come back as they were written.
			while ( (count = reader.read(buffer)) != -1 ) 
			{
			    stringBuilder.append(buffer, 0, count);
			}
		} catch (IOException e) 
		{
			// On a read error the text gathered so far is still returned.
			e.printStackTrace();
		}
        finally
        {
        	closeStream(inputStream);
        	// The reader is neither an InputStream nor an OutputStream, so closeStream passes over
        	// it; the stream beneath it was closed by the call above.
        	closeStream(reader);
        }
		return stringBuilder.toString();
	}
 	public static void closeStream(Object closeable)
	{
	  if(closeable != null)
	  {
	      if(closeable instanceof InputStream)
	      {
	          InputStream inputStream = (InputStream) closeable;
	          try {
	              inputStream.close();
	          } catch (IOException e) {
	              e.printStackTrace();
	          }
	      }else if(closeable instanceof OutputStream){
	          OutputStream outputStream = (OutputStream) closeable;

	          try {
	              // Flushing before close pushes buffered bytes out; a failure in either step is
	              // printed and swallowed.
	              outputStream.flush();
	              outputStream.close();
	          } catch (IOException e) {
	              e.printStackTrace();
	          }
	      }
	  }
	}
 	
 	public static String getLanguageCode(String code)
 	{
 		String languageCode = null;
 		try 
 		{
 			// Locale lower-cases the code, so "EN" becomes "en". A null code throws, and the
 			// method falls back to "en".
 			Locale locale = new Locale(code);
 			languageCode = locale.getLanguage();
		} 
 		catch (Exception e) 
 		{
 			languageCode = "en";
			e.printStackTrace();
		}
 		return languageCode;
 	}
}
