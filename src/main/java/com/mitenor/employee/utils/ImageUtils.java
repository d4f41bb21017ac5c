package com.mitenor.employee.utils;

import com.mitenor.employee.config.EmployeeConfig;

/**
 * Image addresses.
 */
public class ImageUtils {

    /**
     * 轮播图地址：完整地址原样返回，相对路径加上图片服务器 EmployeeConfig.SV_NIU，所以可重复调用。
     * Null or empty stays as it is, so the image loader shows its empty-address picture.
     */
    public static String getRealPic(String picPath) {
        // Full addresses are returned unchanged, so a second call gives the same result.
        if (StringUtils.isEmpty(picPath) || picPath.startsWith("http://") || picPath.startsWith("https://")) {
            return picPath;
        }
        // A slash is added only when missing: "a/b.jpg" and "/a/b.jpg" both end in "/a/b.jpg".
        return "http://" + EmployeeConfig.SV_NIU + (picPath.startsWith("/") ? "" : "/") + picPath;
    }
}
