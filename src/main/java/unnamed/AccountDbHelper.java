/*
 * Creates the SQLite file "uam.db" at schema version 1 with two tables: "record", holding one row
 * of broker and account settings per auto-numbered tradeId, and "prompt", holding a prompt flag
 * per selected broker id.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class AccountDbHelper extends SQLiteOpenHelper{

    public AccountDbHelper(Context context)
    {
        // Schema version 1; raising this number makes onUpgrade run on existing installs, which
        // deletes all stored rows.
        super(context, "uam.db", null, 1);
    }


    @Override
    public final void onCreate(SQLiteDatabase db)
    {
        // Every column after tradeId is declared without a type, so SQLite stores each value as
        // given; IF NOT EXISTS makes a repeat call harmless.
        db.execSQL("CREATE TABLE IF NOT EXISTS record"
            + "(tradeId integer primary key AUTOINCREMENT," +
            "brokerId,brokerName,accType,selectAccType,accNumber,accNameViewType,loginTime," +
            "departmentId,departmentName,accPwdType,commPwdType,isMerDownLoad,isDepart," +
            "isTranfer,isLoginInfo,isArea,telephoneList,addInfoData,isAccType,deaultAccType," +
            "isLoginType,key,isImsi,isSign,qsSpash"
            + ")");
        db.execSQL("CREATE TABLE IF NOT EXISTS prompt"
            + "(id integer primary key AUTOINCREMENT,"
            + "brokerSelectedId,isNextPrompt"
            + ")");
    }


    @Override
    public final void onUpgrade(SQLiteDatabase db, int i, int j)
    {
        // An upgrade keeps no data: both tables are dropped and then rebuilt by onCreate.
        db.execSQL("drop table if exists record");
        db.execSQL("drop table if exists prompt");
        onCreate(db);
    }
}
