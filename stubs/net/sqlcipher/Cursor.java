/*
 * Stand-in for SQLCipher's cursor type (see database/SQLiteDatabase): an android.database.Cursor.
 */
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
