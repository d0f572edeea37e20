/*
 * Gives the system name as one constant, COMPANY_NAME, for pages to show.
 */
package com.ijipin.tool;

// 页面上显示的文字
public class Message {
    public static final String COMPANY_NAME = "客户关系管理系统";
}
