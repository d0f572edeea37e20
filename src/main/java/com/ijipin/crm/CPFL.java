/*
 * Looks up one customer group by FLID through the shared DataConn and wraps the matching row in a
 * CPFLInfo, or gives null when no row has that FLID.
 */
package com.ijipin.crm;

import com.ijipin.database.DataConn;
import java.sql.ResultSet;
import java.sql.SQLException;

// 客户分组
public class CPFL {
    private DataConn pool;

    public CPFL(DataConn pool) { this.pool = pool; }

    // 得到客户分组信息，没有时为null
    public Object getInfor(int FLID) throws SQLException {
        ResultSet rs = pool.query("select FLID,FLMC from CPFL where FLID=?", FLID);
        return rs.next() ? new CPFLInfo(rs) : null;
    }
}
