/*
 * Manages the app's SQLite database, which ships as a prebuilt asset: createDataBase copies it
 * into the app's databases folder the first time, and resetDataBase copies it over the existing
 * file again. Callers then open it with openDataBaseForRead or openDataBaseForWrite, which set the
 * shared myDataBase handle that the query and update methods use, and release it with close. Most
 * read methods walk their cursor from the last row back to the first and return rows as lists of
 * string maps, JSON arrays or single strings. Writes go through ContentValues, execSQL or
 * UPDATE/DELETE statements passed to rawQuery. Many statements only touch rows whose userid
 * matches Config1.userId, and most methods print and swallow exceptions, so a failure usually
 * shows up as an empty or default result.
 */
package com.galvono.karaoke;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseHelper extends SQLiteOpenHelper{
	/**
	 * Fixed absolute folder for the database file; copyDataBase and both open methods join it with
	 * DB_NAME, and createDataBase relies on SQLiteOpenHelper having created this folder before the
	 * copy writes into it.
	 */
	public static String DB_PATH = "/data/data/com.galvono.karaoke/databases/"; 
	/**
	 * Serves as the asset name to copy, the file name inside DB_PATH and the SQLiteOpenHelper
	 * database name, so changing it affects all three.
	 */
	public static String DB_NAME = "SampleMusic.sqlite";
	/**
	 * Shared handle for the query methods; it stays null until openDataBaseForRead or
	 * openDataBaseForWrite succeeds, and only checkForOpen and close test it for null before use.
	 */
	public SQLiteDatabase myDataBase; 
	public final Context myContext;
	/**
	 * Version passed to SQLiteOpenHelper; because onCreate and onUpgrade are empty, raising it
	 * would call onUpgrade without changing any table.
	 */
	public static final int DATABASE_VERSION = 1;

	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DATABASE_VERSION);
		this.myContext = context;
	}		

	/**
	 * Tells createDataBase whether a copy is needed by testing for a file at the path
	 * getDatabasePath resolves from DB_PATH+DB_NAME; only existence is checked, so a file of any
	 * content counts as present.
	 */
	private boolean checkDataBase() {
		String path =DB_PATH+DB_NAME;
		return myContext.getDatabasePath(path).exists();
	}

	// Copies the bundled database from the assets into the databases folder
	private void copyDataBase() throws IOException{
		// assetManager.open throws IOException when the asset is missing, before any output file
		// has been opened.
		AssetManager assetManager = myContext.getAssets();
		InputStream myInput = assetManager.open(DB_NAME);
		String outFileName = DB_PATH + DB_NAME;	
		try {
			// FileOutputStream truncates an existing file, which is what lets resetDataBase
			// replace a database in place; the DB_PATH folder must already exist.
			OutputStream myOutput = new FileOutputStream(outFileName);
			try {
				byte[] buffer = new byte[1024];
				int length;
				// read returns -1 at end of stream, which ends the loop; the fixed 1024-byte
				// buffer keeps memory use the same for any database size.
				while ((length = myInput.read(buffer))>0){
					myOutput.write(buffer, 0, length);
				}
				myOutput.flush();
			} finally {
				// The nested finally blocks close the output and then the input even when a read
				// or write throws, and the IOException still reaches the caller.
				myOutput.close();
			}
		} finally {
			myInput.close();
		}
	}

	/**
	 * Opens read-only into myDataBase; SQLiteDatabase.openDatabase throws when the file cannot be
	 * opened, so createDataBase has to run first. A handle already held in myDataBase is replaced
	 * without being closed.
	 */
	public void openDataBaseForRead() {

		String DbPath = DB_PATH+DB_NAME;
		myDataBase = SQLiteDatabase.openDatabase(DbPath, null, SQLiteDatabase.OPEN_READONLY);

	}

	/**
	 * Opens read-write only when a regular file exists at DB_PATH+DB_NAME; otherwise myDataBase
	 * keeps its previous value, possibly null, and later calls fail inside their catch blocks or
	 * with a NullPointerException.
	 */
	public void openDataBaseForWrite() {

		String DbPath = DB_PATH+DB_NAME;

		File f = new File(DbPath);
		if (!f.exists() || f.isDirectory()) 
		{
			//Database is not exists
		}
		else
		{
			myDataBase = SQLiteDatabase.openDatabase(DbPath, null, SQLiteDatabase.OPEN_READWRITE);
		}
	}

	/**
	 * False both before the first successful open and after close, so callers can use it to decide
	 * whether to open again.
	 */
	public boolean checkForOpen(){
		if(myDataBase != null && myDataBase.isOpen()){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Closes the handle from the open methods and then any database the SQLiteOpenHelper opened
	 * itself; myDataBase keeps the closed reference, which checkForOpen then reports as not open.
	 */
	@Override
	public synchronized void close() {			
		if(myDataBase != null)
			myDataBase.close();
		super.close();
	}

	/**
	 * No tables are created here; they come from the asset file that createDataBase copies over
	 * the helper's file.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * If the file is absent, getWritableDatabase().close() makes SQLiteOpenHelper create an empty
	 * database and its folder, and copyDataBase then overwrites that file with the asset. A copy
	 * failure is rethrown as an Error, which handlers that only catch Exception will not stop.
	 */
	public void createDataBase(){
		boolean dbExist = checkDataBase();
		if(dbExist){
			// Database already exist
		}
		else{
			this.getWritableDatabase().close();
			try {
				copyDataBase();			
			} 
			catch (IOException e) {
				e.printStackTrace();
				throw new Error("Error copying database");
			}
		}
	}

	/**
	 * Deletes the file at getDatabasePath(DB_NAME) and returns File.delete's result, false when
	 * nothing was removed; myDataBase is not closed first.
	 */
	public boolean delete()
	{
		return myContext.getDatabasePath(DB_NAME).delete();
	}

	/**
	 * Unlike createDataBase, copies the asset without checking for an existing file, so all stored
	 * rows are replaced by the shipped data; returns false instead of throwing when the copy
	 * fails.
	 */
	public Boolean resetDataBase(){
		Boolean flag=true;
		this.getWritableDatabase().close();

		try {
			copyDataBase();			
		} 
		catch (IOException e) {
			flag=false;
			e.printStackTrace();
			Log.v("error",e.getMessage());
		}

		return flag;	
	}

	/**
	 * Selects a constant 1 per row with this rcode and the current Config1.userId, so only the row
	 * count matters: two matching rows give getCount 2 and true. tableName must have both rcode
	 * and userid columns.
	 */
	public boolean Exists(String tableName,String rcode)
	{
		Cursor c = myDataBase.query(tableName, new String[]{"1" }, " rcode =? And userid =?", new String[]{rcode, String.valueOf(Config1.userId)}, null, null, null);
		if(c != null ){
			c.moveToFirst();
			boolean found = c.getCount()>0;
			c.close();
			return found;
		}
		return false;	
	}

	// DELETE alL DATA FROM TABLE
	public int deleteAll(String tablename)
	{
		// With no whereClause every row of tablename is removed, for all users; the int is
		// whatever SQLiteDatabase.delete reports.
		int flag =myDataBase.delete(tablename, null, null);
		return flag;
	}

	// DELETE DATA FROM TABLE WITH RCODE baed
	public void deleteTablewithRcode(String tableName,String rcode)
	{
		try
		{
			// tableName is joined into the SQL text while rcode and userid are bound, so the name
			// must be a plain table identifier.
			String query = "Delete from "+tableName+" where rcode=? And userid =?";
			Cursor cursor= myDataBase.rawQuery(query, new String[]{rcode, String.valueOf(Config1.userId)});
			if(cursor!=null  ){
				// A rawQuery cursor runs its statement lazily, so moving it is what makes SQLite
				// execute the DELETE.
				cursor.moveToFirst();
			}	
			cursor.close();

		}

		catch(SQLException e)
		{
			e.printStackTrace();

		}
		catch(NullPointerException ne)
		{ne.printStackTrace();	}

		catch(Exception ee)
		{ee.printStackTrace();	}
	}
	/**************   player table query**  */

	public void deletePlayerData(String tablename)
	{
		try
		{
			// Unlike deleteAll, execSQL runs at once and returns no count; errors are printed and
			// swallowed.
			String query = "DELETE FROM "+tablename;
			myDataBase.execSQL(query);

		}

		catch(SQLException e)
		{
			e.printStackTrace();

		}
		catch(NullPointerException ne)
		{ne.printStackTrace();	}

		catch(Exception ee)
		{ee.printStackTrace();	}
	}

	/**
	 * Runs one caller-built statement in a transaction: setTransactionSuccessful is reached only
	 * if execSQL did not throw, so endTransaction in finally commits on success and rolls back
	 * otherwise. The caller is never told which happened.
	 */
	public void exucuteQuery(String query)
	{
		try
		{
			myDataBase.beginTransaction();
			myDataBase.execSQL(query);
			myDataBase.setTransactionSuccessful();

		}

		catch(SQLException e)
		{
			e.printStackTrace();

		}
		catch(NullPointerException ne)
		{ne.printStackTrace();	}

		catch(Exception ee)
		{ee.printStackTrace();	}

		finally{
			myDataBase.endTransaction();
		}
	}

	/**
	 * Serialises every Offline_Stats row into a JSON array string, walking the cursor from its
	 * last row back to its first; an empty table or a failed query yields "[]".
	 */
	public String fetchOfflineStatsData()
	{
		JSONArray jArray=new JSONArray();	
		try
		{
			Cursor cursor=myDataBase.rawQuery("Select date,rcode,file_size,play_duration,duration,user_id ,ocid,os_name, device_id,played_with_ad,app_version,sourcetype,sourceid from Offline_Stats", null);

			if(cursor!=null){

				if(cursor.getCount()>0)
				{
					cursor.moveToLast();

					do{
						JSONObject jobject =new JSONObject();
						try {
							// Some keys differ from the column names: rcode becomes resource_code
							// and ocid becomes country_id, so consumers must use the JSON names.
							jobject.put("date", cursor.getString(0));
							jobject.put("resource_code",cursor.getString(1));
							jobject.put("file_size",cursor.getString(2));
							jobject.put("play_duration",cursor.getString(3));
							jobject.put("duration",cursor.getString(4));
							jobject.put("user_id",cursor.getString(5));
							jobject.put("country_id",cursor.getString(6));
							jobject.put("os_name",cursor.getString(7));
							jobject.put("device_id",cursor.getString(8));
							jobject.put("played_with_ad",cursor.getString(9));
							jobject.put("app_version",cursor.getString(10));
							jobject.put("sourcetype",cursor.getString(11));
							jobject.put("sourceid",cursor.getString(12));
						} catch (JSONException e)
						{e.printStackTrace();	}	
						// The object is added even when a put above threw, so a row can appear
						// with fewer keys.
						jArray.put(jobject);


					}while(cursor.moveToPrevious());

				}
				cursor.close();
			}
		}
		catch(SQLException e)
		{
			e.printStackTrace();
		}
		catch(NullPointerException ne)
		{ne.printStackTrace();	}

		catch(Exception ee)
		{ee.printStackTrace();	}
		return jArray.toString();

	}

	/**
	 * Sets one integer column; whereClause is used verbatim with no bound arguments, so it must be
	 * complete SQL, and null updates every row. Returns the number of rows changed.
	 */
	public int update(String tablename,String columnName,int duration,String whereClause)
	{
		ContentValues cv=new ContentValues();
		cv.put(columnName, duration);
		int count=myDataBase.update(tablename, cv,whereClause,  null);
		return count;
	}


	/**
	 * Reads the column named by the duration parameter for the song at Config1.SONG_NUMBER in
	 * PlayerActivity.songsList, matched on whereColumn, and parses the last returned row's value
	 * as an int. Returns 0 when nothing matches; a null or non-numeric value throws
	 * NumberFormatException, which is not caught here.
	 */
	public int selectQueryForPlayedSong1(String tableName,String duration,String whereColumn)
	{
		String[] columns={duration};
		Cursor cursor=myDataBase.query(tableName, columns, whereColumn+"=?", new String[]{PlayerActivity.songsList.get( Config1.SONG_NUMBER).get("rcode")}, null, null, null);
		try {
			if(null!=cursor && cursor.getCount() > 0){
				cursor.moveToLast();
				return Integer.parseInt(cursor.getString(0));
			}
		} finally {
			if(cursor!=null) cursor.close();
		}

		return 0;
	}

	/**
	 * Same lookup and parsing as selectQueryForPlayedSong1, including the 0 result when no row
	 * matches.
	 */
	public int selectQueryForPlayedSong(String tableName,String duration,String whereColumn)
	{
		String[] columns={duration};
		Cursor cursor=myDataBase.query(tableName, columns, whereColumn+"=?", new String[]{PlayerActivity.songsList.get(Config1.SONG_NUMBER).get("rcode")}, null, null, null);
		try {
			if(null!=cursor && cursor.getCount() > 0){
				cursor.moveToLast();
				return Integer.parseInt(cursor.getString(0));
			}
		} finally {
			if(cursor!=null) cursor.close();
		}

		return 0;
	}
	/**
	 * Returns the current user's rows from tableName as string maps in reverse cursor order. With
	 * downloadStatusFlag "2" the query also requires downloadStatus '2' and LIMIT 1, so at most
	 * one map comes back; any other flag returns all of the user's rows. The flag must be
	 * non-null, because equals is called before the try.
	 */
	public ArrayList<HashMap<String, String>> fetchOfflineDatawithLimit(String tableName,String downloadStatusFlag)
	{
		String sqlQuery="Select title,image,rcode,stream,albumtitle,artist,duration,filesize,status,userid,withAd,videoId,subCriptionFlag,playCount,favouriteCount,shareCount,artistid,downloadStatus,downloadUrl " +" from "+tableName +" where userid =? ";
		if(downloadStatusFlag.equals("2")){
			sqlQuery=sqlQuery+"And downloadStatus ='2' LIMIT '1'";
		}
		ArrayList<HashMap<String, String>> defaultlist=new ArrayList<HashMap<String, String>>();
		try
		{
			Cursor cursor=myDataBase.rawQuery(sqlQuery, new String[]{String.valueOf(Config1.userId)});
			if(cursor!=null){

				if(cursor.getCount()>0)
				{
					cursor.moveToLast();

					do{

						HashMap<String, String> mp=new HashMap<String, String>();
						mp.put("title",cursor.getString(0));
						mp.put("image",cursor.getString(1));			
						mp.put("rcode",cursor.getString(2));
						mp.put("stream",cursor.getString(3));
						mp.put("albumtitle",cursor.getString(4));
						mp.put("artist",cursor.getString(5));					
						mp.put("duration",cursor.getString(6));
						mp.put("filesize",cursor.getString(7));
						mp.put("status",cursor.getString(8));
						mp.put("userid",cursor.getString(9));
						mp.put("withAd", cursor.getString(10));
						mp.put("videoId", cursor.getString(11));
						mp.put("subCriptionFlag", cursor.getString(12));
						mp.put("playCount", cursor.getString(13));
						mp.put("favouriteCount", cursor.getString(14));
						mp.put("shareCount", cursor.getString(15));
						mp.put("artistid", cursor.getString(16));
						mp.put("downloadStatus", cursor.getString(17));
						mp.put("downloadUrl", cursor.getString(18));
						defaultlist.add(mp);

					}
					while(cursor.moveToPrevious());
				}
				cursor.close();
			}
		}
		catch(SQLException e)
		{
			e.printStackTrace();

		}
		catch(NullPointerException ne)
		{ne.printStackTrace();	}

		catch(Exception ee)
		{ee.printStackTrace();	}

		return defaultlist;

	}
	/**
	 * Fetches the file size and ad flag of an offline song.
	 * @param rcode
	 * @param tableName
	 * @return
	 */
	public HashMap<String,String> getOfflineSongInformation(String rcode,String tableName)
	{
		String []columns={"filesize","withAd"};
		String whereClause = "rcode" + " =?";
		String [] whereArgs = new String [] {rcode};
		HashMap<String,String> map = new HashMap<String, String>();
		try
		{
			Cursor cursor=myDataBase.query(tableName, columns, whereClause, whereArgs, null,null,null);
			if(cursor!=null){

				// Each row overwrites the same two keys, so with several matches the last row's
				// values remain and with none the map is empty; no userid filter is applied.
				while(cursor.moveToNext()) 
				{
					map.put("filesize", cursor.getString(0));
					map.put("withAd", cursor.getString(1));
				}
				cursor.close();
			}
		}
		catch(SQLException e)
		{
			e.printStackTrace();

		}
		catch(NullPointerException ne)
		{ne.printStackTrace();	}

		catch(Exception ee)
		{ee.printStackTrace();	}

		return map;
	}

	/**
	 * count(*) always yields exactly one row, so moveToFirst finds it and an empty table gives 0;
	 * a missing table throws inside the try and also gives 0.
	 */
	public int getCountfetchOfTable( String tableName)
	{
		int count=0;
		try
		{


			Cursor c = myDataBase.rawQuery("select count(*) from "+tableName, null);
			c.moveToFirst();
			count = c.getInt(0);
			c.close();
		}
		catch(SQLException e)
		{
			e.printStackTrace();
		}
		catch(NullPointerException ne)
		{ne.printStackTrace();	}

		catch(Exception ee)
		{ee.printStackTrace();	}

		return count;
	}

	/**
	 * Returns true only when insertOrThrow succeeded; on a constraint violation or other error the
	 * transaction ends without being marked successful, so nothing is written and false is
	 * returned.
	 */
	public Boolean insertData(String tableName,ContentValues cv)
	{		 
		Boolean flag=false;
		try
		{	myDataBase.beginTransaction();
		myDataBase.insertOrThrow(tableName, null, cv);
		myDataBase.setTransactionSuccessful();
		flag=true;
		}
		catch(SQLException e)
		{

			e.printStackTrace();

		}
		catch(NullPointerException ne)
		{ne.printStackTrace();	}

		catch(Exception ee)
		{ee.printStackTrace();	}
		finally{
			myDataBase.endTransaction();
		}
		return flag;
	}


	/**
	 * LIMIT 1 limits result rows and count(*) produces only one, so this is the full count of
	 * keyboard rows with both status flags '1'; any error, such as a missing table, returns 0.
	 */
	public int getCountfetchOfKeyboardTable( )
	{
		int count=0;
		try
		{

			Cursor c = myDataBase.rawQuery("select count(*) from keyboard where imageStatus ='1' AND shareImageStatus='1' LIMIT 1", null);
			c.moveToFirst();
			count = c.getInt(0);
			c.close();
		}
		catch(Exception e)
		{
			return 0;
		}
		return count;
	}
	/**
	 * Only the exact string "1" is true; "01", " 1" or "true" give false, and null throws
	 * NullPointerException.
	 */
	public boolean getBoolean(String value){
		if(value.equals("1")){
			return true;
		}
		else{
			return false;
		}
	}



	/**
	 * Writes value into one column of the current user's row with this rcode; table and column
	 * names are joined into the SQL text while value, rcode and userid are bound. The getCount
	 * call is what executes the UPDATE, and since an UPDATE returns no rows the count is 0 and
	 * moveToFirst is not reached.
	 */
	public void updatetable(String tableName,String column,String value,String rcode)
	{
		try{
			String query = "update "+tableName+" set "+column+" = ? where rcode =? And userid =?";
			Cursor cursor= myDataBase.rawQuery(query, new String[]{value, rcode, String.valueOf(Config1.userId)});
			if(cursor!=null  && cursor.getCount() > 0){
				cursor.moveToFirst();
			}	
			cursor.close();
		}
		catch(SQLException e)
		{
			e.printStackTrace();
			Log.d("S-update rcode failed->", rcode);

		}
		catch(NullPointerException ne)
		{ Log.d("N-update rcode failed->", rcode); }

		catch(Exception ee)
		{ ee.printStackTrace(); Log.d("Eror updatercode failed", rcode); }
	}

	/**
	 * Same statement, execution through getCount and logging with rcode as updatetable; the column
	 * written is whatever the caller passes.
	 */
	public void updatetableSecretKey(String tableName,String column,String value,String rcode)
	{
		try{
			String query = "update "+tableName+" set "+column+" = ? where rcode =? And userid =?";
			Cursor cursor= myDataBase.rawQuery(query, new String[]{value, rcode, String.valueOf(Config1.userId)});
			if(cursor!=null  && cursor.getCount() > 0){
				cursor.moveToFirst();
			}	
			cursor.close();
		}
		catch(SQLException e)
		{
			e.printStackTrace();
			Log.d("S-update rcode failed->", rcode);

		}
		catch(NullPointerException ne)
		{ Log.d("N-update rcode failed->", rcode); }

		catch(Exception ee)
		{ ee.printStackTrace(); Log.d("Eror updatercode failed", rcode); }
	}

	//updateAllRecordBaseOnStatus
	public void updateAllRecordBaseOnStatus()
	{try{
		// Sets downloadStatus to '0' on the current user's Offline_new rows whose status is '2' or
		// '3'; other values are left alone. As in updatetable, getCount is what runs the UPDATE.
		String query = "UPDATE Offline_new SET downloadStatus='0' WHERE (downloadStatus='3' OR downloadStatus='2') And userid =?";
		Cursor cursor= myDataBase.rawQuery(query, new String[]{String.valueOf(Config1.userId)});
		if(cursor!=null  && cursor.getCount() > 0){
			cursor.moveToFirst();
		}		cursor.close();
	}
	catch(SQLException s)
	{s.printStackTrace();
	Log.d("S-update fail>", "S-update fail->" );

	}
	catch(NullPointerException n)
	{Log.d("S-update fail>", "S-update fail->");	}

	catch(Exception e)
	{e.printStackTrace();	Log.d("S-update fail>", "S-update fail->");}
	}

	/**
	 * Builds a JSON array of at most 20 items, walking from the cursor's last row back. index is
	 * incremented before the check, so the 20th object is added and then the loop stops: 25 rows
	 * give 20 objects. jArray.put sits inside the try, so a row whose put throws is skipped.
	 */
	public JSONArray fetchRecentTableData(String tableName)
	{   JSONArray jArray= new JSONArray();

	try
	{	String sqlQuery="Select resourceId,resourceTitle,resourceImageUrl,itemTypeId from "+tableName;
	Cursor cursor=myDataBase.rawQuery(sqlQuery, null);
	if(cursor!=null){

		if(cursor.getCount()>0)
		{
			cursor.moveToLast();
			int index=0;

			do{
				index++;
				JSONObject jobject =new JSONObject();
				try {
					jobject.put("resourceId", cursor.getString(0));			    		
					jobject.put("resourceTitle",cursor.getString(1));
					jobject.put("resourceImageUrl",cursor.getString(2));
					jobject.put("itemTypeId",cursor.getString(3));
					jArray.put(jobject);
					Log.d("array----------->", ""+jArray);


				} catch (JSONException e)
				{ e.printStackTrace();


				}	
				if(index>=20){ 	
					break;

				}

			}

			while(cursor.moveToPrevious());
		}
		cursor.close();
	}
	}
	catch(SQLException e)
	{
		e.printStackTrace();

	}
	catch(NullPointerException ne)
	{ne.printStackTrace();	}

	catch(Exception ee)
	{ee.printStackTrace();	}

	return jArray;
	}

	/**
	 * Returns up to four search terms, last cursor row first, and trims the table to four rows.
	 * index counts added terms; when a fifth row is reached (index 4) it deletes every row whose
	 * id is not among the four with the highest rowid and stops. Six rows thus return 4 terms and
	 * leave 4 rows, while 4 or fewer rows are returned with no delete.
	 */
	public ArrayList<JSONObject> fetchRecentSearchesTableData(String tableName)
	{int index = 0;
	ArrayList<JSONObject> array=new ArrayList<JSONObject>();

	try
	{	String sqlQuery="Select searchTerm from "+tableName; 
	Cursor cursor=myDataBase.rawQuery(sqlQuery, null);
	if(cursor!=null){

		if(cursor.getCount()>0){
			cursor.moveToLast();
			do{
				if(index>3){ 
					// keep only the four most recent search terms
					String query = "delete  FROM  "+tableName+" WHERE id Not IN (SELECT  id " +
							"FROM " +tableName+
							" ORDER BY rowid DESC limit 4)";

					// The DELETE only executes once this cursor is moved, which is why moveToFirst
					// is called on a result with no rows.
					Cursor cursor1= myDataBase.rawQuery(query, null);
					if(cursor1!=null  ){
						cursor1.moveToFirst();
					}	
					cursor1.close();




					break;
				}
				else{  
					index++;
					JSONObject jobject =new JSONObject();

					jobject.put("searchTerm",cursor.getString(0));
					array.add(jobject);
					Log.d("array----------->", "" +array);
				}
			}while(cursor.moveToPrevious());


		}
		cursor.close();
	}
	}
	catch(SQLException e)
	{
		e.printStackTrace();

	}
	catch(NullPointerException ne)
	{ne.printStackTrace();	}

	catch(Exception ee)
	{ee.printStackTrace();	}

	return array;
	}



	/**
	 * Returns at most 20 keyboard items with imageStatus and shareImageStatus both '1', last
	 * cursor row first; the index check comes before adding, so the pass after the 20th map breaks
	 * out.
	 */
	public ArrayList<HashMap<String, String>> fetchKeyBoardData(String tableName)
	{	int index = 0;

	String sqlQuery=	"Select resourceId,resourceTitle,resourceImageUrl,itemTypeId,shareMessage,shareImageUrl from "+tableName +" where imageStatus ='1' AND shareImageStatus='1'";
	ArrayList<HashMap<String, String>> defaultlist=new ArrayList<HashMap<String, String>>();
	try
	{
		Cursor cursor=myDataBase.rawQuery(sqlQuery, null);
		if(cursor!=null){

			if(cursor.getCount()>0)
			{
				cursor.moveToLast();


				do{
					if(index>=20){
						break;
					}	
					index++;

					HashMap<String, String> mp=new HashMap<String, String>();
					mp.put("resourceId", cursor.getString(0));			    		
					mp.put("resourceTitle",cursor.getString(1));
					mp.put("resourceImageUrl",cursor.getString(2));
					mp.put("itemTypeId",cursor.getString(3));
					mp.put("shareMessage",cursor.getString(4));
					mp.put("shareImageUrl",cursor.getString(5));

					defaultlist.add(mp);

				}

				while(cursor.moveToPrevious());
			}
			cursor.close();
		}
	}
	catch(SQLException e)
	{
		e.printStackTrace();

	}
	catch(NullPointerException ne)
	{ne.printStackTrace();	}
	catch(Exception ee)
	{ee.printStackTrace();	}
	return defaultlist;
	}

	/**
	 * Lists rows of tableName for all users as string maps in reverse cursor order;
	 * subscriptionFlag "0" narrows this to rows with subCriptionFlag '0', and any other value
	 * returns every row. Unlike fetchOfflineDatawithLimit, the maps carry skizaId,
	 * isKaraokeAvailable and karaokeLang instead of downloadStatus and downloadUrl.
	 */
	public ArrayList<HashMap<String, String>> fetchOfflineData(String tableName, String subscriptionFlag)
	{
		String sqlQuery="Select title,image,rcode,stream,albumtitle,artist,duration,filesize,status,userid,withAd,videoId,subCriptionFlag,playCount,favouriteCount,shareCount,artistid,skizaId ,isKaraokeAvailable,karaokeLang " +" from "+tableName;
		if(subscriptionFlag.equals("0")){
			sqlQuery=sqlQuery+" where subCriptionFlag ='0'";
		}


		ArrayList<HashMap<String, String>> defaultlist=new ArrayList<HashMap<String, String>>();
		try
		{
			Cursor cursor=myDataBase.rawQuery(sqlQuery, null);
			if(cursor!=null){

				if(cursor.getCount()>0)
				{
					cursor.moveToLast();

					do{

						HashMap<String, String> mp=new HashMap<String, String>();
						mp.put("title",cursor.getString(0));
						mp.put("image",cursor.getString(1));			
						mp.put("rcode",cursor.getString(2));
						mp.put("stream",cursor.getString(3));
						mp.put("albumtitle",cursor.getString(4));
						mp.put("artist",cursor.getString(5));					
						mp.put("duration",cursor.getString(6));
						mp.put("filesize",cursor.getString(7));
						mp.put("status",cursor.getString(8));
						mp.put("userid",cursor.getString(9));
						mp.put("withAd", cursor.getString(10));
						mp.put("videoId", cursor.getString(11));
						mp.put("subCriptionFlag", cursor.getString(12));
						mp.put("playCount", cursor.getString(13));
						mp.put("favouriteCount", cursor.getString(14));
						mp.put("shareCount", cursor.getString(15));
						mp.put("artistid", cursor.getString(16));
						mp.put("skizaId", cursor.getString(17));
						mp.put("isKaraokeAvailable", cursor.getString(18));
						mp.put("karaokeLang", cursor.getString(19));
						defaultlist.add(mp);

					}
					while(cursor.moveToPrevious());
				}
				cursor.close();
			}
		}
		catch(SQLException e)
		{
			e.printStackTrace();

		}
		catch(NullPointerException ne)
		{ne.printStackTrace();	}

		catch(Exception ee)
		{ee.printStackTrace();	}

		return defaultlist;
	}



	/**
	 * Reads every row of tableName with no filter; the getString indexes follow the order of the
	 * column array passed to query, so adding or reordering a column means changing both.
	 */
	public ArrayList<HashMap<String, String>> fetchPlayedSongsSteamData(String tableName)
	{
		ArrayList<HashMap<String, String>> defaultlist=new ArrayList<HashMap<String, String>>();
		try{

			Cursor cursor=myDataBase.query(tableName, new String[]{"title" ,"image","rcode","stream","albumtitle","artist","duration","filesize","status","videoId",
					"playCount" ,"favouriteCount" ,"shareCount" ,"steamCounter","karaokeLang"},null, null, null, null, null);
			if(cursor!=null){

				if(cursor.getCount()>0)
				{
					cursor.moveToLast();


					do{

						HashMap<String, String> mp=new HashMap<String, String>();
						mp.put("title",cursor.getString(0));
						mp.put("image",cursor.getString(1));			
						mp.put("rcode",cursor.getString(2));
						mp.put("stream",cursor.getString(3));
						mp.put("albumtitle",cursor.getString(4));
						mp.put("artist",cursor.getString(5));					
						mp.put("duration",cursor.getString(6));
						mp.put("filesize",cursor.getString(7));
						mp.put("status",cursor.getString(8));
						mp.put("videoId",cursor.getString(9));
						mp.put("playCount",cursor.getString(10));
						mp.put("favouriteCount",cursor.getString(11));
						mp.put("shareCount",cursor.getString(12));
						mp.put("steamCounter",cursor.getString(13));
						mp.put("karaokeLang",cursor.getString(14));
						defaultlist.add(mp);


					}
					while(cursor.moveToPrevious());
				}
				cursor.close();
			}
		}
		catch(SQLException e)
		{
			e.printStackTrace();

		}
		catch(NullPointerException ne)
		{ne.printStackTrace();	}

		catch(Exception ee)
		{ee.printStackTrace();	}

		return defaultlist;
	}

	/**
	 * Same reverse walk over every row with the player column set; each key equals its column
	 * name, and index 16 is url.
	 */
	public ArrayList<HashMap<String, String>> fetchPlayerData(String tablename)
	{
		ArrayList<HashMap<String, String>> defaultlist=new ArrayList<HashMap<String, String>>();
		try{

			Cursor cursor=myDataBase.query(tablename, new String[]{"title" ,"image","rcode","stream","albumtitle","artist","duration","filesize",
					"status" ,"videoId","playCount","favouriteCount","shareCount","isKaraokeAvailable" ,"skizaId" ,"karaokeLang","url" },null, null, null, null, null);
			if(cursor!=null){

				if(cursor.getCount()>0)
				{
					cursor.moveToLast();


					do{

						HashMap<String, String> mp=new HashMap<String, String>();
						mp.put("title",cursor.getString(0));
						mp.put("image",cursor.getString(1));			
						mp.put("rcode",cursor.getString(2));
						mp.put("stream",cursor.getString(3));
						mp.put("albumtitle",cursor.getString(4));
						mp.put("artist",cursor.getString(5));					
						mp.put("duration",cursor.getString(6));
						mp.put("filesize",cursor.getString(7));
						mp.put("status",cursor.getString(8));
						mp.put("videoId",cursor.getString(9));
						mp.put("playCount",cursor.getString(10));
						mp.put("favouriteCount",cursor.getString(11));
						mp.put("shareCount",cursor.getString(12));
						mp.put("isKaraokeAvailable",cursor.getString(13));
						mp.put("skizaId",cursor.getString(14));
						mp.put("karaokeLang",cursor.getString(15));
						mp.put("url",cursor.getString(16));
						defaultlist.add(mp);


					}
					while(cursor.moveToPrevious());
				}
				cursor.close();
			}
		}
		catch(SQLException e)
		{
			e.printStackTrace();

		}
		catch(NullPointerException ne)
		{ne.printStackTrace();	}

		catch(Exception ee)
		{ee.printStackTrace();	}

		return defaultlist;
	}








	//	fetchOfflineRcode
	public ArrayList<String> fetchOfflineRcode(String tableName)
	{
		// Returns only the rcode values of the current user's rows, last cursor row first, or an
		// empty list when nothing matches or the query fails.
		String sqlQuery="Select rcode from "+tableName +" where userid =?";
		ArrayList<String> defaultlist=new ArrayList<String>();
		try
		{
			Cursor cursor=myDataBase.rawQuery(sqlQuery, new String[]{String.valueOf(Config1.userId)});
			if(cursor!=null){

				if(cursor.getCount()>0)
				{
					cursor.moveToLast();

					do{
						defaultlist.add(cursor.getString(0));

					}
					while(cursor.moveToPrevious());
				}
				cursor.close();
			}

		}
		catch(SQLException e)
		{
			e.printStackTrace();

		}
		catch(NullPointerException ne)
		{ne.printStackTrace();	}

		catch(Exception ee)
		{ee.printStackTrace();	}

		return defaultlist;
	}

	/**
	 * Takes an rcode but returns the title column of every row with that rcode, for all users, in
	 * reverse cursor order.
	 */
	public ArrayList<String> fetchOfflineRcodes(String tableName,String rcode)
	{
		String sqlQuery="Select title from "+tableName +" where rcode=?";
		ArrayList<String> defaultlist=new ArrayList<String>();
		try
		{

			Cursor cursor=myDataBase.rawQuery(sqlQuery, new String[]{rcode});
			if(cursor!=null){

				if(cursor.getCount()>0)
				{
					cursor.moveToLast();

					do{
						defaultlist.add(cursor.getString(0));

					}
					while(cursor.moveToPrevious());
				}
				cursor.close();
			}

		}
		catch(SQLException e)
		{
			e.printStackTrace();

		}
		catch(NullPointerException ne)
		{ne.printStackTrace();	}

		catch(Exception ee)
		{ee.printStackTrace();	}

		return defaultlist;
	}
	/**
	 * Reads downloadStatus for rcode across all users; the backward walk leaves the first cursor
	 * row's value, and "" means no row matched or the query failed.
	 */
	public String fetchStatusByRcode(String tableName,String rcode)
	{  String downloadStatus ="";
	String sqlQuery="Select downloadStatus from "+tableName+" where rcode=?";
	try
	{
		Cursor cursor=myDataBase.rawQuery(sqlQuery, new String[]{rcode});
		if(cursor!=null){

			if(cursor.getCount()>0)
			{
				cursor.moveToLast();

				do{
					downloadStatus=cursor.getString(0);

				}
				while(cursor.moveToPrevious());
			}
			cursor.close();
		}

	}
	catch(SQLException e)
	{
		e.printStackTrace();

	}
	catch(NullPointerException ne)
	{ne.printStackTrace();	}

	catch(Exception ee)
	{ee.printStackTrace();	}

	return downloadStatus;

	}

	public String fetchSecretKeyBYRcode(String tableName,String rcode)
	{  String secretKey ="";
	String sqlQuery="Select secretKey from "+tableName+" where rcode=? And userid =?";
	try
	{

		Cursor cursor=myDataBase.rawQuery(sqlQuery, new String[]{rcode, String.valueOf(Config1.userId)});
		if(cursor!=null){

			if(cursor.getCount()>0)
			{
				// As in fetchStatusByRcode, the first row's secretKey wins, and "" is returned
				// when nothing matches. Only rows of the current Config1.userId are read.
				cursor.moveToLast();

				do{
					secretKey=cursor.getString(0);

				}
				while(cursor.moveToPrevious());
			}
			cursor.close();
		}

	}
	catch(SQLException e)
	{
		e.printStackTrace();

	}
	catch(NullPointerException ne)
	{ne.printStackTrace();	}

	catch(Exception ee)
	{ee.printStackTrace();	}

	return secretKey;

	}


	/**
	 * Same lookup as fetchSecretKeyBYRcode but for the secretKeyIV column; both filter on
	 * Config1.userId, so a value stored under another user comes back as "".
	 */
	public String secretKeyIVbyRcode(String tableName,String rcode)
	{  String secretKeyIV ="";
	String sqlQuery="Select secretKeyIV from "+tableName+" where rcode=? And userid =?";
	try
	{
		Cursor cursor=myDataBase.rawQuery(sqlQuery, new String[]{rcode, String.valueOf(Config1.userId)});
		if(cursor!=null){

			if(cursor.getCount()>0)
			{
				cursor.moveToLast();

				do{
					secretKeyIV=cursor.getString(0);

				}
				while(cursor.moveToPrevious());
			}
			cursor.close();
		}

	}
	catch(SQLException e)
	{
		e.printStackTrace();

	}
	catch(NullPointerException ne)
	{ne.printStackTrace();	}

	catch(Exception ee)
	{ee.printStackTrace();	}

	return secretKeyIV;

	}



}
