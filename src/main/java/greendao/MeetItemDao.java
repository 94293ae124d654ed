/*
 * Maps MeetItem entities to the MEET_ITEM table and back. Property ordinals, column order in
 * createTable, bind indexes and cursor offsets all follow one order, with each bind index equal to
 * the ordinal plus one. Nullable fields are bound only when set and read back as null, and the
 * picker model and member list pass through converters to and from TEXT. The row id SQLite assigns
 * on insert becomes the entity's id.
 */
package greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.calvozo.horn.model.MeetItem;
import com.calvozo.horn.model.MemberConverter;
import com.calvozo.horn.model.PickerModel;
import com.calvozo.horn.model.PickerModelConverter;
import com.calvozo.horn.model.User;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MEET_ITEM".
 */
public class MeetItemDao extends AbstractDao<MeetItem, Long> {

    public static final String TABLENAME = "MEET_ITEM";

    /**
     * Properties of entity MeetItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, entity property name, primary-key flag and column
         * name; only Id is the key, on the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Meet_name = new Property(1, String.class, "meet_name", false, "MEET_NAME");
        public final static Property Meet_code = new Property(2, String.class, "meet_code", false, "MEET_CODE");
        public final static Property Status = new Property(3, int.class, "status", false, "STATUS");
        public final static Property Start_time = new Property(4, long.class, "start_time", false, "START_TIME");
        public final static Property End_time = new Property(5, long.class, "end_time", false, "END_TIME");
        public final static Property Remark = new Property(6, String.class, "remark", false, "REMARK");
        public final static Property PickerModel = new Property(7, String.class, "pickerModel", false, "PICKER_MODEL");
        public final static Property Members = new Property(8, String.class, "members", false, "MEMBERS");
        public final static Property Uid = new Property(9, String.class, "uid", false, "UID");
    }

    /**
     * Both converters belong to this DAO instance and are used in both directions, in bindValues
     * and in readEntity.
     */
    private final PickerModelConverter pickerModelConverter = new PickerModelConverter();
    private final MemberConverter membersConverter = new MemberConverter();

    public MeetItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS and an existing
        // table is left alone; with false, an existing table makes the statement an SQLite error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MEET_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MEET_NAME\" TEXT," + // 1: meet_name
                "\"MEET_CODE\" TEXT," + // 2: meet_code
                "\"STATUS\" INTEGER NOT NULL ," + // 3: status
                "\"START_TIME\" INTEGER NOT NULL ," + // 4: start_time
                "\"END_TIME\" INTEGER NOT NULL ," + // 5: end_time
                "\"REMARK\" TEXT," + // 6: remark
                "\"PICKER_MODEL\" TEXT," + // 7: pickerModel
                "\"MEMBERS\" TEXT," + // 8: members
                "\"UID\" TEXT);"); // 9: uid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEET_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MeetItem entity) {
        // Clearing first means a field skipped below is stored as NULL rather than a value bound
        // for an earlier entity.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves the key unbound, so SQLite assigns the next AUTOINCREMENT value.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String meet_name = entity.getMeet_name();
        if (meet_name != null) {
            stmt.bindString(2, meet_name);
        }

        String meet_code = entity.getMeet_code();
        if (meet_code != null) {
            stmt.bindString(3, meet_code);
        }
        // Status and both times are primitives, always bound, matching their NOT NULL columns.
        stmt.bindLong(4, entity.getStatus());
        stmt.bindLong(5, entity.getStart_time());
        stmt.bindLong(6, entity.getEnd_time());

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(7, remark);
        }

        PickerModel pickerModel = entity.getPickerModel();
        if (pickerModel != null) {
            // Stored as the converter's TEXT form; a null model leaves the column NULL.
            stmt.bindString(8, pickerModelConverter.convertToDatabaseValue(pickerModel));
        }

        List<User> members = entity.getMembers();
        if (members != null) {
            stmt.bindString(9, membersConverter.convertToDatabaseValue(members));
        }

        String uid = entity.getUid();
        if (uid != null) {
            // Uid is property 9, so it binds at index 10.
            stmt.bindString(10, uid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MeetItem entity) {
        // Wraps the platform statement so both overloads share the binding code above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, and the key is the first of
        // them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MeetItem readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order; a NULL picker or member column yields null
        // without calling the converter.
        MeetItem entity = new MeetItem( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // meet_name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // meet_code
                cursor.getInt(offset + 3), // status
                cursor.getLong(offset + 4), // start_time
                cursor.getLong(offset + 5), // end_time
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // remark
                cursor.isNull(offset + 7) ? null : pickerModelConverter.convertToEntityProperty(cursor.getString(offset + 7)), // pickerModel
                cursor.isNull(offset + 8) ? null : membersConverter.convertToEntityProperty(cursor.getString(offset + 8)), // members
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // uid
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MeetItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMeet_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMeet_code(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Primitive fields are read without a null check because their columns are NOT NULL.
        entity.setStatus(cursor.getInt(offset + 3));
        entity.setStart_time(cursor.getLong(offset + 4));
        entity.setEnd_time(cursor.getLong(offset + 5));
        entity.setRemark(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPickerModel(cursor.isNull(offset + 7) ? null : pickerModelConverter.convertToEntityProperty(cursor.getString(offset + 7)));
        entity.setMembers(cursor.isNull(offset + 8) ? null : membersConverter.convertToEntityProperty(cursor.getString(offset + 8)));
        entity.setUid(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    @Override
    protected final Long updateKeyAfterInsert(MeetItem entity, long rowId) {
        // For an INTEGER PRIMARY KEY column the insert row id is the _id value, so it is stored
        // back on the entity and returned as its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MeetItem entity) {
        // A null entity gives a null key instead of failing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MeetItem entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
