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
     * Each method opens and closes its own database handle.
     */
    private AccountDbHelper dbHelper;

    public BrokerRecordDao(Context paramContext)
    {
        this.dbHelper = new AccountDbHelper(paramContext);
    }

    private void insertRecord(TradeInfo paramTradeInfo)
    {
        SQLiteDatabase localSQLiteDatabase = this.dbHelper.getWritableDatabase();
        localSQLiteDatabase.execSQL(
                "insert into record(brokerId,brokerName,accType,selectAccType,accNumber,accNameViewType,loginTime,departmentId,departmentName,accPwdType,commPwdType,isMerDownLoad,isDepart,isTranfer,isLoginInfo,isArea,telephoneList,addInfoData,isAccType,deaultAccType,isLoginType,key,isImsi,isSign,qsSpash) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new String[]
                        {String.valueOf(paramTradeInfo.getDepartmentId()),
                         paramTradeInfo.getSelectAccType(), paramTradeInfo.getDepartmentName(),
                         paramTradeInfo.getBrokerName(), paramTradeInfo.getAccNumberText(),
                         String.valueOf(paramTradeInfo.getAccNameViewType()),
                         paramTradeInfo.getLoginTimeText(), paramTradeInfo.getDepartmentIdText(),
                         paramTradeInfo.getAccType(),
                         String.valueOf(paramTradeInfo.getAccNumber()),
                         String.valueOf(paramTradeInfo.getLoginTime()),
                         String.valueOf(paramTradeInfo.getAccPwdType()),
                         String.valueOf(paramTradeInfo.getCommPwdType()),
                         String.valueOf(paramTradeInfo.getIsMerDownLoad()),
                         String.valueOf(paramTradeInfo.getIsDepart()),
                         String.valueOf(paramTradeInfo.getIsTranfer()),
                         paramTradeInfo.getIsLoginInfo(), paramTradeInfo.getIsArea(),
                         String.valueOf(paramTradeInfo.getTelephoneList()),
                         String.valueOf(paramTradeInfo.getAddInfoData()),
                         String.valueOf(paramTradeInfo.getIsAccType()),
                         paramTradeInfo.getKey(), String.valueOf(paramTradeInfo.getIsImsi()),
                         String.valueOf(paramTradeInfo.getIsSign()),
                         String.valueOf(paramTradeInfo.getBrokerId())});
        localSQLiteDatabase.close();
    }

    /**
     * The table name is joined into the SQL, so it must be a fixed known name. Returns 1 when no
     * row matches.
     */
    public final int getPromptFlag(String paramString1, String paramString2)
    {
        int i = 1;
        SQLiteDatabase localSQLiteDatabase = this.dbHelper.getReadableDatabase();
        Cursor localCursor = localSQLiteDatabase
                .rawQuery(
                        "select * from " + paramString1 + " where brokerSelectedId=?",
                        new String[]{paramString2});
        localCursor.moveToFirst();
        if (localCursor.getCount() != 0)
        {
            int j = localCursor.getColumnIndex("isNextPrompt");
            i = localCursor.getInt(j);
        }
        localCursor.close();
        localSQLiteDatabase.close();
        return i;
    }

    /**
     * Newest tradeId first. Each entry is
     * "brokerName:accNumber:departmentName:selectAccType:brokerId".
     */
    public final ArrayList listRecords()
    {
        SQLiteDatabase localSQLiteDatabase = this.dbHelper.getReadableDatabase();
        Cursor localCursor = localSQLiteDatabase.rawQuery("select * from record order by tradeId DESC", null);
        ArrayList localArrayList = new ArrayList();
        while (localCursor.moveToNext())
        {
            String str1 = localCursor.getString(localCursor
                    .getColumnIndex("accNumber"));
            String str2 = localCursor.getString(localCursor
                    .getColumnIndex("brokerName"));
            String str3 = localCursor.getString(localCursor
                    .getColumnIndex("brokerId"));
            localArrayList.add(str2 + ":" + str1 + ":"
                    + localCursor.getString(localCursor.getColumnIndex("departmentName"))
                    + ":"
                    + localCursor.getString(localCursor.getColumnIndex("selectAccType")) + ":" + str3);
        }
        System.out.println("-list->>" + localArrayList);
        localCursor.close();
        localSQLiteDatabase.close();
        return localArrayList;
    }

    /**
     * Removes every row with that account number.
     */
    public final void deleteRecord(String paramString)
    {
        SQLiteDatabase localSQLiteDatabase = this.dbHelper.getWritableDatabase();
        localSQLiteDatabase.execSQL("delete from record where accNumber=?",
                new String[]{paramString});
        localSQLiteDatabase.close();
    }

    /**
     * The array holds brokerSelectedId at [0] and isNextPrompt at [1]. A row is inserted when none
     * exists, otherwise it is updated.
     */
    public final void savePromptFlag(Object[] paramArrayOfObject, String paramString)
    {
        SQLiteDatabase localSQLiteDatabase = this.dbHelper.getReadableDatabase();
        Cursor localCursor = localSQLiteDatabase.rawQuery("select * from " + paramString + " where brokerSelectedId=?", new String[]{paramArrayOfObject[0].toString()});
        if (localCursor.getCount() == 0)
        {
            SQLiteDatabase localSQLiteDatabase2 = this.dbHelper.getWritableDatabase();
            localSQLiteDatabase2.execSQL(
                    "insert into " + paramString + "(brokerSelectedId,isNextPrompt) values(?,?) ",
                    paramArrayOfObject);
            localSQLiteDatabase2.close();
        }
        else
        {
            SQLiteDatabase localSQLiteDatabase2 = this.dbHelper.getWritableDatabase();
            localSQLiteDatabase2.execSQL("update " + paramString + " set isNextPrompt=? where brokerSelectedId=?", new Object[]{paramArrayOfObject[1], paramArrayOfObject[0]});
            localSQLiteDatabase2.close();
        }
        localCursor.close();
        localSQLiteDatabase.close();
    }

    /**
     * Keeps at most 20 records. A known account is deleted and inserted again as a fresh row. Any
     * exception is printed and gives false.
     */
    public final boolean saveRecord(TradeInfo paramTradeInfo)
    {
        boolean success = true;
        TradeInfo localTradeInfo;
        SQLiteDatabase localSQLiteDatabase;
        Cursor localCursor;
        int i;
        try
        {
            localTradeInfo = findRecord(paramTradeInfo.getAccNumberText());
            if (localTradeInfo == null)
            {
                localSQLiteDatabase = this.dbHelper.getReadableDatabase();
                localCursor = localSQLiteDatabase.rawQuery("select count(*) from record", null);
                localCursor.moveToFirst();
                i = localCursor.getInt(0);
                localCursor.close();
                localSQLiteDatabase.close();
                // At 20 rows the lowest tradeId is deleted before the insert.
                if (i < 20)
                {
                    insertRecord(paramTradeInfo);
                }
                else
                {
                    SQLiteDatabase localSQLiteDatabase2 = this.dbHelper.getWritableDatabase();
                    Cursor localCursor2 = localSQLiteDatabase2.rawQuery(
                            "select tradeId from record order by tradeId",
                            null);
                    localCursor2.moveToFirst();
                    int j = localCursor2.getInt(localCursor2.getColumnIndex("tradeId"));
                    localCursor2.close();
                    localSQLiteDatabase2.execSQL("delete from record where tradeId =?",
                            new String[]{String.valueOf(j)});
                    localSQLiteDatabase2.close();
                    insertRecord(paramTradeInfo);
                }
            }
            else
            {
                deleteRecord(paramTradeInfo.getAccNumberText());
                insertRecord(paramTradeInfo);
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
     * Reads only the first row for the account. Returns null when there is no row or on any error.
     */
    public final TradeInfo findRecord(String paramString)
    {
        TradeInfo result = null;
        SQLiteDatabase localSQLiteDatabase = dbHelper.getReadableDatabase();
        try
        {
            Cursor localCursor = localSQLiteDatabase.rawQuery("select * from record where accNumber=?", new String[]{paramString});
            if (localCursor.moveToFirst())
            {
                result = new TradeInfo();
                result.setBrokerId(localCursor.getString(localCursor.getColumnIndex("brokerId")));
                result.setBrokerName(localCursor.getString(localCursor.getColumnIndex("brokerName")));
                result.setAccountText(localCursor.getString(localCursor.getColumnIndex("accNumber")));
                result.setAccType(localCursor.getString(localCursor.getColumnIndex("accType")));
                result.setSelectAccType(localCursor.getString(localCursor.getColumnIndex("selectAccType")));
                result.setDepartmentId(localCursor.getString(localCursor.getColumnIndex("departmentId")));
                result.setAccNameViewType(localCursor.getInt(localCursor.getColumnIndex("accNameViewType")));
                result.setAccIndex(localCursor.getInt(localCursor.getColumnIndex("accPwdType")));
                result.setAccStatus(localCursor.getInt(localCursor.getColumnIndex("commPwdType")));
                result.setAddInfoData(localCursor.getString(localCursor.getColumnIndex("addInfoData")));
                // deaultAccType must hold byte-parsable text. Otherwise the exception makes the
                // result null.
                result.setDefaultAccType(Byte.parseByte(localCursor.getString(localCursor.getColumnIndex("deaultAccType"))));
                result.setIsAccType(localCursor.getInt(localCursor.getColumnIndex("isAccType")));
                result.setIsArea(localCursor.getInt(localCursor.getColumnIndex("isArea")));
                result.setIsDepart(localCursor.getInt(localCursor.getColumnIndex("isDepart")));
                result.setIsImsi(localCursor.getInt(localCursor.getColumnIndex("isImsi")));
                result.setIsLoginInfo(localCursor.getInt(localCursor.getColumnIndex("isLoginInfo")));
                result.setIsLoginType(localCursor.getInt(localCursor.getColumnIndex("isLoginType")));
                result.setIsMerDownLoad(localCursor.getInt(localCursor.getColumnIndex("isMerDownLoad")));
                // isSign is read as text, and anything but "true" in any case gives false.
                result.setIsSign(Boolean.parseBoolean(localCursor.getString(localCursor.getColumnIndex("isSign"))));
                result.setIsTranfer(localCursor.getInt(localCursor.getColumnIndex("isTranfer")));
                result.setKey(localCursor.getString(localCursor.getColumnIndex("key")));
                result.setTelephoneList(localCursor.getString(localCursor.getColumnIndex("telephoneList")));
                result.setDepartmentName(localCursor.getString(localCursor.getColumnIndex("departmentName")));
                result.setQsSpash(localCursor.getString(localCursor.getColumnIndex("qsSpash")));
            }
            localCursor.close();
            localSQLiteDatabase.close();
        }
        catch (Exception e)
        {
            System.out.println("--e=" + e.toString());
        }
        return result;
    }
}
