/*
 * Stores UserDetail objects for greenDAO in the GOODS6_MESSAGE_V1 SQLite table. id is the integer
 * primary key, name goes in SERVER_NAME and description goes in LOGIN_USER, and both text columns
 * are NOT NULL. bindValues writes these three fields into a statement, the readEntity pair reads
 * them back from a cursor, and updateKeyAfterInsert stores the rowid SQLite generates. Property
 * ordinal N is cursor column offset+N and statement parameter N+1; for example, LoginUser at
 * ordinal 2 is read at offset+2 and bound at 3.
 */
package com.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.user.model.UserDetail;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class Goods6MessageV1Dao extends AbstractDao<UserDetail, Long> {

    public static final String TABLENAME = "GOODS6_MESSAGE_V1";

    /**
     * Properties of entity UserDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinal 1; its column receives the entity's name field in bindValues and readEntity.
         */
        public final static Property ServerName = new Property(1, String.class, "serverName", false, "SERVER_NAME");
        /**
         * Ordinal 2; its column receives the entity's description field.
         */
        public final static Property LoginUser = new Property(2, String.class, "loginUser", false, "LOGIN_USER");
    }


    public Goods6MessageV1Dao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement is CREATE TABLE IF NOT EXISTS "GOODS6_MESSAGE_V1"
        // (...), so a repeat call on an existing schema is a no-op.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GOODS6_MESSAGE_V1\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SERVER_NAME\" TEXT NOT NULL ," + // 1: serverName
                "\"LOGIN_USER\" TEXT NOT NULL );"); // 2: loginUser
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the statement is DROP TABLE IF EXISTS "GOODS6_MESSAGE_V1", which
        // tolerates a missing table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GOODS6_MESSAGE_V1\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    public void bindValues(SQLiteStatement stmt, UserDetail entity) {
        // Clears earlier bindings so a previous entity's id cannot remain bound when this one has
        // none.
        stmt.clearBindings();

        Long id = entity.id;
        // A null id leaves parameter 1 as NULL, and SQLite then picks a new rowid for the primary
        // key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Both text columns are NOT NULL and bound without checks, so name and description must be
        // non-null.
        stmt.bindString(2, entity.name);
        stmt.bindString(3, entity.description);
    }

    @Override
    public void bindValues(DatabaseStatement stmt, UserDetail entity) {
        // Identical binding through greenDAO's DatabaseStatement; keep it in step with the
        // SQLiteStatement overload.
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.name);
        stmt.bindString(3, entity.description);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The id is the first column of this entity's block in the cursor, at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public UserDetail readEntity(Cursor cursor, int offset) {
        // Values are passed in column order: id, then SERVER_NAME, then LOGIN_USER.
        UserDetail entity = new UserDetail( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // serverName
                cursor.getString(offset + 2) // loginUser
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, UserDetail entity, int offset) {
        // Refills an existing entity in place from the same three columns.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.name = cursor.getString(offset + 1);
        entity.description = cursor.getString(offset + 2);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long updateKeyAfterInsert(UserDetail entity, long rowId) {
        // Writes the rowid SQLite generated into the entity so the key is known after insert.
        entity.id = rowId;
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(UserDetail entity) {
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
    public boolean hasKey(UserDetail entity) {
        // This dereferences the entity, unlike getKey, so it needs a non-null argument.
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
