/*
 * Holds one bar's LMID and LMMC, copied from the current row of the ResultSet that Bar.getInfor
 * has already advanced.
 */
package com.ijipin.system;

import java.sql.ResultSet;
import java.sql.SQLException;

// 栏目信息，存放在session的"BarInfor"中
public class BarInfor {
    private int LMID;
    private String LMMC;

    public BarInfor(ResultSet rs) throws SQLException {
        LMID = rs.getInt("LMID");
        LMMC = rs.getString("LMMC");
    }

    public int getLMID() { return LMID; }
    public String getLMMC() { return LMMC; }
}
