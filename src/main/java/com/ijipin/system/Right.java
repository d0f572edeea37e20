/*
 * Answers whether an employee manages a bar. It gives true when LMGL has at least one row for that
 * YGID and LMID pair, and it checks only for a first row.
 */
package com.ijipin.system;

import com.ijipin.database.DataConn;
import java.sql.SQLException;

// 权限
public class Right {
    private DataConn pool;

    public Right(DataConn pool) { this.pool = pool; }

    // 员工是否为该栏目的管理人员
    public boolean isBarManager(int YGID, int LMID) throws SQLException {
        return pool.query("select 1 from LMGL where YGID=? and LMID=?", YGID, LMID).next();
    }
}
