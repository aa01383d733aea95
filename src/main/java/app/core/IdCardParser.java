/*
 * Derives a birth date, an age and a sex code from a 15- or 18-character ID number, and supplies
 * fixed option lists for query and service screens, login tabs, relations, photo choices and
 * settlement types. parseIdCard returns null for empty input or a failed digit check. Otherwise it
 * returns a map with the keys birthday, age and sex, where other lengths get an empty birthday,
 * age "0" and an empty sex. Each list method builds a fresh list on every call. A shared instance
 * is reached through getInstance, though the public constructor allows more.
 */
package app.core;

import com.eldatro.smyb_android.R;
import com.frame.compiler.utils.StringUtils;
import com.eldatro.smyb_android.ui.insured.model.KVModel;
import com.eldatro.smyb_android.ui.insured.model.MonthSettTypeModel;
import com.eldatro.smyb_android.ui.insured.model.QueryComFunctModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import model.SettTypeItem;
import logging.Logger;

public class IdCardParser {

    public static class Holder {
        /**
         * Created when Holder is first used; getInstance reads this field on every call and
         * returns whatever it currently holds.
         */
        public static IdCardParser instance = new IdCardParser();

        public static IdCardParser get() {
            return instance;
        }
    }

    public static IdCardParser getInstance() {
        return IdCardParser.Holder.get();
    }

    public IdCardParser() {

    }

    public Map<String, String> parseIdCard(String idcard){
        if (StringUtils.isEmpty(idcard)) {
            Logger.show("身份证号码有误");
            return null;
        }

        boolean allDigits = true;
        char[] chars = idcard.toCharArray();
        if (chars.length == 15){// 宽检测15位
            // 15位身份证号 所有字符均为数字
            for (int i = 0; i < chars.length; i++) {
                // The check runs before the next character is read. A non-digit in the last
                // checked position therefore does not return null: allDigits stays false and the result
                // falls to the empty-values branch.
                if (!allDigits) {
                    return null;
                }
                allDigits = Character.isDigit(chars[i]);// 验证每一个字符都是数字
            }
        } else if (chars.length == 18) {
            // 18数字身份证 前17位 所有字符均为数字
            for (int i = 0; i < chars.length - 1; i++) {
                // Only indexes 0 to 16 are checked, so the final check character may be a letter
                // such as X; as in the 15-digit loop, a non-digit at index 16 ends the loop
                // without returning null.
                if (!allDigits) {
                    return null;
                }
                allDigits = Character.isDigit(chars[i]);// 验证每一个字符都是数字
            }
        }

        // Age is measured against the device's current date in its default time zone.
        Calendar cal = Calendar.getInstance();
        // 获取当前年
        int year = cal.get(Calendar.YEAR);
        // 获取当前月份
        int month = cal.get(Calendar.MONTH);
        // 获取当前天
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // 获取的月份是从0开始,假如当前月是11月,则返回是10,所以+1
        month = month + 1;

        String birthday= "";
        String gender = "2";// 默认女

        String ageStr = "0";
        int age = 0;
        if (allDigits && idcard.length() == 15) {

            // Old-style numbers hold a two-digit year that is always read as 19xx; digits "850312"
            // at indexes 6 to 11 give "1985-03-12".
            birthday = "19" + idcard.substring(6,8) + "-" + idcard.substring(8,10) + "-" + idcard.substring(10,12);
            /*----------获取性别------------*/

            /*性别字段是身份证最后一位，单数是男性，双数是女性*/
            int sexNum = Integer.parseInt(idcard.substring(14,15));
            // Index 14, the last character, decides: an odd digit gives "1", and an even one keeps
            // the default "2".
            if (sexNum%2 != 0) {
                // 奇数代表男性
                gender = "1";
            }

            /*------------获取年龄------------*/
            // 获取到的年份 自己输入的年份
            int birthyear = Integer.parseInt("19" + idcard.substring(6,8));
            // 获取月份
            int birthMonth = Integer.parseInt(idcard.substring(8,10));
            // 获取天
            int birthDay = Integer.parseInt(idcard.substring(10,12));
            // 当前年份-输入年份
            age = year - birthyear;
            // 当前月份-填写月份
            int diffMonth = month - birthMonth;
            // 当前天-填写天数
            int diffDay = day - birthDay;
            // diffMonth小于0或者(diffMonth=0 and diffDay<0)，则实际年龄由年数差值减掉1获得
            if ((diffMonth < 0) || ((diffMonth == 0) && (diffDay < 0))) {
                // Example: born in March, today is February thirty years later; the year
                // difference is 30 and diffMonth is -1, so age becomes 29.
                age = age - 1;
            }
            ageStr = age + "";

        } else if (allDigits && idcard.length() == 18) {
            // The year comes from indexes 6 to 9, the month from 10 to 11 and the day from 12 to
            // 13; month and day are not range-checked.
            birthday = idcard.substring(6,10) + "-" + idcard.substring(10,12) + "-" + idcard.substring(12,14);
            /*----------获取性别------------*/
            /*性别字段是身份证倒数第二位，单数是男性，双数是女性*/
            int sexNum = Integer.parseInt(idcard.substring(16,17));
            if (sexNum%2 != 0) {
                // 奇数代表男性
                gender = "1";
            }

            /*-----------获取年龄--------------*/

            int birthyear = Integer.parseInt(idcard.substring(6,10));
            int birthMonth = Integer.parseInt(idcard.substring(10,12));
            int birthDay = Integer.parseInt(idcard.substring(12,14));
            age = year - birthyear;
            // 当前月份小于出生月份，或月份相同且当前天小于出生天，则实际年龄由年数差值减掉1获得
            if ((month - birthMonth < 0) || ((month - birthMonth == 0) && (day - birthDay) < 0)) {
                age = age - 1;
            }
            ageStr = age + "";
        } else {
            // Clearing the sex here overrides the default "2", so an unparsed number never reports
            // the female code.
            gender = "";
        }


        Map<String, String> map = new HashMap<>();
        // 出生日期
        map.put("birthday", birthday);
        // 年龄
        map.put("age", ageStr);
        // 性别
        map.put("sex", gender);
        return map;
    }



    /**
     * 获取查询功能
     */
    public ArrayList<QueryComFunctModel> getQueryFunctions() {
        ArrayList<QueryComFunctModel> list = new ArrayList<>();

        // Arguments are the function code, the icon and the label; d2 and d5 share the same icon.
        QueryComFunctModel d1 = new QueryComFunctModel("1201", R.drawable.ic_func_personal_account, "个人账户查询");
        QueryComFunctModel d2 = new QueryComFunctModel("1202", R.drawable.ic_func_insured_info, "参保信息查询");
        QueryComFunctModel d3 = new QueryComFunctModel("1204", R.drawable.ic_func_cross_province_area, "跨省就医统筹区开通信息查询");
        QueryComFunctModel d4 = new QueryComFunctModel("1205", R.drawable.ic_func_cross_province_hospital, "跨省异地就医定点医疗机构查询");
        QueryComFunctModel d5 = new QueryComFunctModel("1206", R.drawable.ic_func_insured_info, "参保记录查询");
        list.add(d1);
        list.add(d2);
        list.add(d3);
        list.add(d4);
        list.add(d5);

        return list;
    }

    /**
     * 获取社保功能
     */
    public ArrayList<QueryComFunctModel> getInsuranceFunctions() {
        ArrayList<QueryComFunctModel> list = new ArrayList<>();

        QueryComFunctModel d1 = new QueryComFunctModel("1303", R.drawable.ic_func_off_location, "异地就医备案");
        QueryComFunctModel d2 = new QueryComFunctModel("1304", R.drawable.ic_func_family_mutual, "家庭共济绑定");
        QueryComFunctModel d3 = new QueryComFunctModel("1305", R.drawable.ic_func_insurance_transfer, "医保转移申请");
        QueryComFunctModel d4 = new QueryComFunctModel("1306", R.drawable.ic_func_resident_register, "城乡居民参保登记");
        QueryComFunctModel d5 = new QueryComFunctModel("1307", R.drawable.ic_func_stop_insurance, "城乡居民停保申请");
        QueryComFunctModel d6 = new QueryComFunctModel("1308", R.drawable.ic_func_chronic_disease, "慢特病申报");
        list.add(d1);
        list.add(d2);
        list.add(d3);
        list.add(d4);
        list.add(d5);
        list.add(d6);

        return list;
    }

    /**
     * 获取登录方式选项卡（密码登录/验证码登录）
     */
    public ArrayList<SettTypeItem> getLoginTypes() {
        ArrayList<SettTypeItem> list = new ArrayList<>();

        // Tabs appear in list order, so code "1" comes first.
        SettTypeItem d1 = new MonthSettTypeModel("1", "密码登录");
        SettTypeItem d2 = new MonthSettTypeModel("2", "验证码登录");
        list.add(d1);
        list.add(d2);
        return list;
    }

    /**
     * Returns 0 to count-1; a count of zero or less gives an empty list.
     */
    public ArrayList<Integer> rangeOfIntegers(int count) {
        ArrayList<Integer> array = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            array.add(i);
        }
        return array;
    }

    /**
     * 亲属关系
     */
    public ArrayList<KVModel> getKvRelations() {
        ArrayList<KVModel> list = new ArrayList<>();

        // KVModel takes the label first and the code second, and the codes do not follow list
        // order.
        KVModel d1 = new KVModel("父亲", "3");
        KVModel d2 = new KVModel("母亲", "2");
        KVModel d3 = new KVModel("丈夫", "8");
        KVModel d4 = new KVModel("妻子", "1");
        KVModel d5 = new KVModel("儿子", "4");
        KVModel d6 = new KVModel("女儿", "5");
        list.add(d1);
        list.add(d2);
        list.add(d3);
        list.add(d4);
        list.add(d5);
        list.add(d6);

        return list;
    }

    public ArrayList<String> getPhotoOptions() {
        ArrayList<String> list = new ArrayList<>();
        list.add("拍照");
        list.add("从相册选择");
        return list;
    }

    /**
     * 结算类型
     */
    public ArrayList<KVModel> getSettlementTypes() {
        ArrayList<KVModel> list = new ArrayList<>();

        // Code "0" stands for all types and comes first, ahead of the specific codes 1 to 3.
        KVModel d1 = new KVModel("全部", "0");
        KVModel d2 = new KVModel("消费", "1");
        KVModel d3 = new KVModel("划拨", "2");
        KVModel d4 = new KVModel("余额调整", "3");

        list.add(d1);
        list.add(d2);
        list.add(d3);
        list.add(d4);

        return list;
    }


}
