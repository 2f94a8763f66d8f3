/*
 * Checks for null or empty strings. Whitespace counts as content, so " " is not empty.
 */
package com.evrimex.base.util.common;

/**
 * 字符串工具
 */
public final class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean notEmpty(String str) {
        return !isEmpty(str);
    }
}
