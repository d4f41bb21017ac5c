package com.mitenor.employee.utils;

/**
 * The app's name for commons-lang3's StringUtils: isEmpty is true only for null or "", so the text
 * "null" and blanks count as not empty.
 */
public class StringUtils extends org.apache.commons.lang3.StringUtils {
}
