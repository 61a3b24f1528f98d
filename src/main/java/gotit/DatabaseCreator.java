/*
 * Singleton schema callback whose create hook builds the schema by passing the given database to
 * DatabaseSchema.createSchema.
 */
package gotit;

import android.database.sqlite.SQLiteDatabase;

/**
 * Schema callback that delegates to {@link DatabaseSchema}.
 */
public final class DatabaseCreator implements DatabaseSchema.SchemaCallback {
    public final static DatabaseCreator INSTANCE = new DatabaseCreator();

    public static DatabaseCreator.SchemaCallback getInstance() {
        return INSTANCE;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        DatabaseSchema.createSchema(database);
    }
}
