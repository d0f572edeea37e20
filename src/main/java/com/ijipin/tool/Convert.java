/*
 * Static helpers for request parameters. toZeroStr gives "0" in place of a missing number. toGBK
 * reads again text that the container decoded as ISO-8859-1.
 */
package com.ijipin.tool;

import java.io.UnsupportedEncodingException;

// 请求参数的转换
public class Convert {
    // null或空串为"0"，其余原样返回
    public static String toZeroStr(String s) {
        return s == null || s.length() == 0 ? "0" : s;
    }

    // 容器按ISO-8859-1解码的参数还原为页面(GBK)送来的文字，null为空串
    public static String toGBK(String s) throws UnsupportedEncodingException {
        // ISO-8859-1 maps each char back to exactly its original byte, so the bytes can be decoded
        // once more as GBK.
        return s == null ? "" : new String(s.getBytes("ISO-8859-1"), "GBK");
    }
}
