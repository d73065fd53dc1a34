/*
 * Maps ChatMessage objects to rows of the CHAT_MESSAGE SQLite table for greenDAO's AbstractDao,
 * which calls these methods during inserts, updates and queries. The Properties ordinals, the
 * column order in createTable, the bind indices and the cursor offsets all describe the same 25
 * columns in the same order, so a change to one of them must be made in all of them. Writes go
 * through bindValues. Reads go through readKey and readEntity, which can either build a new object
 * or refill an existing one. After an insert, updateKeyAfterInsert stores the generated row id in
 * the entity.
 */
package com.synenix.xy.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.synenix.xy.bean.ChatMessage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The Long key type matches the nullable _id field, so null can mean the entity has not been
 * inserted yet.
 */
public class ChatMessageDao extends AbstractDao<ChatMessage, Long> {

    /**
     * This value has to match the quoted table name that createTable and dropTable build by hand.
     */
    public static final String TABLENAME = "CHAT_MESSAGE";

    /**
     * Properties of entity ChatMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are the ordinal, the Java type, the field name, whether the property is
         * the primary key, and the column name. The ordinal equals the column's index in
         * createTable and in readEntity. _id is the only property flagged as the primary key.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property MUserId = new Property(1, int.class, "mUserId", false, "M_USER_ID");
        public final static Property MTargetId = new Property(2, int.class, "mTargetId", false, "M_TARGET_ID");
        public final static Property MContent = new Property(3, String.class, "mContent", false, "M_CONTENT");
        /**
         * mTime is the only long column apart from the key. It is bound with bindLong and read
         * with getLong, so its full 64-bit value is kept.
         */
        public final static Property MTime = new Property(4, long.class, "mTime", false, "M_TIME");
        /**
         * Boolean properties are stored as INTEGER 0 or 1. They are written as 1L or 0L and read
         * back as a non-zero test.
         */
        public final static Property MIsMine = new Property(5, boolean.class, "mIsMine", false, "M_IS_MINE");
        public final static Property MContentType = new Property(6, int.class, "mContentType", false, "M_CONTENT_TYPE");
        public final static Property MVoiceTime = new Property(7, int.class, "mVoiceTime", false, "M_VOICE_TIME");
        public final static Property MSpeakerId = new Property(8, int.class, "mSpeakerId", false, "M_SPEAKER_ID");
        public final static Property MContactType = new Property(9, int.class, "mContactType", false, "M_CONTACT_TYPE");
        public final static Property MGroupId = new Property(10, int.class, "mGroupId", false, "M_GROUP_ID");
        public final static Property MGroupNextStep = new Property(11, int.class, "mGroupNextStep", false, "M_GROUP_NEXT_STEP");
        public final static Property MGroupNextStepInterval = new Property(12, int.class, "mGroupNextStepInterval", false, "M_GROUP_NEXT_STEP_INTERVAL");
        public final static Property MSortType = new Property(13, int.class, "mSortType", false, "M_SORT_TYPE");
        public final static Property MIsRead = new Property(14, int.class, "mIsRead", false, "M_IS_READ");
        public final static Property MMsgId = new Property(15, int.class, "mMsgId", false, "M_MSG_ID");
        public final static Property MPhotoType = new Property(16, int.class, "mPhotoType", false, "M_PHOTO_TYPE");
        public final static Property MChargeVideo = new Property(17, int.class, "mChargeVideo", false, "M_CHARGE_VIDEO");
        public final static Property ChatType = new Property(18, int.class, "chatType", false, "CHAT_TYPE");
        public final static Property ShowTime = new Property(19, String.class, "showTime", false, "SHOW_TIME");
        public final static Property Answer_one = new Property(20, String.class, "answer_one", false, "ANSWER_ONE");
        public final static Property Answer_two = new Property(21, String.class, "answer_two", false, "ANSWER_TWO");
        public final static Property HasAnwser = new Property(22, boolean.class, "hasAnwser", false, "HAS_ANWSER");
        public final static Property AnswerType = new Property(23, int.class, "answerType", false, "ANSWER_TYPE");
        public final static Property IsAutoMsg = new Property(24, int.class, "isAutoMsg", false, "IS_AUTO_MSG");
    }


    public ChatMessageDao(DaoConfig config) {
        super(config);
    }

    /**
     * This constructor also receives the owning DaoSession, which the base class keeps.
     */
    public ChatMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement starts "CREATE TABLE IF NOT EXISTS", and a table
        // that already exists is left unchanged instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_MESSAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"M_USER_ID\" INTEGER NOT NULL ," + // 1: mUserId
                "\"M_TARGET_ID\" INTEGER NOT NULL ," + // 2: mTargetId
                "\"M_CONTENT\" TEXT," + // 3: mContent
                "\"M_TIME\" INTEGER NOT NULL ," + // 4: mTime
                "\"M_IS_MINE\" INTEGER NOT NULL ," + // 5: mIsMine
                "\"M_CONTENT_TYPE\" INTEGER NOT NULL ," + // 6: mContentType
                "\"M_VOICE_TIME\" INTEGER NOT NULL ," + // 7: mVoiceTime
                "\"M_SPEAKER_ID\" INTEGER NOT NULL ," + // 8: mSpeakerId
                "\"M_CONTACT_TYPE\" INTEGER NOT NULL ," + // 9: mContactType
                "\"M_GROUP_ID\" INTEGER NOT NULL ," + // 10: mGroupId
                "\"M_GROUP_NEXT_STEP\" INTEGER NOT NULL ," + // 11: mGroupNextStep
                "\"M_GROUP_NEXT_STEP_INTERVAL\" INTEGER NOT NULL ," + // 12: mGroupNextStepInterval
                "\"M_SORT_TYPE\" INTEGER NOT NULL ," + // 13: mSortType
                "\"M_IS_READ\" INTEGER NOT NULL ," + // 14: mIsRead
                "\"M_MSG_ID\" INTEGER NOT NULL ," + // 15: mMsgId
                "\"M_PHOTO_TYPE\" INTEGER NOT NULL ," + // 16: mPhotoType
                "\"M_CHARGE_VIDEO\" INTEGER NOT NULL ," + // 17: mChargeVideo
                "\"CHAT_TYPE\" INTEGER NOT NULL ," + // 18: chatType
                "\"SHOW_TIME\" TEXT," + // 19: showTime
                "\"ANSWER_ONE\" TEXT," + // 20: answer_one
                "\"ANSWER_TWO\" TEXT," + // 21: answer_two
                "\"HAS_ANWSER\" INTEGER NOT NULL ," + // 22: hasAnwser
                "\"ANSWER_TYPE\" INTEGER NOT NULL ," + // 23: answerType
                "\"IS_AUTO_MSG\" INTEGER NOT NULL );"); // 24: isAutoMsg
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false, dropping a missing table fails inside execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_MESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatMessage entity) {
        // Prepared statements are reused across entities. Clearing the bindings first means that a
        // null field left unbound below becomes SQL NULL instead of keeping the previous entity's
        // value.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        // A null _id stays unbound, so SQLite receives NULL for the INTEGER PRIMARY KEY
        // AUTOINCREMENT column and assigns a new row id.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        // Bind indices are 1-based, so each index is one more than the property ordinal. For
        // example, mUserId has ordinal 1 and is bound at index 2.
        stmt.bindLong(2, entity.getMUserId());
        stmt.bindLong(3, entity.getMTargetId());
 
        String mContent = entity.getMContent();
        // Only the four TEXT columns (M_CONTENT, SHOW_TIME, ANSWER_ONE, ANSWER_TWO) may be null.
        // Every other column is NOT NULL and is always bound from a primitive getter.
        if (mContent != null) {
            stmt.bindString(4, mContent);
        }
        stmt.bindLong(5, entity.getMTime());
        // Converts the boolean to 1 or 0 for the INTEGER column. readEntity turns it back with
        // getShort != 0.
        stmt.bindLong(6, entity.getMIsMine() ? 1L: 0L);
        stmt.bindLong(7, entity.getMContentType());
        stmt.bindLong(8, entity.getMVoiceTime());
        stmt.bindLong(9, entity.getMSpeakerId());
        stmt.bindLong(10, entity.getMContactType());
        stmt.bindLong(11, entity.getMGroupId());
        stmt.bindLong(12, entity.getMGroupNextStep());
        stmt.bindLong(13, entity.getMGroupNextStepInterval());
        stmt.bindLong(14, entity.getMSortType());
        stmt.bindLong(15, entity.getMIsRead());
        stmt.bindLong(16, entity.getMMsgId());
        stmt.bindLong(17, entity.getMPhotoType());
        stmt.bindLong(18, entity.getMChargeVideo());
        stmt.bindLong(19, entity.getChatType());
 
        String showTime = entity.getShowTime();
        if (showTime != null) {
            stmt.bindString(20, showTime);
        }
 
        String answer_one = entity.getAnswer_one();
        if (answer_one != null) {
            stmt.bindString(21, answer_one);
        }
 
        String answer_two = entity.getAnswer_two();
        if (answer_two != null) {
            stmt.bindString(22, answer_two);
        }
        stmt.bindLong(23, entity.getHasAnwser() ? 1L: 0L);
        stmt.bindLong(24, entity.getAnswerType());
        stmt.bindLong(25, entity.getIsAutoMsg());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatMessage entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getMUserId());
        stmt.bindLong(3, entity.getMTargetId());
 
        String mContent = entity.getMContent();
        if (mContent != null) {
            stmt.bindString(4, mContent);
        }
        stmt.bindLong(5, entity.getMTime());
        stmt.bindLong(6, entity.getMIsMine() ? 1L: 0L);
        stmt.bindLong(7, entity.getMContentType());
        stmt.bindLong(8, entity.getMVoiceTime());
        stmt.bindLong(9, entity.getMSpeakerId());
        stmt.bindLong(10, entity.getMContactType());
        stmt.bindLong(11, entity.getMGroupId());
        stmt.bindLong(12, entity.getMGroupNextStep());
        stmt.bindLong(13, entity.getMGroupNextStepInterval());
        stmt.bindLong(14, entity.getMSortType());
        stmt.bindLong(15, entity.getMIsRead());
        stmt.bindLong(16, entity.getMMsgId());
        stmt.bindLong(17, entity.getMPhotoType());
        stmt.bindLong(18, entity.getMChargeVideo());
        stmt.bindLong(19, entity.getChatType());
 
        String showTime = entity.getShowTime();
        if (showTime != null) {
            stmt.bindString(20, showTime);
        }
 
        String answer_one = entity.getAnswer_one();
        if (answer_one != null) {
            stmt.bindString(21, answer_one);
        }
 
        String answer_two = entity.getAnswer_two();
        if (answer_two != null) {
            stmt.bindString(22, answer_two);
        }
        stmt.bindLong(23, entity.getHasAnwser() ? 1L: 0L);
        stmt.bindLong(24, entity.getAnswerType());
        stmt.bindLong(25, entity.getIsAutoMsg());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is the cursor column where this entity's columns start. Column offset + 0 is
        // _id, and a SQL NULL there is returned as a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ChatMessage readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow the property ordinals, each added to offset. With
        // offset 0, mContent is read from column 3 and isAutoMsg from column 24. With offset 5,
        // the same fields come from columns 8 and 29.
        ChatMessage entity = new ChatMessage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getInt(offset + 1), // mUserId
            cursor.getInt(offset + 2), // mTargetId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mContent
            cursor.getLong(offset + 4), // mTime
            cursor.getShort(offset + 5) != 0, // mIsMine
            cursor.getInt(offset + 6), // mContentType
            cursor.getInt(offset + 7), // mVoiceTime
            cursor.getInt(offset + 8), // mSpeakerId
            cursor.getInt(offset + 9), // mContactType
            cursor.getInt(offset + 10), // mGroupId
            cursor.getInt(offset + 11), // mGroupNextStep
            cursor.getInt(offset + 12), // mGroupNextStepInterval
            cursor.getInt(offset + 13), // mSortType
            cursor.getInt(offset + 14), // mIsRead
            cursor.getInt(offset + 15), // mMsgId
            cursor.getInt(offset + 16), // mPhotoType
            cursor.getInt(offset + 17), // mChargeVideo
            cursor.getInt(offset + 18), // chatType
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // showTime
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // answer_one
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // answer_two
            cursor.getShort(offset + 22) != 0, // hasAnwser
            cursor.getInt(offset + 23), // answerType
            cursor.getInt(offset + 24) // isAutoMsg
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ChatMessage entity, int offset) {
        // Every field of the existing object is overwritten, and the nullable text columns are set
        // to null when the row holds NULL, so no earlier value survives.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMUserId(cursor.getInt(offset + 1));
        entity.setMTargetId(cursor.getInt(offset + 2));
        entity.setMContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMTime(cursor.getLong(offset + 4));
        entity.setMIsMine(cursor.getShort(offset + 5) != 0);
        entity.setMContentType(cursor.getInt(offset + 6));
        entity.setMVoiceTime(cursor.getInt(offset + 7));
        entity.setMSpeakerId(cursor.getInt(offset + 8));
        entity.setMContactType(cursor.getInt(offset + 9));
        entity.setMGroupId(cursor.getInt(offset + 10));
        entity.setMGroupNextStep(cursor.getInt(offset + 11));
        entity.setMGroupNextStepInterval(cursor.getInt(offset + 12));
        entity.setMSortType(cursor.getInt(offset + 13));
        entity.setMIsRead(cursor.getInt(offset + 14));
        entity.setMMsgId(cursor.getInt(offset + 15));
        entity.setMPhotoType(cursor.getInt(offset + 16));
        entity.setMChargeVideo(cursor.getInt(offset + 17));
        entity.setChatType(cursor.getInt(offset + 18));
        entity.setShowTime(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setAnswer_one(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setAnswer_two(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setHasAnwser(cursor.getShort(offset + 22) != 0);
        entity.setAnswerType(cursor.getInt(offset + 23));
        entity.setIsAutoMsg(cursor.getInt(offset + 24));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ChatMessage entity, long rowId) {
        // Copies the row id generated by SQLite into the entity, so that later updates and deletes
        // on the same object find its row.
        entity.set_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ChatMessage entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChatMessage entity) {
        // Unlike getKey, this method reads the entity directly, so the caller must pass a non-null
        // entity.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows the base class to update existing rows and to write generated keys
        // back into entity objects.
        return true;
    }
    
}
