/*
 * Provides input checks that each compile a fixed pattern on every call and return
 * Matcher.matches(). That call requires the whole string to match, so a pattern without ^ or $ is
 * still fully anchored. Passing a null string makes matcher throw NullPointerException.
 */
package com.renlenex.android.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 所有关于正则表达式
 */
public class RegexUtils {
    /**
     * 真实姓名不超过20个字
     * @param str
     * @return
     */
    public static boolean RegexName(String str){
        // The first character must be a letter or CJK character, and the last a letter, digit or
        // CJK character. Between them come up to 18 characters, which may also include underscores
        // and dot separators. The total length is 2–20, so "a" fails and "ab" passes.
        String reg = "^[a-zA-Z\u4E00-\u9FA5]{1}[‧·a-zA-Z0-9\\_\u4E00-\u9FA5]{0,18}[a-zA-Z0-9\u4E00-\u9FA5]{1}$";
        Pattern pattern = Pattern.compile(reg);
        Matcher match = pattern.matcher(str);
        return match.matches();
    }

    /**
     * 密码
     * 由字母、数字(可含特殊字符)组成，不能使用纯数字
     * 6-20位
     * @param str
     * @return
     */
    public static boolean RegexPassWord(String str){
        // The lookahead rejects strings made only of digits, so "123456" fails and "abc123"
        // passes. The length must be 6–20.
        String reg = "^(?![0-9]*$)[a-zA-Z0-9\\u4e00-\\u9fa5\\w.-?!@#$]{6,20}$";
        Pattern pattern = Pattern.compile(reg);
        Matcher match = pattern.matcher(str);
        return match.matches();
    }

    /**
     * 营业执照号
     *
     * @param id
     * @return
     */
    public static boolean RegexLicence(String id){
        // The {0,30} quantifier accepts an empty string.
        String reg = "^[a-zA-Z0-9]{0,30}$";
        Pattern pattern = Pattern.compile(reg);
        Matcher match = pattern.matcher(id);
        return match.matches();
    }

    /**
     * 身份证号长度
     * @param num
     * @return
     */
    public static boolean RegexIDCard(String num){
        // The pattern is 18 characters long. It checks a listed two-digit region prefix, then four
        // digits, then a year from 1800 to 2099. Month 01–12 and day 01–31 are checked by range
        // only. Three digits and a final digit, x or X complete it.
        String regex = "^(1[1-5]|2[1-3]|3[1-7]|4[1-6]|5[0-4]|6[1-5]|71|8[12]|91)(\\d{4})(1[8-9][0-9]{2}|20\\d{2})(0[1-9]|1[0-2])(0[1-9]|[1-2][0-9]|3[0-1])\\d{3}[0-9xX]$";
        Pattern pattern = Pattern.compile(regex);
        Matcher match = pattern.matcher(num);
        return match.matches();
    }

    /**
     * 手机号长度1开头
     * @param phone
     * @return
     */
    public static boolean RegexPhone(String phone){
        // A 1, any digit, then nine more digits, for 11 digits in total.
        String reg = "^1[0-9]\\d{9}$";
        Pattern pattern = Pattern.compile(reg);
        Matcher match = pattern.matcher(phone);
        return match.matches();
    }


    /**
     * 邮箱
     * @param email
     * @return
     */
    public static boolean RegexEmail(String email){
        String reg = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}";
        Pattern pattern = Pattern.compile(reg);
        Matcher match = pattern.matcher(email);
        return match.matches();
    }

    /**
     * 验证中文
     * @param chinese
     * @return
     */
    public static boolean RegexChinese(String chinese){
        // The {0,} quantifier accepts an empty string. Dots and both half-width and full-width
        // parentheses are allowed.
        String reg = "^[\\u4e00-\\u9fa5\\.()（）]{0,}$";
        Pattern pattern = Pattern.compile(reg);
        Matcher match = pattern.matcher(chinese);
        return match.matches();
    }

    /**
     * 中英文 单位名称 6-25字
     * @param unitname
     * @return
     */
    public static boolean RegexCE(String unitname){
        // Only CJK characters, letters and underscores are allowed, with a length of 6–25.
        String reg = "^[\u4E00-\u9FA5_a-zA-Z]{6,25}$";
        Pattern pattern = Pattern.compile(reg);
        Matcher match = pattern.matcher(unitname);
        return match.matches();
    }

    /**
     * 纯中文
     * @param chinaese
     * @return
     */
    public static boolean RegexChinaese(String chinaese){
        String reg = "^[\u4E00-\u9FA5]+$";
        Pattern pattern = Pattern.compile(reg);
        Matcher match = pattern.matcher(chinaese);
        return match.matches();
    }
    public static boolean RegexUserName(String userName){
        // The + quantifier makes the minimum length two.
        String reg = "^[\u4E00-\u9FA5a-zA-Z]{1}[\u4E00-\u9FA5_a-zA-Z0-9]+$";
        Pattern pattern = Pattern.compile(reg);
        Matcher match = pattern.matcher(userName);
        return match.matches();
    }
    /**
     * 用任意正则完整匹配
     * @param reg
     * @param str
     * @return
     */
    public static boolean RegexCommon(String reg, String str){
        // An invalid reg throws PatternSyntaxException.
        Pattern pattern = Pattern.compile(reg);
        Matcher match = pattern.matcher(str);
        return match.matches();
    }
}
