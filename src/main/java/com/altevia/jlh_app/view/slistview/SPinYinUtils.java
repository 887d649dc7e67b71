package com.altevia.jlh_app.view.slistview;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 功能：汉字转拼音: every spelling of the text, one for each way of reading its polyphonic
 * characters, separated by spaces, the spelling of each character's first reading first, e.g.
 * "北京" gives "beijing" and "重庆" "zhongqing chongqing"; other characters stay as they are.
 */
public class SPinYinUtils {

    public static String toPinYin(String text) {
        if (text == null) {
            return "";
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        List<String> spellings = Collections.singletonList("");
        for (char c : text.toCharArray()) {
            Set<String> readings = new LinkedHashSet<>();
            try {
                String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
                if (pinyins != null) {
                    Collections.addAll(readings, pinyins);
                }
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // Kept as it is, below.
            }
            if (readings.isEmpty()) {
                readings.add(String.valueOf(c));
            }
            List<String> longer = new ArrayList<>();
            for (String spelling : spellings) {
                for (String reading : readings) {
                    longer.add(spelling + reading);
                }
            }
            spellings = longer;
        }
        return String.join(" ", spellings);
    }
}
