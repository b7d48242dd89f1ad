/*
 * Stores SystemMessageV1 objects for greenDAO in the SYSTEM_MESSAGE_V1 SQLite table, with eighteen
 * columns. id is the integer primary key. ENV_NAME, LOGIN_USER and IS_NEW are NOT NULL, and every
 * other column accepts NULL. bindValues writes an entity into an insert or update statement,
 * skipping null fields so their parameters stay NULL; the readEntity pair checks each nullable
 * column with isNull before reading it. All of these methods use the same positions: property
 * ordinal N is cursor column offset+N and statement parameter N+1, so a new column must be added
 * at one index in createTable, both bindValues and both readEntity.
 */
package com.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.user.model.SystemMessageV1;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Keyed by Long, taken from the entity's id field.
 */
public class SystemMessageV1Dao extends AbstractDao<SystemMessageV1, Long> {

    public static final String TABLENAME = "SYSTEM_MESSAGE_V1";

    /**
     * Properties of entity SystemMessageV1.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the flag true marks the primary key, stored in "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property EnvName = new Property(1, String.class, "envName", false, "ENV_NAME");
        public final static Property LoginUser = new Property(2, String.class, "loginUser", false, "LOGIN_USER");
        public final static Property MsgId = new Property(3, String.class, "msgId", false, "MSG_ID");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property Body = new Property(5, String.class, "body", false, "BODY");
        public final static Property Time = new Property(6, String.class, "time", false, "TIME");
        /**
         * The only boolean property; it is stored as an INTEGER holding 1 or 0.
         */
        public final static Property IsNew = new Property(7, boolean.class, "isNew", false, "IS_NEW");
        public final static Property UserId = new Property(8, String.class, "userId", false, "USER_ID");
        public final static Property CompanyCode = new Property(9, String.class, "companyCode", false, "COMPANY_CODE");
        public final static Property GoodsCode = new Property(10, String.class, "goodsCode", false, "GOODS_CODE");
        public final static Property Status = new Property(11, String.class, "status", false, "STATUS");
        public final static Property Expand1 = new Property(12, String.class, "expand1", false, "EXPAND1");
        public final static Property Expand2 = new Property(13, String.class, "expand2", false, "EXPAND2");
        public final static Property Expand3 = new Property(14, String.class, "expand3", false, "EXPAND3");
        public final static Property Expand4 = new Property(15, String.class, "expand4", false, "EXPAND4");
        public final static Property Expand5 = new Property(16, String.class, "expand5", false, "EXPAND5");
        /**
         * Besides the id, the only property stored and read as a long, at ordinal 17.
         */
        public final static Property Expand6 = new Property(17, Long.class, "expand6", false, "EXPAND6");
    }


    public SystemMessageV1Dao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL starts CREATE TABLE IF NOT EXISTS "SYSTEM_MESSAGE_V1", so
        // a repeat call on an existing table does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SYSTEM_MESSAGE_V1\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ENV_NAME\" TEXT NOT NULL ," + // 1: envName
                "\"LOGIN_USER\" TEXT NOT NULL ," + // 2: loginUser
                "\"MSG_ID\" TEXT ," + // 3: msg_id
                "\"TITLE\" TEXT ," + // 4: title
                "\"BODY\" TEXT ," + // 5: body
                "\"TIME\" TEXT ," + // 6: time
                "\"IS_NEW\" INTEGER NOT NULL ," + // 7: isNew
                "\"USER_ID\" TEXT ," + // 8: user_id
                "\"COMPANY_CODE\" TEXT ," + // 9: company_code
                "\"GOODS_CODE\" TEXT ," + // 10: goods_code
                "\"STATUS\" TEXT ," + // 11: status
                "\"EXPAND1\" TEXT ," + // 12: expand1
                "\"EXPAND2\" TEXT ," + // 13: expand2
                "\"EXPAND3\" TEXT ," + // 14: expand3
                "\"EXPAND4\" TEXT ," + // 15: expand4
                "\"EXPAND5\" TEXT ," + // 16: expand5
                "\"EXPAND6\" INTEGER );"); // 17: expand6
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the SQL is DROP TABLE IF EXISTS "SYSTEM_MESSAGE_V1", so a missing
        // table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SYSTEM_MESSAGE_V1\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    public void bindValues(SQLiteStatement stmt, SystemMessageV1 entity) {
        // Bindings must be cleared first: the null checks below skip parameters, and a skipped
        // slot would otherwise keep the previous entity's value.
        stmt.clearBindings();

        Long id = entity.id;
        // A null id leaves parameter 1 as NULL, so SQLite assigns a new rowid to the INTEGER
        // PRIMARY KEY column.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // envName and loginUser are bound without null checks because their columns are NOT NULL;
        // both must be non-null on every entity written.
        stmt.bindString(2, entity.envName);
        stmt.bindString(3, entity.loginUser);

        // Each nullable field follows this pattern. When null, its parameter stays cleared and the
        // column is written as NULL; for example, a null title leaves parameter 5 unbound, so
        // TITLE is NULL.
        String msgId = entity.msgId;
        if (msgId != null) {
            stmt.bindString(4, msgId);
        }

        String title = entity.title;
        if (title != null) {
            stmt.bindString(5, title);
        }

        String body = entity.body;
        if (body != null) {
            stmt.bindString(6, body);
        }

        String time = entity.time;
        if (time != null) {
            stmt.bindString(7, time);
        }
        // The primitive boolean becomes 1 for true and 0 for false, filling the NOT NULL IS_NEW
        // column at parameter 8.
        stmt.bindLong(8, entity.isNew ? 1L: 0L);

        String userId = entity.userId;
        if (userId != null) {
            stmt.bindString(9, userId);
        }

        String companyCode = entity.companyCode;
        if (companyCode != null) {
            stmt.bindString(10, companyCode);
        }

        String goodsCode = entity.goodsCode;
        if (goodsCode != null) {
            stmt.bindString(11, goodsCode);
        }

        String status = entity.status;
        if (status != null) {
            stmt.bindString(12, status);
        }

        String expand1 = entity.expand1;
        if (expand1 != null) {
            stmt.bindString(13, expand1);
        }

        String expand2 = entity.expand2;
        if (expand2 != null) {
            stmt.bindString(14, expand2);
        }

        String expand3 = entity.expand3;
        if (expand3 != null) {
            stmt.bindString(15, expand3);
        }

        String expand4 = entity.expand4;
        if (expand4 != null) {
            stmt.bindString(16, expand4);
        }

        String expand5 = entity.expand5;
        if (expand5 != null) {
            stmt.bindString(17, expand5);
        }

        // expand6 is bound as a long at parameter 18, the last column, and is skipped when null
        // like the text fields.
        Long expand6 = entity.expand6;
        if (expand6 != null) {
            stmt.bindLong(18, expand6);
        }
    }

    @Override
    public void bindValues(DatabaseStatement stmt, SystemMessageV1 entity) {
        // Same bindings at the same positions as the SQLiteStatement overload, through greenDAO's
        // DatabaseStatement; the two overloads must be changed together.
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.envName);
        stmt.bindString(3, entity.loginUser);

        String msgId = entity.msgId;
        if (msgId != null) {
            stmt.bindString(4, msgId);
        }

        String title = entity.title;
        if (title != null) {
            stmt.bindString(5, title);
        }

        String body = entity.body;
        if (body != null) {
            stmt.bindString(6, body);
        }

        String time = entity.time;
        if (time != null) {
            stmt.bindString(7, time);
        }
        stmt.bindLong(8, entity.isNew ? 1L: 0L);

        String userId = entity.userId;
        if (userId != null) {
            stmt.bindString(9, userId);
        }

        String companyCode = entity.companyCode;
        if (companyCode != null) {
            stmt.bindString(10, companyCode);
        }

        String goodsCode = entity.goodsCode;
        if (goodsCode != null) {
            stmt.bindString(11, goodsCode);
        }

        String status = entity.status;
        if (status != null) {
            stmt.bindString(12, status);
        }

        String expand1 = entity.expand1;
        if (expand1 != null) {
            stmt.bindString(13, expand1);
        }

        String expand2 = entity.expand2;
        if (expand2 != null) {
            stmt.bindString(14, expand2);
        }

        String expand3 = entity.expand3;
        if (expand3 != null) {
            stmt.bindString(15, expand3);
        }

        String expand4 = entity.expand4;
        if (expand4 != null) {
            stmt.bindString(16, expand4);
        }

        String expand5 = entity.expand5;
        if (expand5 != null) {
            stmt.bindString(17, expand5);
        }

        Long expand6 = entity.expand6;
        if (expand6 != null) {
            stmt.bindLong(18, expand6);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The id is the first column of this entity's block in the cursor, at offset + 0; a NULL
        // there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public SystemMessageV1 readEntity(Cursor cursor, int offset) {
        // The constructor receives all eighteen values in column order, id first and expand6 last.
        // ENV_NAME and LOGIN_USER are read without isNull checks because the schema forbids NULL
        // there. IS_NEW becomes true for any non-zero value, so a stored 1 reads back as true and
        // 0 as false.
        SystemMessageV1 entity = new SystemMessageV1( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // envName
                cursor.getString(offset + 2), // loginUser
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // msgId
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // title
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // body
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // time
                cursor.getShort(offset + 7) != 0, // isNew
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // userId
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // company_code
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // goods_code
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // status
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // 扩展1
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // 扩展2
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // 扩展3
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // 扩展4
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // 扩展5
                cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17) // 扩展6
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, SystemMessageV1 entity, int offset) {
        // Refills an existing entity in place, reading the same columns in the same order as the
        // constructing overload.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        // Read without an isNull check, as the NOT NULL schema allows.
        entity.envName = cursor.getString(offset + 1);
        entity.loginUser = cursor.getString(offset + 2);
        // Each nullable column is checked with isNull, so a NULL cell gives a null field instead
        // of a converted value.
        entity.msgId = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.title = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.body = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.time = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        // Any non-zero stored value reads as true, mirroring the 1/0 written by bindValues.
        entity.isNew = cursor.getShort(offset + 7) != 0;
        entity.userId = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.companyCode = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.goodsCode = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity.status = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity.expand1 = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
        entity.expand2 = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
        entity.expand3 = cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
        entity.expand4 = cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15);
        entity.expand5 = cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16);
        // expand6 is read as a long; a NULL cell leaves the Long field null.
        entity.expand6 = cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long updateKeyAfterInsert(SystemMessageV1 entity, long rowId) {
        // Stores SQLite's generated rowid in the entity, so getKey and hasKey report it after
        // insert.
        entity.id = rowId;
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(SystemMessageV1 entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.id;
        }
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(SystemMessageV1 entity) {
        // Unlike getKey, this dereferences the entity, so it must not receive null.
        return entity.id != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing rows for this entity, not only insert them.
        return true;
    }

}
