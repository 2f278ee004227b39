package com.galvono.karaoke.karaoke_backgroundtask;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class Logs {
	
	
	public static String getCurrentTime(){
		
		// Uses a fixed GMT+5:30 offset whatever the device zone is. "hh:mm a" gives 12-hour time
		// plus a marker, for example "02:05 PM".
		Date c = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30")).getTime();
		SimpleDateFormat df = new SimpleDateFormat("hh:mm a");
		df.setTimeZone(TimeZone.getTimeZone("GMT+5:30"));
		String formattedDate = df.format(c);
		
		return formattedDate;
		
	}
	
	public static void writefile(String massage){
		
		File root = Environment.getExternalStorageDirectory();
		  
		  	File file = new File(root,"upload.txt");
			// The stream is opened in append mode, so earlier lines are kept. When the file is
			// missing it is created first, and then this message is written.
			if(file.exists()){
				
				try {
					FileOutputStream outputStream = new FileOutputStream(file, true);
					OutputStreamWriter OSWriter = new OutputStreamWriter(outputStream);
				    BufferedWriter bw = new BufferedWriter(OSWriter);
				    
					bw.write(getCurrentTime()+"---"+massage);
					bw.newLine();
					bw.close();
					OSWriter.close();
					outputStream.close();
					
				} catch (IOException e) {
					e.printStackTrace();
				}
				
			}else{
				
				//if file is not exists then performing this part of code to create
				try {
					if (file.createNewFile()) {
						writefile(massage);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			
		  
	}// ED Filewrite Massage
	
	
	

}
