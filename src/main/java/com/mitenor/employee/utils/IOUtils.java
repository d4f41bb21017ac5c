/*
 * Keeps MessageResult rows in the "xUtils_push" database, version 1, through xUtils DbUtils. It
 * saves rows, counts the ones whose isread column is false, and fetches the one with the highest
 * id. It also offers a close helper that accepts null. Each database method builds its own config
 * and DbUtils instance and closes it after use, so nothing is kept open between calls.
 */
package com.mitenor.employee.utils;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.mitenor.employee.bean.MessageResult;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

public class IOUtils {
    public static DbUtils pushDb;
	public static int pushTag =0;
    /** Closes the object, logging any IOException. @param io The object to close, may be null. @return always true. */
    public static boolean close(Closeable io) {
        // Only IOException is caught and logged, and a null argument counts as nothing to close.
        try {
            if (io == null) return true;
            io.close();
        } catch (IOException e) {
			LogUtils.e(e);
        }
        return true;
    }
    
    //统计未读消息数
    public static int findNoRead() {
    	// The name and version here must match the other two methods so that all three use the
    	// same table.
    	DbUtils.DaoConfig pushConfig = new DbUtils.DaoConfig(UIUtils.getContext());
		pushConfig.setDbName("xUtils_push");
	    pushConfig.setDbVersion(1);
	    DbUtils pushDb = DbUtils.create(pushConfig);
	    List<MessageResult> mgList = null;
    	try {
	    	// mgList is set only when findAll succeeds, so a DbException leaves it null and the
	    	// method returns 0.
	    	mgList = pushDb.findAll(Selector.from(MessageResult.class).where("isread", "=", false));
			pushDb.close();
			return mgList==null?0:mgList.size();
		} catch (DbException e) {
			e.printStackTrace();
			pushDb.close();
		}finally {
			// The return in finally settles the result on every path; for example, three unread
			// rows give 3.
			return mgList==null?0:mgList.size();
		}
    }
    
    //查询数据库最后一条
    public static MessageResult findLastMsg() {
    	DbUtils.DaoConfig pushConfig = new DbUtils.DaoConfig(UIUtils.getContext());
		pushConfig.setDbName("xUtils_push");
	    pushConfig.setDbVersion(1);
	    DbUtils pushDb = DbUtils.create(pushConfig);
	    MessageResult msg = null;
    	try {
			// The true flag sorts by id in descending order, so findFirst yields the newest row,
			// and an empty table gives null.
			msg = pushDb.findFirst(Selector.from(MessageResult.class).orderBy("id", true));
			pushDb.close();
		} catch (DbException e) {
			e.printStackTrace();
		}finally {
			return msg;
		}
    }
    
    //保存信息
    public static void saveMsg(MessageResult mr) {
    	DbUtils.DaoConfig pushConfig = new DbUtils.DaoConfig(UIUtils.getContext());
		pushConfig.setDbName("xUtils_push");
	    pushConfig.setDbVersion(1);
	    DbUtils pushDb = DbUtils.create(pushConfig);
	    
	    try {
			// Writes mr as a row; a DbException is printed and not rethrown, so the caller is not
			// told of the failure.
			pushDb.save(mr);
			pushDb.close();
		} catch (DbException e) {
			e.printStackTrace();
		}
    }
}
