/*
 * Reads bars from table LM. getInfor loads one bar into a BarInfor or gives null. getParentBarName
 * joins LM to itself on LMSJ to find the name of the bar that LMSJ points to.
 */
package com.ijipin.system;

import com.ijipin.database.DataConn;
import java.sql.ResultSet;
import java.sql.SQLException;

// 栏目
public class Bar {
    private DataConn pool;

    public Bar(DataConn pool) { this.pool = pool; }

    // 得到栏目信息，没有时为null
    public Object getInfor(int LMID) throws SQLException {
        ResultSet rs = pool.query("select LMID,LMMC from LM where LMID=?", LMID);
        return rs.next() ? new BarInfor(rs) : null;
    }

    // 得到上级栏目的名称，没有上级栏目时为空串
    public String getParentBarName(int LMID) throws SQLException {
        ResultSet rs = pool.query("select p.LMMC from LM b join LM p on p.LMID=b.LMSJ where b.LMID=?", LMID);
        // No row comes back when the bar is unknown or its LMSJ matches no LMID, so both cases
        // give the empty string.
        return rs.next() ? rs.getString(1) : "";
    }
}
