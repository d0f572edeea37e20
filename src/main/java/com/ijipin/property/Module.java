/*
 * Reads modules from table SX. getList appends the caller's where condition to a fixed select,
 * binds args to its placeholders and turns each row into a ModuleInfor. getInfor is getList with
 * SXID=? and keeps only the first match.
 */
package com.ijipin.property;

import com.ijipin.database.DataConn;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

// 模块
public class Module {
    private DataConn pool;

    public Module(DataConn pool) { this.pool = pool; }

    // 得到模块信息，没有时为null
    public Object getInfor(int SXID) throws SQLException {
        List list = getList("SXID=?", SXID);
        // When several rows match, the first one returned is given.
        return list.isEmpty() ? null : list.get(0);
    }

    // 得到条件选出的模块(ModuleInfor)列表，条件原样接在where之后
    public List getList(String condition, Object... args) throws SQLException {
        // The condition must hold as many ? as there are args, in the same order.
        ResultSet rs = pool.query("select SXID,SXMC,SXLJ,SXGLBJ from SX where " + condition, args);
        List list = new ArrayList();
        while (rs.next())
            list.add(new ModuleInfor(rs));
        return list;
    }
}
