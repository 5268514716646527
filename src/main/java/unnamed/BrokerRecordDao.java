/*
 * Keeps up to 20 saved trade-login records in a SQLite table named record, plus per-broker prompt
 * flags in a table the caller names, all through an AccountDbHelper. saveRecord is the entry for
 * storing: it asks findRecord whether the account exists, replaces an existing row by delete then
 * insert, and for a new account with 20 rows already present first deletes the row with the
 * smallest tradeId. listRecords returns colon-joined summaries ordered by tradeId, highest first.
 * Methods that touch the database get their own handle from the helper and close it before
 * returning.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * stores saved trade login records in the local database
 * @see AccountDbHelper
 */
public final class BrokerRecordDao
{
    /**
     * Source of every readable and writable handle; methods close what they open rather than
     * sharing one connection.
     */
    private AccountDbHelper dbHelper;

    public BrokerRecordDao(Context context)
    {
        this.dbHelper = new AccountDbHelper(context);
    }

    /**
     * The 25 values bind to the 25 listed columns strictly by position, so any change to the
     * column list needs a matching change in the array order. tradeId is not in the list and is
     * left to the table.
     */
    private void insertRecord(TradeInfo tradeInfo)
    {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        db.execSQL(
                "insert into record(brokerId,brokerName,accType,selectAccType,accNumber,accNameViewType,loginTime,departmentId,departmentName,accPwdType,commPwdType,isMerDownLoad,isDepart,isTranfer,isLoginInfo,isArea,telephoneList,addInfoData,isAccType,deaultAccType,isLoginType,key,isImsi,isSign,qsSpash) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new String[]
                        {String.valueOf(tradeInfo.getDepartmentId()),
                         tradeInfo.getSelectAccType(), tradeInfo.getDepartmentName(),
                         tradeInfo.getBrokerName(), tradeInfo.getAccNumberText(),
                         String.valueOf(tradeInfo.getAccNameViewType()),
                         tradeInfo.getLoginTimeText(), tradeInfo.getDepartmentIdText(),
                         tradeInfo.getAccType(),
                         String.valueOf(tradeInfo.getAccNumber()),
                         String.valueOf(tradeInfo.getLoginTime()),
                         String.valueOf(tradeInfo.getAccPwdType()),
                         String.valueOf(tradeInfo.getCommPwdType()),
                         String.valueOf(tradeInfo.getIsMerDownLoad()),
                         String.valueOf(tradeInfo.getIsDepart()),
                         String.valueOf(tradeInfo.getIsTranfer()),
                         tradeInfo.getIsLoginInfo(), tradeInfo.getIsArea(),
                         String.valueOf(tradeInfo.getTelephoneList()),
                         String.valueOf(tradeInfo.getAddInfoData()),
                         String.valueOf(tradeInfo.getIsAccType()),
                         tradeInfo.getKey(), String.valueOf(tradeInfo.getIsImsi()),
                         String.valueOf(tradeInfo.getIsSign()),
                         String.valueOf(tradeInfo.getBrokerId())});
        db.close();
    }

    /**
     * Returns isNextPrompt of the first row whose brokerSelectedId matches, or 1 when none
     * matches. table goes into the SQL text as written, so it must be a plain table name; only the
     * id is bound.
     */
    public final int getPromptFlag(String table, String brokerSelectedId)
    {
        int i = 1;
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        Cursor cursor = db
                .rawQuery(
                        "select * from " + table + " where brokerSelectedId=?",
                        new String[]{brokerSelectedId});
        cursor.moveToFirst();
        if (cursor.getCount() != 0)
        {
            int j = cursor.getColumnIndex("isNextPrompt");
            i = cursor.getInt(j);
        }
        cursor.close();
        db.close();
        return i;
    }

    /**
     * Each entry reads brokerName:accNumber:departmentName:selectAccType:brokerId; a null column
     * shows up as the text "null", and an empty table gives an empty list.
     */
    public final ArrayList listRecords()
    {
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from record order by tradeId DESC", null);
        ArrayList records = new ArrayList();
        while (cursor.moveToNext())
        {
            String str1 = cursor.getString(cursor
                    .getColumnIndex("accNumber"));
            String str2 = cursor.getString(cursor
                    .getColumnIndex("brokerName"));
            String str3 = cursor.getString(cursor
                    .getColumnIndex("brokerId"));
            records.add(str2 + ":" + str1 + ":"
                    + cursor.getString(cursor.getColumnIndex("departmentName"))
                    + ":"
                    + cursor.getString(cursor.getColumnIndex("selectAccType")) + ":" + str3);
        }
        System.out.println("-list->>" + records);
        cursor.close();
        db.close();
        return records;
    }

    /**
     * Removes every row with this account number, not just one.
     */
    public final void deleteRecord(String accNumber)
    {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        db.execSQL("delete from record where accNumber=?",
                new String[]{accNumber});
        db.close();
    }

    /**
     * values[0] is the brokerSelectedId and values[1] the isNextPrompt value: a new row is
     * inserted when no row matches, otherwise the existing flag is updated.
     */
    public final void savePromptFlag(Object[] values, String table)
    {
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from " + table + " where brokerSelectedId=?", new String[]{values[0].toString()});
        if (cursor.getCount() == 0)
        {
            SQLiteDatabase writableDb = this.dbHelper.getWritableDatabase();
            writableDb.execSQL(
                    "insert into " + table + "(brokerSelectedId,isNextPrompt) values(?,?) ",
                    values);
            writableDb.close();
        }
        else
        {
            SQLiteDatabase writableDb = this.dbHelper.getWritableDatabase();
            // The update's placeholders take the flag first and the id second, so the two array
            // entries are passed in reverse order.
            writableDb.execSQL("update " + table + " set isNextPrompt=? where brokerSelectedId=?", new Object[]{values[1], values[0]});
            writableDb.close();
        }
        cursor.close();
        db.close();
    }

    public final boolean saveRecord(TradeInfo tradeInfo)
    {
        boolean success = true;
        TradeInfo saved;
        SQLiteDatabase db;
        Cursor cursor;
        int i;
        try
        {
            // A null result from findRecord, which also covers a failed lookup, sends the record
            // down the new-account path.
            saved = findRecord(tradeInfo.getAccNumberText());
            if (saved == null)
            {
                db = this.dbHelper.getReadableDatabase();
                cursor = db.rawQuery("select count(*) from record", null);
                cursor.moveToFirst();
                i = cursor.getInt(0);
                cursor.close();
                db.close();
                // With 19 rows the new record is inserted and the table reaches 20.
                if (i < 20)
                {
                    insertRecord(tradeInfo);
                }
                else
                {
                    // With 20 or more rows, the row with the smallest tradeId is deleted first, so
                    // 20 rows become 19 and then 20 again after the insert.
                    SQLiteDatabase writableDb = this.dbHelper.getWritableDatabase();
                    Cursor oldestFirst = writableDb.rawQuery(
                            "select tradeId from record order by tradeId",
                            null);
                    oldestFirst.moveToFirst();
                    int j = oldestFirst.getInt(oldestFirst.getColumnIndex("tradeId"));
                    oldestFirst.close();
                    writableDb.execSQL("delete from record where tradeId =?",
                            new String[]{String.valueOf(j)});
                    writableDb.close();
                    insertRecord(tradeInfo);
                }
            }
            else
            {
                // An existing account is deleted and inserted again, so it gets a fresh row in
                // place of an update.
                deleteRecord(tradeInfo.getAccNumberText());
                insertRecord(tradeInfo);
            }
        }
        catch (Exception e)
        {
            System.out.println("--Exception--e=" + e.toString());
            success = false;
        }
        return success;
    }

    /**
     * Reads only the first row with this account number and returns null when none matches or the
     * query fails. Columns go to the setters of the same name except accPwdType and commPwdType,
     * which feed setAccIndex and setAccStatus.
     */
    public final TradeInfo findRecord(String accNumber)
    {
        TradeInfo result = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try
        {
            Cursor cursor = db.rawQuery("select * from record where accNumber=?", new String[]{accNumber});
            if (cursor.moveToFirst())
            {
                result = new TradeInfo();
                result.setBrokerId(cursor.getString(cursor.getColumnIndex("brokerId")));
                result.setBrokerName(cursor.getString(cursor.getColumnIndex("brokerName")));
                result.setAccountText(cursor.getString(cursor.getColumnIndex("accNumber")));
                result.setAccType(cursor.getString(cursor.getColumnIndex("accType")));
                result.setSelectAccType(cursor.getString(cursor.getColumnIndex("selectAccType")));
                result.setDepartmentId(cursor.getString(cursor.getColumnIndex("departmentId")));
                result.setAccNameViewType(cursor.getInt(cursor.getColumnIndex("accNameViewType")));
                result.setAccIndex(cursor.getInt(cursor.getColumnIndex("accPwdType")));
                result.setAccStatus(cursor.getInt(cursor.getColumnIndex("commPwdType")));
                result.setAddInfoData(cursor.getString(cursor.getColumnIndex("addInfoData")));
                // deaultAccType must hold byte-sized numeric text for Byte.parseByte to succeed,
                // and isSign is true only for the text "true" in any letter case.
                result.setDefaultAccType(Byte.parseByte(cursor.getString(cursor.getColumnIndex("deaultAccType"))));
                result.setIsAccType(cursor.getInt(cursor.getColumnIndex("isAccType")));
                result.setIsArea(cursor.getInt(cursor.getColumnIndex("isArea")));
                result.setIsDepart(cursor.getInt(cursor.getColumnIndex("isDepart")));
                result.setIsImsi(cursor.getInt(cursor.getColumnIndex("isImsi")));
                result.setIsLoginInfo(cursor.getInt(cursor.getColumnIndex("isLoginInfo")));
                result.setIsLoginType(cursor.getInt(cursor.getColumnIndex("isLoginType")));
                result.setIsMerDownLoad(cursor.getInt(cursor.getColumnIndex("isMerDownLoad")));
                result.setIsSign(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("isSign"))));
                result.setIsTranfer(cursor.getInt(cursor.getColumnIndex("isTranfer")));
                result.setKey(cursor.getString(cursor.getColumnIndex("key")));
                result.setTelephoneList(cursor.getString(cursor.getColumnIndex("telephoneList")));
                result.setDepartmentName(cursor.getString(cursor.getColumnIndex("departmentName")));
                result.setQsSpash(cursor.getString(cursor.getColumnIndex("qsSpash")));
            }
            cursor.close();
            db.close();
        }
        catch (Exception e)
        {
            System.out.println("--e=" + e.toString());
        }
        return result;
    }
}
