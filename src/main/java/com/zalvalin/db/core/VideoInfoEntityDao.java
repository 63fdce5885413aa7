/*
 * Maps VideoInfoEntity objects to rows of the VIDEO_INFO_ENTITY SQLite table for the greenDAO base
 * class. The Properties ordinals fix the column order. createTable, bindValues (bind index =
 * ordinal + 1) and both readEntity methods (cursor offset + ordinal) use the same eleven columns
 * in that order, so adding or reordering a column means changing all of them together. Every
 * column is nullable: a null field is written as SQL NULL and read back as null.
 */
package com.zalvalin.db.core;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table VIDEO_INFO_ENTITY.
*/
public class VideoInfoEntityDao extends AbstractDao<VideoInfoEntity, Long> {

    public static final String TABLENAME = "VIDEO_INFO_ENTITY";

    /**
     * Properties of entity VideoInfoEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The Property arguments are ordinal, Java type, field name, primary-key flag and column
         * name; only id is the key and maps to "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Video_name = new Property(1, String.class, "video_name", false, "VIDEO_NAME");
        public final static Property Total_time = new Property(2, Long.class, "total_time", false, "TOTAL_TIME");
        public final static Property Current_time = new Property(3, Long.class, "current_time", false, "CURRENT_TIME");
        public final static Property Video_img = new Property(4, String.class, "video_img", false, "VIDEO_IMG");
        public final static Property Video_url = new Property(5, String.class, "video_url", false, "VIDEO_URL");
        public final static Property Video_index = new Property(6, Integer.class, "video_index", false, "VIDEO_INDEX");
        public final static Property Last_play_date = new Property(7, Long.class, "last_play_date", false, "LAST_PLAY_DATE");
        public final static Property Attach1 = new Property(8, String.class, "attach1", false, "ATTACH1");
        public final static Property Attach2 = new Property(9, String.class, "attach2", false, "ATTACH2");
        public final static Property Attach3 = new Property(10, String.class, "attach3", false, "ATTACH3");
    };


    public VideoInfoEntityDao(DaoConfig config) {
        super(config);
    }
    
    public VideoInfoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement can run on every open without failing when the
        // table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes it SQLite's rowid, so an insert without an id
        // gets a new rowid, which updateKeyAfterInsert copies back into the entity.
        db.execSQL("CREATE TABLE " + constraint + "'VIDEO_INFO_ENTITY' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'VIDEO_NAME' TEXT," + // 1: video_name
                "'TOTAL_TIME' INTEGER," + // 2: total_time
                "'CURRENT_TIME' INTEGER," + // 3: current_time
                "'VIDEO_IMG' TEXT," + // 4: video_img
                "'VIDEO_URL' TEXT," + // 5: video_url
                "'VIDEO_INDEX' INTEGER," + // 6: video_index
                "'LAST_PLAY_DATE' INTEGER," + // 7: last_play_date
                "'ATTACH1' TEXT," + // 8: attach1
                "'ATTACH2' TEXT," + // 9: attach2
                "'ATTACH3' TEXT);"); // 10: attach3
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, this fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'VIDEO_INFO_ENTITY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, VideoInfoEntity entity) {
        // Bindings are cleared first because the statement is reused; a field skipped below then
        // binds NULL instead of the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound, so it becomes NULL and SQLite assigns the next rowid.
            stmt.bindLong(1, id);
        }

        String video_name = entity.getVideo_name();
        if (video_name != null) {
            stmt.bindString(2, video_name);
        }

        Long total_time = entity.getTotal_time();
        if (total_time != null) {
            stmt.bindLong(3, total_time);
        }

        Long current_time = entity.getCurrent_time();
        if (current_time != null) {
            stmt.bindLong(4, current_time);
        }

        String video_img = entity.getVideo_img();
        if (video_img != null) {
            stmt.bindString(5, video_img);
        }

        String video_url = entity.getVideo_url();
        if (video_url != null) {
            stmt.bindString(6, video_url);
        }

        Integer video_index = entity.getVideo_index();
        if (video_index != null) {
            // The Integer is widened to long for bindLong, and both readEntity methods read it
            // back with getInt.
            stmt.bindLong(7, video_index);
        }

        Long last_play_date = entity.getLast_play_date();
        if (last_play_date != null) {
            stmt.bindLong(8, last_play_date);
        }

        String attach1 = entity.getAttach1();
        if (attach1 != null) {
            stmt.bindString(9, attach1);
        }

        String attach2 = entity.getAttach2();
        if (attach2 != null) {
            stmt.bindString(10, attach2);
        }

        String attach3 = entity.getAttach3();
        if (attach3 != null) {
            stmt.bindString(11, attach3);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so rows joined after other
        // columns can still be read.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public VideoInfoEntity readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow the column order, from 0 (id) to 10 (attach3).
        VideoInfoEntity entity = new VideoInfoEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // video_name
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // total_time
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // current_time
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // video_img
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // video_url
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // video_index
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // last_play_date
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // attach1
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // attach2
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // attach3
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VideoInfoEntity entity, int offset) {
        // Every field of the existing object is overwritten, including setting fields to null
        // where the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVideo_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTotal_time(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCurrent_time(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setVideo_img(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVideo_url(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setVideo_index(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setLast_play_date(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setAttach1(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAttach2(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAttach3(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(VideoInfoEntity entity, long rowId) {
        // The rowId returned by the insert becomes the entity's id, so later updates find the row
        // by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(VideoInfoEntity entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows existing rows to be updated by key.
        return true;
    }
    
}
