/*
 * Stores and reads LocalTempEntry rows in a greenDAO table through the AdDataInterface methods,
 * using one lazily created shared instance. The constructor gets the DAO from AdDatebaseLoader's
 * session. If that throws, the DAO stays null and every method becomes a no-op that returns null,
 * false or 0. The methods that touch the table check for a null DAO or blank key first, cast the
 * generic argument to LocalTempEntry, and print and swallow any exception. Callers therefore see a
 * failure only as an empty result.
 */
package com.system.common.service.dao;

import android.text.TextUtils;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class LocalTempHelper implements AdDataInterface {
    private LocalTempEntryDao userLocalTempDao;
    /**
     * Volatile, so the double-checked locking in getInstance hands other threads a fully
     * constructed helper.
     */
    private static volatile LocalTempHelper instance = null;

    /**
     * Private, so instances come only from getInstance.
     */
    private LocalTempHelper() {
        try {
            userLocalTempDao = AdDatebaseLoader.getDaoSession().getLocalTempEntryDao();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static LocalTempHelper getInstance() {
        if (instance == null) {
            synchronized (LocalTempHelper.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // building a helper.
                if (instance == null) {
                    instance = new LocalTempHelper();
                }
            }
        }
        return instance;
    }

    @Override
    public <T> void addData(T data) {
        if (userLocalTempDao != null && data != null) {
            try {
                // insertOrReplace overwrites a row with the same key instead of failing. A
                // non-LocalTempEntry argument throws ClassCastException, which is caught, so the
                // call quietly does nothing.
                userLocalTempDao.insertOrReplace((LocalTempEntry) data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public <T> void deleteDataById(String key) {
        // TextUtils.isEmpty is true for both null and "", so such keys skip the database entirely.
        if (userLocalTempDao != null && !TextUtils.isEmpty(key)) {
            try {
                userLocalTempDao.deleteByKey(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public <T> void deleteData(T data) {
        if (userLocalTempDao != null && data != null) {
            try {
                userLocalTempDao.delete((LocalTempEntry) data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public <T> void updateData(T data) {
        if (userLocalTempDao != null && data != null) {
            try {
                userLocalTempDao.update((LocalTempEntry) data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public LocalTempEntry getDataById(String key) {
        if (userLocalTempDao != null && !TextUtils.isEmpty(key)) {
            try {
                // load gives null when no row has this key, which is the same result as a missing
                // DAO or a failed query.
                return userLocalTempDao.load(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    @Override
    public List<LocalTempEntry> getAllData() {
        if (userLocalTempDao != null) {
            try {
                return userLocalTempDao.loadAll();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returns null, not an empty list, when the DAO is missing or loading fails, so callers
        // must check for null.
        return null;
    }

    @Override
    public <T> List<T> getDataListById(String id) {
        return null;
    }

    @Override
    public <T> void deleteDataByValue(String value) {

    }

    @Override
    public <T> boolean hasKey(String key) {
        boolean hasKey = false;
        // Matches on the UniqueId property and counts rows instead of loading them; a count of 1
        // or more gives true.
        if (userLocalTempDao != null && !TextUtils.isEmpty(key)) {
            try {
                QueryBuilder<LocalTempEntry> qb = userLocalTempDao.queryBuilder();

                qb.where(LocalTempEntryDao.Properties.UniqueId.eq(key));

                long count = qb.buildCount().count();
                if (count > 0) {
                    hasKey = true;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return hasKey;
    }

    @Override
    public <T> long getTotalCount() {
        long count = 0;
        if (userLocalTempDao != null) {
            try {
                QueryBuilder<LocalTempEntry> qb = userLocalTempDao.queryBuilder();

                // With no where clause, the count covers every row in the table.
                count = qb.buildCount().count();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return count;
    }

    @Override
    public <T> void deleteAll( ) {
        if (userLocalTempDao != null  ) {
            try {
                userLocalTempDao.deleteAll();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
