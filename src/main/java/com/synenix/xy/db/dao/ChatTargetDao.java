/*
 * Maps ChatTarget objects to rows of the CHAT_TARGET SQLite table through greenDAO's AbstractDao,
 * keyed by a nullable Long _id. The Properties ordinals, the column list in createTable, the
 * parameter indexes in both bindValues overloads and the cursor offsets in both readEntity
 * overloads all describe the same 27 columns in the same order. Any column that is added, removed
 * or moved must therefore change in all of them together. Writes go from entity through bindValues
 * into a statement, and reads go from a cursor through readEntity into an entity. After an insert,
 * updateKeyAfterInsert copies the new row id back into the entity.
 */
package com.synenix.xy.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.synenix.xy.db.entity.ChatTarget;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ChatTargetDao extends AbstractDao<ChatTarget, Long> {

    /**
     * Name of the table this DAO works on; createTable and dropTable spell the quoted name out
     * again instead of reading this constant, so a rename has to touch all three.
     */
    public static final String TABLENAME = "CHAT_TARGET";

    /**
     * Properties of entity ChatTarget.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position: the statement parameter index is ordinal + 1 and
         * the cursor column is offset + ordinal. So _id, with ordinal 0, binds to parameter 1 and
         * is read at offset + 0. _id is the only property flagged as primary key, by the true
         * fourth argument.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * Boxed types such as Integer here and on MUserId map to nullable columns, while the
         * primitive int and boolean properties below map to NOT NULL columns in createTable.
         */
        public final static Property MId = new Property(1, Integer.class, "mId", false, "M_ID");
        public final static Property MUserId = new Property(2, Integer.class, "mUserId", false, "M_USER_ID");
        public final static Property MNickname = new Property(3, String.class, "mNickname", false, "M_NICKNAME");
        public final static Property MHeadImageUrl = new Property(4, String.class, "mHeadImageUrl", false, "M_HEAD_IMAGE_URL");
        public final static Property MUnreadNum = new Property(5, int.class, "mUnreadNum", false, "M_UNREAD_NUM");
        public final static Property MUnreadChatBotNum = new Property(6, int.class, "mUnreadChatBotNum", false, "M_UNREAD_CHAT_BOT_NUM");
        public final static Property MDistance = new Property(7, int.class, "mDistance", false, "M_DISTANCE");
        public final static Property MIsGetReply = new Property(8, int.class, "mIsGetReply", false, "M_IS_GET_REPLY");
        public final static Property MTotalStep = new Property(9, int.class, "mTotalStep", false, "M_TOTAL_STEP");
        public final static Property MSpeakerId = new Property(10, int.class, "mSpeakerId", false, "M_SPEAKER_ID");
        public final static Property MIsVip = new Property(11, int.class, "mIsVip", false, "M_IS_VIP");
        public final static Property MKeepLevel = new Property(12, int.class, "mKeepLevel", false, "M_KEEP_LEVEL");
        public final static Property MUserType = new Property(13, int.class, "mUserType", false, "M_USER_TYPE");
        public final static Property MIsFiltered = new Property(14, int.class, "mIsFiltered", false, "M_IS_FILTERED");
        public final static Property MEnable = new Property(15, int.class, "mEnable", false, "M_ENABLE");
        public final static Property MVideoPrice = new Property(16, int.class, "mVideoPrice", false, "M_VIDEO_PRICE");
        public final static Property MAudioPrice = new Property(17, int.class, "mAudioPrice", false, "M_AUDIO_PRICE");
        public final static Property MHaveRedEnvelope = new Property(18, int.class, "mHaveRedEnvelope", false, "M_HAVE_RED_ENVELOPE");
        public final static Property MIsOpenRedEnvelope = new Property(19, int.class, "mIsOpenRedEnvelope", false, "M_IS_OPEN_RED_ENVELOPE");
        public final static Property MTitle = new Property(20, String.class, "mTitle", false, "M_TITLE");
        public final static Property MLevel = new Property(21, int.class, "mLevel", false, "M_LEVEL");
        public final static Property Noble = new Property(22, int.class, "noble", false, "NOBLE");
        public final static Property SuperNoble = new Property(23, int.class, "superNoble", false, "SUPER_NOBLE");
        public final static Property Remarks = new Property(24, String.class, "remarks", false, "REMARKS");
        /**
         * boolean properties are stored as INTEGER 1 or 0; bindValues writes them and readEntity
         * turns them back.
         */
        public final static Property IsAllAutoMsg = new Property(25, boolean.class, "isAllAutoMsg", false, "IS_ALL_AUTO_MSG");
        public final static Property IsSupreme = new Property(26, boolean.class, "isSupreme", false, "IS_SUPREME");
    }


    /**
     * Builds the DAO without a session; DaoSession uses the two-argument form below.
     */
    public ChatTargetDao(DaoConfig config) {
        super(config);
    }

    public ChatTargetDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when CHAT_TARGET already exists, so an
        // existing table keeps its rows and its old column set even if the list below has changed.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is an INTEGER PRIMARY KEY, so it is SQLite's rowid and an insert that leaves it NULL
        // gets a new value; AUTOINCREMENT also keeps ids of deleted rows from being handed out
        // again. Columns backed by primitives are NOT NULL, which readEntity relies on when it
        // reads them without a null check.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_TARGET\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"M_ID\" INTEGER," + // 1: mId
                "\"M_USER_ID\" INTEGER," + // 2: mUserId
                "\"M_NICKNAME\" TEXT," + // 3: mNickname
                "\"M_HEAD_IMAGE_URL\" TEXT," + // 4: mHeadImageUrl
                "\"M_UNREAD_NUM\" INTEGER NOT NULL ," + // 5: mUnreadNum
                "\"M_UNREAD_CHAT_BOT_NUM\" INTEGER NOT NULL ," + // 6: mUnreadChatBotNum
                "\"M_DISTANCE\" INTEGER NOT NULL ," + // 7: mDistance
                "\"M_IS_GET_REPLY\" INTEGER NOT NULL ," + // 8: mIsGetReply
                "\"M_TOTAL_STEP\" INTEGER NOT NULL ," + // 9: mTotalStep
                "\"M_SPEAKER_ID\" INTEGER NOT NULL ," + // 10: mSpeakerId
                "\"M_IS_VIP\" INTEGER NOT NULL ," + // 11: mIsVip
                "\"M_KEEP_LEVEL\" INTEGER NOT NULL ," + // 12: mKeepLevel
                "\"M_USER_TYPE\" INTEGER NOT NULL ," + // 13: mUserType
                "\"M_IS_FILTERED\" INTEGER NOT NULL ," + // 14: mIsFiltered
                "\"M_ENABLE\" INTEGER NOT NULL ," + // 15: mEnable
                "\"M_VIDEO_PRICE\" INTEGER NOT NULL ," + // 16: mVideoPrice
                "\"M_AUDIO_PRICE\" INTEGER NOT NULL ," + // 17: mAudioPrice
                "\"M_HAVE_RED_ENVELOPE\" INTEGER NOT NULL ," + // 18: mHaveRedEnvelope
                "\"M_IS_OPEN_RED_ENVELOPE\" INTEGER NOT NULL ," + // 19: mIsOpenRedEnvelope
                "\"M_TITLE\" TEXT," + // 20: mTitle
                "\"M_LEVEL\" INTEGER NOT NULL ," + // 21: mLevel
                "\"NOBLE\" INTEGER NOT NULL ," + // 22: noble
                "\"SUPER_NOBLE\" INTEGER NOT NULL ," + // 23: superNoble
                "\"REMARKS\" TEXT," + // 24: remarks
                "\"IS_ALL_AUTO_MSG\" INTEGER NOT NULL ," + // 25: isAllAutoMsg
                "\"IS_SUPREME\" INTEGER NOT NULL );"); // 26: isSupreme
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error instead of
        // doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_TARGET\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert statement from the entity, with parameter n holding the column of ordinal n
     * - 1. Nullable fields are bound only when non-null, and unbound parameters stay NULL because
     * of clearBindings. The SQLiteStatement overload below binds the same values and must stay in
     * step with this one.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatTarget entity) {
        // Resets every parameter to NULL first, so a null field that is skipped below cannot pick
        // up the previous entity's value, such as its nickname in parameter 4, when the same
        // statement is reused.
        stmt.clearBindings();

        Long _id = entity.get_id();
        // A null _id leaves parameter 1 NULL so SQLite assigns the next id; an _id that is already
        // set is written as given, and a plain insert then fails if a row with that id exists.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        Integer mId = entity.getMId();
        if (mId != null) {
            stmt.bindLong(2, mId);
        }

        Integer mUserId = entity.getMUserId();
        if (mUserId != null) {
            stmt.bindLong(3, mUserId);
        }

        String mNickname = entity.getMNickname();
        if (mNickname != null) {
            stmt.bindString(4, mNickname);
        }

        String mHeadImageUrl = entity.getMHeadImageUrl();
        if (mHeadImageUrl != null) {
            stmt.bindString(5, mHeadImageUrl);
        }
        // Primitive fields are always bound, with each int widened to long; an unread count of 3,
        // for example, is stored as the integer 3 in M_UNREAD_NUM.
        stmt.bindLong(6, entity.getMUnreadNum());
        stmt.bindLong(7, entity.getMUnreadChatBotNum());
        stmt.bindLong(8, entity.getMDistance());
        stmt.bindLong(9, entity.getMIsGetReply());
        stmt.bindLong(10, entity.getMTotalStep());
        stmt.bindLong(11, entity.getMSpeakerId());
        stmt.bindLong(12, entity.getMIsVip());
        stmt.bindLong(13, entity.getMKeepLevel());
        stmt.bindLong(14, entity.getMUserType());
        stmt.bindLong(15, entity.getMIsFiltered());
        stmt.bindLong(16, entity.getMEnable());
        stmt.bindLong(17, entity.getMVideoPrice());
        stmt.bindLong(18, entity.getMAudioPrice());
        stmt.bindLong(19, entity.getMHaveRedEnvelope());
        stmt.bindLong(20, entity.getMIsOpenRedEnvelope());

        // mTitle has ordinal 20, so it goes to parameter 21, and like the other TEXT columns it is
        // bound only when non-null.
        String mTitle = entity.getMTitle();
        if (mTitle != null) {
            stmt.bindString(21, mTitle);
        }
        stmt.bindLong(22, entity.getMLevel());
        stmt.bindLong(23, entity.getNoble());
        stmt.bindLong(24, entity.getSuperNoble());

        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(25, remarks);
        }
        // Booleans become 1L for true and 0L for false; readEntity reads any non-zero value back
        // as true.
        stmt.bindLong(26, entity.getIsAllAutoMsg() ? 1L : 0L);
        stmt.bindLong(27, entity.getIsSupreme() ? 1L : 0L);
    }

    /**
     * Same binding as the DatabaseStatement overload, written for Android's SQLiteStatement; the
     * parameter indexes in both must match.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatTarget entity) {
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        Integer mId = entity.getMId();
        if (mId != null) {
            stmt.bindLong(2, mId);
        }

        Integer mUserId = entity.getMUserId();
        if (mUserId != null) {
            stmt.bindLong(3, mUserId);
        }

        String mNickname = entity.getMNickname();
        if (mNickname != null) {
            stmt.bindString(4, mNickname);
        }

        String mHeadImageUrl = entity.getMHeadImageUrl();
        if (mHeadImageUrl != null) {
            stmt.bindString(5, mHeadImageUrl);
        }
        stmt.bindLong(6, entity.getMUnreadNum());
        stmt.bindLong(7, entity.getMUnreadChatBotNum());
        stmt.bindLong(8, entity.getMDistance());
        stmt.bindLong(9, entity.getMIsGetReply());
        stmt.bindLong(10, entity.getMTotalStep());
        stmt.bindLong(11, entity.getMSpeakerId());
        stmt.bindLong(12, entity.getMIsVip());
        stmt.bindLong(13, entity.getMKeepLevel());
        stmt.bindLong(14, entity.getMUserType());
        stmt.bindLong(15, entity.getMIsFiltered());
        stmt.bindLong(16, entity.getMEnable());
        stmt.bindLong(17, entity.getMVideoPrice());
        stmt.bindLong(18, entity.getMAudioPrice());
        stmt.bindLong(19, entity.getMHaveRedEnvelope());
        stmt.bindLong(20, entity.getMIsOpenRedEnvelope());

        String mTitle = entity.getMTitle();
        if (mTitle != null) {
            stmt.bindString(21, mTitle);
        }
        stmt.bindLong(22, entity.getMLevel());
        stmt.bindLong(23, entity.getNoble());
        stmt.bindLong(24, entity.getSuperNoble());

        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(25, remarks);
        }
        stmt.bindLong(26, entity.getIsAllAutoMsg() ? 1L : 0L);
        stmt.bindLong(27, entity.getIsSupreme() ? 1L : 0L);
    }

    /**
     * _id is the first mapped column of the row, so the key is read at offset + 0, and a NULL
     * there gives a null key rather than 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public ChatTarget readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the row that starts at column offset, passing values to the
        // constructor in ordinal order, so the constructor's parameter order must match the
        // Properties ordinals. Nullable columns are checked with isNull so that NULL comes back as
        // null, while NOT NULL columns are read directly; the two booleans compare the stored
        // integer with 0, so 1 reads as true and 0 as false.
        ChatTarget entity = new ChatTarget( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // mId
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // mUserId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mNickname
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // mHeadImageUrl
                cursor.getInt(offset + 5), // mUnreadNum
                cursor.getInt(offset + 6), // mUnreadChatBotNum
                cursor.getInt(offset + 7), // mDistance
                cursor.getInt(offset + 8), // mIsGetReply
                cursor.getInt(offset + 9), // mTotalStep
                cursor.getInt(offset + 10), // mSpeakerId
                cursor.getInt(offset + 11), // mIsVip
                cursor.getInt(offset + 12), // mKeepLevel
                cursor.getInt(offset + 13), // mUserType
                cursor.getInt(offset + 14), // mIsFiltered
                cursor.getInt(offset + 15), // mEnable
                cursor.getInt(offset + 16), // mVideoPrice
                cursor.getInt(offset + 17), // mAudioPrice
                cursor.getInt(offset + 18), // mHaveRedEnvelope
                cursor.getInt(offset + 19), // mIsOpenRedEnvelope
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // mTitle
                cursor.getInt(offset + 21), // mLevel
                cursor.getInt(offset + 22), // noble
                cursor.getInt(offset + 23), // superNoble
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // remarks
                cursor.getShort(offset + 25) != 0, // isAllAutoMsg
                cursor.getShort(offset + 26) != 0// isSupreme
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, ChatTarget entity, int offset) {
        // Overwrites the fields of an existing entity from the row instead of allocating one,
        // using the same offsets and null rules as the constructor form above, so both must change
        // together.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setMUserId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setMNickname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMHeadImageUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMUnreadNum(cursor.getInt(offset + 5));
        entity.setMUnreadChatBotNum(cursor.getInt(offset + 6));
        entity.setMDistance(cursor.getInt(offset + 7));
        entity.setMIsGetReply(cursor.getInt(offset + 8));
        entity.setMTotalStep(cursor.getInt(offset + 9));
        entity.setMSpeakerId(cursor.getInt(offset + 10));
        entity.setMIsVip(cursor.getInt(offset + 11));
        entity.setMKeepLevel(cursor.getInt(offset + 12));
        entity.setMUserType(cursor.getInt(offset + 13));
        entity.setMIsFiltered(cursor.getInt(offset + 14));
        entity.setMEnable(cursor.getInt(offset + 15));
        entity.setMVideoPrice(cursor.getInt(offset + 16));
        entity.setMAudioPrice(cursor.getInt(offset + 17));
        entity.setMHaveRedEnvelope(cursor.getInt(offset + 18));
        entity.setMIsOpenRedEnvelope(cursor.getInt(offset + 19));
        entity.setMTitle(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setMLevel(cursor.getInt(offset + 21));
        entity.setNoble(cursor.getInt(offset + 22));
        entity.setSuperNoble(cursor.getInt(offset + 23));
        entity.setRemarks(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setIsAllAutoMsg(cursor.getShort(offset + 25) != 0);
        entity.setIsSupreme(cursor.getShort(offset + 26) != 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(ChatTarget entity, long rowId) {
        // rowId is the id SQLite returned for the insert; because _id is the INTEGER PRIMARY KEY
        // it equals the stored _id, and writing it back gives getKey a value for later updates or
        // deletes by key.
        entity.set_id(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(ChatTarget entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChatTarget entity) {
        // Unlike getKey, this expects a non-null entity; an entity whose _id is still null counts
        // as having no key.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks ChatTarget rows as updatable through this DAO.
        return true;
    }

}
