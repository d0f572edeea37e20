/*
 * Holds one SX module row copied from the ResultSet's current row; Module.getList builds one per
 * row. The getters give back the id, the name, the page path and the manager-only flag.
 */
package com.ijipin.property;

import java.sql.ResultSet;
import java.sql.SQLException;

// 模块信息
public class ModuleInfor {
    private int SXID;
    private String SXMC;    //名称
    private String SXLJ;    //从根路径起的页面路径
    private int SXGLBJ;     //为1时只有管理人员可用

    public ModuleInfor(ResultSet rs) throws SQLException {
        SXID = rs.getInt("SXID");
        SXMC = rs.getString("SXMC");
        SXLJ = rs.getString("SXLJ");
        SXGLBJ = rs.getInt("SXGLBJ");
    }

    public int getSXID() { return SXID; }
    public String getSXMC() { return SXMC; }
    public String getSXLJ() { return SXLJ; }
    public int getSXGLBJ() { return SXGLBJ; }
}
