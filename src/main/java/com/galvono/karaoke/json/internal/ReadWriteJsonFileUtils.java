/*
 * Stores and reads JSON text as files in a fixed cache folder under the app's private data
 * directory, with one subfolder per type or folder name, and deletes single files or the whole
 * folder. Writing does nothing, and reading returns null, when Config1.isDataCacheEnabled is
 * false, but the delete methods run whatever the flag is. createJsonFileData and readJsonFileData
 * build the same path from a folder and file name, so text written with one pair is read back with
 * that same pair. I/O errors are printed and swallowed, not thrown.
 */
package com.galvono.karaoke.json.internal;

import android.content.Context;

import com.galvono.karaoke.Config1;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;

/**
 * To Read and write json file data
 */
public class ReadWriteJsonFileUtils {
    /**
     * Supplies getApplicationInfo().dataDir, the root of every path built here except in
     * deleteFile(File, String).
     */
    public Context context;
    public ReadWriteJsonFileUtils(Context context){
        this.context = context;
    }

    /**
     * Create json file data with name and type
     * Data cache with json files will be based on  Config1.isDataCacheEnabled
     * @param type file folder name
     * @param name file name
     * @param data json data of type string
     */
    public void createJsonFileData(String type, String name, String data){
        if (!Config1.isDataCacheEnabled) {
            return;
        }
        try {

            // The path ends with a separator, so the file name below is joined onto the folder
            // itself.
            String path =  context.getApplicationInfo().dataDir+"/SafaricomGalvono/"
                    +type+ File.separator;

            File filePath = new File(path);
            if(!filePath.exists()) {
                // mkdirs creates the cache root and the type folder in one call. Its result is not
                // checked, so a failure shows up as an IOException from the FileWriter, which is
                // caught below.
                filePath.mkdirs();
            }
            // FileWriter in its default mode truncates an existing file of the same name, so each
            // call replaces the stored JSON and never appends.
            FileWriter fileWriter = new FileWriter(filePath.getAbsolutePath()+"/"+name);
            try {
                fileWriter.write(data);
                fileWriter.flush();
            } finally {
                // Closing in finally releases the file handle even when write or flush throws.
                fileWriter.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Delete the app's cache folder data
     */
    public void deleteFile() {
        // Empties the cache root but keeps the root folder itself. A missing or empty root gives
        // null or no entries, and nothing happens.
        File dir = new File(context.getApplicationInfo().dataDir+"/SafaricomGalvono/");
        File[] listFile = dir.listFiles();
        if (listFile != null && listFile.length > 0) {
            for (int i = 0; i < listFile.length; i++) {
                File fileabs = new File(listFile[i].getAbsolutePath());
                // For a plain file this delete succeeds. For a non-empty folder it returns false,
                // and deleteRecursive then removes the contents and the folder.
                fileabs.delete();
                deleteRecursive(fileabs);
            }
        }
    }

    public void deleteFile1(String folder, String fileName) {
        File file = new File(context.getApplicationInfo().dataDir+"/SafaricomGalvono/"+folder+"/"+fileName);
        if(file.exists()) {
            file.delete();
        }
    }

    /**
     * Goes depth first, because File.delete removes a folder only when it is empty.
     */
    public void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);

        fileOrDirectory.delete();
    }

    /**
     * @param folderName folder name
     * @param fileName json file name
     * @return json data of type String
     */
    public String readJsonFileData(String folderName, String fileName){
        if (!Config1.isDataCacheEnabled) {
            return null;
        }
        try {
            File jsonFile = new File(context.getApplicationInfo().dataDir+"/SafaricomGalvono/"
                    +folderName+"/"+fileName);
            if (!jsonFile.exists()) {
                return null;
            }

            FileInputStream stream = new FileInputStream(jsonFile);
            String jString = null;
            // The whole file is read into one buffer sized by available(), and it is decoded with
            // the platform default charset.
            byte[] buffer = new byte[stream.available()];
            stream.read(buffer);
            stream.close();
            jString = new String(buffer);
            return jString;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Takes any parent folder from the caller, not the cache root, and ignores the cache flag.
     */
    public void deleteFile(File file, String file_name){
        File path = new File(file,file_name);
        if(path.exists()){
            path.delete();
        }
    }
}
