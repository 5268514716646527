/*
 * Stores byte records in named tables of one SQLite file, rms.db, inside dbDirectory, and table
 * rms lists each table name created here. open builds a store for one table: it creates the file
 * and the rms table on first use, and creates the named table only when createNew is true, so a
 * missing table otherwise makes open throw. Rows get integer ids from the primary key, and the
 * other methods read, count, clear or enumerate rows of that one table. Most failures come back as
 * exceptions rethrown unchecked through sneakyThrow, while the enumerate and select methods print
 * the error and return null.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.Vector;

public final class RecordStore {
   private RecordStore(String tableName, boolean createNew) {
      this.tableName = null;
      this.database = null;
      try {
         if ((tableName != null) && (tableName.length() > 0)) {
            try {
               if (this.database != null) {
                  this.database.close();
                  this.database = null;
               }
               this.database = SQLiteDatabase.openOrCreateDatabase(dbDirectory + "/rms.db", null);
            } catch (Exception e) {
               System.out.println("---openOrCreateDatabase-e=" + e);
            }
            this.tableName = tableName;
            try {
               // Existence is tested by probing with a SELECT: a missing table makes rawQuery
               // throw, and the catch creates it.
               this.database.rawQuery("SELECT * FROM rms", null);
            } catch (Exception e) {
               this.database.execSQL("CREATE TABLE rms (name TEXT)");
               System.out.println("---have created the whole table");
            }
            try {
               this.database.rawQuery("SELECT * FROM " + this.tableName, null);
            } catch (Exception e) {
               // With createNew false, a missing table closes the database and open fails with an
               // exception.
               if (!createNew) {
                  this.database.close();
                  throw new Exception();
               }
               // id is the integer primary key, so SQLite assigns each inserted row an id; value
               // has no declared type and holds the record blob.
               this.database.execSQL("CREATE TABLE " + this.tableName + " (id INTEGER PRIMARY KEY,value COLLATE BINARY)");
               // Registers the new name in rms, so rms gains an entry only when this constructor
               // creates the table.
               this.database.execSQL("INSERT INTO rms(name) VALUES(?)", new Object[] {this.tableName});
               System.out.println("---have created table:" + this.tableName);
            }
         } else {
            // A null or empty table name fails with a bare exception.
            throw new Exception();
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   public static RecordStore open(String tableName, boolean createNew) {
      return new RecordStore(tableName, createNew);
   }

   /**
    * Stores the first size bytes of record: with size 3 and a 5-byte array, only bytes 0 to 2 are
    * saved. Returns the new row's id, or -1 when size is 0 or less or the insert fails; a closed
    * store throws.
    */
   public final int addRecord(byte[] record, int size) {
      int success = -1;
      try {
         if (this.database != null) {
            if (size > 0) {
               if (size != record.length) {
                  byte[] arr2 = new byte[size];
                  for (int i = 0; i < size; i++) {
                     arr2[i] = record[0 + i];
                  }
                  record = arr2;
               }

               ContentValues values = new ContentValues();
               values.put("value", record);
               try {
                  this.database.insert(this.tableName, null, values);
                  // The new id is read from the last row of a query over the whole table, not from
                  // the value insert returns.
                  Cursor cursor = this.database.rawQuery("SELECT * FROM " + this.tableName, null);
                  cursor.moveToLast();
                  success = cursor.getInt(cursor.getColumnIndex("id"));
                  cursor.close();
               } catch (Exception e) {
                  System.out.println("--addRecord-" + e);
               }
            }
         } else {
            throw new Exception();
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
      return success;
   }

   public final void close() {
      if (this.database != null) {
         this.database.close();
         this.database = null;
      }
   }

   /**
    * An id of 0 or less throws, as does a closed store; an id with no matching row returns null.
    */
   public final byte[] getRecord(int id) {
      byte[] record = null;
      try {
         Cursor cursor = null;
         if (this.database != null) {
            if (id > 0) {
               try {
                  // id is an int, so the text joined into the SQL holds only digits and a sign.
                  cursor = this.database.rawQuery("SELECT * FROM " + this.tableName + " WHERE id=" + id, null);
                  if (cursor.moveToFirst()) {
                     record = cursor.getBlob(cursor.getColumnIndex("value"));
                     cursor.close();
                  }
               } catch (Exception e) {
                  cursor.close();
                  throw new Exception();
               }
            } else {
               throw new Exception();
            }
         } else {
            throw new Exception();
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
      return record;
   }

   /**
    * Deletes every row but keeps the table and its entry in rms.
    */
   public final void clearRecords() {
      try {
         if (this.database != null) {
            try {
               this.database.execSQL("DELETE FROM " + this.tableName);
            } catch (Exception e) {
               throw new Exception();
            }
         } else {
            throw new Exception();
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   /**
    * Counts rows by running a full query and reading the cursor's count.
    */
   public final int getRecordCount() {
      int count = 0;
      try {
         Cursor cursor = null;
         if (this.database != null) {
            try {
               cursor = this.database.rawQuery("SELECT * FROM " + this.tableName, null);
               count = cursor.getCount();
               cursor.close();
            } catch (Exception e) {
               cursor.close();
               throw new Exception();
            }
         } else {
            throw new Exception();
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
      return count;
   }

   /**
    * Does not check for a closed store; any failure is printed and null is returned. The caller
    * owns the returned cursor and must close it.
    */
   public final Cursor enumerateRecords() {
      ContentValues values = null;
      Cursor cursor = null;
      try {
         values = new ContentValues();
         String[] arr = new String[2];
         arr[0] = "id";
         arr[1] = "value";
         cursor = this.database.query(this.tableName, arr, null, null, null, null, null);
      } catch (Exception e) {
         System.out.println("---NorveViaDatabase-enumerateRecords=" + e);
      }
      return cursor;
   }

   /**
    * Reopens the database file if close has cleared the field, then returns every column; the
    * caller must close the cursor.
    */
   public final Cursor enumerateAllRecords() {
      Cursor cursor = null;
      try {
         if (this.database == null) {
            this.database = SQLiteDatabase.openOrCreateDatabase(dbDirectory + "/rms.db", null);
         }
         cursor = this.database.query(this.tableName, null, null, null, null, null, null);
      } catch (Exception e) {
         System.out.println("---NorveViaDatabase-enumerateRecords=" + e);
      }
      return cursor;
   }

   /**
    * Binds key to the statement's single parameter, runs the insert, then clears the bindings so
    * the same statement can take the next key.
    */
   public static void bindAndInsert(SQLiteStatement sm, String key) {
      sm.bindString(1, key);
      sm.executeInsert();
      sm.clearBindings();
   }

   /**
    * Builds "insert into <table>(value) values(?)" for bindAndInsert, so many values can go in
    * through one compiled statement.
    */
   public final SQLiteStatement compileInsertStatement() {
      StringBuffer buf = new StringBuffer();
      buf.append("insert into ").append(this.tableName).append("(");
      buf.append("value)").append(" values(").append("?)");
      String sql = buf.toString();
      SQLiteStatement sm = this.database.compileStatement(sql);
      return sm;
   }

   /**
    * Reads the value column of every row as a string. An empty table gives an empty array, because
    * isAfterLast is true straight away; a failure is printed and gives null, and the finally block
    * closes the cursor in every case.
    */
   public final String[] selectAllValues() {
      String[] stocks = null;
      Cursor cursor = null;
      try {
         StringBuffer sql = new StringBuffer();
         sql.append("select value from ").append(this.tableName);
         cursor = this.database.rawQuery(sql.toString(), null);
         if (cursor != null) {
            Vector vec = new Vector();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
               vec.add(cursor.getString(0));
               cursor.moveToNext();
            }
            stocks = new String[vec.size()];
            vec.copyInto(stocks);
         }
      } catch (Exception e) {
         System.out.println("---PersistentInfo-selectStockerArray-e=" + e);
      } finally {
         if (cursor != null) {
            cursor.close();
         }
      }
      return stocks;
   }

   /**
    * Closes the connection but keeps the reference, whereas close also clears it so that
    * enumerateAllRecords can reopen the file.
    */
   public final void closeDatabase() {
      if (this.database != null) {
         this.database.close();
      }
   }

   // Rethrows any throwable, checked ones included, without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   private String tableName;
   private SQLiteDatabase database;
   /**
    * Directory holding rms.db; it is read each time a store opens or enumerateAllRecords reopens,
    * so it must be set before those calls.
    */
   public static String dbDirectory = "";

}
