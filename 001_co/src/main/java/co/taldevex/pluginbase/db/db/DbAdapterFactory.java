/*
 * Holds one lazily built IDbAdapter whose methods forward to xUtils' DbManager. getInstance
 * creates the adapter with a DaoConfig on its first call and returns that same object afterwards;
 * each adapter method fetches the DbManager for that config and runs a single selector or save
 * call on it. The Context parameters of the interface are not used by this adapter.
 */
package co.taldevex.pluginbase.db.db;

import android.content.Context;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * Gives the app's IDbAdapter: one xUtils database (DB_NAME in the app's database folder), whose
 * tables are the @Table entities, created on first use.
 */
public class DbAdapterFactory {

    public static final String DB_NAME = "taldevex.db";
    /**
     * Passed to xUtils as the schema version of the database.
     */
    public static final int DB_VERSION = 1;

    private static IDbAdapter instance;

    /**
     * synchronized so two threads calling at once cannot build two adapters.
     */
    public static synchronized IDbAdapter getInstance() {
        if (instance == null) {
            // setAllowTransaction lets xUtils wrap its writes in transactions.
            instance = new XUtilsDbAdapter(new DbManager.DaoConfig()
                    .setDbName(DB_NAME)
                    .setDbVersion(DB_VERSION)
                    .setAllowTransaction(true));
        }
        return instance;
    }

    /**
     * IDbAdapter on xUtils' DbManager.
     */
    private static class XUtilsDbAdapter implements IDbAdapter {
        private final DbManager.DaoConfig daoConfig;

        XUtilsDbAdapter(DbManager.DaoConfig daoConfig) {
            this.daoConfig = daoConfig;
        }

        /**
         * Fetched on each operation with the same config; a failure to open the database surfaces
         * as that operation's DbException.
         */
        private DbManager db() throws DbException {
            return x.getDb(daoConfig);
        }

        @Override
        public <T> List<T> find(Context context, Class<T> cls, String key1, String operator1, String value1) throws DbException {
            // One condition of column, operator and value: find(ctx, cls, "id", "=", "3") returns
            // the rows whose id is 3, as a list.
            return db().selector(cls).where(key1, operator1, value1).findAll();
        }

        @Override
        public <T> List<T> find(Context context, Class<T> cls, String key1, String operator1, String value1,
                                String key2, String operator2, String value2) throws DbException {
            // where and and join the two conditions, so a row must meet both.
            return db().selector(cls).where(key1, operator1, value1).and(key2, operator2, value2).findAll();
        }

        @Override
        public <T> List<T> find(Context context, Class<T> cls, String key1, String operator1, String value1,
                                String key2, String operator2, String[] value2) throws DbException {
            // With operator "in" and value {"a", "b"}, the second condition matches rows whose
            // column is a or b.
            return db().selector(cls).where(key1, operator1, value1).and(key2, operator2, value2).findAll();
        }

        @Override
        public <T> List<T> findAll(Context context, Class<T> cls) throws DbException {
            // Every row of the table mapped to cls.
            return db().findAll(cls);
        }

        @Override
        public <T> void saveOrUpdate(Context context, T object) throws DbException {
            // xUtils inserts the object, or updates the row with the same id when there is one.
            db().saveOrUpdate(object);
        }
    }
}
