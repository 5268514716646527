/*
 * Record store in the SQLite file rms.db under dbDir: each store is a table of id and binary value
 * rows, and the rms table lists the names of stores created. open finds or creates the store's
 * table; the record methods read and write single rows by id, and enumerateRecords returns a
 * cursor over all rows. Failures inside are rethrown unchecked through rethrow.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class RecordStore2 {

	private String tableName = null;
	private SQLiteDatabase db = null;
	/**
	 * Must be set before open; the database path is dbDir followed by /rms.db.
	 */
	public static String dbDir = "";

	public int version = 1;

	private RecordStore2(String name,boolean isCreate){
		try {

			if(name == null || name.length() <= 0)
				throw new Exception();
	
			db = SQLiteDatabase.openOrCreateDatabase(dbDir + "/rms.db", null);

			tableName = name;


			// A failing SELECT is taken to mean the rms table is missing, so it is created.
			try{
				db.rawQuery("SELECT * FROM rms", null);

			}catch(Exception e){
				db.execSQL("CREATE TABLE rms (name TEXT)");
				System.out.println("--create rms");
			}

			try{
				db.rawQuery("SELECT * FROM " + tableName, null);

			}catch(Exception e){	
				System.out.println("--have table " + isCreate + "---" + tableName);
				// If the store's table is missing and isCreate is false, the database is closed
				// and open throws.
				if(isCreate){

					db.execSQL("CREATE TABLE " + tableName + " (id INTEGER PRIMARY KEY,value COLLATE BINARY)");
					db.execSQL("INSERT INTO rms(name) VALUES(?)", new Object[]{tableName});
					System.out.println("--create table " + tableName);
				}else{
					db.close();
					System.out.println(e.toString());
					throw new Exception();
				}	
			}	
		} catch (Exception e) {
			throw rethrow(e);
		}

	}

	public final static RecordStore2 open(String storeName, boolean isCreate){		
		return new RecordStore2(storeName,isCreate);

	}


	public final int addRecord(byte[] data,int length){	
		int rid = -1;

		try{
			if(db == null)
				throw new Exception();

			if(length > 0){	

				byte[] value;

				// Only the first length bytes are stored; a length equal to the array size stores
				// the array as given, and zero or less stores nothing and returns -1.
				if(length != data.length){

					value = new byte[length];

					for(int i = 0; i < length; i++){
						value[i] = data[i + 0];
					}	

				}else{
					value = data;           	
				}

				ContentValues values = new ContentValues();


				values.put("value", value);

				try{				
					db.insert(tableName, null, values);

					// The id returned is read from the last row a SELECT over the table yields; if
					// insert or query throws, the error is printed and -1 is returned.
					Cursor c = db.rawQuery("SELECT * FROM " + tableName, null);
					c.moveToLast();
					rid = c.getInt(c.getColumnIndex("id"));
					c.close();
				}catch(Exception e){
					System.out.println("--addRecord-" + e);	 
				}					
			}		

		}catch(Exception e){		 
			throw rethrow(e);
		}	


		return rid;
	}

	public final void close(){
		if(db != null){
			db.close();

			db = null;
		}
	}

	public final void updateRecord(int recorpid,byte[] newData,int srcLength){
		try{
			if(db == null)
				throw new Exception();

			// Null data or a non-positive length leaves the row unchanged; data longer than
			// srcLength is cut to it.
			if(newData != null && srcLength > 0){

				byte[] value = newData;

				if(srcLength < newData.length){
					value = new byte[srcLength];
					System.arraycopy(newData, 0, value, 0, srcLength);
				}

				ContentValues values = new ContentValues();


				values.put("value", value);


				db.update(tableName, values, "id=" + recorpid, null);  
			}
		}catch(Exception e){
			throw rethrow(e);
		}	
	}

	public final byte[] getRecord(int recordpid){

		byte[] out = null;
		try{
			if(db == null)
				throw new Exception();

			// Zero or negative ids throw; an id with no row returns null.
			if(recordpid <= 0)
				throw new Exception();

			Cursor c = null; 
			try{
				c = db.rawQuery("SELECT * FROM " + tableName + " WHERE id=" + recordpid, null);
				if(c.moveToFirst()){

					out =  c.getBlob(c.getColumnIndex("value"));


					c.close();
				}
			}catch(Exception e){
				if(c != null)
					c.close();
				throw new Exception();
			}				

		}catch(Exception e){		
			throw rethrow(e);
		}	

		return out;  
	}

	/**
	 * Returns null if the query throws; the caller must close the returned cursor.
	 */
	public final Cursor enumerateRecords(){

		ContentValues values;
		Cursor c = null;
		try{
			values = new ContentValues();
			String[] columns = {"id","value"};

			c = db.query(tableName, columns, null, null, null, null, null);

		}catch(Exception e){
			System.out.println("--enumerateRecords--null=" + e);	 

		}	

		return c;
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
