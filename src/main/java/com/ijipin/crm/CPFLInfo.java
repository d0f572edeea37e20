/*
 * Holds one customer group row, copying FLID and FLMC out of the ResultSet's current row at
 * construction, so the caller must already have called next() and the result set may move on
 * afterwards.
 */
package com.ijipin.crm;

import java.sql.ResultSet;
import java.sql.SQLException;

// 客户分组信息
public class CPFLInfo {
    private int FLID;
    private String FLMC;

    public CPFLInfo(ResultSet rs) throws SQLException {
        FLID = rs.getInt("FLID");
        FLMC = rs.getString("FLMC");
    }

    public int getFLID() { return FLID; }
    public String getFLMC() { return FLMC; }
}
