/*
 * Maps User entities to the USER table, which has no primary key column: the key type is Void, and
 * each key method returns null or false. Binding walks the nine text fields in column order. The
 * copy into an existing entity reuses the constructing read, so both paths keep the same column
 * order.
 */
package greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.calvozo.horn.model.User;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER". UID is unique, so an insert-or-replace of a known uid replaces its row.
 */
public class UserDao extends AbstractDao<User, Void> {

    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * No property is flagged as key; ordinals 0 to 9 match the columns in createTable and the
         * cursor offsets.
         */
        public final static Property Uid = new Property(0, String.class, "uid", false, "UID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Target = new Property(2, String.class, "target", false, "TARGET");
        public final static Property Organization = new Property(3, String.class, "organization", false, "ORGANIZATION");
        public final static Property Position = new Property(4, String.class, "position", false, "POSITION");
        public final static Property Phone = new Property(5, String.class, "phone", false, "PHONE");
        public final static Property Tel = new Property(6, String.class, "tel", false, "TEL");
        public final static Property Email = new Property(7, String.class, "email", false, "EMAIL");
        public final static Property Password = new Property(8, String.class, "password", false, "PASSWORD");
        public final static Property Avatar_resId = new Property(9, int.class, "avatar_resId", false, "AVATAR_RES_ID");
    }

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // UID is UNIQUE but nullable, and SQLite allows several NULLs under a UNIQUE constraint,
        // so rows without a uid do not collide.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"UID\" TEXT UNIQUE ," + // 0: uid
                "\"NAME\" TEXT," + // 1: name
                "\"TARGET\" TEXT," + // 2: target
                "\"ORGANIZATION\" TEXT," + // 3: organization
                "\"POSITION\" TEXT," + // 4: position
                "\"PHONE\" TEXT," + // 5: phone
                "\"TEL\" TEXT," + // 6: tel
                "\"EMAIL\" TEXT," + // 7: email
                "\"PASSWORD\" TEXT," + // 8: password
                "\"AVATAR_RES_ID\" INTEGER NOT NULL );"); // 9: avatar_resId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        stmt.clearBindings();
        // Array order must match columns 0 to 8, since position i binds at index i + 1; e.g. email
        // at 7 binds at 8, the EMAIL column.
        String[] texts = {entity.uid, entity.name, entity.target, entity.organization, entity.position,
                entity.phone, entity.tel, entity.email, entity.password};
        for (int i = 0; i < texts.length; i++) {
            // After clearBindings, a null field stays unbound and is stored as NULL.
            if (texts[i] != null) {
                stmt.bindString(i + 1, texts[i]);
            }
        }
        // avatar_resId is a primitive int, always bound at index 10 for its NOT NULL column.
        stmt.bindLong(10, entity.avatar_resId);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        // Wraps the platform statement so both overloads share the binding above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // With no key column there is nothing to read.
        return null;
    }

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Constructor arguments are taken in column order; only avatar_resId is read without a
        // null check.
        return new User( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uid
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // target
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // organization
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // position
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // phone
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // tel
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // email
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // password
                cursor.getInt(offset + 9) // avatar_resId
        );
    }

    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Reads into a new User and copies every field over, so the caller's instance is updated
        // in place rather than replaced.
        User read = readEntity(cursor, offset);
        entity.uid = read.uid;
        entity.name = read.name;
        entity.target = read.target;
        entity.organization = read.organization;
        entity.position = read.position;
        entity.phone = read.phone;
        entity.tel = read.tel;
        entity.email = read.email;
        entity.password = read.password;
        entity.avatar_resId = read.avatar_resId;
    }

    /**
     * The SQLite row id is ignored; User has no field to hold it.
     */
    @Override
    protected final Void updateKeyAfterInsert(User entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    @Override
    public Void getKey(User entity) {
        return null;
    }

    @Override
    public boolean hasKey(User entity) {
        // Always false: no User carries a key.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
