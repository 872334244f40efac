/*
 * Finds the index letter for a string. A leading Latin letter comes back in upper case, and a
 * leading CJK character becomes the first letter of its toneless upper-case pinyin via pinyin4j.
 * Anything else gives a space.
 */
package com.j176163009.gkv.mvp.view.widget.sidebar;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class Utils {
    public static char getHeadChar(String str){
        //截取第一位字符
        if(str == null || str.trim().length()== 0){
            // Null, empty or whitespace-only input gives a space. The trim is only used for this
            // check, so "  abc" goes on with a space as headChar and also ends with a space.
            return ' ';
        }
        char headChar = str.toCharArray()[0];
        //如果 是a-z A-Z
        if(Character.isUpperCase(headChar)){
            return  headChar;
        }else if(Character.isLowerCase(headChar)){
            return  Character.toUpperCase(headChar);
        }
        //如果内容是中文的话
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        //设置大小写格式
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        //设置声调格式
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        String pinyinStr = String.valueOf(headChar);
        // Only characters in U+4E00 to U+9FA5, the common CJK ideograph block, are looked up, and
        // digits, punctuation and other scripts fall through to a space.
        if(pinyinStr.matches("[\\u4E00-\\u9FA5]+")){
            try {
                // A polyphonic character gets several readings, and only the first is used, so its
                // first letter decides the result.
                String[] pinyinArr = PinyinHelper.toHanyuPinyinStringArray(headChar,format);
                if(pinyinArr != null && pinyinArr[0] != null){
                    return pinyinArr[0].charAt(0);
                }
            } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
            }
            // Reached when pinyin4j gives no reading or rejects the format.
            return ' ';
        }
        return ' ';
    }
}
