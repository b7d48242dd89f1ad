/*
 * Stores UserInfo2 objects for greenDAO in the BLOCK_USER_COMMENT SQLite table. The entity's id is
 * the integer primary key and its name goes in the CONTENT_ID column. createTable and dropTable
 * manage the schema, and bindValues writes an entity into an insert or update statement. readKey
 * and the readEntity pair rebuild an entity from a cursor row, while updateKeyAfterInsert, getKey
 * and hasKey keep the id in step with the row. Column positions agree throughout: property ordinal
 * N is cursor column offset+N and statement parameter N+1.
 */
package com.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.user.model.UserInfo2;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class BlockUserCommentDao extends AbstractDao<UserInfo2, Long> {

    public static final String TABLENAME = "BLOCK_USER_COMMENT";

    /**
     * Properties of entity UserInfo2.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the flag true marks this as the primary key, stored in the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ContentId = new Property(1, String.class, "contentId", false, "CONTENT_ID");
    }


    public BlockUserCommentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS
        // "BLOCK_USER_COMMENT" (...), so running it against an existing table does nothing instead
        // of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BLOCK_USER_COMMENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CONTENT_ID\" TEXT NOT NULL );"); // 1: contentId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the statement becomes DROP TABLE IF EXISTS "BLOCK_USER_COMMENT",
        // which does not fail when the table is already gone.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BLOCK_USER_COMMENT\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    public void bindValues(SQLiteStatement stmt, UserInfo2 entity) {
        // Old bindings are cleared first so that a previous entity's id cannot stay bound when
        // this entity's id is null.
        stmt.clearBindings();

        Long id = entity.id;
        // A null id leaves parameter 1 as NULL, and SQLite then assigns a fresh rowid to the
        // INTEGER PRIMARY KEY column.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The name fills CONTENT_ID, which is NOT NULL, so the entity must carry a non-null name.
        stmt.bindString(2, entity.name);
    }

    @Override
    public void bindValues(DatabaseStatement stmt, UserInfo2 entity) {
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.name);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column; the id sits at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public UserInfo2 readEntity(Cursor cursor, int offset) {
        UserInfo2 entity = new UserInfo2( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1) // contentId
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, UserInfo2 entity, int offset) {
        // Overwrites the fields of an existing entity in place instead of creating a new one.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.name = cursor.getString(offset + 1);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long updateKeyAfterInsert(UserInfo2 entity, long rowId) {
        // Copies the rowid that SQLite generated back into the entity, so getKey and hasKey report
        // it afterwards.
        entity.id = rowId;
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(UserInfo2 entity) {
        if (entity != null) {
            return entity.id;
        }
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(UserInfo2 entity) {
        // Unlike getKey, this dereferences the entity, so it must not be passed null.
        return entity.id != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

}
