/*
 * Wraps one static SQLite connection and a single table with text columns email, passw and flag. A
 * DbHandler must be constructed after activitiesCon is assigned: the constructor copies it into
 * con and creates the table if it is absent. The static methods then insert, read, clear or drop
 * through con. Every operation catches any exception, prints it and reports failure as false or as
 * an empty or partial list, so callers never receive an exception.
 */
package client.hellowtime.databasehandler;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DbHandler {
    public static String dbName = "SCHOOLAPP";
    public static String tableName = "HOMEUSER11";
    /**
     * con is the connection every statement here uses; activitiesCon is the source the constructor
     * copies into con.
     */
    public static SQLiteDatabase con, activitiesCon;

    public DbHandler() {
        try {
            // Only the first successful construction sets con. If activitiesCon is still null,
            // execSQL throws, the error is printed and con stays null, so a later construction
            // tries again.
            if (con == null) {
                con = activitiesCon;
                con.execSQL("Create table if not exists " + tableName + " (email varchar2,passw varchar2,flag varchar2);");
            }
        } catch (Exception e) {
            System.out.println("Error...\n" + e);
        }
    }

    public static boolean addHomeUser(HomeUserEntity objHomeUserEntity) {
        boolean flag = false;
        try {
            // Bound parameters fill the three columns in table order: email, passw, flag.
            con.execSQL("insert into " + tableName + " values(?,?,?);", new Object[]{
                    String.valueOf(objHomeUserEntity.getEmailId()),
                    String.valueOf(objHomeUserEntity.getPassw()),
                    String.valueOf(objHomeUserEntity.getFlag())});
            flag = true;
        } catch (Exception e) {
            System.out.println(e);
        }
        return flag;
    }

    public static List<HomeUserEntity> checkHomeUser() {
        List<HomeUserEntity> getUserInfo = new ArrayList<HomeUserEntity>();
        try {
            Cursor c = con.rawQuery("select * from " + tableName + ";", null);
            // Starts at the first row and steps getCount times, so an empty table yields an empty
            // list; on an exception the rows read so far are returned.
            c.moveToFirst();
            for (int i = 0; i < c.getCount(); i++) {
                HomeUserEntity obj = new HomeUserEntity();
                obj.setEmailId(c.getString(c.getColumnIndex("email")));
                obj.setPassw(c.getString(c.getColumnIndex("passw")));
                obj.setFlag(c.getString(c.getColumnIndex("flag")));
                getUserInfo.add(obj);
                c.moveToNext();
            }
            c.close();
        } catch (Exception e) {
            System.out.println(e);
        }
        return getUserInfo;
    }

    public boolean updateHomeUser(HomeUserEntity objHomeUserEntity) {
        boolean flag = false;
        try {
            // With no WHERE clause every row gets the new email and flag; passw is not touched.
            con.execSQL("update " + tableName + " set email=?,flag=?;", new Object[]{
                    String.valueOf(objHomeUserEntity.getEmailId()),
                    String.valueOf(objHomeUserEntity.getFlag())});
            flag = true;

        } catch (Exception e) {
            System.out.println(e);
        }
        return flag;
    }

    public static boolean truncateTable() {
        boolean flag = false;
        try {
            con.execSQL("delete from " + tableName + ";");
            flag = true;
        } catch (Exception e) {

            System.out.println(e);
        }
        return flag;
    }

    public boolean dropTable(String db, String table) {
        boolean flag = false;
        try {
            con.execSQL("drop table " + db + "." + table + ";");
            flag = true;
        } catch (Exception e) {
            System.out.println(e);
        }
        return flag;
    }

}
