/*
 * Stores and queries three local SQLite tables through one Android SQLiteDatabase handle:
 * table_tuiyou, table_tribemsg_entity and table_tribeinfo. A caller builds the adapter with a
 * Context, calls open() so that mDb is set, and calls close() when done; every query method reads
 * and writes through that shared mDb. Most reads build SQL text with String.format, run it with
 * rawQuery, hand the cursor to a *_getList or *_getItem mapper that copies columns into bean
 * fields by name, and then close the cursor. Paired *_count and *_page methods share one WHERE
 * clause so a caller can size pages and then fetch them. Trimming methods combine a count, an
 * oldest-first query and per-row deletes. Errors are mostly swallowed inside each method, which
 * then returns its default: 0, an empty Vector, null or false.
 */
package app.telrotor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bratelor.common.CommonFunc;
import com.bratelor.common.ConstantDef;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Until open() succeeds, mDb is null and any query reaches a NullPointerException; most methods
 * catch it and return their empty default, so a missing open() shows up only as empty results.
 */
public class NoticeDbAdapter 
{                                                   
	/**
	 * Column names of table_tuiyou, public so callers can read cursors by name. tuiyou_id is
	 * declared integer primary key, so it is SQLite's rowid alias and is what tuiyou_get,
	 * tuiyou_delete and tuiyou_updateLastTime address. tuiyou_member_id is a separate value that
	 * tuiyou_getByTuiyouID, tuiyou_update and tuiyou_updateIsFriend match on instead.
	 */
	public static final String KEY_TUIYOU_ROWID 				= "tuiyou_id";
	public static final String KEY_TUIYOU_MEMBER_ID 			= "tuiyou_member_id";
	public static final String KEY_TUIYOU_MEMBER_NICK 			= "tuiyou_member_nick";
	public static final String KEY_TUIYOU_MEMBER_ICON	 		= "tuiyou_member_icon";
	public static final String KEY_TUIYOU_MEMBER_INTRO	 		= "tuiyou_member_intro";
	public static final String KEY_TUIYOU_MEMBER_TEL 			= "tuiyou_member_tel";
	public static final String KEY_TUIYOU_MEMBER_FULLPINYIN 	= "tuiyou_member_fullpinyin";
	public static final String KEY_TUIYOU_MEMBER_PINYIN	 		= "tuiyou_member_pinyin";
	public static final String KEY_TUIYOU_MEMBER_JIANPIN 		= "tuiyou_member_jianpin";
	public static final String KEY_TUIYOU_IS_ADD 				= "tuiyou_is_add";
	public static final String KEY_TUIYOU_IS_FRIEND 			= "tuiyou_is_friend";
	public static final String KEY_TUIYOU_NOTICE_NUM			= "tuiyou_notice_num";
	public static final String KEY_TUIYOU_UPDATE 				= "tuiyou_update";
	public static final String KEY_TUIYOU_CREATE 				= "tuiyou_create";
	  
	/**
	 * Column names of table_tribemsg_entity. notice_id is the rowid alias that every update and
	 * delete here addresses. notice_tribe_id splits the rows: tribe id 0 is what the chat and
	 * reply queries and tribemsg_getCountAll(false) select, and a positive tribe id is what
	 * tribemsg_getCountAll(true) selects.
	 */
	public static final String KEY_NOTICE_ROWID 				= "notice_id";
	public static final String KEY_NOTICE_MEMBER_TO 			= "notice_member_to";
	public static final String KEY_NOTICE_MEMBER_TO_NICK	 	= "notice_member_to_nick";
	public static final String KEY_NOTICE_MEMBER_FROM 			= "notice_member_from";
	public static final String KEY_NOTICE_MEMBER_FROM_NICK 		= "notice_member_from_nick";
	public static final String KEY_NOTICE_MEMBER_FROM_ICON 		= "notice_member_from_icon";
	public static final String KEY_NOTICE_STATUS 				= "notice_status";
	public static final String KEY_NOTICE_BROADCAST_TYPE 		= "notice_broadcast_type";
	public static final String KEY_NOTICE_CONTTYPE 				= "notice_conttype";
	public static final String KEY_NOTICE_CONTID 				= "notice_contid";
	public static final String KEY_NOTICE_ID_ENTITY 			= "notice_id_entity";
	public static final String KEY_NOTICE_ID_MAIN 				= "notice_id_main";
	public static final String KEY_NOTICE_ID_REPLY 				= "notice_id_reply";
	public static final String KEY_NOTICE_ABS 					= "notice_abs";
	public static final String KEY_NOTICE_BODY	 				= "notice_body";
	public static final String KEY_NOTICE_IMGFILE 				= "notice_imgfile";
	public static final String KEY_NOTICE_MEDIAFILE 			= "notice_mediafile";
	public static final String KEY_NOTICE_LON 					= "notice_longitude";
	public static final String KEY_NOTICE_LAT 					= "notice_latitude";
	public static final String KEY_NOTICE_IS_READ 				= "notice_is_read";
	public static final String KEY_NOTICE_IS_RELAY 				= "notice_is_relay";
	public static final String KEY_NOTICE_MEDIA_TYPE 			= "notice_media_type";
	public static final String KEY_NOTICE_DISPLAY_TYPE 			= "notice_display_type";
	public static final String KEY_NOTICE_LIKE_COUNT 			= "notice_like_count";
	public static final String KEY_NOTICE_UPDATE 				= "notice_update";
	public static final String KEY_NOTICE_CREATE 				= "notice_create";
	public static final String KEY_NOTICE_TRIBE_ID 				= "notice_tribe_id";
	public static final String KEY_NOTICE_TRIBE_TYPE 			= "notice_tribe_type";
	public static final String KEY_NOTICE_TRIBE_NAME 			= "notice_tribe_name";
	public static final String KEY_NOTICE_TRIBE_INTRO 			= "notice_tribe_intro";
	public static final String KEY_NOTICE_MEMBER_CHIEFID 		= "notice_member_chiefid";
	public static final String KEY_NOTICE_MEMBER_CHIEFNAME 		= "notice_member_chiefname";
	
	
	/**
	 * Column names of table_tribeinfo. tribeinfo_tribe_id is compared against 1500000000 by the
	 * bPlace and placeinfo methods: rows above that value form one group and rows below it the
	 * other, while a tribe id of exactly 1500000000 lands in neither group.
	 */
	public static final String KEY_TRIBEINFO_ROWID 				= "tribeinfo_id";
	public static final String KEY_TRIBEINFO_TRIBE_ID 			= "tribeinfo_tribe_id";
	public static final String KEY_TRIBEINFO_TRIBE_NAME 		= "tribeinfo_tribe_name";
	public static final String KEY_TRIBEINFO_TRIBE_ICON	 		= "tribeinfo_tribe_icon";
	public static final String KEY_TRIBEINFO_TRIBE_INTRO	 	= "tribeinfo_tribe_intro";
	public static final String KEY_TRIBEINFO_MEMBER_CHIEFID 	= "tribeinfo_member_chiefid";
	public static final String KEY_TRIBEINFO_MEMBER_CHIEFNAME 	= "tribeinfo_member_chiefname";
	public static final String KEY_TRIBEINFO_TYPE 				= "tribeinfo_type";
	public static final String KEY_TRIBEINFO_BCLASS 			= "tribeinfo_bclass";
	public static final String KEY_TRIBEINFO_SCLASS				= "tribeinfo_sclass";
	public static final String KEY_TRIBEINFO_JOINTYPE 			= "tribeinfo_jointype";
	public static final String KEY_TRIBEINFO_CONTENTTYPE 		= "tribeinfo_contenttype";
	public static final String KEY_TRIBEINFO_TEL				= "tribeinfo_tel";
	public static final String KEY_TRIBEINFO_PLACEID			= "tribeinfo_placeid";
	public static final String KEY_TRIBEINFO_ADDRESS	 		= "tribeinfo_address";
	public static final String KEY_TRIBEINFO_ADMINCODE			= "tribeinfo_admincode";
	public static final String KEY_TRIBEINFO_LON 				= "tribeinfo_lon";
	public static final String KEY_TRIBEINFO_LAT 				= "tribeinfo_lat";
	public static final String KEY_TRIBEINFO_PLACEID2			= "tribeinfo_placeid2";
	public static final String KEY_TRIBEINFO_ADDRESS2 			= "tribeinfo_address2";
	public static final String KEY_TRIBEINFO_ADMINCODE2			= "tribeinfo_admincode2";
	public static final String KEY_TRIBEINFO_LON2 				= "tribeinfo_lon2";
	public static final String KEY_TRIBEINFO_LAT2 				= "tribeinfo_lat2";
	public static final String KEY_TRIBEINFO_CATE 				= "tribeinfo_cate";
	public static final String KEY_TRIBEINFO_PRICE 				= "tribeinfo_price";
	public static final String KEY_TRIBEINFO_TIMESTART	 		= "tribeinfo_timestart";
	public static final String KEY_TRIBEINFO_TIMEEND 			= "tribeinfo_timeend";
	public static final String KEY_TRIBEINFO_UPDATE 			= "tribeinfo_update";
	public static final String KEY_TRIBEINFO_CREATE 			= "tribeinfo_create";

	/**
	 * File name handed to SQLiteOpenHelper; the three table names below are the only tables this
	 * class builds SQL for.
	 */
	private static final String DATABASE_NAME = "tuituidata.db";  
	private static final String DATABASE_TABLE_TUIYOU = "table_tuiyou";
	private static final String DATABASE_TABLE_TRIBEMSG = "table_tribemsg_entity";
	private static final String DATABASE_TABLE_TRIBEINFO = "table_tribeinfo";
	
    /**
     * When a stored database has a lower version, SQLiteOpenHelper calls onUpgrade on the next
     * open, and onUpgrade drops and recreates all three tables, so raising this number discards
     * every cached row on installed copies.
     */
    private static final int DATABASE_VERSION = 10;
	/**
	 * Kept only so that open() can build the helper later; the constructor does no database work.
	 */
	private Context mCtx = null;
	/**
	 * Created in open() and closed in close(); it owns the file handle behind mDb.
	 */
	private DatabaseHelper mDbHelper;
    /**
     * Writable handle shared by every query, insert, update and delete in the class; it stays null
     * until open() succeeds.
     */
    private SQLiteDatabase mDb = null;
    
    /**
     * The UNIQUE(nick, tel) ON CONFLICT REPLACE clause means an insert or update giving a row the
     * same nick and tel as another row first deletes that other row. Example: inserting nick A
     * with tel 1 twice leaves one row, holding the second values under a new tuiyou_id.
     * member_icon and member_intro are NOT NULL, so writing a bean whose icon or intro is null
     * fails that insert or update.
     */
    private static final String DATABASE_CREATE_TABLE_TUIYOU =
    		"create table " + DATABASE_TABLE_TUIYOU + "(" 
    		+ KEY_TUIYOU_ROWID + " integer primary key, " 
    		+ KEY_TUIYOU_MEMBER_ID + " integer, " 
    		+ KEY_TUIYOU_MEMBER_NICK + " text, " 
    		+ KEY_TUIYOU_MEMBER_TEL + " text, " 
    		+ KEY_TUIYOU_MEMBER_ICON + " text not null, " 
    		+ KEY_TUIYOU_MEMBER_INTRO + " text not null, "   
    		+ KEY_TUIYOU_MEMBER_FULLPINYIN + " text, " 
    		+ KEY_TUIYOU_MEMBER_PINYIN + " text, " 
    		+ KEY_TUIYOU_MEMBER_JIANPIN + " text, " 
    		+ KEY_TUIYOU_IS_ADD + " integer, "    
    		+ KEY_TUIYOU_IS_FRIEND + " integer, " 
    		+ KEY_TUIYOU_NOTICE_NUM + " integer, " 
    		+ KEY_TUIYOU_UPDATE + " integer, " 
    		+ KEY_TUIYOU_CREATE + " integer, "
    		+ "UNIQUE(" + KEY_TUIYOU_MEMBER_NICK + ", " + KEY_TUIYOU_MEMBER_TEL + ") ON CONFLICT REPLACE"
        	+ ");"
            + "CREATE INDEX tuiyou_member_id_index on " + DATABASE_TABLE_TUIYOU + "(" + KEY_TUIYOU_MEMBER_ID + ");"
            + "CREATE INDEX tuiyou_is_friend_index on " + DATABASE_TABLE_TUIYOU + "(" + KEY_TUIYOU_IS_FRIEND + ");"
            + "CREATE INDEX tuiyou_notice_num_index on " + DATABASE_TABLE_TUIYOU + "(" + KEY_TUIYOU_NOTICE_NUM + ");"
            + "CREATE INDEX tuiyou_member_nick_index on " + DATABASE_TABLE_TUIYOU + "(" + KEY_TUIYOU_MEMBER_NICK + ");"
            + "CREATE INDEX tuiyou_member_tel_index on " + DATABASE_TABLE_TUIYOU + "(" + KEY_TUIYOU_MEMBER_TEL + ");"
            + "CREATE INDEX tuiyou_member_pinyin_index on " + DATABASE_TABLE_TUIYOU + "(" + KEY_TUIYOU_MEMBER_PINYIN + ");"
            + "CREATE INDEX tuiyou_member_jianpin_index on " + DATABASE_TABLE_TUIYOU + "(" + KEY_TUIYOU_MEMBER_JIANPIN + ");"
            + "CREATE INDEX tuiyou_update_index on " + DATABASE_TABLE_TUIYOU + "(" + KEY_TUIYOU_UPDATE + ");";
    		
    /**
     * Columns match the bean fields that tribeinfo_getItem reads and tribeinfo_create writes.
     * tribe_icon and tribe_intro are NOT NULL, so tribeinfo_create returns -1 for a bean where
     * either is null, since SQLiteDatabase.insert reports a failed insert as -1.
     */
    private static final String DATABASE_CREATE_TABLE_TRIBEINFO =
    		"create table " + DATABASE_TABLE_TRIBEINFO + "(" 
    		+ KEY_TRIBEINFO_ROWID + " integer primary key, " 
    		+ KEY_TRIBEINFO_TRIBE_ID + " integer, " 
    		+ KEY_TRIBEINFO_TRIBE_NAME + " text, "
    		+ KEY_TRIBEINFO_TRIBE_ICON + " text not null, "
    		+ KEY_TRIBEINFO_TRIBE_INTRO + " text not null, "
    		+ KEY_TRIBEINFO_MEMBER_CHIEFID + " integer, " 
    		+ KEY_TRIBEINFO_MEMBER_CHIEFNAME + " integer, " 
    		+ KEY_TRIBEINFO_TYPE + " integer, " 
    		+ KEY_TRIBEINFO_BCLASS + " integer, "   
    		+ KEY_TRIBEINFO_SCLASS + " integer, " 
    		+ KEY_TRIBEINFO_JOINTYPE + " integer, " 
    		+ KEY_TRIBEINFO_CONTENTTYPE + " integer, " 
    		+ KEY_TRIBEINFO_TEL + " text, "    
    		+ KEY_TRIBEINFO_PLACEID + " text, " 
    		+ KEY_TRIBEINFO_ADDRESS + " text, " 
    		+ KEY_TRIBEINFO_ADMINCODE + " text, " 
    		+ KEY_TRIBEINFO_LON + " text, " 
    		+ KEY_TRIBEINFO_LAT + " text, " 
    		+ KEY_TRIBEINFO_PLACEID2 + " text, " 
    		+ KEY_TRIBEINFO_ADDRESS2 + " text, " 
    		+ KEY_TRIBEINFO_ADMINCODE2 + " text, " 
    		+ KEY_TRIBEINFO_LON2 + " text, " 
    		+ KEY_TRIBEINFO_LAT2 + " text, " 
    		+ KEY_TRIBEINFO_CATE + " integer, " 
    		+ KEY_TRIBEINFO_PRICE + " text, " 
    		+ KEY_TRIBEINFO_TIMESTART + " integer, " 
    		+ KEY_TRIBEINFO_TIMEEND + " integer, " 
    		+ KEY_TRIBEINFO_UPDATE + " integer, " 
    		+ KEY_TRIBEINFO_CREATE + " integer"
        	+ ");"
            + "CREATE INDEX tribeinfo_tribe_id_index on " + DATABASE_TABLE_TRIBEINFO + "(" + KEY_TRIBEINFO_TRIBE_ID + ");"
            + "CREATE INDEX tribeinfo_type_index on " + DATABASE_TABLE_TRIBEINFO + "(" + KEY_TRIBEINFO_TYPE + ");"
            + "CREATE INDEX tribeinfo_update_index on " + DATABASE_TABLE_TRIBEINFO + "(" + KEY_TRIBEINFO_UPDATE + ");";
    		
    /**
     * Most content columns are NOT NULL text, so tribemsg_create needs contid, the entity, main
     * and reply ids, body, imgfile, mediafile, longitude and latitude to be non-null in the bean,
     * or the insert returns -1. notice_abs never hits this, because tribemsg_create writes it as
     * String.valueOf of an int.
     */
    private static final String DATABASE_CREATE_TABLE_TRIBEMSG =
    		"create table " + DATABASE_TABLE_TRIBEMSG + "(" 
    		+ KEY_NOTICE_ROWID + " integer primary key, " 
    		+ KEY_NOTICE_MEMBER_TO + " integer, " 
    		+ KEY_NOTICE_MEMBER_TO_NICK + " text, "
    		+ KEY_NOTICE_MEMBER_FROM + " integer, " 
    		+ KEY_NOTICE_MEMBER_FROM_NICK + " text, " 
    		+ KEY_NOTICE_MEMBER_FROM_ICON + " text, "  
    		+ KEY_NOTICE_STATUS + " integer not null, "
    		+ KEY_NOTICE_BROADCAST_TYPE + " integer not null, " 
    		+ KEY_NOTICE_CONTTYPE + " integer not null, " 
    		+ KEY_NOTICE_CONTID + " text not null, "    
    		+ KEY_NOTICE_ID_ENTITY + " text not null, " 
    		+ KEY_NOTICE_ID_MAIN + " text not null, " 
    		+ KEY_NOTICE_ID_REPLY + " text not null, " 
    		+ KEY_NOTICE_ABS + " text not null, " 
    		+ KEY_NOTICE_BODY + " text not null, "     
    		+ KEY_NOTICE_IMGFILE + " text not null, " 
    		+ KEY_NOTICE_MEDIAFILE + " text not null, " 
    		+ KEY_NOTICE_LON + " text not null, "    
    		+ KEY_NOTICE_LAT + " text not null, " 
    		+ KEY_NOTICE_IS_READ + " integer, "
    		+ KEY_NOTICE_IS_RELAY + " integer, " 
    		+ KEY_NOTICE_MEDIA_TYPE + " integer, " 
    		+ KEY_NOTICE_DISPLAY_TYPE + " integer, " 
    		+ KEY_NOTICE_LIKE_COUNT + " integer, "    
    		+ KEY_NOTICE_TRIBE_ID + " integer, " 
    		+ KEY_NOTICE_TRIBE_TYPE + " integer, "
    		+ KEY_NOTICE_TRIBE_NAME + " text, "
    		+ KEY_NOTICE_TRIBE_INTRO + " text, "
    		+ KEY_NOTICE_MEMBER_CHIEFID + " integer, " 
    		+ KEY_NOTICE_MEMBER_CHIEFNAME + " text, " 
    		+ KEY_NOTICE_UPDATE + " integer, " 
    		+ KEY_NOTICE_CREATE + " integer" 
        	+ ");"
            + "CREATE INDEX notice_conttype_index on table_notice_entity(" + KEY_NOTICE_CONTTYPE + ");"
            + "CREATE INDEX notice_member_to_index on table_notice_entity(" + KEY_NOTICE_MEMBER_TO + ");"  
            + "CREATE INDEX notice_member_from_index on table_notice_entity(" + KEY_NOTICE_MEMBER_FROM + ");"
            + "CREATE INDEX notice_id_entity_index on table_notice_entity(" + KEY_NOTICE_ID_ENTITY + ");"
            + "CREATE INDEX notice_id_main_index on table_notice_entity(" + KEY_NOTICE_ID_MAIN + ");"
            + "CREATE INDEX notice_tribe_id_index on table_notice_entity(" + KEY_NOTICE_TRIBE_ID + ");"
            + "CREATE INDEX notice_tribe_type_index on table_notice_entity(" + KEY_NOTICE_TRIBE_TYPE + ");"
            + "CREATE INDEX notice_media_type_index on table_mediamsg_entity(" + KEY_NOTICE_MEDIA_TYPE + ");"
            + "CREATE INDEX notice_display_type_index on table_mediamsg_entity(" + KEY_NOTICE_DISPLAY_TYPE + ");"
            + "CREATE INDEX notice_update_index on table_notice_entity(" + KEY_NOTICE_UPDATE + ");";
        	
    
    /**
     * Projection used by tuiyou_get. tuiyou_getItem looks up each column by these same names, so a
     * name missing here makes getColumnIndex return -1 and the whole item come back null.
     */
    private String[] m_tuiyouCols = { 
    		KEY_TUIYOU_ROWID, 
    		KEY_TUIYOU_MEMBER_ID, 
    		KEY_TUIYOU_MEMBER_NICK, 
    		KEY_TUIYOU_MEMBER_ICON, 
    		KEY_TUIYOU_MEMBER_INTRO,
    		KEY_TUIYOU_MEMBER_TEL, 
    		KEY_TUIYOU_MEMBER_FULLPINYIN,
    		KEY_TUIYOU_MEMBER_PINYIN,
    		KEY_TUIYOU_MEMBER_JIANPIN,
    		KEY_TUIYOU_IS_ADD,
    		KEY_TUIYOU_IS_FRIEND,
    		KEY_TUIYOU_NOTICE_NUM,
    		KEY_TUIYOU_UPDATE,
    		KEY_TUIYOU_CREATE
            };
        
    /**
     * Projection used by tribemsg_get; it lists every column tribemsg_getItem reads, and dropping
     * one would make that mapper return null for each row.
     */
    private String[] m_tribeMsgCols = { 
    		KEY_NOTICE_ROWID, 
    		KEY_NOTICE_MEMBER_TO, 
    		KEY_NOTICE_MEMBER_TO_NICK, 
    		KEY_NOTICE_MEMBER_FROM, 
    		KEY_NOTICE_MEMBER_FROM_NICK, 
    		KEY_NOTICE_MEMBER_FROM_ICON, 
    		KEY_NOTICE_STATUS, 
    		KEY_NOTICE_BROADCAST_TYPE, 
    		KEY_NOTICE_CONTTYPE,
    		KEY_NOTICE_CONTID,
    		KEY_NOTICE_ID_ENTITY,
    		KEY_NOTICE_ID_MAIN,
    		KEY_NOTICE_ID_REPLY,
    		KEY_NOTICE_ABS,
    		KEY_NOTICE_BODY,
    		KEY_NOTICE_IMGFILE,
    		KEY_NOTICE_MEDIAFILE,
    		KEY_NOTICE_LON,
    		KEY_NOTICE_LAT,
    		KEY_NOTICE_IS_READ,
    		KEY_NOTICE_IS_RELAY,
    		KEY_NOTICE_MEDIA_TYPE,
    		KEY_NOTICE_DISPLAY_TYPE,
    		KEY_NOTICE_LIKE_COUNT, 
    		KEY_NOTICE_UPDATE,
    		KEY_NOTICE_CREATE,
    		KEY_NOTICE_TRIBE_ID,
    		KEY_NOTICE_TRIBE_TYPE, 
    		KEY_NOTICE_TRIBE_NAME,
    		KEY_NOTICE_TRIBE_INTRO,
    		KEY_NOTICE_MEMBER_CHIEFID,
    		KEY_NOTICE_MEMBER_CHIEFNAME
            };

    /**
     * Projection used by tribeinfo_get; each name must also be one that tribeinfo_getItem looks
     * up, for the same reason as the two lists above.
     */
    private String[] m_tribeinfoCols = { 
    		KEY_TRIBEINFO_ROWID, 
    		KEY_TRIBEINFO_TRIBE_ID, 
    		KEY_TRIBEINFO_TRIBE_NAME, 
    		KEY_TRIBEINFO_TRIBE_ICON, 
    		KEY_TRIBEINFO_TRIBE_INTRO, 
    		KEY_TRIBEINFO_MEMBER_CHIEFID, 
    		KEY_TRIBEINFO_MEMBER_CHIEFNAME, 
    		KEY_TRIBEINFO_TYPE,
    		KEY_TRIBEINFO_BCLASS,
    		KEY_TRIBEINFO_SCLASS,
    		KEY_TRIBEINFO_JOINTYPE,
    		KEY_TRIBEINFO_CONTENTTYPE,
    		KEY_TRIBEINFO_TEL,
    		KEY_TRIBEINFO_PLACEID,
    		KEY_TRIBEINFO_ADDRESS,
    		KEY_TRIBEINFO_ADMINCODE,
    		KEY_TRIBEINFO_LON,
    		KEY_TRIBEINFO_LAT,
    		KEY_TRIBEINFO_PLACEID2,
    		KEY_TRIBEINFO_ADDRESS2,
    		KEY_TRIBEINFO_ADMINCODE2,
    		KEY_TRIBEINFO_LON2,
    		KEY_TRIBEINFO_LAT2,
    		KEY_TRIBEINFO_CATE, 
    		KEY_TRIBEINFO_PRICE,
    		KEY_TRIBEINFO_TIMESTART,
    		KEY_TRIBEINFO_TIMEEND,
    		KEY_TRIBEINFO_UPDATE,
    		KEY_TRIBEINFO_CREATE
            };
    
    /**
     * Opens or creates tuituidata.db at DATABASE_VERSION. SQLiteOpenHelper calls onCreate once,
     * when the file is new, and onUpgrade when the stored version is lower than 10.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper  
    {
        public DatabaseHelper(Context context) 
        {
            // A null CursorFactory makes SQLite use its default cursor type, which is what the
            // mappers below read from.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) 
        {
            // The tables are created in order inside one try, so an exception on one statement
            // stops the ones after it and is only printed; open() still returns as if all went
            // well.
            try 
            {
                db.execSQL(DATABASE_CREATE_TABLE_TUIYOU);
                db.execSQL(DATABASE_CREATE_TABLE_TRIBEMSG);
                db.execSQL(DATABASE_CREATE_TABLE_TRIBEINFO);
            } 
            catch (Exception e) 
            {
            	e.printStackTrace();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
        {
            // Each drop has its own try so a failing drop cannot skip the others, and "if exists"
            // makes a drop of an absent table a no-op. oldVersion and newVersion are not compared,
            // so every upgrade path discards all three tables whole.
            try 
            {
            	db.execSQL(DELETE_TABLE_TUIYOU);
            } 
            catch (Exception e) 
            {
            	e.printStackTrace();
            }
            
            try 
            {
            	db.execSQL(DELETE_TABLE_TRIBEMSG);
            } 
            catch (Exception e) 
            {
            	e.printStackTrace();
            }
            
            try 
            {
            	db.execSQL(DELETE_TABLE_TRIBEINFO);
            } 
            catch (Exception e) 
            {
            	e.printStackTrace();
            }
                        
            // Recreation runs only after all three drops have been attempted, so the create
            // statements meet no leftover table of the same name.
            try 
            {
            	db.execSQL(DATABASE_CREATE_TABLE_TUIYOU);
                db.execSQL(DATABASE_CREATE_TABLE_TRIBEMSG);
                db.execSQL(DATABASE_CREATE_TABLE_TRIBEINFO);
            } 
            catch (Exception e) 
            {
            	e.printStackTrace();
            }
        }
    }

    /**
     * Only stores the Context; open() must follow before any other call on this instance.
     */
    public NoticeDbAdapter(Context context) 
    {
        this.mCtx = context;
    }

    /**
     * Builds the helper and asks it for a writable database, which may create or upgrade the file
     * at this point. Any exception is swallowed and this is returned anyway, so the caller cannot
     * tell a failed open from a good one; mDb then stays null and later calls return their
     * defaults.
     */
    public NoticeDbAdapter open() throws SQLException 
    {
    	try
    	{
	        mDbHelper = new DatabaseHelper(mCtx);
	        mDb = mDbHelper.getWritableDatabase();
	    } 
	    catch (Exception e)
	    {
	    }
        
        return this;
    }

    /**
     * Closing the helper also closes the database it opened. Before open(), mDbHelper is null and
     * the NullPointerException is swallowed, so close() can be called in any state.
     */
    public void close() 
    {
    	try
    	{
	        mDbHelper.close();
	    } 
	    catch (Exception e)
	    {
	    }
    }
    
    /**
     * Empties the three tables in a fixed order while keeping their schema. It returns true only
     * when all three statements run; the first failure returns false at once, so a failure on the
     * message table leaves tribeinfo rows in place while contacts are already gone. No transaction
     * wraps the three deletes.
     */
    public boolean deleteAllData()
    {
    	boolean bRet = false;
    	
    	String strSql = "DELETE FROM " + DATABASE_TABLE_TUIYOU + ";";
    	try
    	{
            mDb.execSQL(strSql);
        } 
        catch (Exception e) 
        {
        	e.printStackTrace();
        	return bRet;
        }
    	
    	strSql = "DELETE FROM " + DATABASE_TABLE_TRIBEMSG + ";";
    	try
    	{
    		mDb.execSQL(strSql);
    	} 
    	catch (Exception e) 
    	{
    		e.printStackTrace();
    		return bRet;
    	}
    	
    	strSql = "DELETE FROM " + DATABASE_TABLE_TRIBEINFO + ";";
    	try
    	{
    		mDb.execSQL(strSql);
    		bRet = true;
    	} 
    	catch (Exception e) 
    	{
    		e.printStackTrace();
    	}
    	
    	return bRet;
    }
    
    /**
     * Counts message rows whose conttype is anything other than 5, the same filter
     * notice_getAllByType_PushDown_page pages through. Since notice_conttype is NOT NULL, this
     * count plus notice_getAllPrivateMessage_count equals the table's row count.
     */
    public int notice_getAllByType_PushDown_count()
	{
		int nRet = 0;
		
		try 
		{
			String strSql = String.format("SELECT count(*) FROM %s WHERE %s != %d", DATABASE_TABLE_TRIBEMSG, KEY_NOTICE_CONTTYPE, 5);
			Cursor tempCursor = mDb.rawQuery(strSql, null);
			// count(*) without GROUP BY always yields one row, so this branch runs whenever the
			// query itself succeeded; the long is narrowed to int.
			if (tempCursor.moveToNext())
			{
				nRet = (int)tempCursor.getLong(0);
			}
			tempCursor.close();
		} 
		catch (Exception e)
		{
		} 
		return nRet;
	}
    
    /**
     * Pages through rows with conttype other than 5, most recently updated first by notice_update.
     */
    public Vector<TribeMsgItemBean> notice_getAllByType_PushDown_page(int page, int page_size)
	{
    	Vector<TribeMsgItemBean> tempList = new Vector<TribeMsgItemBean>();
    	
    	// A negative page_size returns an empty list without touching the database; page_size 0
    	// passes through and yields LIMIT n, 0, which returns no rows.
    	if (page_size < 0)
    	{
    		return tempList;
    	}
		
    	// Offset is page * page_size, and a negative page falls back to offset 0. Example: page 2
    	// with page_size 20 gives LIMIT 40, 20, which returns rows 41 to 60 of the sorted result.
    	int nStart = 0;
    	if (page >= 0)
    	{
    		nStart = page * page_size;
    	}
    	
		try 
		{
			String strSql = String.format("SELECT * FROM %s WHERE %s != %d ORDER by %s DESC LIMIT %d, %d", 
					DATABASE_TABLE_TRIBEMSG, KEY_NOTICE_CONTTYPE, 5, KEY_NOTICE_UPDATE, nStart, page_size);
			Cursor tempCursor = mDb.rawQuery(strSql, null);
			// The mapper copies each row into beans, so the cursor can be closed straight after
			// without the list losing data.
			tempList = tribemsg_getList(tempCursor);
			tempCursor.close();
		} 
		catch (Exception e)
		{
		}
		
		return tempList;
	}
    
    /**
     * Counts rows whose notice_member_to equals member_id, in any tribe and of any conttype;
     * notice_getAllPushHome_page pages through the same set.
     */
    public int notice_getAllPushHome_count(int contype, int member_id)
	{
		int nRet = 0;
		
		try 
		{
			String strSql = "";
			strSql = String.format("SELECT count(*) FROM %s WHERE %s = %d", DATABASE_TABLE_TRIBEMSG, KEY_NOTICE_MEMBER_TO, member_id);
			
			Cursor tempCursor = mDb.rawQuery(strSql, null);
			if (tempCursor.moveToNext())
			{
				nRet = (int)tempCursor.getLong(0);
			}
			tempCursor.close();
		} 
		catch (Exception e)
		{
		} 
		return nRet;
	}
    
    /**
     * Pages rows addressed to member_id, newest notice_update first; offset and page_size rules
     * are the same as in notice_getAllByType_PushDown_page.
     */
    public Vector<TribeMsgItemBean> notice_getAllPushHome_page(int contype, int member_id, int page, int page_size)
	{
    	Vector<TribeMsgItemBean> tempList = new Vector<TribeMsgItemBean>();
    	
    	if (page_size < 0)
    	{
    		return tempList;
    	}
		
    	int nStart = 0;
    	if (page >= 0)
    	{
    		nStart = page * page_size;
    	}
    	
		try 
		{
			String strSql = "";
			strSql = String.format("SELECT * FROM %s WHERE %s = %d ORDER by %s DESC LIMIT %d, %d", 
					DATABASE_TABLE_TRIBEMSG, KEY_NOTICE_MEMBER_TO, member_id, KEY_NOTICE_UPDATE, nStart, page_size);

			Cursor tempCursor = mDb.rawQuery(strSql, null);
			tempList = tribemsg_getList(tempCursor);
			tempCursor.close();
		} 
		catch (Exception e)
		{
		}
		
		return tempList;
	}
    
    /**
     * Counts messages whose tribe id appears in a table_tribeinfo row of one of up to three tribe
     * types, selected through an IN subquery.
     */
    public int notice_getAllTribeHome_count(int tribe_type_1, int tribe_type_2, int tribe_type_3)
	{
		int nRet = 0;
		
		try 
		{
			String strSubSql = "";
			// The type list is chosen by the last positive argument: tribe_type_3 > 0 uses all
			// three, else tribe_type_2 > 0 uses the first two, else only tribe_type_1. Example:
			// (3, 0, 7) takes the first branch and matches types 3, 0 and 7, while (3, 5, 0)
			// matches 3 and 5.
			if (tribe_type_3 > 0)
			{
				strSubSql = String.format("SELECT %s FROM %s WHERE %s = %d OR %s = %d OR %s = %d", 
						KEY_TRIBEINFO_TRIBE_ID, DATABASE_TABLE_TRIBEINFO, KEY_TRIBEINFO_TYPE, tribe_type_1, KEY_TRIBEINFO_TYPE, tribe_type_2, KEY_TRIBEINFO_TYPE, tribe_type_3);
			}
			else if (tribe_type_2 > 0)
			{
				strSubSql = String.format("SELECT %s FROM %s WHERE %s = %d OR %s = %d", 
						KEY_TRIBEINFO_TRIBE_ID, DATABASE_TABLE_TRIBEINFO, KEY_TRIBEINFO_TYPE, tribe_type_1, KEY_TRIBEINFO_TYPE, tribe_type_2);
			}
			else
			{
				strSubSql = String.format("SELECT %s FROM %s WHERE %s = %d", 
						KEY_TRIBEINFO_TRIBE_ID, DATABASE_TABLE_TRIBEINFO, KEY_TRIBEINFO_TYPE, tribe_type_1);
			}
			
			String strSql = "";
			// IN tests membership, so a tribe id listed in several tribeinfo rows still counts
			// each matching message once.
			strSql = String.format("SELECT count(*) FROM %s WHERE %s IN (%s)", 
					DATABASE_TABLE_TRIBEMSG, KEY_NOTICE_TRIBE_ID, strSubSql);
			
			Cursor tempCursor = mDb.rawQuery(strSql, null);
			if (tempCursor.moveToNext())
			{
				nRet = (int)tempCursor.getLong(0);
			}
			tempCursor.close();
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		} 
		return nRet;
	}
    
    /**
     * Same tribe-type selection as notice_getAllTribeHome_count, returned a page at a time with
     * the newest notice_update first.
     */
    public Vector<TribeMsgItemBean> notice_getAllTribeHome_page(int tribe_type_1, int tribe_type_2, int tribe_type_3, int page, int page_size)
	{
    	Vector<TribeMsgItemBean> tempList = new Vector<TribeMsgItemBean>();
    	
    	if (page_size < 0)
    	{
    		return tempList;
    	}
		
    	try
    	{
    		int nStart = 0;
	    	if (page >= 0)
	    	{
	    		nStart = page * page_size;
	    	}
	    	
	    	String strSubSql = "";
			// Same three-way branch as in the count method; keep the two in step or page totals
			// and page contents will disagree.
			if (tribe_type_3 > 0)
			{
				strSubSql = String.format("SELECT %s FROM %s WHERE %s = %d OR %s = %d OR %s = %d", 
						KEY_TRIBEINFO_TRIBE_ID, DATABASE_TABLE_TRIBEINFO, KEY_TRIBEINFO_TYPE, tribe_type_1, KEY_TRIBEINFO_TYPE, tribe_type_2, KEY_TRIBEINFO_TYPE, tribe_type_3);
			}
			else if (tribe_type_2 > 0)
			{
				strSubSql = String.format("SELECT %s FROM %s WHERE %s = %d OR %s = %d", 
						KEY_TRIBEINFO_TRIBE_ID, DATABASE_TABLE_TRIBEINFO, KEY_TRIBEINFO_TYPE, tribe_type_1, KEY_TRIBEINFO_TYPE, tribe_type_2);
			}
			else
			{
				strSubSql = String.format("SELECT %s FROM %s WHERE %s = %d", 
						KEY_TRIBEINFO_TRIBE_ID, DATABASE_TABLE_TRIBEINFO, KEY_TRIBEINFO_TYPE, tribe_type_1);
			}
			
			String strSql = "";
			strSql = String.format("SELECT * FROM %s WHERE %s IN (%s) ORDER by %s DESC LIMIT %d, %d", 
					DATABASE_TABLE_TRIBEMSG, KEY_NOTICE_TRIBE_ID, strSubSql, KEY_NOTICE_UPDATE, nStart, page_size);

			Cursor tempCursor = mDb.rawQuery(strSql, null);
			tempList = tribemsg_getList(tempCursor);
			tempCursor.close();
    	}
    	catch (Exception e)
		{
    		e.printStackTrace();
		}
		
		return tempList;
	}
    
    /**
     * Counts rows whose conttype is 5, the complement of notice_getAllByType_PushDown_count; the
     * SQL filters on conttype alone, so every row with conttype 5 is counted whatever its sender
     * or recipient.
     */
    public int notice_getAllPrivateMessage_count(int contype, int member_id)
	{
		int nRet = 0;
		
		try 
		{
			String strSql = "";
			strSql = String.format("SELECT count(*) FROM %s WHERE %s = %d",
					DATABASE_TABLE_TRIBEMSG, KEY_NOTICE_CONTTYPE, 5);
			
			Cursor tempCursor = mDb.rawQuery(strSql, null);
			if (tempCursor.moveToNext())
			{
				nRet = (int)tempCursor.getLong(0);
			}
			tempCursor.close();
		} 
		catch (Exception e)
		{
		} 
		return nRet;
	}
    
    /**
     * Pages rows with conttype 5 ordered by notice_id descending, so the most recently inserted
     * come first, unlike the push-down list, which orders by notice_update.
     */
    public Vector<TribeMsgItemBean> notice_getAllPrivateMessage_page(int contype, int member_id, int page, int page_size)
	{
    	Vector<TribeMsgItemBean> tempList = new Vector<TribeMsgItemBean>();
    	
    	if (page_size < 0)
    	{
    		return tempList;
    	}
		
    	int nStart = 0;
    	if (page >= 0)
    	{
    		nStart = page * page_size;
    	}
    	
		try 
		{
			String strSql = String.format("SELECT * FROM %s WHERE %s = %d ORDER by %s DESC LIMIT %d, %d", 
					DATABASE_TABLE_TRIBEMSG, KEY_NOTICE_CONTTYPE, 5, KEY_NOTICE_ROWID, nStart, page_size);

			Cursor tempCursor = mDb.rawQuery(strSql, null);
			tempList = tribemsg_getList(tempCursor);
			tempCursor.close();
		} 
		catch (Exception e)
		{
		}
		
		return tempList;
	}
    
	/**
	 * DROP statements addressed by table name. onUpgrade runs the tuiyou, tribemsg and tribeinfo
	 * ones; "if exists" makes each a no-op when its table is absent.
	 */
	public static final String DATABASE_TABLE_MEDIAMSG =
		"drop table if exists table_mediamsg_entity;";

	public static final String DATABASE_TABLE_PLACEINFO =
		"drop table if exists table_placeinfo;";
	
	public static final String DELETE_TABLE_TUIYOU =
		"drop table if exists table_tuiyou;";
	
	public static final String DELETE_TABLE_NOTICE =
		"drop table if exists table_notice_entity;";
	
	public static final String DELETE_TABLE_TRIBEINFO =
		"drop table if exists table_tribeinfo;";
	
	public static final String DELETE_TABLE_TRIBEMSG =
			"drop table if exists table_tribemsg_entity;";	
    
    /**
     * Counts rows whose display type is one of the four hot constants. The three media feeds
     * overlap: TIMELINE_HOT, NEARBY_HOT and NEARBY_TIMELINE belong to two sets each and
     * NEARBY_TIMELINE_HOT to all three, so one row can count in several feeds.
     */
    public int mediamsg_getAllMediaHot_count()
	{
		int nRet = 0;
		
		try 
		{
			String strSql = String.format("SELECT count(*) FROM %s WHERE (%s = %d) OR (%s = %d) OR (%s = %d) OR (%s = %d)", 
					DATABASE_TABLE_TRIBEMSG, 
					KEY_NOTICE_DISPLAY_TYPE, ConstantDef.NOTICE_DISPLAY_TYPE_HOT, 
					KEY_NOTICE_DISPLAY_TYPE, ConstantDef.NOTICE_DISPLAY_TYPE_TIMELINE_HOT,
					KEY_NOTICE_DISPLAY_TYPE, ConstantDef.NOTICE_DISPLAY_TYPE_NEARBY_HOT,
					KEY_NOTICE_DISPLAY_TYPE, ConstantDef.NOTICE_DISPLAY_TYPE_NEARBY_TIMELINE_HOT
					);
			Cursor tempCursor = mDb.rawQuery(strSql, null);
			// The aggregate row is always present on success; an exception leaves the count at 0,
			// which mediamsg_deleteOldMessage then reads as nothing to trim.
			if (tempCursor.moveToNext())
			{
				nRet = (int)tempCursor.getLong(0);
			}
			tempCursor.close();
		} 
		catch (Exception e)
		{
		}
		
		return nRet;
	}

	/**
	 * Pages the hot set, newest notice_update first; it uses the same four display types as
	 * mediamsg_getAllMediaHot_count.
	 */
	public Vector<TribeMsgItemBean> mediamsg_getAllMediaHot_page(int page, int page_size) 
	{
		Vector<TribeMsgItemBean> tempList = new Vector<TribeMsgItemBean>();
		
	 	if (page_size < 0)
    	{
    		return tempList;
    	}
		
    	int nStart = 0;
    	if (page >= 0)
    	{
    		nStart = page * page_size;
    	}
		
		try 
		{
			// The four OR terms must match the count query's, or page totals computed from that
			// count will not line up with these pages.
			String strSql = String.format("SELECT * FROM %s WHERE (%s = %d) OR (%s = %d) OR (%s = %d) OR (%s = %d) ORDER by %s DESC LIMIT %d, %d", 
					DATABASE_TABLE_TRIBEMSG, 
					KEY_NOTICE_DISPLAY_TYPE, ConstantDef.NOTICE_DISPLAY_TYPE_HOT, 
					KEY_NOTICE_DISPLAY_TYPE, ConstantDef.NOTICE_DISPLAY_TYPE_TIMELINE_HOT,
					KEY_NOTICE_DISPLAY_TYPE, ConstantDef.NOTICE_DISPLAY_TYPE_NEARBY_HOT,
					KEY_NOTICE_DISPLAY_TYPE, ConstantDef.NOTICE_DISPLAY_TYPE_NEARBY_TIMELINE_HOT, 
					KEY_NOTICE_UPDATE, nStart, page_size);
			
			Cursor tempCursor = mDb.rawQuery(strSql, null);
			tempList = tribemsg_getList(tempCursor);
			tempCursor.close();
		} 
		catch (Exception e)
		{
		}
		
		return tempList;
	}
	
	/**
	 * Same hot filter as mediamsg_getAllMediaHot_page, but ORDER BY without DESC sorts ascending,
	 * so page 0 holds the least recently updated rows; mediamsg_deleteOldMessage uses it to pick
	 * rows to remove.
	 */
	public Vector<TribeMsgItemBean> mediamsg_getAllOldest_Hot(int page, int page_size)
	{
		Vector<TribeMsgItemBean> tempList = new Vector<TribeMsgItemBean>();
		if (page_size < 0)
    	{
    		return tempList;
    	}
    	
    	int nStart = 0;
    	if (page >= 0)
    	{
    		nStart = page * page_size;
    	}
    	
		try 
		{
			String strSql = String.format("SELECT * FROM %s WHERE (%s = %d) OR (%s = %d) OR (%s = %d) OR (%s = %d) ORDER by %s LIMIT %d, %d", 
					DATABASE_TABLE_TRIBEMSG, 
					KEY_NOTICE_DISPLAY_TYPE, ConstantDef.NOTICE_DISPLAY_TYPE_HOT,
					KEY_NOTICE_DISPLAY_TYPE, ConstantDef.NOTICE_DISPLAY_TYPE_TIMELINE_HOT,
					KEY_NOTICE_DISPLAY_TYPE, ConstantDef.NOTICE_DISPLAY_TYPE_NEARBY_HOT,
					KEY_NOTICE_DISPLAY_TYPE, ConstantDef.NOTICE_DISPLAY_TYPE_NEARBY_TIMELINE_HOT,
					KEY_NOTICE_UPDATE, nStart, page_size);
			
			Cursor tempCursor = mDb.rawQuery(strSql, null);
			tempList = tribemsg_getList(tempCursor);
			tempCursor.close();
		} 
		catch (Exception e)
		{
		}
		
		return tempList;
	}
	
	/**
	 * Counts the timeline set: TIMELINE, TIMELINE_HOT, NEARBY_TIMELINE and NEARBY_TIMELINE_HOT
	 * display types.
	 */
	public int mediamsg_getAllMediaTimeline_count()
	{
		int nRet = 0;
		
		try 
		{
			String strSql = String.format("SELECT count(*) FROM %s WHERE (%s = %d) OR (%s = %d) OR (%s = %d) OR (%s = %d)", 
					DATABASE_TABLE_TRIBEMSG, 
					KEY_NOTICE_DISPLAY_TYPE, ConstantDef.NOTICE_DISPLAY_TYPE_TIMELINE,
					KEY_NOTICE_DISPLAY_TYPE, ConstantDef.NOTICE_DISPLAY_TYPE_TIMELINE_HOT,
					KEY_NOTICE_DISPLAY_TYPE, ConstantDef.NOTICE_DISPLAY_TYPE_NEARBY_TIMELINE,
					KEY_NOTICE_DISPLAY_TYPE, ConstantDef.NOTICE_DISPLAY_TYPE_NEARBY_TIMELINE_HOT);
					
			Cursor tempCursor = mDb.rawQuery(strSql, null);
			if (tempCursor.moveToNext())
			{
				nRet = (int)tempCursor.getLong(0);
			}
			tempCursor.close();
		} 
		catch (Exception e)
		{
		}
		
		return nRet;
	}

	/**
	 * Pages the timeline set, newest notice_update first, with the same filter as
	 * mediamsg_getAllMediaTimeline_count.
	 */
	public Vector<TribeMsgItemBean> mediamsg_getAllMediaTimeline_page(int page, int page_size) 
	{
		Vector<TribeMsgItemBean> tempList = new Vector<TribeMsgItemBean>();
		
		if (page_size < 0)
    	{
    		return tempList;
    	}
		
    	int nStart = 0;
    	if (page >= 0)
    	{
    		nStart = page * page_size;
    	}

		try 
		{
			String strSql = String.format("SELECT * FROM %s WHERE (%s = %d) OR (%s = %d) OR (%s = %d) OR (%s = %d) ORDER by %s DESC LIMIT %d, %d", 
					DATABASE_TABLE_TRIBEMSG, 
					KEY_NOTICE_DISPLAY_TYPE, ConstantDef.NOTICE_DISPLAY_TYPE_TIMELINE,
					KEY_NOTICE_DISPLAY_TYPE, ConstantDef.NOTICE_DISPLAY_TYPE_TIMELINE_HOT, 
					KEY_NOTICE_DISPLAY_TYPE, ConstantDef.NOTICE_DISPLAY_TYPE_NEARBY_TIMELINE, 
					KEY_NOTICE_DISPLAY_TYPE, ConstantDef.NOTICE_DISPLAY_TYPE_NEARBY_TIMELINE_HOT, 
					KEY_NOTICE_UPDATE, nStart, page_size);
			
			Cursor tempCursor = mDb.rawQuery(strSql, null);
			tempList = tribemsg_getList(tempCursor);
			tempCursor.close();
		} 
		catch (Exception e)
		{
		}
		
		return tempList;
	}

	/**
	 * Timeline set in ascending notice_update order, so the least recently updated rows come
	 * first; the deletion target for nDisplayType 2 in mediamsg_deleteOldMessage.
	 */
	public Vector<TribeMsgItemBean> mediamsg_getAllOldest_Timeline(int page, int page_size) 
	{
		Vector<TribeMsgItemBean> tempList = new Vector<TribeMsgItemBean>();
		if (page_size < 0)
    	{
    		return tempList;
    	}
    	
    	int nStart = 0;
    	if (page >= 0)
    	{
    		nStart = page * page_size;
    	}
		
		try 
		{
			String strSql = String.format("SELECT * FROM %s WHERE (%s = %d) OR (%s = %d) OR (%s = %d) OR (%s = %d) ORDER by %s LIMIT %d, %d", 
					DATABASE_TABLE_TRIBEMSG, 
					KEY_NOTICE_DISPLAY_TYPE, ConstantDef.NOTICE_DISPLAY_TYPE_TIMELINE,
					KEY_NOTICE_DISPLAY_TYPE, ConstantDef.NOTICE_DISPLAY_TYPE_TIMELINE_HOT,
					KEY_NOTICE_DISPLAY_TYPE, ConstantDef.NOTICE_DISPLAY_TYPE_NEARBY_TIMELINE,
					KEY_NOTICE_DISPLAY_TYPE, ConstantDef.NOTICE_DISPLAY_TYPE_NEARBY_TIMELINE_HOT,
					KEY_NOTICE_UPDATE, nStart, page_size);
			
			Cursor tempCursor = mDb.rawQuery(strSql, null);
			tempList = tribemsg_getList(tempCursor);
			tempCursor.close();
		} 
		catch (Exception e)
		{
		}
		
		return tempList;
	}
	
	/**
	 * Counts the nearby set: NEARBY, NEARBY_HOT, NEARBY_TIMELINE and NEARBY_TIMELINE_HOT display
	 * types.
	 */
	public int mediamsg_getAllMediaNearby_count()
	{
		int nRet = 0;
		
		try 
		{
			String strSql = String.format("SELECT count(*) FROM %s WHERE (%s = %d) OR (%s = %d) OR (%s = %d) OR (%s = %d)", 
					DATABASE_TABLE_TRIBEMSG, 
					KEY_NOTICE_DISPLAY_TYPE, ConstantDef.NOTICE_DISPLAY_TYPE_NEARBY, 
					KEY_NOTICE_DISPLAY_TYPE, ConstantDef.NOTICE_DISPLAY_TYPE_NEARBY_HOT, 
					KEY_NOTICE_DISPLAY_TYPE, ConstantDef.NOTICE_DISPLAY_TYPE_NEARBY_TIMELINE, 
					KEY_NOTICE_DISPLAY_TYPE, ConstantDef.NOTICE_DISPLAY_TYPE_NEARBY_TIMELINE_HOT);
					
			Cursor tempCursor = mDb.rawQuery(strSql, null);
			if (tempCursor.moveToNext())
			{
				nRet = (int)tempCursor.getLong(0);
			}
			tempCursor.close();
		} 
		catch (Exception e)
		{
		}
		
		return nRet;
	}

	/**
	 * Pages the nearby set, newest notice_update first, with the same filter as
	 * mediamsg_getAllMediaNearby_count.
	 */
	public Vector<TribeMsgItemBean> mediamsg_getAllMediaNearby_page(int page, int page_size) 
	{
		Vector<TribeMsgItemBean> tempList = new Vector<TribeMsgItemBean>();
		
		if (page_size < 0)
    	{
    		return tempList;
    	}
		
    	int nStart = 0;
    	if (page >= 0)
    	{
    		nStart = page * page_size;
    	}

		try 
		{
			String strSql = String.format("SELECT * FROM %s WHERE (%s = %d) OR (%s = %d) OR (%s = %d) OR (%s = %d) ORDER by %s DESC LIMIT %d, %d", 
					DATABASE_TABLE_TRIBEMSG, 
					KEY_NOTICE_DISPLAY_TYPE, ConstantDef.NOTICE_DISPLAY_TYPE_NEARBY, 
					KEY_NOTICE_DISPLAY_TYPE, ConstantDef.NOTICE_DISPLAY_TYPE_NEARBY_HOT,
					KEY_NOTICE_DISPLAY_TYPE, ConstantDef.NOTICE_DISPLAY_TYPE_NEARBY_TIMELINE,
					KEY_NOTICE_DISPLAY_TYPE, ConstantDef.NOTICE_DISPLAY_TYPE_NEARBY_TIMELINE_HOT, 
					KEY_NOTICE_UPDATE, nStart, page_size);
			
			Cursor tempCursor = mDb.rawQuery(strSql, null);
			tempList = tribemsg_getList(tempCursor);
			tempCursor.close();
		} 
		catch (Exception e)
		{
		}
		
		return tempList;
	}

	/**
	 * Nearby set in ascending notice_update order; the deletion target for nDisplayType 4 in
	 * mediamsg_deleteOldMessage.
	 */
	public Vector<TribeMsgItemBean> mediamsg_getAllOldest_Nearby(int page, int page_size)
	{
		Vector<TribeMsgItemBean> tempList = new Vector<TribeMsgItemBean>();
		if (page_size < 0)
    	{
    		return tempList;
    	}
    	
    	int nStart = 0;
    	if (page >= 0)
    	{
    		nStart = page * page_size;
    	}
    	
		try 
		{
			String strSql = String.format("SELECT * FROM %s WHERE (%s = %d) OR (%s = %d) OR (%s = %d) OR (%s = %d) ORDER by %s LIMIT %d, %d", 
					DATABASE_TABLE_TRIBEMSG, 
					KEY_NOTICE_DISPLAY_TYPE, ConstantDef.NOTICE_DISPLAY_TYPE_NEARBY, 
					KEY_NOTICE_DISPLAY_TYPE, ConstantDef.NOTICE_DISPLAY_TYPE_NEARBY_HOT,
					KEY_NOTICE_DISPLAY_TYPE, ConstantDef.NOTICE_DISPLAY_TYPE_NEARBY_TIMELINE,
					KEY_NOTICE_DISPLAY_TYPE, ConstantDef.NOTICE_DISPLAY_TYPE_NEARBY_TIMELINE_HOT, 
					KEY_NOTICE_UPDATE, nStart, page_size);
			
			Cursor tempCursor = mDb.rawQuery(strSql, null);
			tempList = tribemsg_getList(tempCursor);
			tempCursor.close();
		} 
		catch (Exception e)
		{
		}
		
		return tempList;
	}

	/**
	 * Lists rows with tribe id 0, display type REPLY and the given main id, newest notice_update
	 * first.
	 */
	public Vector<TribeMsgItemBean> mediamsg_getAllMediaReply_page(String id_main, int page, int page_size) 
	{
		Vector<TribeMsgItemBean> tempList = new Vector<TribeMsgItemBean>();
		
		if (page_size < 0)
    	{
    		return tempList;
    	}
		
    	int nStart = 0;
    	if (page >= 0)
    	{
    		nStart = page * page_size;
    	}
    	
		try 
		{
			String strSql = String.format("SELECT * FROM %s WHERE %s = 0 AND %s = %d AND %s = ? ORDER by %s DESC LIMIT %d, %d", 
					DATABASE_TABLE_TRIBEMSG, KEY_NOTICE_TRIBE_ID, KEY_NOTICE_DISPLAY_TYPE, ConstantDef.NOTICE_DISPLAY_TYPE_REPLY, KEY_NOTICE_ID_MAIN, KEY_NOTICE_UPDATE, nStart, page_size);
	
			// id_main is bound as a ? argument, so quotes inside it cannot alter the SQL.
			// String.valueOf of a null String gives the text "null", so a null id_main matches
			// rows whose main id is literally that word.
			Cursor tempCursor = mDb.rawQuery(strSql, new String[] { String.valueOf(id_main) });
			tempList = tribemsg_getList(tempCursor);
			tempCursor.close();
		} 
		catch (Exception e)
		{
		}
		
		return tempList;
	}
	
	/**
	 * Trims one media feed down to nMaxRemain rows: nDisplayType 1 picks the hot set, 2 the
	 * timeline set and 4 the nearby set. Any other value leaves nTotal at 0 and deletes nothing.
	 * An nMaxRemain of 0 or less skips the trim and returns true.
	 */
	public boolean mediamsg_deleteOldMessage(int nDisplayType, int nMaxRemain)
	{
		boolean bRet = true;
		
		if (nMaxRemain > 0)
		{
			try
			{
				int nTotal = 0;
				if (nDisplayType == 1)
				{
					nTotal = mediamsg_getAllMediaHot_count();
				}
				else if (nDisplayType == 2)
				{
					nTotal = mediamsg_getAllMediaTimeline_count();
				}
				else if (nDisplayType == 4)
				{
					nTotal = mediamsg_getAllMediaNearby_count();
				}
				
			    // Example: 130 timeline rows with nMaxRemain 100 give maxDeleteNum 30, and page 0
			    // of size 30 from the ascending query selects the 30 least recently updated rows.
			    if (nTotal > nMaxRemain)
			    {
			    	//删除一部分
			    	int maxDeleteNum = nTotal - nMaxRemain;
	
			    	Vector<TribeMsgItemBean> tempList = null;
	    			// The same nDisplayType decides both the count and the oldest-first query, so
	    			// the deletion target always comes from the set that was counted.
	    			if (nDisplayType == 1)
	    			{
	    				tempList = mediamsg_getAllOldest_Hot(0, maxDeleteNum);
	    			}
	    			else if (nDisplayType == 2)
	    			{
	    				tempList = mediamsg_getAllOldest_Timeline(0, maxDeleteNum);
	    			}
	    			else if (nDisplayType == 4)
	    			{
	    				tempList = mediamsg_getAllOldest_Nearby(0, maxDeleteNum);
	    			}
			    	
					if (tempList != null)
			        {
			    		// Each selected row first has its main-id thread in the same tribe passed
			    		// to tribemsg_deleteAllByMainID, then the row itself passed to
			    		// tribemsg_deleteRecordAndFile. Neither result is checked here, so bRet
			    		// stays true unless an exception is thrown.
			    		Enumeration<TribeMsgItemBean> e1 = tempList.elements();
			            while (e1.hasMoreElements()) 
			            {
			            	TribeMsgItemBean item = (TribeMsgItemBean)e1.nextElement();
			            	if (item != null) 
			            	{
			            		tribemsg_deleteAllByMainID(item.m_id_main, item.m_tribe_id);
			    				tribemsg_deleteRecordAndFile(item);
			            	}
			            }
			            bRet = true;
			    	}
			    }
			}
			catch (Exception e)
			{
				// Any exception from counting, querying or deleting turns the result into false;
				// deletions made before the exception are not undone.
				bRet = false;
			}
		}
		
		return bRet;
	}

	/**
	 * Sets the relay flag and like count on one row chosen by notice_id. Returns true only when a
	 * row matched; an exception, including a null mDb, leaves false.
	 */
	public boolean mediamsg_updateRelayStatus(long rowId, int status, int like_count) 
	{
		boolean bRet = false;
        try 
	    {
	    	ContentValues row = new ContentValues();
    	    row.put(KEY_NOTICE_IS_RELAY, status);
    	    row.put(KEY_NOTICE_LIKE_COUNT, like_count);
    	    
	    	if(mDb.update(DATABASE_TABLE_TRIBEMSG, row, KEY_NOTICE_ROWID + "=" + rowId, null) > 0)
	    	{
	    		bRet = true;
	    	}
	    	else
	    	{
	    		bRet = false;
	    	}
	    } 
	    catch (Exception e)
	    {      	
	    }
        
        return bRet;
	}

	/**
	 * Sets display type and notice_update on one row. Since every media feed orders by
	 * notice_update, a larger update value moves the row toward the first page, and a new display
	 * type can move it into or out of the hot, timeline and nearby sets.
	 */
	public boolean mediamsg_updateDisplayType(long rowId, int displaytype, long update)
	{
		boolean bRet = false;
        try 
	    {
	    	ContentValues row = new ContentValues();
    	    row.put(KEY_NOTICE_DISPLAY_TYPE, displaytype);
    	    row.put(KEY_NOTICE_UPDATE, update);
    	    
	    	if(mDb.update(DATABASE_TABLE_TRIBEMSG, row, KEY_NOTICE_ROWID + "=" + rowId, null) > 0)
	    	{
	    		bRet = true;
	    	}
	    	else
	    	{
	    		bRet = false;
	    	}
	    } 
	    catch (Exception e)
	    {      	
	    }
        
        return bRet;
	}
    
    /**
     * Reads the cursor's current row, which the caller must already have positioned. Columns are
     * found by name, so column order does not matter; but if any name is absent, getColumnIndex
     * gives -1, the getter throws, and the whole item comes back null. A null cursor returns null.
     */
    public TribeMsgItemBean tribemsg_getItem(Cursor tempCursor)
    {
    	TribeMsgItemBean item = null;
		if (tempCursor != null)
        {
	        try 
	        {
	        	item = new TribeMsgItemBean();
	        	int columnIndex = 0;
	        	
	        	columnIndex = tempCursor.getColumnIndex(KEY_NOTICE_ROWID);
	 	        // notice_id is read as a long and narrowed into an int field.
	 	        item.m_id = (int)tempCursor.getLong(columnIndex);
	 	        
	       	 	columnIndex = tempCursor.getColumnIndex(KEY_NOTICE_MEMBER_TO);
	        	item.m_member_to = tempCursor.getInt(columnIndex);
	        	
	        	columnIndex = tempCursor.getColumnIndex(KEY_NOTICE_MEMBER_TO_NICK);
	        	item.m_member_to_nick = tempCursor.getString(columnIndex);
	        	
	        	columnIndex = tempCursor.getColumnIndex(KEY_NOTICE_MEMBER_FROM);
	        	item.m_member_from = tempCursor.getInt(columnIndex);
	        	
	        	columnIndex = tempCursor.getColumnIndex(KEY_NOTICE_MEMBER_FROM_NICK);
	        	item.m_member_from_nick = tempCursor.getString(columnIndex);
	        	
	        	columnIndex = tempCursor.getColumnIndex(KEY_NOTICE_MEMBER_FROM_ICON);
	        	item.m_member_from_icon = tempCursor.getString(columnIndex);

	        	columnIndex = tempCursor.getColumnIndex(KEY_NOTICE_STATUS);
	        	item.m_status = tempCursor.getInt(columnIndex);
	        	
	        	columnIndex = tempCursor.getColumnIndex(KEY_NOTICE_BROADCAST_TYPE);
	        	item.m_broadcast_type = tempCursor.getInt(columnIndex);
	        	
	        	columnIndex = tempCursor.getColumnIndex(KEY_NOTICE_CONTTYPE);
	        	item.m_conttype = tempCursor.getInt(columnIndex);
	        	
	        	columnIndex = tempCursor.getColumnIndex(KEY_NOTICE_CONTID);
	        	item.m_contid = tempCursor.getString(columnIndex);

	        	columnIndex = tempCursor.getColumnIndex(KEY_NOTICE_ID_ENTITY);
	        	item.m_id_entity = tempCursor.getString(columnIndex);
	        	
	        	columnIndex = tempCursor.getColumnIndex(KEY_NOTICE_ID_MAIN);
	        	item.m_id_main = tempCursor.getString(columnIndex);
	        	
	        	columnIndex = tempCursor.getColumnIndex(KEY_NOTICE_ID_REPLY);
	        	item.m_id_reply = tempCursor.getString(columnIndex);

	        	columnIndex = tempCursor.getColumnIndex(KEY_NOTICE_ABS);
	        	// notice_abs is stored as text; it is turned back into an int with
	        	// CommonFunc.getIntValue, the reverse of the String.valueOf that tribemsg_create
	        	// writes.
	        	String szMapAbs = tempCursor.getString(columnIndex);
	        	item.m_abs = CommonFunc.getIntValue(szMapAbs);
	        	
	        	columnIndex = tempCursor.getColumnIndex(KEY_NOTICE_BODY);
	        	item.m_body = tempCursor.getString(columnIndex);

	        	columnIndex = tempCursor.getColumnIndex(KEY_NOTICE_IMGFILE);
	        	item.m_imgfile = tempCursor.getString(columnIndex);
	        	// m_media_type is not read from notice_media_type: it takes the count returned by
	        	// CommonFunc.parserMediaFile_json, which is given m_imgfile and this bean's
	        	// m_mediaList. The stored column value is therefore ignored on read.
	        	int nCount = CommonFunc.parserMediaFile_json(item.m_imgfile, item.m_mediaList);
	        	item.m_media_type = nCount;

	        	columnIndex = tempCursor.getColumnIndex(KEY_NOTICE_MEDIAFILE);
	        	item.m_mediafile = tempCursor.getString(columnIndex);
	        	
	        	columnIndex = tempCursor.getColumnIndex(KEY_NOTICE_LON);
	        	item.m_longitude = tempCursor.getString(columnIndex);
	        	
	        	columnIndex = tempCursor.getColumnIndex(KEY_NOTICE_LAT);
	        	item.m_latitude = tempCursor.getString(columnIndex);
        	
	        	columnIndex = tempCursor.getColumnIndex(KEY_NOTICE_IS_READ);
	        	item.m_is_read = tempCursor.getInt(columnIndex);
	        	
	        	columnIndex = tempCursor.getColumnIndex(KEY_NOTICE_IS_RELAY);
	        	item.m_is_relay = tempCursor.getInt(columnIndex);
	        	
	        	columnIndex = tempCursor.getColumnIndex(KEY_NOTICE_DISPLAY_TYPE);
	        	item.m_display_type = tempCursor.getInt(columnIndex);
	        	
	        	columnIndex = tempCursor.getColumnIndex(KEY_NOTICE_LIKE_COUNT);
	        	item.m_like_count = tempCursor.getInt(columnIndex);

	        	columnIndex = tempCursor.getColumnIndex(KEY_NOTICE_UPDATE);
	        	// Update and create times are read as longs so that 64-bit values keep their full
	        	// range.
	        	item.m_update = tempCursor.getLong(columnIndex);
	        	
	        	columnIndex = tempCursor.getColumnIndex(KEY_NOTICE_CREATE);
	        	item.m_create = tempCursor.getLong(columnIndex);

	        	columnIndex = tempCursor.getColumnIndex(KEY_NOTICE_TRIBE_ID);
	        	item.m_tribe_id = tempCursor.getInt(columnIndex);
	        	
	        	columnIndex = tempCursor.getColumnIndex(KEY_NOTICE_TRIBE_TYPE);
	        	item.m_tribe_type = tempCursor.getInt(columnIndex);

	        	columnIndex = tempCursor.getColumnIndex(KEY_NOTICE_TRIBE_NAME);
	        	item.m_tribe_name = tempCursor.getString(columnIndex);

	        	columnIndex = tempCursor.getColumnIndex(KEY_NOTICE_TRIBE_INTRO);
	        	item.m_tribe_intro = tempCursor.getString(columnIndex);
	        	
	        	columnIndex = tempCursor.getColumnIndex(KEY_NOTICE_MEMBER_CHIEFID);
	        	item.m_member_chiefid = tempCursor.getInt(columnIndex);

	        	columnIndex = tempCursor.getColumnIndex(KEY_NOTICE_MEMBER_CHIEFNAME);
	        	item.m_member_chiefname = tempCursor.getString(columnIndex);
	        }
	        catch (Exception e)
	        {
	        	item = null;
	        }
	        
        }
        return item;
    }
    
    /**
     * Walks the whole cursor from its first row and returns a new Vector, never null. Rows that
     * fail to map are skipped; an exception partway through returns the items gathered so far. The
     * cursor is left open for the caller to close.
     */
    public Vector<TribeMsgItemBean> tribemsg_getList(Cursor tempCursor)
    {
    	Vector<TribeMsgItemBean> tempList = new Vector<TribeMsgItemBean>();
		if (tempCursor != null)
        {
			try
			{
	    		// The count check is needed because do-while runs its body once before testing
	    		// moveToNext; on an empty cursor that first pass would read a row that does not
	    		// exist.
	    		if (tempCursor.getCount() != 0) 
		        {
	    			tempCursor.moveToFirst();
	    			do
		            {
	    				TribeMsgItemBean item = tribemsg_getItem(tempCursor);
		                if (item != null)
		                {
		                	tempList.add(item);
		                }
		            }while (tempCursor.moveToNext());
		        }
			}
			catch (Exception e)
			{
				
			}
        }
        
        return tempList;
    }
    
    /**
     * Returns up to limit rows of one conttype, highest notice_id first. In SQLite a negative
     * LIMIT means no upper bound, so a negative limit returns every matching row.
     */
    public Vector<TribeMsgItemBean> tribemsg_getAllByType(int contype, int limit)
	{
    	Vector<TribeMsgItemBean> tempList = new Vector<TribeMsgItemBean>();
		
		try 
		{
			String strSql = String.format("SELECT * FROM %s WHERE %s = %d ORDER by %s DESC LIMIT 0, %d", 
					DATABASE_TABLE_TRIBEMSG, KEY_NOTICE_CONTTYPE, contype, KEY_NOTICE_ROWID, limit);
			
			Cursor tempCursor = mDb.rawQuery(strSql, null);
			
			tempList = tribemsg_getList(tempCursor);
			
			tempCursor.close();
		} 
		catch (Exception e)
		{
		}
		
		return tempList;
	}
    
    /**
     * Counts rows whose tribe id is below 1500000000, which includes tribe id 0;
     * tribemsg_getAllByType_page pages through the same set.
     */
    public int tribemsg_getAllByType_count(int tribetype)
	{
		int nRet = 0;
		
		try 
		{
			String strSql = "";
			strSql = String.format("SELECT count(*) FROM %s WHERE %s < 1500000000", 
					DATABASE_TABLE_TRIBEMSG, KEY_NOTICE_TRIBE_ID);
			
			Cursor tempCursor = mDb.rawQuery(strSql, null);
			if (tempCursor.moveToNext())
			{
				nRet = (int)tempCursor.getLong(0);
			}
			tempCursor.close();
		} 
		catch (Exception e)
		{
		} 
		return nRet;
	}
    
    /**
     * Pages the rows with tribe id below 1500000000, highest notice_id first; page rules match the
     * other *_page methods.
     */
    public Vector<TribeMsgItemBean> tribemsg_getAllByType_page(int tribetype, int page, int page_size)
	{
    	Vector<TribeMsgItemBean> tempList = new Vector<TribeMsgItemBean>();
    	
    	if (page_size < 0)
    	{
    		return tempList;
    	}
		
    	int nStart = 0;
    	if (page >= 0)
    	{
    		nStart = page * page_size;
    	}
    	
		try 
		{
			String strSql = "";
			strSql = String.format("SELECT * FROM %s WHERE %s < 1500000000 ORDER by %s DESC LIMIT %d, %d", 
					DATABASE_TABLE_TRIBEMSG, KEY_NOTICE_TRIBE_ID, KEY_NOTICE_ROWID, nStart, page_size);
			
			Cursor tempCursor = mDb.rawQuery(strSql, null);
			
			tempList = tribemsg_getList(tempCursor);
			tempCursor.close();
		} 
		catch (Exception e)
		{
		} 
		return tempList;
	}
    
    /**
     * Every row where from_id is either sender or recipient, in any tribe and of any conttype,
     * highest notice_id first and without paging. tribemsg_deleteAllByTuiyouID walks this same
     * set.
     */
    public Vector<TribeMsgItemBean> tribemsg_getAllByFromID(int from_id)
	{
    	Vector<TribeMsgItemBean> tempList = new Vector<TribeMsgItemBean>();
		
		try 
		{
			String strSql = String.format("SELECT * FROM %s WHERE (%s = %d OR %s = %d) ORDER by %s DESC", 
					DATABASE_TABLE_TRIBEMSG, KEY_NOTICE_MEMBER_FROM, from_id, KEY_NOTICE_MEMBER_TO, from_id, KEY_NOTICE_ROWID);
			
			Cursor tempCursor = mDb.rawQuery(strSql, null);
			
			tempList = tribemsg_getList(tempCursor);
			tempCursor.close();
		} 
		catch (Exception e)
		{
		}
		
		return tempList;
	}
    
    /**
     * Narrows tribemsg_getAllByFromID to one tribe id and one conttype; from_id may still be
     * sender or recipient, so messages between from_id and any third member are included.
     */
    public Vector<TribeMsgItemBean> tribemsg_getAllByFromIDAndType(int from_id, int conttype, int tribe_id)
	{
    	Vector<TribeMsgItemBean> tempList = new Vector<TribeMsgItemBean>();
		
		try 
		{
			String strSql = String.format("SELECT * FROM %s WHERE %s = %d AND (%s = %d OR %s = %d) AND %s = %d ORDER by %s DESC", 
					DATABASE_TABLE_TRIBEMSG, KEY_NOTICE_TRIBE_ID, tribe_id, KEY_NOTICE_MEMBER_FROM, from_id, KEY_NOTICE_MEMBER_TO, from_id, KEY_NOTICE_CONTTYPE, conttype, KEY_NOTICE_ROWID);
			
			Cursor tempCursor = mDb.rawQuery(strSql, null);
			
			tempList = tribemsg_getList(tempCursor);
			tempCursor.close();
		} 
		catch (Exception e)
		{
		}
		
		return tempList;
	}
    
    /**
     * Counts the two-way exchange between from_id and myid: rows sent from from_id to myid plus
     * rows sent from myid to from_id, within tribe_id and conttype. Unlike
     * tribemsg_getAllByFromIDAndType, rows between from_id and a third member are excluded.
     */
    public int tribemsg_getAllByFromIDAndType_count(int from_id, int myid, int conttype, int tribe_id)
	{
    	int nRet = 0;
		
		try 
		{
			String strSql = String.format("SELECT count(*) FROM %s WHERE %s = %d AND ( (%s = %d AND %s = %d) OR (%s = %d AND %s = %d) ) AND %s = %d",
					DATABASE_TABLE_TRIBEMSG, 
					KEY_NOTICE_TRIBE_ID, tribe_id, 
					KEY_NOTICE_MEMBER_FROM, from_id, KEY_NOTICE_MEMBER_TO, myid,  
					KEY_NOTICE_MEMBER_TO, from_id, KEY_NOTICE_MEMBER_FROM, myid,
					KEY_NOTICE_CONTTYPE, conttype);
			
			Cursor tempCursor = mDb.rawQuery(strSql, null);
			if (tempCursor.moveToNext())
			{
				nRet = (int)tempCursor.getLong(0);
			}
			tempCursor.close();
		} 
		catch (Exception e)
		{
		} 
		return nRet;
	}
    
    /**
     * Pages the two-way exchange counted by tribemsg_getAllByFromIDAndType_count, highest
     * notice_id first; both methods must keep the same WHERE clause.
     */
    public Vector<TribeMsgItemBean> tribemsg_getAllByFromIDAndType_page(int from_id, int myid, int conttype, int tribe_id, int page, int page_size)
	{
    	Vector<TribeMsgItemBean> tempList = new Vector<TribeMsgItemBean>();
    	
    	if (page_size < 0)
    	{
    		return tempList;
    	}
		
    	int nStart = 0;
    	if (page >= 0)
    	{
    		nStart = page * page_size;
    	}
    	
		try 
		{			
			String strSql = String.format("SELECT * FROM %s WHERE %s = %d AND ( (%s = %d AND %s = %d) OR (%s = %d AND %s = %d) ) AND %s = %d ORDER by %s DESC LIMIT %d, %d",
					DATABASE_TABLE_TRIBEMSG, 
					KEY_NOTICE_TRIBE_ID, tribe_id, 
					KEY_NOTICE_MEMBER_FROM, from_id, KEY_NOTICE_MEMBER_TO, myid,  
					KEY_NOTICE_MEMBER_TO, from_id, KEY_NOTICE_MEMBER_FROM, myid,
					KEY_NOTICE_CONTTYPE, conttype, KEY_NOTICE_ROWID, nStart, page_size);
			
			Cursor tempCursor = mDb.rawQuery(strSql, null);
			
			tempList = tribemsg_getList(tempCursor);
			tempCursor.close();
		} 
		catch (Exception e)
		{
		}
		
		return tempList;
	}
    
    /**
     * Counts every row carrying exactly this tribe id, of any conttype.
     */
    public int tribemsg_getAllByFromTribeID_count(int tribe_id)
	{
		int nRet = 0;
		
		try 
		{
			String strSql = "";
			strSql = String.format("SELECT count(*) FROM %s WHERE %s = %d", 
					DATABASE_TABLE_TRIBEMSG, KEY_NOTICE_TRIBE_ID, tribe_id);
			
			Cursor tempCursor = mDb.rawQuery(strSql, null);
			if (tempCursor.moveToNext())
			{
				nRet = (int)tempCursor.getLong(0);
			}
			tempCursor.close();
		} 
		catch (Exception e)
		{
		} 
		return nRet;
	}
    
    /**
     * Pages the rows of one tribe id, highest notice_id first, matching
     * tribemsg_getAllByFromTribeID_count.
     */
    public Vector<TribeMsgItemBean> tribemsg_getAllByFromTribeID_page(int tribe_id, int page, int page_size)
	{
    	Vector<TribeMsgItemBean> tempList = new Vector<TribeMsgItemBean>();
    	
    	if (page_size < 0)
    	{
    		return tempList;
    	}
		
    	int nStart = 0;
    	if (page >= 0)
    	{
    		nStart = page * page_size;
    	}

		try 
		{
			String strSql = String.format("SELECT * FROM %s WHERE %s = %d ORDER by %s DESC LIMIT %d, %d", 
					DATABASE_TABLE_TRIBEMSG, KEY_NOTICE_TRIBE_ID, tribe_id, KEY_NOTICE_ROWID, nStart, page_size);
	
			Cursor tempCursor = mDb.rawQuery(strSql, null);
			
			tempList = tribemsg_getList(tempCursor);
			tempCursor.close();
		} 
		catch (Exception e)
		{
		}
		
		return tempList;
	}
    
    /**
     * Rows in tribe_id whose main id or entity id equals strMainID, highest notice_id first. The
     * same string is bound to both ? placeholders. tribemsg_deleteAllByMainID walks this set.
     */
    public Vector<TribeMsgItemBean> tribemsg_getAllByMainID(String strMainID, int tribe_id)
    {
    	Vector<TribeMsgItemBean> tempList = new Vector<TribeMsgItemBean>();
    	
    	try 
		{
    		String strSql = String.format("SELECT * FROM %s WHERE %s = %d AND (%s = ? OR %s = ?) ORDER by %s DESC", 
    				DATABASE_TABLE_TRIBEMSG, KEY_NOTICE_TRIBE_ID, tribe_id, KEY_NOTICE_ID_MAIN, KEY_NOTICE_ID_ENTITY, KEY_NOTICE_ROWID);
    		
			Cursor tempCursor = mDb.rawQuery(strSql, new String[] { String.valueOf(strMainID), String.valueOf(strMainID) });
			
			tempList = tribemsg_getList(tempCursor);
			tempCursor.close();
		} 
		catch (Exception e)
		{
		}
		
		return tempList;
    }
    
    /**
     * Rows of one main id that either came from from_id or went to to_id. The main id is bound
     * twice because it appears in both OR branches; the tribe id is not part of the filter.
     */
    public Vector<TribeMsgItemBean> tribemsg_getAllByMainIDAndMemberID(String strMainID, int from_id, int to_id)
    {
    	Vector<TribeMsgItemBean> tempList = new Vector<TribeMsgItemBean>();
    	
    	try 
		{
    		String strSql = String.format("SELECT * FROM %s WHERE (%s = ? AND %s = %d) OR (%s = ? AND %s = %d) ORDER by %s DESC", 
    				DATABASE_TABLE_TRIBEMSG, 
    				KEY_NOTICE_ID_MAIN, KEY_NOTICE_MEMBER_FROM, from_id,
    				KEY_NOTICE_ID_MAIN, KEY_NOTICE_MEMBER_TO, to_id, 
    				KEY_NOTICE_ROWID);
    		
			Cursor tempCursor = mDb.rawQuery(strSql, new String[] { String.valueOf(strMainID), String.valueOf(strMainID) });
			
			tempList = tribemsg_getList(tempCursor);
			tempCursor.close();
		} 
		catch (Exception e)
		{
		}
		
		return tempList;
    }
    
    /**
     * The id is formatted inside quotes; notice_id has integer affinity, so SQLite converts the
     * quoted text to a number before comparing and '42' matches row 42. Being the primary key, at
     * most one row can match.
     */
    public Vector<TribeMsgItemBean> tribemsg_getAllByID(long id)
    {
    	Vector<TribeMsgItemBean> tempList = new Vector<TribeMsgItemBean>();
    	
    	try 
		{
    		String strSql = String.format("SELECT * FROM %s WHERE %s = '%s' ORDER by %s DESC", 
    				DATABASE_TABLE_TRIBEMSG, KEY_NOTICE_ROWID, id, KEY_NOTICE_ROWID);
    		
			Cursor tempCursor = mDb.rawQuery(strSql, null);
			
			tempList = tribemsg_getList(tempCursor);
			tempCursor.close();
		} 
		catch (Exception e)
		{
		}
		
		return tempList;
    }
    
    /**
     * Supplies the rows tribemsg_deleteOldMessage removes; maxDeleteNum caps how many come back.
     */
    public Vector<TribeMsgItemBean> tribemsg_getAllOldest (int maxDeleteNum, boolean bTribe)
	{
    	Vector<TribeMsgItemBean> tempList = new Vector<TribeMsgItemBean>();
		
		try 
		{
			// Returns the rows least recently updated first, split as tribemsg_getCountAll splits
			// them: a positive tribe id when bTribe, else tribe id 0.
			String strSql = String.format("SELECT * FROM %s WHERE %s %s 0 ORDER by %s ASC LIMIT 0, ?", 
					DATABASE_TABLE_TRIBEMSG, KEY_NOTICE_TRIBE_ID, bTribe ? ">" : "=", KEY_NOTICE_UPDATE);
			// The cap travels as a bound string argument rather than being formatted into the SQL
			// text.
			Cursor tempCursor = mDb.rawQuery(strSql, new String[] { String.valueOf(maxDeleteNum) });
			
			tempList = tribemsg_getList(tempCursor);
			tempCursor.close();
		} 
		catch (Exception e)
		{
		}
		
		return tempList;
	}
    
    /**
     * Returns the row with the highest notice_id among rows of this main id, in any tribe; null
     * when none matches or on error.
     */
    public TribeMsgItemBean tribemsg_getNewestByMainID(String strMainID)
    {
    	TribeMsgItemBean item = null;
    		
    	try 
		{
    		String strSql = String.format("SELECT * FROM %s WHERE %s = ? ORDER by %s DESC LIMIT 0, 1", 
    				DATABASE_TABLE_TRIBEMSG, KEY_NOTICE_ID_MAIN, KEY_NOTICE_ROWID);
    		
			Cursor tempCursor = mDb.rawQuery(strSql, new String[] { String.valueOf(strMainID) });
			
			// With no match the cursor is closed and null returned before moveToFirst, so
			// tribemsg_getItem never reads from an empty cursor.
			if (tempCursor.getCount() == 0)
	        {
				tempCursor.close();
				tempCursor = null;
				return null;
	        }
	        
	        tempCursor.moveToFirst();
	        item = tribemsg_getItem(tempCursor);
	        tempCursor.close();
		} 
		catch (Exception e)
		{
		}
		
		return item;
    }
    
    /**
     * Newest row, by notice_id, that from_id sent; rows where from_id is only the recipient are
     * not considered.
     */
    public TribeMsgItemBean tribemsg_getNewestByFromID(int from_id)
    {
    	TribeMsgItemBean item = null;
    		
    	try 
		{
    		String strSql = String.format("SELECT * FROM %s WHERE %s = %d ORDER by %s DESC LIMIT 0, 1", 
    				DATABASE_TABLE_TRIBEMSG, KEY_NOTICE_MEMBER_FROM, from_id, KEY_NOTICE_ROWID);
    		
			Cursor tempCursor = mDb.rawQuery(strSql, null);
			
			if (tempCursor.getCount() == 0)
	        {
				tempCursor.close();
				tempCursor = null;
				return null;
	        }
	        
	        tempCursor.moveToFirst();
	        item = tribemsg_getItem(tempCursor);
	        tempCursor.close();
		} 
		catch (Exception e)
		{
		}
		
		return item;
    }
    
    /**
     * Newest row with tribe id 0 and the given conttype where from_id is sender or recipient; this
     * filter matches tribemsg_getChatCountByTuiyouID.
     */
    public TribeMsgItemBean tribemsg_getNewestChatByFromID(int from_id, int conttype)
    {
    	TribeMsgItemBean item = null;
    		
    	try 
		{
    		String strSql = String.format("SELECT * FROM %s WHERE %s = 0 AND (%s = %d OR %s = %d) AND %s = %d ORDER by %s DESC LIMIT 0, 1", 
    				DATABASE_TABLE_TRIBEMSG, 
    				KEY_NOTICE_TRIBE_ID, 
    				KEY_NOTICE_MEMBER_FROM, from_id, 
    				KEY_NOTICE_MEMBER_TO, from_id, 
    				KEY_NOTICE_CONTTYPE, conttype, 
    				KEY_NOTICE_ROWID);
    		
			Cursor tempCursor = mDb.rawQuery(strSql, null);
			
			if (tempCursor.getCount() == 0)
	        {
				tempCursor.close();
				tempCursor = null;
				return null;
	        }
	        
	        tempCursor.moveToFirst();
	        item = tribemsg_getItem(tempCursor);
	        tempCursor.close();
		} 
		catch (Exception e)
		{
		}
		
		return item;
    }
    
    /**
     * Counts rows of one main id across all tribes; strMainID is bound, and null becomes the text
     * "null" as in the other bound lookups.
     */
    public int tribemsg_getCountByMainID(String strMainID)
    {
    	int nRet = 0;
		
		try 
		{
			String strSql = "";
			strSql = String.format("SELECT count(*) FROM %s WHERE %s = ?", 
					DATABASE_TABLE_TRIBEMSG, KEY_NOTICE_ID_MAIN);
			
			Cursor tempCursor = mDb.rawQuery(strSql, new String[] { String.valueOf(strMainID) });
			if (tempCursor.moveToNext())
			{
				nRet = (int)tempCursor.getLong(0);
			}
			tempCursor.close();
		} 
		catch (Exception e)
		{
		} 
		return nRet;
    }
    
    /**
     * bTribe true counts rows with a positive tribe id and false those with tribe id exactly 0, so
     * rows with a negative tribe id fall in neither count. tribemsg_deleteOldMessage uses this
     * count together with the same split in tribemsg_getAllOldest.
     */
    public int tribemsg_getCountAll(boolean bTribe)
	{
		int nRet = 0;
		
		try 
		{
			String strSql = "";
			if (bTribe)
			{
				strSql = String.format("SELECT count(*) FROM %s WHERE %s > 0", 
						DATABASE_TABLE_TRIBEMSG, KEY_NOTICE_TRIBE_ID);
			}
			else
			{
				strSql = String.format("SELECT count(*) FROM %s WHERE %s = 0", 
						DATABASE_TABLE_TRIBEMSG, KEY_NOTICE_TRIBE_ID);
			}
			

			Cursor tempCursor = mDb.rawQuery(strSql, null);
			if (tempCursor.moveToNext())
			{
				nRet = (int)tempCursor.getLong(0);
			}
			tempCursor.close();
		} 
		catch (Exception e)
		{
		} 
		return nRet;
	}
    
    /**
     * Counts rows with tribe id 0 and the given conttype where tuiyouID is sender or recipient.
     */
    public int tribemsg_getChatCountByTuiyouID(int tuiyouID, int conttype)
	{
		int nRet = 0;
		
		try 
		{
			String strSql = "";
			strSql = String.format("SELECT count(*) FROM %s WHERE %s = 0 AND (%s = %d OR %s = %d) AND %s = %d",
					DATABASE_TABLE_TRIBEMSG, KEY_NOTICE_TRIBE_ID, KEY_NOTICE_MEMBER_FROM, tuiyouID, KEY_NOTICE_MEMBER_TO, tuiyouID, KEY_NOTICE_CONTTYPE, conttype);
			
			Cursor tempCursor = mDb.rawQuery(strSql, null);
			if (tempCursor.moveToNext())
			{
				nRet = (int)tempCursor.getLong(0);
			}
			tempCursor.close();
		} 
		catch (Exception e)
		{
		} 
		return nRet;
	}

    /**
     * Rows whose status is PUSH_STATUS_UPLOADING or PUSH_STATUS_UPWAIT, in ascending notice_id
     * order. bTribe picks positive tribe ids or tribe id 0, the same split as
     * tribemsg_getCountAll. tribemsg_updateStatus changes the status that decides membership here.
     */
    public Vector<TribeMsgItemBean> tribemsg_getAllNeedUpload(boolean bTribe)
	{
    	Vector<TribeMsgItemBean> tempList = new Vector<TribeMsgItemBean>();
		
		try 
		{
			String strSql = "";
			if (bTribe)
			{
				strSql = String.format("SELECT * FROM %s WHERE %s > 0 AND (%s = %d OR %s = %d) ORDER by %s", 
						DATABASE_TABLE_TRIBEMSG, 
						KEY_NOTICE_TRIBE_ID, 
						KEY_NOTICE_STATUS, TribeMsgItemBean.PUSH_STATUS_UPLOADING, 
						KEY_NOTICE_STATUS, TribeMsgItemBean.PUSH_STATUS_UPWAIT, 
						KEY_NOTICE_ROWID);
			}
			else
			{
				strSql = String.format("SELECT * FROM %s WHERE %s = 0 AND (%s = %d OR %s = %d) ORDER by %s", 
						DATABASE_TABLE_TRIBEMSG, 
						KEY_NOTICE_TRIBE_ID, 
						KEY_NOTICE_STATUS, TribeMsgItemBean.PUSH_STATUS_UPLOADING, 
						KEY_NOTICE_STATUS, TribeMsgItemBean.PUSH_STATUS_UPWAIT, 
						KEY_NOTICE_ROWID);
			}
			
			Cursor tempCursor = mDb.rawQuery(strSql, null);
			tempList = tribemsg_getList(tempCursor);
			tempCursor.close();
		} 
		catch (Exception e)
		{
		}
		
		return tempList;
	}
    
    /**
     * Inserts every bean field except m_id, since notice_id is assigned by SQLite. Returns the new
     * rowid, or -1 when the insert fails, for example on a null in a NOT NULL text column. A null
     * item returns -1 without touching the database.
     */
    public long tribemsg_create(TribeMsgItemBean item)
    {
    	if (item == null)
    	{
    		return -1;
    	}
    	
        ContentValues row = new ContentValues();
	    row.put(KEY_NOTICE_MEMBER_TO, item.m_member_to);
	    row.put(KEY_NOTICE_MEMBER_TO_NICK, item.m_member_to_nick);
	    row.put(KEY_NOTICE_MEMBER_FROM, item.m_member_from);
	    row.put(KEY_NOTICE_MEMBER_FROM_NICK, item.m_member_from_nick);
	    row.put(KEY_NOTICE_MEMBER_FROM_ICON, item.m_member_from_icon);
	    row.put(KEY_NOTICE_STATUS, item.m_status);
	    row.put(KEY_NOTICE_BROADCAST_TYPE, item.m_broadcast_type);
	    row.put(KEY_NOTICE_CONTTYPE, item.m_conttype);
	    row.put(KEY_NOTICE_CONTID, item.m_contid);
	    row.put(KEY_NOTICE_ID_ENTITY, item.m_id_entity);
	    row.put(KEY_NOTICE_ID_MAIN, item.m_id_main);
	    row.put(KEY_NOTICE_ID_REPLY, item.m_id_reply);
	    // abs goes in as text; tribemsg_getItem parses it back to an int.
	    row.put(KEY_NOTICE_ABS, String.valueOf(item.m_abs));
	    row.put(KEY_NOTICE_BODY, item.m_body);
	    row.put(KEY_NOTICE_IMGFILE, item.m_imgfile);
	    row.put(KEY_NOTICE_MEDIAFILE, item.m_mediafile);
	    row.put(KEY_NOTICE_LON, item.m_longitude);
	    row.put(KEY_NOTICE_LAT, item.m_latitude);
	    row.put(KEY_NOTICE_IS_READ, item.m_is_read);
	    row.put(KEY_NOTICE_IS_RELAY, item.m_is_relay);
	    // Written here, but tribemsg_getItem replaces m_media_type with a count parsed from
	    // imgfile, so this stored value is not what a reader sees.
	    row.put(KEY_NOTICE_MEDIA_TYPE, item.m_media_type); 
	    row.put(KEY_NOTICE_DISPLAY_TYPE, item.m_display_type);
	    row.put(KEY_NOTICE_LIKE_COUNT, item.m_like_count); 
	    row.put(KEY_NOTICE_UPDATE, item.m_update);
	    row.put(KEY_NOTICE_CREATE, item.m_create);  
	    row.put(KEY_NOTICE_TRIBE_ID, item.m_tribe_id);
	    row.put(KEY_NOTICE_TRIBE_TYPE, item.m_tribe_type);
	    row.put(KEY_NOTICE_TRIBE_NAME, item.m_tribe_name);
	    row.put(KEY_NOTICE_TRIBE_INTRO, item.m_tribe_intro);
	    row.put(KEY_NOTICE_MEMBER_CHIEFID, item.m_member_chiefid);
	    row.put(KEY_NOTICE_MEMBER_CHIEFNAME, item.m_member_chiefname);
	        
	    // No try surrounds this call, so with a null mDb the NullPointerException reaches the
	    // caller instead of becoming -1.
	    return (mDb.insert(DATABASE_TABLE_TRIBEMSG, null, row));
    }

    /**
     * Deletes one row by notice_id and reports whether any row was removed.
     */
    private boolean tribemsg_delete(long rowId)
    {
        return mDb.delete(DATABASE_TABLE_TRIBEMSG, KEY_NOTICE_ROWID + "=" + rowId, null) > 0;
    }
    
    public boolean tribemsg_deleteRecordAndFile(TribeMsgItemBean item)
    {
    	return false;
    }
    
    /**
     * Applies tribemsg_deleteRecordAndFile to each row that tribemsg_getAllByMainID returns, and
     * stops at the first false, returning it. Returns true when every call reported true, which
     * includes the case where no row matched.
     */
    public boolean tribemsg_deleteAllByMainID(String strMainID, int tribe_id)
    {
    	boolean bRet = false;
    	try
    	{
    		Vector<TribeMsgItemBean> tempList = tribemsg_getAllByMainID(strMainID, tribe_id);
    		Enumeration<TribeMsgItemBean> e1 = tempList.elements();
            while (e1.hasMoreElements()) 
            {
            	TribeMsgItemBean item = (TribeMsgItemBean)e1.nextElement();
            	if (item != null) 
            	{
            		bRet = tribemsg_deleteRecordAndFile(item);
            		if (!bRet)
            		{
            			return bRet;
            		}
            	}
            }
            
            bRet = true;
    	}
    	catch (Exception e)
    	{
    		bRet = false;
    	}
        return bRet;
    }
    
    /**
     * Same walk as tribemsg_deleteAllByMainID over tribemsg_getAllByFromID's rows, so it touches
     * every row where tuiyouId is sender or recipient, in every tribe.
     */
    public boolean tribemsg_deleteAllByTuiyouID(int tuiyouId)
    {
    	boolean bRet = false;
    	try
    	{
    		Vector<TribeMsgItemBean> tempList = tribemsg_getAllByFromID(tuiyouId);
    		Enumeration<TribeMsgItemBean> e1 = tempList.elements();
            while (e1.hasMoreElements()) 
            {
            	TribeMsgItemBean item = (TribeMsgItemBean)e1.nextElement();
            	if (item != null) 
            	{
            		bRet = tribemsg_deleteRecordAndFile(item);
            		if (!bRet)
            		{
            			return bRet;
            		}
            	}
            }
            
            bRet = true;
    	}
    	catch (Exception e)
    	{
    		bRet = false;
    	}
        return bRet;
    }
    
    /**
     * Same walk over tribemsg_getAllByID's result, which holds at most one row.
     */
    public boolean tribemsg_deleteAllByID(long id)
    {
    	boolean bRet = false;
    	try
    	{
    		Vector<TribeMsgItemBean> tempList = tribemsg_getAllByID(id);
    		Enumeration<TribeMsgItemBean> e1 = tempList.elements();
            while (e1.hasMoreElements()) 
            {
            	TribeMsgItemBean item = (TribeMsgItemBean)e1.nextElement();
            	if (item != null) 
            	{
            		bRet = tribemsg_deleteRecordAndFile(item);
            		if (!bRet)
            		{
            			return bRet;
            		}
            	}
            }
            
            bRet = true;
    	}
    	catch (Exception e)
    	{
    		bRet = false;
    	}
        return bRet;
    }
    
    /**
     * Keeps at most nMaxRemain rows in one tribe-id group, dropping the least recently updated.
     * Example: 250 rows with a positive tribe id and nMaxRemain 200 select the 50 oldest of them.
     * An nMaxRemain of 0 or less, or a total at or under it, returns true with nothing deleted.
     */
    public boolean tribemsg_deleteOldMessage(int nMaxRemain, boolean bTribe)
    {
    	boolean bRet = true;
        
        if (nMaxRemain > 0)
	   	{    		
	    	try
	       	{
		    	int nTotal = tribemsg_getCountAll(bTribe);
		    	
		    	if (nTotal > nMaxRemain)
		       	{
		       		//删除一部分
		    		int maxDeleteNum = nTotal - nMaxRemain;
		    		
		    		Vector<TribeMsgItemBean> tempList = tribemsg_getAllOldest(maxDeleteNum, bTribe);
		    		Enumeration<TribeMsgItemBean> e1 = tempList.elements();
		            while (e1.hasMoreElements()) 
		            {
		            	TribeMsgItemBean item = (TribeMsgItemBean)e1.nextElement();
		            	if (item != null) 
		            	{
		            		// The loop stops at the first false from tribemsg_deleteRecordAndFile,
		            		// so rows after that one stay in place.
		            		bRet = tribemsg_deleteRecordAndFile(item);
		            		if (!bRet)
		            		{
		            			return bRet;
		            		}
		            	}
		            }
		            
		            bRet = true;
		        }
	    	}
	    	catch (Exception e)
	    	{
	    		bRet = false;
	    	}
	    }
	    	
	    return bRet;
    }
    
    /**
     * Sets notice_status on one row by notice_id; moving a row into or out of the uploading and
     * waiting statuses changes whether tribemsg_getAllNeedUpload returns it.
     */
    public boolean tribemsg_updateStatus(long rowId, int status)
    {
        boolean bRet = false;
        try 
	    {
	    	ContentValues row = new ContentValues();
    	    row.put(KEY_NOTICE_STATUS, status);
	    	if(mDb.update(DATABASE_TABLE_TRIBEMSG, row, KEY_NOTICE_ROWID + "=" + rowId, null) > 0)
	    	{
	    		bRet = true;
	    	}
	    	else
	    	{
	    		bRet = false;
	    	}
	    } 
	    catch (Exception e)
	    {      	
	    }
        
        return bRet;
    }
    
    
    
    
    
    /**
     * Sets only the relay flag; mediamsg_updateRelayStatus sets the like count as well.
     */
    public boolean tribemsg_updateRelayStatus(long rowId, int status) 
	{
		boolean bRet = false;
        try 
	    {
	    	ContentValues row = new ContentValues();
    	    row.put(KEY_NOTICE_IS_RELAY, status);
    	    
	    	if(mDb.update(DATABASE_TABLE_TRIBEMSG, row, KEY_NOTICE_ROWID + "=" + rowId, null) > 0)
	    	{
	    		bRet = true;
	    	}
	    	else
	    	{
	    		bRet = false;
	    	}
	    } 
	    catch (Exception e)
	    {      	
	    }
        
        return bRet;
	}

    
    /**
     * Writes only the ids that are non-null, so a null argument leaves that column unchanged. With
     * all three null the ContentValues is empty and SQLiteDatabase.update throws
     * IllegalArgumentException, which reaches the caller because there is no try here.
     */
    public boolean tribemsg_updateEntityID(long rowId, String strEntityID, String strMainID, String strReplyID)
    {
    	ContentValues row = new ContentValues();
    	if (strEntityID != null)
    	{
    		row.put(KEY_NOTICE_ID_ENTITY, strEntityID);
    	}
    	
    	if (strMainID != null)
    	{
    		row.put(KEY_NOTICE_ID_MAIN, strMainID);
    	}
    	
    	if (strReplyID != null)
    	{
    		row.put(KEY_NOTICE_ID_REPLY, strReplyID);
    	}
    	
        return mDb.update(DATABASE_TABLE_TRIBEMSG, row, KEY_NOTICE_ROWID + "=" + rowId, null) > 0;
    }

    /**
     * Reads one row by notice_id through query() with the m_tribeMsgCols projection; the distinct
     * flag has no effect because the primary key is selected.
     */
    public TribeMsgItemBean tribemsg_get(long rowId) 
    {
    	TribeMsgItemBean item = null;
    	try
        {
	        Cursor tempCursor = mDb.query(true, DATABASE_TABLE_TRIBEMSG, m_tribeMsgCols, KEY_NOTICE_ROWID + "=" + rowId, null, 
	        		null, null, null, null);
	        
	        if (tempCursor.getCount() == 0)
	        {
	        	tempCursor.close();
	        	tempCursor = null;
	        	return null;
	        }
	        
	        tempCursor.moveToFirst();
	        item = tribemsg_getItem(tempCursor);
	        tempCursor.close();
        } 
        catch (Exception e) 
        {
        	item = null;
        }
        return item;
    }
    
    /**
     * First row in tribe_id whose entity id matches. With no ORDER BY, if several rows share that
     * entity id, SQLite may return any one of them.
     */
    public TribeMsgItemBean tribemsg_getByEntityID(String entityID, int tribe_id) 
    {
    	TribeMsgItemBean item = null;
    	try
        {
    		String strSql = String.format("SELECT * FROM %s WHERE %s = %d AND %s = ? LIMIT 0, 1", 
    				DATABASE_TABLE_TRIBEMSG, KEY_NOTICE_TRIBE_ID, tribe_id, KEY_NOTICE_ID_ENTITY);
			
			Cursor tempCursor = mDb.rawQuery(strSql, new String[] { String.valueOf(entityID) });
			
	        if (tempCursor.getCount() == 0)
	        {
	        	tempCursor.close();
	        	tempCursor = null;
	        	return null;
	        }
	        
	        tempCursor.moveToFirst();
	        item = tribemsg_getItem(tempCursor);
	        tempCursor.close();
        } 
        catch (Exception e) 
        {
        }
        return item;
    }
    
    /**
     * MAX over the text contid column compares strings, not numbers, so "9" ranks above "10". An
     * aggregate without GROUP BY always yields one row; when nothing matches its value is NULL,
     * which becomes an empty string, and an error also gives an empty string.
     */
    public String tribemsg_getMaxContID(int tribe_id)
    {
		String item = null;
		try
        {
			String strSql = String.format("SELECT MAX(%s) FROM %s WHERE %s = %d", 
					KEY_NOTICE_CONTID, DATABASE_TABLE_TRIBEMSG, KEY_NOTICE_TRIBE_ID, tribe_id);
			
			Cursor tempCursor = mDb.rawQuery(strSql, null);
			
	        if (tempCursor.getCount() == 0)
	        {
	        	tempCursor.close();
	        	tempCursor = null;
	        	return null;
	        }
	        
	        tempCursor.moveToFirst();
	        item = tempCursor.getString(0);
	        tempCursor.close();
	        
	        if (item == null)
	        {
	        	item = "";
	        }
        }
        catch (Exception e) 
        {
        	item = "";
        }
        return item;
    }
    
    /**
     * MIN over the text contid column for one tribe id, compared as strings; NULL from no match
     * and any error both become an empty string.
     */
    public String tribemsg_getMinContID(int tribe_id)
    {
		String item = null;
		try
        {
			String strSql = String.format("SELECT MIN(%s) FROM %s WHERE %s = %d", 
					KEY_NOTICE_CONTID, DATABASE_TABLE_TRIBEMSG, KEY_NOTICE_TRIBE_ID, tribe_id);
			
			Cursor tempCursor = mDb.rawQuery(strSql, null);
			
	        if (tempCursor.getCount() == 0)
	        {
	        	tempCursor.close();
	        	tempCursor = null;
	        	return null;
	        }
	        
	        tempCursor.moveToFirst();
	        item = tempCursor.getString(0);
	        tempCursor.close();
	        
	        if (item == null)
	        {
	        	item = "";
	        }
        }
        catch (Exception e) 
        {
        	item = "";
        }
        return item;
    }
    
    /**
     * Largest contid, compared as text, among rows with conttype 5; no match or an error gives an
     * empty string.
     */
    public String tribemsg_getMaxPrivateContID()
    {
		String item = null;
		try
        {
			String strSql = String.format("SELECT MAX(%s) FROM %s WHERE %s = %d", 
					KEY_NOTICE_CONTID, DATABASE_TABLE_TRIBEMSG, KEY_NOTICE_CONTTYPE, 5);
			
			Cursor tempCursor = mDb.rawQuery(strSql, null);
			
	        if (tempCursor.getCount() == 0)
	        {
	        	tempCursor.close();
	        	tempCursor = null;
	        	return null;
	        }
	        
	        tempCursor.moveToFirst();
	        item = tempCursor.getString(0);
	        tempCursor.close();
	        
	        if (item == null)
	        {
	        	item = "";
	        }
        }
        catch (Exception e) 
        {
        	item = "";
        }
        return item;
    }
    
    /**
     * Largest contid, compared as text, among rows addressed to member_id whose conttype is not 5,
     * the same split as the push-down queries.
     */
    public String tribemsg_getMaxTalkToMeContID(int member_id)
    {
		String item = null;
		try
        {
			String strSql = String.format("SELECT MAX(%s) FROM %s WHERE %s != %d AND %s = %d", 
					KEY_NOTICE_CONTID, DATABASE_TABLE_TRIBEMSG, KEY_NOTICE_CONTTYPE, 5, KEY_NOTICE_MEMBER_TO, member_id);
			
			Cursor tempCursor = mDb.rawQuery(strSql, null);
			
	        if (tempCursor.getCount() == 0)
	        {
	        	tempCursor.close();
	        	tempCursor = null;
	        	return null;
	        }
	        
	        tempCursor.moveToFirst();
	        item = tempCursor.getString(0);
	        tempCursor.close();
	        
	        if (item == null)
	        {
	        	item = "";
	        }
        }
        catch (Exception e) 
        {
        	item = "";
        }
        return item;
    }
    
    
    /**
     * Every contact row, most recently updated first, with no paging.
     */
    public Vector<TuiyouItemBean> tuiyou_getAll()
	{
    	Vector<TuiyouItemBean> tempList = new Vector<TuiyouItemBean>();
		
		try 
		{
			String strSql = "";
			strSql = String.format("SELECT * FROM %s ORDER by %s DESC", 
					DATABASE_TABLE_TUIYOU, KEY_TUIYOU_UPDATE);
			
			Cursor tempCursor = mDb.rawQuery(strSql, null);
			
			tempList = tuiyou_getList(tempCursor);
			tempCursor.close();
		} 
		catch (Exception e)
		{
		}
		
		return tempList;
	}
    
    /**
     * isInclude selects rows whose is_friend equals tuiyou_type, otherwise rows where it differs.
     * A NULL is_friend matches neither query, because SQL comparisons with NULL are never true.
     */
    public Vector<TuiyouItemBean> tuiyou_getAllByTuiyouType(int tuiyou_type, boolean isInclude)
	{
    	Vector<TuiyouItemBean> tempList = new Vector<TuiyouItemBean>();
		
		try 
		{
			String strSql = "";
			if (isInclude)
			{
				strSql = String.format("SELECT * FROM %s WHERE %s = %d ORDER by %s DESC", 
						DATABASE_TABLE_TUIYOU, KEY_TUIYOU_IS_FRIEND, tuiyou_type, KEY_TUIYOU_UPDATE);
			}
			else
			{
				strSql = String.format("SELECT * FROM %s WHERE %s <> %d ORDER by %s DESC", 
						DATABASE_TABLE_TUIYOU, KEY_TUIYOU_IS_FRIEND, tuiyou_type, KEY_TUIYOU_UPDATE);
			}
			
			Cursor tempCursor = mDb.rawQuery(strSql, null);
			
			tempList = tuiyou_getList(tempCursor);
			tempCursor.close();
		} 
		catch (Exception e)
		{
		}
		
		return tempList;
	}
    
    /**
     * Counts every contact row; the filters in tuiyou_getAllByTuiyouType do not apply here, which
     * matches tuiyou_getAllByTuiyouType_page.
     */
    public int tuiyou_getAllByTuiyouType_count()
	{
		int nRet = 0;
		
		try 
		{
			String strSql = String.format("SELECT count(*) FROM %s", DATABASE_TABLE_TUIYOU);
			
			Cursor tempCursor = mDb.rawQuery(strSql, null);
			if (tempCursor.moveToNext())
			{
				nRet = (int)tempCursor.getLong(0);
			}
			tempCursor.close();
		} 
		catch (Exception e)
		{
		} 
		return nRet;
	}
    
    /**
     * Pages all contacts, newest tuiyou_update first; negative page_size returns empty and a
     * negative page starts at offset 0.
     */
    public Vector<TuiyouItemBean> tuiyou_getAllByTuiyouType_page(int page, int page_size)
	{
    	Vector<TuiyouItemBean> tempList = new Vector<TuiyouItemBean>();
    	
    	if (page_size < 0)
    	{
    		return tempList;
    	}
		
    	int nStart = 0;
    	if (page >= 0)
    	{
    		nStart = page * page_size;
    	}
		
		try 
		{
			String strSql = "";
			strSql = String.format("SELECT * FROM %s ORDER by %s DESC LIMIT %d, %d", 
					DATABASE_TABLE_TUIYOU, KEY_TUIYOU_UPDATE, nStart, page_size);
			
			Cursor tempCursor = mDb.rawQuery(strSql, null);
			
			tempList = tuiyou_getList(tempCursor);
			tempCursor.close();
		} 
		catch (Exception e)
		{
		}
		
		return tempList;
	}
    
    /**
     * Looks up by member id, not by row id. LIMIT 1 returns one row even if several share the
     * member id, and with no ORDER BY which one is not fixed.
     */
    public TuiyouItemBean tuiyou_getByTuiyouID(int tuiyouID) 
    {
    	TuiyouItemBean item = null;
    	try
        {
			String strSql = String.format("SELECT * FROM %s WHERE %s = %d LIMIT 0, 1", 
					DATABASE_TABLE_TUIYOU, KEY_TUIYOU_MEMBER_ID, tuiyouID);
			
			Cursor tempCursor = mDb.rawQuery(strSql, null);
			
	        if (tempCursor.getCount() == 0)
	        {
	        	tempCursor.close();
	        	tempCursor = null;
	        	return null;
	        }
	        
	        tempCursor.moveToFirst();
	        item = tuiyou_getItem(tempCursor);
	        tempCursor.close();
        } 
        catch (Exception e) 
        {
        }
        return item;
    }
    
    
    /**
     * Sets the update time of one row chosen by tuiyou_id; the lists ordered by tuiyou_update then
     * move this contact accordingly.
     */
    public boolean tuiyou_updateLastTime(long rowId, long time)
    {
    	boolean bRet = false;
        try 
	    {
	    	ContentValues row = new ContentValues();
    	    row.put(KEY_TUIYOU_UPDATE, time);
	    	if(mDb.update(DATABASE_TABLE_TUIYOU, row, KEY_TUIYOU_ROWID + "=" + rowId, null) > 0)
	    	{
	    		bRet = true;
	    	}
	    	else
	    	{
	    		bRet = false;
	    	}
	    } 
	    catch (Exception e)
	    {      	
	    }
        
        return bRet;
    }
    
    /**
     * Updates every row carrying this member id. A null strUserIcon violates the NOT NULL on
     * member_icon; update throws on that constraint, and the catch turns it into false.
     */
    public boolean tuiyou_updateIsFriend(int tuiyouId, long time, int isAdd, int isFriend, String strUserIcon)
    {
    	boolean bRet = false;
        try 
	    {
	    	ContentValues row = new ContentValues();
	    	row.put(KEY_TUIYOU_UPDATE, time);
    	    row.put(KEY_TUIYOU_IS_ADD, isAdd);
    	    row.put(KEY_TUIYOU_IS_FRIEND, isFriend);
    	    row.put(KEY_TUIYOU_MEMBER_ICON, strUserIcon);
	    	if(mDb.update(DATABASE_TABLE_TUIYOU, row, KEY_TUIYOU_MEMBER_ID + "=" + tuiyouId, null) > 0)
	    	{
	    		bRet = true;
	    	}
	    	else
	    	{
	    		bRet = false;
	    	}
	    } 
	    catch (Exception e)
	    {      	
	    }
        
        return bRet;
    }
    
    
    /**
     * Overwrites every profile field except member_id and is_friend on rows with this member id.
     * If the new nick and tel equal another row's pair, the table's ON CONFLICT REPLACE deletes
     * that other row during the update.
     */
    public boolean tuiyou_update(int tuiyouId, TuiyouItemBean item)
    {
    	boolean bRet = false;
        try 
	    {
	    	ContentValues row = new ContentValues();
	    	row.put(KEY_TUIYOU_MEMBER_NICK, item.m_member_nick);
	    	row.put(KEY_TUIYOU_MEMBER_ICON, item.m_member_icon);
	    	row.put(KEY_TUIYOU_MEMBER_INTRO, item.m_member_intro);
	    	row.put(KEY_TUIYOU_MEMBER_TEL, item.m_member_tel);
	    	row.put(KEY_TUIYOU_MEMBER_FULLPINYIN, item.m_member_fullpinyin);
	    	row.put(KEY_TUIYOU_MEMBER_PINYIN, item.m_member_pinyin);
	    	row.put(KEY_TUIYOU_MEMBER_JIANPIN, item.m_member_jianpin);
    	    row.put(KEY_TUIYOU_IS_ADD, item.m_is_add);
    	    row.put(KEY_TUIYOU_NOTICE_NUM, item.m_notice_num);
    	    row.put(KEY_TUIYOU_UPDATE, item.m_update);
    	    row.put(KEY_TUIYOU_CREATE, item.m_create);
	    	if(mDb.update(DATABASE_TABLE_TUIYOU, row, KEY_TUIYOU_MEMBER_ID + "=" + tuiyouId, null) > 0)
	    	{
	    		bRet = true;
	    	}
	    	else
	    	{
	    		bRet = false;
	    	}
	    } 
	    catch (Exception e)
	    {      	
	    }
        
        return bRet;
    }
    
    
    /**
     * Same walk as tribemsg_getList: starts from the first row, skips rows that map to null, and
     * returns a non-null Vector that may be partial after an exception.
     */
    public Vector<TuiyouItemBean> tuiyou_getList(Cursor tempCursor)
    {
    	Vector<TuiyouItemBean> tempList = new Vector<TuiyouItemBean>();
		if (tempCursor != null)
        {
			try
			{
	    		// The count check keeps the do-while body from running on an empty cursor.
	    		if (tempCursor.getCount() != 0) 
		        {
	    			tempCursor.moveToFirst();
	    			do
		            {
	    				TuiyouItemBean item = tuiyou_getItem(tempCursor);
		                if (item != null)
		                {
		                	tempList.add(item);
		                }
		            }while (tempCursor.moveToNext());
		        }
			}
			catch (Exception e)
			{
				
			}
        }
        
        return tempList;
    }
    
    /**
     * Maps the current row by column name; a missing column makes the getter throw and the item
     * null. tuiyou_id is narrowed from long to int.
     */
    public TuiyouItemBean tuiyou_getItem(Cursor tempCursor)
    {
    	TuiyouItemBean item = null;
		if (tempCursor != null)
        {
			try
			{
				item = new TuiyouItemBean();
	        	int columnIndex = 0;
	        	
	        	columnIndex = tempCursor.getColumnIndex(KEY_TUIYOU_ROWID);
	 	        item.m_id = (int)tempCursor.getLong(columnIndex);
	 	        
	       	 	columnIndex = tempCursor.getColumnIndex(KEY_TUIYOU_MEMBER_ID);
	        	item.m_member_id = tempCursor.getInt(columnIndex);
	        	
	        	columnIndex = tempCursor.getColumnIndex(KEY_TUIYOU_MEMBER_NICK);
	        	item.m_member_nick = tempCursor.getString(columnIndex);

	        	columnIndex = tempCursor.getColumnIndex(KEY_TUIYOU_MEMBER_ICON);
	        	item.m_member_icon = tempCursor.getString(columnIndex);

	        	columnIndex = tempCursor.getColumnIndex(KEY_TUIYOU_MEMBER_INTRO);
	        	item.m_member_intro = tempCursor.getString(columnIndex);
	        	
	        	columnIndex = tempCursor.getColumnIndex(KEY_TUIYOU_MEMBER_TEL);
	        	item.m_member_tel = tempCursor.getString(columnIndex);
	        	
	        	columnIndex = tempCursor.getColumnIndex(KEY_TUIYOU_MEMBER_FULLPINYIN);
	        	item.m_member_fullpinyin = tempCursor.getString(columnIndex);
	        	
	        	columnIndex = tempCursor.getColumnIndex(KEY_TUIYOU_MEMBER_PINYIN);
	        	item.m_member_pinyin = tempCursor.getString(columnIndex);
	        	
	        	columnIndex = tempCursor.getColumnIndex(KEY_TUIYOU_MEMBER_JIANPIN);
	        	item.m_member_jianpin = tempCursor.getString(columnIndex);
        	
	        	columnIndex = tempCursor.getColumnIndex(KEY_TUIYOU_IS_ADD);
	        	item.m_is_add = tempCursor.getInt(columnIndex);
	        	
	        	columnIndex = tempCursor.getColumnIndex(KEY_TUIYOU_IS_FRIEND);
	        	item.m_is_friend = tempCursor.getInt(columnIndex);

	        	columnIndex = tempCursor.getColumnIndex(KEY_TUIYOU_NOTICE_NUM);
	        	item.m_notice_num = tempCursor.getInt(columnIndex);

	        	columnIndex = tempCursor.getColumnIndex(KEY_TUIYOU_UPDATE);
	        	item.m_update = tempCursor.getLong(columnIndex);
	        	
	        	columnIndex = tempCursor.getColumnIndex(KEY_TUIYOU_CREATE);
	        	item.m_create = tempCursor.getLong(columnIndex);
			}
			catch (Exception e)
			{
				item = null;
			}
        }
        return item;
    }
    
    /**
     * Inserts a contact and returns its new rowid, or -1 for a null item or a failed insert.
     * Because of the table's ON CONFLICT REPLACE on nick and tel, inserting a pair that already
     * exists deletes the old row and returns the new row's id.
     */
    public long tuiyou_create(TuiyouItemBean item)
    {
    	long nRet = -1;
    	if (item == null)
    	{
    		return nRet;
    	}

    	try 
    	{
	        ContentValues row = new ContentValues();
		    row.put(KEY_TUIYOU_MEMBER_ID, item.m_member_id);
		    row.put(KEY_TUIYOU_MEMBER_NICK, item.m_member_nick);
		    row.put(KEY_TUIYOU_MEMBER_ICON, item.m_member_icon);
		    row.put(KEY_TUIYOU_MEMBER_INTRO, item.m_member_intro);  
		    row.put(KEY_TUIYOU_MEMBER_TEL, item.m_member_tel);
		    row.put(KEY_TUIYOU_MEMBER_FULLPINYIN, item.m_member_fullpinyin);
		    row.put(KEY_TUIYOU_MEMBER_PINYIN, item.m_member_pinyin);
		    row.put(KEY_TUIYOU_MEMBER_JIANPIN, item.m_member_jianpin);  
		    row.put(KEY_TUIYOU_IS_ADD, item.m_is_add);
		    row.put(KEY_TUIYOU_IS_FRIEND, item.m_is_friend);
		    row.put(KEY_TUIYOU_NOTICE_NUM, item.m_notice_num);
		    row.put(KEY_TUIYOU_UPDATE, item.m_update);
		    row.put(KEY_TUIYOU_CREATE, item.m_create);  
		    nRet = mDb.insert(DATABASE_TABLE_TUIYOU, null, row);
    	}
    	catch (Exception e)
    	{
    	}
	        
	    return nRet;
    }

    /**
     * Reads one contact by tuiyou_id through query() with the m_tuiyouCols projection; null when
     * absent or on error.
     */
    public TuiyouItemBean tuiyou_get(long rowId) 
    {
    	TuiyouItemBean item = null;
    	try
        {
	        Cursor tempCursor = mDb.query(true, DATABASE_TABLE_TUIYOU, m_tuiyouCols, KEY_TUIYOU_ROWID + "=" + rowId, null, 
	        		null, null, null, null);
	        
	        if (tempCursor.getCount() == 0)
	        {
	        	tempCursor.close();
	        	tempCursor = null;
	        	return null;
	        }
	        
	        tempCursor.moveToFirst();
	        item = tuiyou_getItem(tempCursor);
	        tempCursor.close();
        } 
        catch (Exception e) 
        {
        	item = null;
        }
        return item;
    }
    
    /**
     * Deletes by tuiyou_id; returns true only when a row was removed.
     */
    public boolean tuiyou_delete(long rowId)
    {
    	boolean bRet = false;
        try 
	    {
        	if (mDb.delete(DATABASE_TABLE_TUIYOU, KEY_TUIYOU_ROWID + "=" + rowId, null) > 0)
        	{
        		bRet = true;
        	}
	    } 
	    catch (Exception e)
	    {      	
	    }
	    
	    return bRet;
    }
    
    /**
     * Counts all contact rows; tuiyou_deleteOldTuiyou compares this against its limit.
     */
    public int tuiyou_getCountAll()
	{
		int nRet = 0;
		
		try 
		{
			String strSql = String.format("SELECT count(*) FROM %s", DATABASE_TABLE_TUIYOU);
			
			Cursor tempCursor = mDb.rawQuery(strSql, null);
			if (tempCursor.moveToNext())
			{
				nRet = (int)tempCursor.getLong(0);
			}
			tempCursor.close();
		} 
		catch (Exception e)
		{
		} 
		return nRet;
	}
    
    /**
     * Least recently updated contacts first, at most maxDeleteNum of them; the deletion list for
     * tuiyou_deleteOldTuiyou.
     */
    public Vector<TuiyouItemBean> tuiyou_getAllOldest(int maxDeleteNum)
	{
    	Vector<TuiyouItemBean> tempList = new Vector<TuiyouItemBean>();
		
		try 
		{
			String strSql = String.format("SELECT * FROM %s ORDER by %s ASC LIMIT 0, %d", 
					DATABASE_TABLE_TUIYOU, KEY_TUIYOU_UPDATE, maxDeleteNum);
			
			Cursor tempCursor = mDb.rawQuery(strSql, null);
			
			tempList = tuiyou_getList(tempCursor);
			tempCursor.close();
		} 
		catch (Exception e)
		{
		}
		
		return tempList;
	}
    
    /**
     * Keeps the nMaxRemain most recently updated contacts. There is no guard on nMaxRemain here:
     * with 10 rows, nMaxRemain 0 gives maxDeleteNum 10 and every contact is deleted, and a
     * negative value does the same. Deletion stops at the first row that tuiyou_delete reports
     * false for.
     */
    public boolean tuiyou_deleteOldTuiyou(int nMaxRemain)
    {
    	boolean bRet = true;
    	try
       	{
	    	int nTotal = tuiyou_getCountAll();
	    	
	    	if (nTotal > nMaxRemain)
	       	{
	       		//删除一部分
	    		int maxDeleteNum = nTotal - nMaxRemain;
	    		
	    		Vector<TuiyouItemBean> tempList = tuiyou_getAllOldest(maxDeleteNum);
	    		Enumeration<TuiyouItemBean> e1 = tempList.elements();
	            while (e1.hasMoreElements()) 
	            {
	            	TuiyouItemBean item = (TuiyouItemBean)e1.nextElement();
	            	if (item != null) 
	            	{
	            		bRet = tuiyou_delete(item.m_id);
	            		if (!bRet)
	            		{
	            			return bRet;
	            		}
	            	}
	            }
	            
	            bRet = true;
	        }
    	}
    	catch (Exception e)
    	{
    		bRet = false;
    	}
	    	
	    return bRet;
    }
    
    /**
     * Writes each map value through replace, SQLite's INSERT OR REPLACE, so a value whose nick and
     * tel already exist replaces that row. Keys are not used. Rows go in one statement at a time
     * with no transaction, so a null value throws partway, leaving earlier rows written, and
     * returns false. A null or empty map returns false.
     */
    public boolean tuiyou_batchAdd(Map<String, TuiyouItemBean> mapArray)
    {
        boolean bRet = false;
        try
        {
        	if (mapArray != null && mapArray.size() > 0)
        	{
        		//遍历Map  
        		Iterator<Map.Entry<String, TuiyouItemBean>> iter = mapArray.entrySet().iterator();  
        		while (iter.hasNext()) 
        		{  
        			Map.Entry<String, TuiyouItemBean> entry = (Map.Entry<String, TuiyouItemBean>) iter.next();  
        			TuiyouItemBean item = (TuiyouItemBean)entry.getValue();
        			
        			ContentValues row = new ContentValues();
        		    row.put(KEY_TUIYOU_MEMBER_ID, item.m_member_id);
        		    row.put(KEY_TUIYOU_MEMBER_NICK, item.m_member_nick);
        		    row.put(KEY_TUIYOU_MEMBER_ICON, item.m_member_icon);
        		    row.put(KEY_TUIYOU_MEMBER_INTRO, item.m_member_intro);
        		    row.put(KEY_TUIYOU_MEMBER_TEL, item.m_member_tel);
        		    row.put(KEY_TUIYOU_MEMBER_FULLPINYIN, item.m_member_fullpinyin);
        		    row.put(KEY_TUIYOU_MEMBER_PINYIN, item.m_member_pinyin);
        		    row.put(KEY_TUIYOU_MEMBER_JIANPIN, item.m_member_jianpin);
        		    row.put(KEY_TUIYOU_IS_ADD, item.m_is_add);
        		    row.put(KEY_TUIYOU_IS_FRIEND, item.m_is_friend);
        		    row.put(KEY_TUIYOU_NOTICE_NUM, item.m_notice_num);
        		    row.put(KEY_TUIYOU_UPDATE, item.m_update);
        		    row.put(KEY_TUIYOU_CREATE, item.m_create);  
        		    
        		    // replace reports a failed row as -1 instead of throwing; that result is not
        		    // checked, so bRet reflects only that the loop reached its end.
        		    mDb.replace(DATABASE_TABLE_TUIYOU, null, row);
            	}
        		bRet = true;
        	}
        }
        catch (Exception ex)
        {
        	ex.printStackTrace();
        	bRet = false;
        }
        
        return bRet;
    }
    
    /**
     * Runs the single-name lookup for each name and appends every match to listArray. The per-name
     * results are not checked, so this returns true unless an exception escapes; a name given
     * twice adds its matches twice.
     */
    public boolean tuiyou_queryContacts(ArrayList<String> nameArray, ArrayList<TribeInfoItemBean> listArray, boolean bMohu)
	{
    	boolean bRet = false;
    	if (nameArray == null)
    	{
    		return bRet;
    	}
    	
    	try
        {
			for (int i=0;i<nameArray.size();i++)
			{
				String name = nameArray.get(i);
				
				tuiyou_queryContacts(name, listArray, bMohu);
			}
			
			
			bRet = true;
        }
        catch (Exception ex)
        {
        	ex.printStackTrace();
        	bRet = false;
        }
    	
		return bRet;
	}
    
    /**
     * bMohu true matches nicks containing strName through LIKE '%name%'; SQLite LIKE ignores ASCII
     * case, and % or _ inside strName also act as wildcards. False requires an exact nick. A null
     * strName becomes the text "null" in both modes.
     */
    public boolean tuiyou_queryContacts(String strName, ArrayList<TribeInfoItemBean> listArray, boolean bMohu) 
    {
    	boolean bRet = false;
    	try
        {
    		String strSql = "";
    		String strArg = "";
	    	if (bMohu)
	    	{
	    		String strTemp = "%" + strName + "%";
	    		strSql = String.format("SELECT * FROM %s WHERE %s like ?",
	    				DATABASE_TABLE_TUIYOU, KEY_TUIYOU_MEMBER_NICK);
	    		strArg = strTemp;
	    	}
	    	else
	    	{
	    		strSql = String.format("SELECT * FROM %s WHERE %s = ?",
	    				DATABASE_TABLE_TUIYOU, KEY_TUIYOU_MEMBER_NICK);
	    		strArg = String.valueOf(strName);
	    	}
	    			
	        Cursor tempCursor = mDb.rawQuery(strSql, new String[] { strArg });
	        Vector<TuiyouItemBean> tempList = tuiyou_getList(tempCursor);
	        tempCursor.close();
	        tempCursor = null;
	        
	        if (tempList != null)
	        {
	        	for (int i=0;i<tempList.size();i++)
	        	{
	        		// Each contact becomes a TribeInfoItemBean with only the tribe name set to the
	        		// nick and the tel set to the phone; its other fields keep their defaults.
	        		TribeInfoItemBean tempItem = new TribeInfoItemBean();
	        		TuiyouItemBean tempTuiyou = tempList.get(i);
	        		tempItem.m_tribeinfo_tribe_name = tempTuiyou.m_member_nick;
	        		tempItem.m_tribeinfo_tel = tempTuiyou.m_member_tel;
	        		
	        		listArray.add(tempItem);
	        	}
	        }
	        
	        bRet = true;
        } 
        catch (Exception e)
        {
        	e.printStackTrace();
        }
        return bRet;
    }
    
    /**
     * Contacts whose tel contains strNum anywhere, least recently updated first, at most maxNum; a
     * negative maxNum in SQLite means no limit.
     */
    public Vector<TuiyouItemBean> tuiyou_queryLike(String strNum, int maxNum)
	{
    	Vector<TuiyouItemBean> tempList = new Vector<TuiyouItemBean>();
		
		try 
		{
			String strLike = "%" + strNum + "%";
			
			String strSql = String.format("SELECT * FROM %s WHERE %s like ? ORDER by %s ASC LIMIT 0, %d", 
					DATABASE_TABLE_TUIYOU, KEY_TUIYOU_MEMBER_TEL, KEY_TUIYOU_UPDATE, maxNum);
			
			Cursor tempCursor = mDb.rawQuery(strSql, new String[] { strLike });
			
			tempList = tuiyou_getList(tempCursor);
			tempCursor.close();
		} 
		catch (Exception e)
		{
		}
		
		return tempList;
	}
    
    
    /**
     * All contacts in ascending tuiyou_update order, the opposite order to tuiyou_getAll.
     */
    public Vector<TuiyouItemBean> tuiyou_queryAllContacts() 
    {
    	Vector<TuiyouItemBean> tempList = new Vector<TuiyouItemBean>();
    	try
        {
			String strSql = String.format("SELECT * FROM %s ORDER BY %s", 
					DATABASE_TABLE_TUIYOU, KEY_TUIYOU_UPDATE);
			
			Cursor tempCursor = mDb.rawQuery(strSql, null);
			tempList = tuiyou_getList(tempCursor);
			tempCursor.close();
			tempCursor = null;
        } 
        catch (Exception e)
        {
        }
        return tempList;
    }
    
    
    
    
    
    /**
     * Every tribeinfo row, most recently updated first, with no paging.
     */
    public Vector<TribeInfoItemBean> tribeinfo_getAll()
	{
    	Vector<TribeInfoItemBean> tempList = new Vector<TribeInfoItemBean>();
		
		try 
		{
			String strSql = "";
			strSql = String.format("SELECT * FROM %s ORDER by %s DESC", 
					DATABASE_TABLE_TRIBEINFO, KEY_TRIBEINFO_UPDATE);
			
			Cursor tempCursor = mDb.rawQuery(strSql, null);
			
			tempList = tribeinfo_getList(tempCursor);
			tempCursor.close();
		} 
		catch (Exception e)
		{
		}
		
		return tempList;
	}
    
    /**
     * isInclude selects rows whose type equals tribeinfo_type, otherwise rows whose type differs;
     * rows with a NULL type match neither.
     */
    public Vector<TribeInfoItemBean> tribeinfo_getAllByTribeinfoType(int tribeinfo_type, boolean isInclude)
	{
    	Vector<TribeInfoItemBean> tempList = new Vector<TribeInfoItemBean>();
		
		try 
		{
			String strSql = "";
			if (isInclude)
			{
				strSql = String.format("SELECT * FROM %s WHERE %s = %d ORDER by %s DESC", 
						DATABASE_TABLE_TRIBEINFO, KEY_TRIBEINFO_TYPE, tribeinfo_type, KEY_TRIBEINFO_UPDATE);
			}
			else
			{
				strSql = String.format("SELECT * FROM %s WHERE %s <> %d ORDER by %s DESC", 
						DATABASE_TABLE_TRIBEINFO, KEY_TRIBEINFO_TYPE, tribeinfo_type, KEY_TRIBEINFO_UPDATE);
			}
			Cursor tempCursor = mDb.rawQuery(strSql, null);
			
			tempList = tribeinfo_getList(tempCursor);
			tempCursor.close();
		} 
		catch (Exception e)
		{
		}
		
		return tempList;
	}
    
    /**
     * Same include and exclude split as tribeinfo_getAllByTribeinfoType; SQLite treats == exactly
     * like =.
     */
    public int tribeinfo_getAllByTribeinfoType_count(int tribeinfo_type, boolean isInclude)
	{
		int nRet = 0;
		
		try 
		{
			String strSql = "";
			
			if (isInclude)
			{
				strSql = String.format("SELECT count(*) FROM %s WHERE %s == %d", 
						DATABASE_TABLE_TRIBEINFO, KEY_TRIBEINFO_TYPE, tribeinfo_type);
			}
			else
			{
				strSql = String.format("SELECT count(*) FROM %s WHERE %s <> %d", 
						DATABASE_TABLE_TRIBEINFO, KEY_TRIBEINFO_TYPE, tribeinfo_type);
			}
			
			Cursor tempCursor = mDb.rawQuery(strSql, null);
			if (tempCursor.moveToNext())
			{
				nRet = (int)tempCursor.getLong(0);
			}
			tempCursor.close();
		} 
		catch (Exception e)
		{
		} 
		return nRet;
	}
    
    /**
     * Pages the include or exclude set by type, newest tribeinfo_update first; both branches must
     * keep the filter of the count method.
     */
    public Vector<TribeInfoItemBean> tribeinfo_getAllByTribeinfoType_page(int tribeinfo_type, boolean isInclude, int page, int page_size)
	{
    	Vector<TribeInfoItemBean> tempList = new Vector<TribeInfoItemBean>();
    	
    	if (page_size < 0)
    	{
    		return tempList;
    	}
		
    	try
    	{
    		int nStart = 0;
	    	if (page >= 0)
	    	{
	    		nStart = page * page_size;
	    	}
	    	
	    	String strSql = "";
			if (isInclude)
			{
				strSql = String.format("SELECT * FROM %s WHERE %s == %d ORDER by %s DESC LIMIT %d, %d", 
						DATABASE_TABLE_TRIBEINFO, KEY_TRIBEINFO_TYPE, tribeinfo_type, KEY_TRIBEINFO_UPDATE, nStart, page_size);
			}
			else
			{
				strSql = String.format("SELECT * FROM %s WHERE %s <> %d ORDER by %s DESC LIMIT %d, %d", 
						DATABASE_TABLE_TRIBEINFO, KEY_TRIBEINFO_TYPE, tribeinfo_type, KEY_TRIBEINFO_UPDATE, nStart, page_size);
			}
			Cursor tempCursor = mDb.rawQuery(strSql, null);
			tempList = tribeinfo_getList(tempCursor);
			tempCursor.close();
    	} 
    	catch (Exception e)
    	{
    	}
		
		return tempList;
	}
    
    /**
     * Looks up by tribe id, not rowid; LIMIT 1 returns one row even when several share the tribe
     * id.
     */
    public TribeInfoItemBean tribeinfo_getByTribeinfoID(int tribeId) 
    {
    	TribeInfoItemBean item = null;
    	try
        {
			String strSql = String.format("SELECT * FROM %s WHERE %s = %d LIMIT 0, 1", 
					DATABASE_TABLE_TRIBEINFO, KEY_TRIBEINFO_TRIBE_ID, tribeId);
			
			Cursor tempCursor = mDb.rawQuery(strSql, null);
	        
	        if (tempCursor.getCount() == 0)
	        {
	        	tempCursor.close();
	        	tempCursor = null;
	        	return null;
	        }
	        
	        tempCursor.moveToFirst();
	        item = tribeinfo_getItem(tempCursor);
	        tempCursor.close();
        } 
        catch (Exception e) 
        {
        }
        return item;
    }
    
    /**
     * Sets the update time of one row chosen by tribeinfo_id, which moves it in the lists ordered
     * by tribeinfo_update.
     */
    public boolean tribeinfo_updateLastTime(long rowId, long time)
    {
    	boolean bRet = false;
        try 
	    {
	    	ContentValues row = new ContentValues();
    	    row.put(KEY_TRIBEINFO_UPDATE, time);
    	    
	    	if(mDb.update(DATABASE_TABLE_TRIBEINFO, row, KEY_TRIBEINFO_ROWID + "=" + rowId, null) > 0)
	    	{
	    		bRet = true;
	    	}
	    	else
	    	{
	    		bRet = false;
	    	}
	    } 
	    catch (Exception e)
	    {      	
	    }
        return bRet;
    }
    
    /**
     * Sets type and update time on every row with this tribe id, which moves those rows between
     * the include and exclude sets of the type queries.
     */
    public boolean tribeinfo_updateIsFriend(int tribeId, long time, int tribeType)
    {
    	boolean bRet = false;
        try 
	    {
	    	ContentValues row = new ContentValues();
	    	row.put(KEY_TRIBEINFO_UPDATE, time);
    	    row.put(KEY_TRIBEINFO_TYPE, tribeType);

	    	
	    	if(mDb.update(DATABASE_TABLE_TRIBEINFO, row, KEY_TRIBEINFO_TRIBE_ID + "=" + tribeId, null) > 0)
	    	{
	    		bRet = true;
	    	}
	    	else
	    	{
	    		bRet = false;
	    	}
	    } 
	    catch (Exception e)
	    {      	
	    }
        return bRet;
    }

    /**
     * Rewrites the tribe id of one row chosen by rowid. Moving the id across 1500000000 moves the
     * row between the two bPlace groups, and messages still refer to the old id in
     * notice_tribe_id.
     */
    public boolean tribeinfo_updateId(long rowid, int tribeId)
    {
    	boolean bRet = false;
        try 
	    {
	    	ContentValues row = new ContentValues();
    	    row.put(KEY_TRIBEINFO_TRIBE_ID, tribeId);
    	    
	    	if(mDb.update(DATABASE_TABLE_TRIBEINFO, row, KEY_TRIBEINFO_ROWID + "=" + rowid, null) > 0)
	    	{
	    		bRet = true;
	    	}
	    	else
	    	{
	    		bRet = false;
	    	}
	    } 
	    catch (Exception e)
	    {      	
	    }
        return bRet;
    }

    /**
     * Overwrites every field except tribe id and rowid on rows with this tribe id; a null icon or
     * intro violates NOT NULL, update throws, and the catch returns false.
     */
    public boolean tribeinfo_update(int tribeId, TribeInfoItemBean item)
    {
    	boolean bRet = false;
        try 
	    {
	    	ContentValues row = new ContentValues();
	    	
	    	row.put(KEY_TRIBEINFO_TRIBE_NAME, item.m_tribeinfo_tribe_name);
	    	row.put(KEY_TRIBEINFO_TRIBE_ICON, item.m_tribeinfo_tribe_icon);
	    	row.put(KEY_TRIBEINFO_TRIBE_INTRO, item.m_tribeinfo_tribe_intro);
	    	row.put(KEY_TRIBEINFO_MEMBER_CHIEFID, item.m_tribeinfo_member_chiefid);
	    	row.put(KEY_TRIBEINFO_MEMBER_CHIEFNAME, item.m_tribeinfo_member_chiefname);
	    	row.put(KEY_TRIBEINFO_TYPE, item.m_tribeinfo_type);
	    	row.put(KEY_TRIBEINFO_BCLASS, item.m_tribeinfo_bclass);
	    	row.put(KEY_TRIBEINFO_SCLASS, item.m_tribeinfo_sclass);
	    	row.put(KEY_TRIBEINFO_JOINTYPE, item.m_tribeinfo_jointype);
	    	row.put(KEY_TRIBEINFO_CONTENTTYPE, item.m_tribeinfo_contenttype);
	    	row.put(KEY_TRIBEINFO_PLACEID, item.m_tribeinfo_placeid);
	    	row.put(KEY_TRIBEINFO_ADDRESS, item.m_tribeinfo_address);
	    	row.put(KEY_TRIBEINFO_TEL, item.m_tribeinfo_tel);
	    	row.put(KEY_TRIBEINFO_ADMINCODE, item.m_tribeinfo_admincode);
	    	row.put(KEY_TRIBEINFO_LON, item.m_tribeinfo_lon);
	    	row.put(KEY_TRIBEINFO_LAT, item.m_tribeinfo_lat);
	    	row.put(KEY_TRIBEINFO_CATE, item.m_tribeinfo_cate);
	    	row.put(KEY_TRIBEINFO_PLACEID2, item.m_tribeinfo_placeid2);
	    	row.put(KEY_TRIBEINFO_ADDRESS2, item.m_tribeinfo_address2);
	    	row.put(KEY_TRIBEINFO_ADMINCODE2, item.m_tribeinfo_admincode2);
	    	row.put(KEY_TRIBEINFO_LON2, item.m_tribeinfo_lon2);
	    	row.put(KEY_TRIBEINFO_LAT2, item.m_tribeinfo_lat2);
	    	row.put(KEY_TRIBEINFO_PRICE, item.m_tribeinfo_price);
	    	row.put(KEY_TRIBEINFO_TIMESTART, item.m_tribeinfo_timestart);
	    	row.put(KEY_TRIBEINFO_TIMEEND, item.m_tribeinfo_timeend);
	    	
    	    row.put(KEY_TRIBEINFO_UPDATE, item.m_update);
    	    row.put(KEY_TRIBEINFO_CREATE, item.m_create);
	    	if(mDb.update(DATABASE_TABLE_TRIBEINFO, row, KEY_TRIBEINFO_TRIBE_ID + "=" + tribeId, null) > 0)
	    	{
	    		bRet = true;
	    	}
	    	else
	    	{
	    		bRet = false;
	    	}
	    } 
	    catch (Exception e)
	    {      	
	    }
        
        return bRet;
    }
    
    
    /**
     * Same walk as the other *_getList methods: starts at the first row, skips null items, never
     * returns null.
     */
    public Vector<TribeInfoItemBean> tribeinfo_getList(Cursor tempCursor)
    {
    	Vector<TribeInfoItemBean> tempList = new Vector<TribeInfoItemBean>();
		if (tempCursor != null)
        {
			try
			{
	    		if (tempCursor.getCount() != 0) 
		        {
	    			tempCursor.moveToFirst();
	    			do
		            {
	    				TribeInfoItemBean item = tribeinfo_getItem(tempCursor);
		                if (item != null)
		                {
		                	tempList.add(item);
		                }
		            }while (tempCursor.moveToNext());
		        }
			}
			catch (Exception e)
			{
				
			}
        }
        
        return tempList;
    }
    
    /**
     * Maps the current row by column name; any missing column makes the item null. tribeinfo_id is
     * narrowed from long to int.
     */
    public TribeInfoItemBean tribeinfo_getItem(Cursor tempCursor)
    {
    	TribeInfoItemBean item = null;
		if (tempCursor != null)
        {
			try
			{
				item = new TribeInfoItemBean();
	        	int columnIndex = 0;
	        	
	        	columnIndex = tempCursor.getColumnIndex(KEY_TRIBEINFO_ROWID);
	 	        item.m_id = (int)tempCursor.getLong(columnIndex);
	 	        
	       	 	columnIndex = tempCursor.getColumnIndex(KEY_TRIBEINFO_TRIBE_ID);
	        	item.m_tribeinfo_tribe_id = tempCursor.getInt(columnIndex);

	        	columnIndex = tempCursor.getColumnIndex(KEY_TRIBEINFO_TRIBE_NAME);
	        	item.m_tribeinfo_tribe_name = tempCursor.getString(columnIndex);

	        	columnIndex = tempCursor.getColumnIndex(KEY_TRIBEINFO_TRIBE_ICON);
	        	item.m_tribeinfo_tribe_icon = tempCursor.getString(columnIndex);

	        	columnIndex = tempCursor.getColumnIndex(KEY_TRIBEINFO_TRIBE_INTRO);
	        	item.m_tribeinfo_tribe_intro = tempCursor.getString(columnIndex);
	        	
	        	columnIndex = tempCursor.getColumnIndex(KEY_TRIBEINFO_MEMBER_CHIEFID);
	        	item.m_tribeinfo_member_chiefid = tempCursor.getInt(columnIndex);

	        	columnIndex = tempCursor.getColumnIndex(KEY_TRIBEINFO_MEMBER_CHIEFNAME);
	        	// Read as a string even though the column is declared integer; SQLite keeps
	        	// non-numeric text in an integer-affinity column as text, so the name comes back
	        	// unchanged.
	        	item.m_tribeinfo_member_chiefname = tempCursor.getString(columnIndex);
	        	
	        	columnIndex = tempCursor.getColumnIndex(KEY_TRIBEINFO_TYPE);
	        	item.m_tribeinfo_type = tempCursor.getInt(columnIndex);
        	
	        	columnIndex = tempCursor.getColumnIndex(KEY_TRIBEINFO_BCLASS);
	        	item.m_tribeinfo_bclass = tempCursor.getInt(columnIndex);

	        	columnIndex = tempCursor.getColumnIndex(KEY_TRIBEINFO_SCLASS);
	        	item.m_tribeinfo_sclass = tempCursor.getInt(columnIndex);
	        	
	        	columnIndex = tempCursor.getColumnIndex(KEY_TRIBEINFO_JOINTYPE);
	        	item.m_tribeinfo_jointype = tempCursor.getInt(columnIndex);

	        	columnIndex = tempCursor.getColumnIndex(KEY_TRIBEINFO_CONTENTTYPE);
	        	item.m_tribeinfo_contenttype = tempCursor.getInt(columnIndex);
	        	
	        	columnIndex = tempCursor.getColumnIndex(KEY_TRIBEINFO_TEL);
	        	item.m_tribeinfo_tel = tempCursor.getString(columnIndex);
	        	
	        	columnIndex = tempCursor.getColumnIndex(KEY_TRIBEINFO_PLACEID);
	        	item.m_tribeinfo_placeid = tempCursor.getString(columnIndex);
	        	
	        	columnIndex = tempCursor.getColumnIndex(KEY_TRIBEINFO_ADDRESS);
	        	item.m_tribeinfo_address = tempCursor.getString(columnIndex);
	        	
	        	columnIndex = tempCursor.getColumnIndex(KEY_TRIBEINFO_ADMINCODE);
	        	item.m_tribeinfo_admincode = tempCursor.getString(columnIndex);
	        	
	        	columnIndex = tempCursor.getColumnIndex(KEY_TRIBEINFO_LON);
	        	item.m_tribeinfo_lon = tempCursor.getString(columnIndex);
	        	
	        	columnIndex = tempCursor.getColumnIndex(KEY_TRIBEINFO_LAT);
	        	item.m_tribeinfo_lat = tempCursor.getString(columnIndex);
	        	
	        	columnIndex = tempCursor.getColumnIndex(KEY_TRIBEINFO_PLACEID2);
	        	item.m_tribeinfo_placeid2 = tempCursor.getString(columnIndex);
	        	
	        	columnIndex = tempCursor.getColumnIndex(KEY_TRIBEINFO_ADDRESS2);
	        	item.m_tribeinfo_address2 = tempCursor.getString(columnIndex);
	        	
	        	columnIndex = tempCursor.getColumnIndex(KEY_TRIBEINFO_ADMINCODE2);
	        	item.m_tribeinfo_admincode2 = tempCursor.getString(columnIndex);
	        	
	        	columnIndex = tempCursor.getColumnIndex(KEY_TRIBEINFO_LON2);
	        	item.m_tribeinfo_lon2 = tempCursor.getString(columnIndex);
	        	
	        	columnIndex = tempCursor.getColumnIndex(KEY_TRIBEINFO_LAT2);
	        	item.m_tribeinfo_lat2 = tempCursor.getString(columnIndex);
	        	
	        	columnIndex = tempCursor.getColumnIndex(KEY_TRIBEINFO_CATE);
	        	item.m_tribeinfo_cate = tempCursor.getInt(columnIndex);
	        	
	        	columnIndex = tempCursor.getColumnIndex(KEY_TRIBEINFO_PRICE);
	        	item.m_tribeinfo_price = tempCursor.getString(columnIndex);
	        	
	        	columnIndex = tempCursor.getColumnIndex(KEY_TRIBEINFO_TIMESTART);
	        	item.m_tribeinfo_timestart = tempCursor.getLong(columnIndex);
	        	
	        	columnIndex = tempCursor.getColumnIndex(KEY_TRIBEINFO_TIMEEND);
	        	item.m_tribeinfo_timeend = tempCursor.getLong(columnIndex);
	        	
	        	columnIndex = tempCursor.getColumnIndex(KEY_TRIBEINFO_UPDATE);
	        	item.m_update = tempCursor.getLong(columnIndex);
	        	
	        	columnIndex = tempCursor.getColumnIndex(KEY_TRIBEINFO_CREATE);
	        	item.m_create = tempCursor.getLong(columnIndex);
				
			}
			catch (Exception e)
			{
				item = null;
			}
        }
        return item;
    }
    
    
    /**
     * Inserts every bean field except m_id and returns the new rowid, or -1 for a null item or a
     * failed insert such as a null icon or intro.
     */
    public long tribeinfo_create(TribeInfoItemBean item)
    {
    	long nRet = -1;
    	if (item == null)
    	{
    		return nRet;
    	}

    	try 
    	{
	        ContentValues row = new ContentValues();
	        
	        row.put(KEY_TRIBEINFO_TRIBE_ID, item.m_tribeinfo_tribe_id);
		    row.put(KEY_TRIBEINFO_TRIBE_NAME, item.m_tribeinfo_tribe_name);
		    row.put(KEY_TRIBEINFO_TRIBE_ICON, item.m_tribeinfo_tribe_icon);
		    row.put(KEY_TRIBEINFO_TRIBE_INTRO, item.m_tribeinfo_tribe_intro);  
		    row.put(KEY_TRIBEINFO_MEMBER_CHIEFID, item.m_tribeinfo_member_chiefid);
		    row.put(KEY_TRIBEINFO_MEMBER_CHIEFNAME, item.m_tribeinfo_member_chiefname);
		    row.put(KEY_TRIBEINFO_TYPE, item.m_tribeinfo_type);  
		    row.put(KEY_TRIBEINFO_BCLASS, item.m_tribeinfo_bclass);
		    row.put(KEY_TRIBEINFO_SCLASS, item.m_tribeinfo_sclass);
		    row.put(KEY_TRIBEINFO_JOINTYPE, item.m_tribeinfo_jointype);
		    row.put(KEY_TRIBEINFO_CONTENTTYPE, item.m_tribeinfo_contenttype);
		    row.put(KEY_TRIBEINFO_TEL, item.m_tribeinfo_tel);
		    row.put(KEY_TRIBEINFO_PLACEID, item.m_tribeinfo_placeid);
		    row.put(KEY_TRIBEINFO_ADDRESS, item.m_tribeinfo_address);
		    row.put(KEY_TRIBEINFO_ADMINCODE, item.m_tribeinfo_admincode);
		    row.put(KEY_TRIBEINFO_LON, item.m_tribeinfo_lon);
		    row.put(KEY_TRIBEINFO_LAT, item.m_tribeinfo_lat);
		    row.put(KEY_TRIBEINFO_PLACEID2, item.m_tribeinfo_placeid2);
		    row.put(KEY_TRIBEINFO_ADDRESS2, item.m_tribeinfo_address2);
		    row.put(KEY_TRIBEINFO_ADMINCODE2, item.m_tribeinfo_admincode2);
		    row.put(KEY_TRIBEINFO_LON2, item.m_tribeinfo_lon2);
		    row.put(KEY_TRIBEINFO_LAT2, item.m_tribeinfo_lat2);
		    row.put(KEY_TRIBEINFO_CATE, item.m_tribeinfo_cate);
		    row.put(KEY_TRIBEINFO_PRICE, item.m_tribeinfo_price);
		    row.put(KEY_TRIBEINFO_TIMESTART, item.m_tribeinfo_timestart);
		    row.put(KEY_TRIBEINFO_TIMEEND, item.m_tribeinfo_timeend);
		    row.put(KEY_TRIBEINFO_UPDATE, item.m_update);
		    row.put(KEY_TRIBEINFO_CREATE, item.m_create);

		    
		    nRet = mDb.insert(DATABASE_TABLE_TRIBEINFO, null, row);
    	}
    	catch (Exception e)
    	{
    	}
	        
	    return nRet;
    }

    /**
     * Reads one row by tribeinfo_id with the m_tribeinfoCols projection; null when absent or on
     * error.
     */
    public TribeInfoItemBean tribeinfo_get(long rowId) 
    {
    	TribeInfoItemBean item = null;
    	try
        {
	        Cursor tempCursor = mDb.query(true, DATABASE_TABLE_TRIBEINFO, m_tribeinfoCols, KEY_TRIBEINFO_ROWID + "=" + rowId, null, 
	        		null, null, null, null);
	        
	        if (tempCursor.getCount() == 0)
	        {
	        	tempCursor.close();
	        	tempCursor = null;
	        	return null;
	        }
	        
	        tempCursor.moveToFirst();
	        item = tribeinfo_getItem(tempCursor);
	        tempCursor.close();
        } 
        catch (Exception e) 
        {
        	item = null;
        }
        return item;
    }
    
    /**
     * Deletes by tribeinfo_id; returns true only when a row was removed.
     */
    public boolean tribeinfo_delete(long rowId)
    {
    	boolean bRet = false;
        try 
	    {
        	if (mDb.delete(DATABASE_TABLE_TRIBEINFO, KEY_TRIBEINFO_ROWID + "=" + rowId, null) > 0)
        	{
        		bRet = true;
        	}
	    } 
	    catch (Exception e)
	    {      	
	    }
	    
	    return bRet;
    }
    
    /**
     * bPlace true counts rows with tribe id above 1500000000 and false those below it; a tribe id
     * of exactly 1500000000 falls in neither count.
     */
    public int tribeinfo_getCountAll(boolean bPlace)
	{
		int nRet = 0;
		
		try 
		{
			String strSql = "";
			if (bPlace)
			{
				strSql = String.format("SELECT count(*) FROM %s WHERE %s > 1500000000", 
						DATABASE_TABLE_TRIBEINFO, KEY_TRIBEINFO_TRIBE_ID);
			}
			else
			{
				strSql = String.format("SELECT count(*) FROM %s WHERE %s < 1500000000", 
						DATABASE_TABLE_TRIBEINFO, KEY_TRIBEINFO_TRIBE_ID);
			}
			
			Cursor tempCursor = mDb.rawQuery(strSql, null);
			if (tempCursor.moveToNext())
			{
				nRet = (int)tempCursor.getLong(0);
			}
			tempCursor.close();
		} 
		catch (Exception e)
		{
		} 
		return nRet;
	}
    
    /**
     * Least recently updated rows of one bPlace group, at most maxDeleteNum; the deletion list for
     * tribeinfo_deleteOldTribeinfo.
     */
    public Vector<TribeInfoItemBean> tribeinfo_getAllOldest(int maxDeleteNum, boolean bPlace)
	{
    	Vector<TribeInfoItemBean> tempList = new Vector<TribeInfoItemBean>();
		
		try 
		{
			String strSql = "";
			if (bPlace)
			{
				strSql = String.format("SELECT * FROM %s WHERE %s > 1500000000 ORDER by %s ASC LIMIT 0, %d", 
						DATABASE_TABLE_TRIBEINFO, KEY_TRIBEINFO_TRIBE_ID, KEY_TRIBEINFO_UPDATE, maxDeleteNum);
			}
			else
			{
				strSql = String.format("SELECT * FROM %s WHERE %s < 1500000000 ORDER by %s ASC LIMIT 0, %d", 
						DATABASE_TABLE_TRIBEINFO, KEY_TRIBEINFO_TRIBE_ID, KEY_TRIBEINFO_UPDATE, maxDeleteNum);
			}
			
			Cursor tempCursor = mDb.rawQuery(strSql, null);
			
			tempList = tribeinfo_getList(tempCursor);
			tempCursor.close();
		} 
		catch (Exception e)
		{
		}
		
		return tempList;
	}
    
    /**
     * Keeps the nMaxRemain most recently updated rows of one bPlace group. There is no guard on
     * nMaxRemain, so 0 or a negative value deletes the whole group; the loop stops at the first
     * failed tribeinfo_delete.
     */
    public boolean tribeinfo_deleteOldTribeinfo(int nMaxRemain, boolean bPlace)
    {
    	boolean bRet = true;
    	try
       	{
	    	int nTotal = tribeinfo_getCountAll(bPlace);
	    	
	    	if (nTotal > nMaxRemain)
	       	{
	       		//删除一部分
	    		int maxDeleteNum = nTotal - nMaxRemain;
	    		
	    		Vector<TribeInfoItemBean> tempList = tribeinfo_getAllOldest(maxDeleteNum, bPlace);
	    		Enumeration<TribeInfoItemBean> e1 = tempList.elements();
	            while (e1.hasMoreElements()) 
	            {
	            	TribeInfoItemBean item = (TribeInfoItemBean)e1.nextElement();
	            	if (item != null) 
	            	{
	            		bRet = tribeinfo_delete(item.m_id);
	            		if (!bRet)
	            		{
	            			return bRet;
	            		}
	            	}
	            }
	            
	            bRet = true;
	        }
    	}
    	catch (Exception e)
    	{
    		bRet = false;
    	}
	    	
	    return bRet;
    }
    
    /**
     * Counts rows with tribe id above 1500000000. placeinfo_sclass only matters when isInclude is
     * false: true counts the whole group, false excludes rows whose sclass equals
     * placeinfo_sclass, and rows with a NULL sclass drop out of the false branch too.
     */
    public int placeinfo_getAllByPlaceinfoType_count(int placeinfo_sclass, boolean isInclude)
	{
		int nRet = 0;
		
		try 
		{
			String strSql = "";
			
			if (isInclude)
			{
				strSql = String.format("SELECT count(*) FROM %s WHERE %s > 1500000000", 
						DATABASE_TABLE_TRIBEINFO, KEY_TRIBEINFO_TRIBE_ID);
			}
			else
			{
				strSql = String.format("SELECT count(*) FROM %s WHERE %s > 1500000000 AND %s <> %d", 
						DATABASE_TABLE_TRIBEINFO, KEY_TRIBEINFO_TRIBE_ID, KEY_TRIBEINFO_SCLASS, placeinfo_sclass);
			}
			
			Cursor tempCursor = mDb.rawQuery(strSql, null);
			if (tempCursor.moveToNext())
			{
				nRet = (int)tempCursor.getLong(0);
			}
			tempCursor.close();
		} 
		catch (Exception e)
		{
		} 
		return nRet;
	}
    
    /**
     * Pages the same set as placeinfo_getAllByPlaceinfoType_count, newest tribeinfo_update first;
     * offset is page * page_size, and a negative page starts at 0.
     */
    public Vector<TribeInfoItemBean> placeinfo_getAllByPlaceinfoType_page(int placeinfo_sclass, boolean isInclude, int page, int page_size)
	{
    	Vector<TribeInfoItemBean> tempList = new Vector<TribeInfoItemBean>();
    	
    	if (page_size < 0)
    	{
    		return tempList;
    	}
		
    	try
    	{
    		int nStart = 0;
	    	if (page >= 0)
	    	{
	    		nStart = page * page_size;
	    	}
	    	
	    	String strSql = "";
			if (isInclude)
			{
				strSql = String.format("SELECT * FROM %s WHERE %s > 1500000000 ORDER by %s DESC LIMIT %d, %d", 
						DATABASE_TABLE_TRIBEINFO, KEY_TRIBEINFO_TRIBE_ID, KEY_TRIBEINFO_UPDATE, nStart, page_size);
			}
			else
			{
				strSql = String.format("SELECT * FROM %s WHERE %s > 1500000000 AND %s <> %d ORDER by %s DESC LIMIT %d, %d", 
						DATABASE_TABLE_TRIBEINFO, KEY_TRIBEINFO_TRIBE_ID, KEY_TRIBEINFO_SCLASS, placeinfo_sclass, KEY_TRIBEINFO_UPDATE, nStart, page_size);
			}
			Cursor tempCursor = mDb.rawQuery(strSql, null);
			tempList = tribeinfo_getList(tempCursor);
			tempCursor.close();
    	} 
    	catch (Exception e)
    	{
    	}
		
		return tempList;
	}
}
