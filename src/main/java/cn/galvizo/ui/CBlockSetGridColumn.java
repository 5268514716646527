/*
 * loadColumns fills the caller's array in place with a saved column order read from the "estock"
 * store in emstock.db under the given key. It returns true only when the record fills every slot.
 * It returns false when the database file is absent, the record is empty, parsing throws, or the
 * data runs out early. The array may be partly overwritten even when it returns false.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;

import cn.galvizo.data.ByteReader;
import cn.galvizo.data.DbStore;
import cn.galvizo.pad.CStock;

public class CBlockSetGridColumn extends CBlock {
    private short[] columns = null;
    private String[] columnNames = null;
    int count = 0;

    public CBlockSetGridColumn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static boolean loadColumns(String key, short[] columns) {
        if (DbStore.exists(CStock.instance, "emstock.db")) {
            boolean result = true;
            DbStore db = DbStore.open(CStock.instance,
                    "emstock.db", "estock");
            byte[] readData = db.get(key);
            if (readData != null && readData.length > 0) {
                try {
                    ByteReader reader = new ByteReader(key, readData);
                    // A leading string and int in the record are read only to skip them.
                    reader.readString();
                    reader.readInt();
                    int length = 0;
                    String id = reader.readString();
                    // "x" 表示按正序保存，否则该项即为最后一列，其余倒序存放
                    if (id.equals("x")) {
                        length = 0;
                        while (reader.available() > 0 && length < columns.length) {
                            columns[(length++)] = reader.readShort();
                        }

                        // Fewer stored shorts than slots gives false. Extra shorts beyond the
                        // array length are ignored.
                        if (length != columns.length) {
                            result = false;
                        }
                    } else {
                        // Example with columns.length 3, id "5", then shorts 7 and 9: columns
                        // becomes {9, 7, 5}, i ends at -1 and the result is true. A non-numeric id
                        // makes parseShort throw, which yields false.
                        int i = columns.length - 1;
                        columns[(i--)] = Short.parseShort(id);
                        while (reader.available() > 0 && i >= 0) {
                            columns[(i--)] = reader.readShort();
                        }

                        if (i != -1) {
                            result = false;
                        }
                    }

                    reader.close();
                } catch (Exception localException) {
                    result = false;
                } finally {
                    // The store is closed after both a successful parse and an exception.
                    db.close();
                }
            } else {
                // A missing or empty record counts as failure, and the store is closed here since
                // the try block is skipped.
                result = false;
                db.close();
            }

            return result;
        }
        return false;
    }
}
