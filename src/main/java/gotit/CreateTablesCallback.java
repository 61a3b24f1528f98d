/*
 * Schema callback without state that creates the database tables by delegating to
 * DatabaseSchema.createTables, shared as one INSTANCE.
 */
package gotit;

import android.database.sqlite.SQLiteDatabase;

public final class CreateTablesCallback implements DatabaseSchema.SchemaCallback {

    public static final CreateTablesCallback INSTANCE = new CreateTablesCallback();

    public static DatabaseSchema.SchemaCallback getInstance() {
        return INSTANCE;
    }

    @Override
    public void createSchema(SQLiteDatabase db) {
        DatabaseSchema.createTables(db);
    }
}
