/*
 * Holds one xUtils DbUtils database handle, opened on a file named xUtils.db at version 1, and
 * hands it out through a lazily built static instance.
 */
package com.fenlelin.kf.util;

import android.content.Context;

import com.lidroid.xutils.DbUtils;

/**
 * 描述：数据库实例封装
 */
public class DatabaseUtils {
        Context mContext;
        DbUtils db;
        int curVersion=1;  //数据库版本号
        static DatabaseUtils dbUtils;
        /**
         * 初始化数据库
         * @param context
         */
        public DatabaseUtils(Context context) {
            this.mContext = context;
                // The upgrade listener does nothing, so raising curVersion runs no migration step.
                db = DbUtils.create(mContext,"xUtils.db",curVersion, new DbUtils.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbUtils dbUtils, int i, int i1) {
                    }
                });
        }

        /**
         * 直接通过getInstance使用db 实例
         * @param context
         * @return
         */
        public static DatabaseUtils getInstance(Context context) {
            // Only the context of the first call is kept; later calls return the same instance
            // whatever context they pass.
            if (dbUtils == null) {
                dbUtils = new DatabaseUtils(context);
            }
            return dbUtils;
        }

        /**
         * 获取db
         * @return
         */
        public DbUtils getDB() {
                return db;
        }
}
