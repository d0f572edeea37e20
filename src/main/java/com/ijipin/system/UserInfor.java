/*
 * Holds the signed-in employee's ID and skin path, both set at construction and offered only
 * through getters.
 */
package com.ijipin.system;

// 登录员工的信息，存放在session的"UserInfor"中
public class UserInfor {
    private int YGID;       //员工ID
    private String PFLJ;    //皮肤路径

    public UserInfor(int YGID, String PFLJ) {
        this.YGID = YGID;
        this.PFLJ = PFLJ;
    }

    public int getYGID() { return YGID; }
    public String getPFLJ() { return PFLJ; }
}
