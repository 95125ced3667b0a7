/*
 * Holds a user's profile, including the exam target: province, city, major, year, previous school
 * and a comma-separated list of schools. Instances come from JSON through getEntityFromJson, or
 * from getNimingUser, which builds a guest user that keeps a former user's exam-target fields.
 * copyUserInfo moves the same target fields between two existing users. The school helpers split
 * schids and schnames on commas, and index i of one list is paired with index i of the other.
 */
package com.garrora.melrinia.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 用户信息
 * 
 */
public class UserBasicInfoModel extends BaseDataProvider {
    public String uid;// 用户id
    public String uname;// 用户
    public String phone;// 手机号
    public String email;// 邮箱
    public String title;// 头衔
    public ArrayList<UserScoreModel> score;// 成绩
    public String vip;// 是否是vip用户 1->是vip; 0->不是vip
    public String speid;// 用户专业id
    public String spename;// 用户专业名
    public String proid;// 用户报考地区省
    public String cityid;// 用户报考地区市
    public String preschid;// 辗转院校id
    public String preschname;// 辗转院校名称
    public String year;// 报考年（专业）
    public String ctime;// 用户注册时间
    public String credit;// 用户经验值
    public String vipeday;// vip有效期
    public String state;// 用户状态 0-> 正常; 1->已被系统锁定, 原因为被举报:大多与邮箱有关
    /**
     * Field initializers run through the implicit no-arg constructor that Gson uses, so ismob and
     * isim stay "0" when the JSON lacks those keys.
     */
    public String ismob = "0";// 用户手机号是否被绑定 1->是; 其它->否
    public String subcity;// 辅助地区Id
    public String isim = "0";
    public int ischat;// 是否加入了社区(1 是)

    public String schnames;// 多个院校名，逗号分隔
    public String schids;// 多个院校id，逗号分隔
    public String isbanzhu; // 是否为意向班用户(1=是，0 = 否)

    /**
     * Returns a fresh guest with uid "0" and a fixed name and email. When oldUser is non-null, its
     * target fields and ismob are copied over. All other fields, such as vip and phone, stay null
     * and ischat stays 0.
     */
    public static UserBasicInfoModel getNimingUser(UserBasicInfoModel oldUser) {
        UserBasicInfoModel newUser = new UserBasicInfoModel();
        newUser.uid = "0";
        newUser.email = "guest_user@guest-host.example";
        newUser.uname = "guest_user";
        if (oldUser != null) {
            newUser.speid = oldUser.speid;
            newUser.spename = oldUser.spename;
            newUser.proid = oldUser.proid;
            newUser.cityid = oldUser.cityid;
            newUser.subcity = oldUser.subcity;
            newUser.ismob = oldUser.ismob;
            newUser.schids = oldUser.schids;// 多个院校id，逗号分隔
            newUser.schnames = oldUser.schnames;// 多个院校名，逗号分隔
            newUser.year = oldUser.year;// 报考年（专业）
            newUser.preschid = oldUser.preschid;
            newUser.preschname = oldUser.preschname;
        }

        return newUser;
    }

    /**
     * 将oldUser的基本报考信息复制到newUser
     */
    public static void copyUserInfo(UserBasicInfoModel oldUser,
            UserBasicInfoModel newUser) {
        // Does nothing if either side is null. Otherwise it overwrites each listed field, even
        // with a null from oldUser. Unlike getNimingUser, it leaves ismob untouched.
        if (oldUser != null && newUser != null) {
            newUser.cityid = oldUser.cityid;
            newUser.proid = oldUser.proid;
            newUser.subcity = oldUser.subcity;
            newUser.schids = oldUser.schids;// 多个院校id，逗号分隔
            newUser.schnames = oldUser.schnames;// 多个院校名，逗号分隔
            newUser.speid = oldUser.speid;
            newUser.spename = oldUser.spename;
            newUser.year = oldUser.year;// 报考年（专业）
            newUser.preschid = oldUser.preschid;
            newUser.preschname = oldUser.preschname;
        }
    }

    /**
     * @ClassName: UserThirdPartLoginPlatfromEnum
     * @Description: 第三方登录平台
     */
    public enum UserThirdPartLoginPlatfromEnum {
        SINA("3"), QZONE("1"), RENREN("2");

        String value;

        private UserThirdPartLoginPlatfromEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * 是否已填写院校和专业
     * 
     * @return
     */
    public boolean isMob() {
        // Reads schids and speid only, not the ismob field; both must be non-null and non-empty
        // for true.
        if (!TextUtils.isEmpty(schids) && !TextUtils.isEmpty(speid)) {
            return true;
        }
        return false;
    }

    /**
     * 获取用户默认院校id
     * 
     * @return String
     */
    public String getDefaultSchoolId() {
        String schoolId = "";
        if (!TextUtils.isEmpty(schids)) {
            // The first comma-separated entry is the default, so "12,34" gives "12". An empty or
            // null schids returns "".
            String[] shids = schids.split(",");
            schoolId = shids[0];
        }

        return schoolId;
    }

    /**
     * 获取用户默认院校名称
     * 
     * @return String
     */
    public String getDefaultSchoolName() {
        String schoolName = "";
        if (!TextUtils.isEmpty(schnames)) {
            // Same rule as the id: "A,B" yields "A", and an empty list yields "".
            String[] shnames = schnames.split(",");
            schoolName = shnames[0];
        }

        return schoolName;
    }

    @Override
    public String toString() {
        return "UserBasicInfoModel [uid=" + uid + ", uname=" + uname
                + ", email=" + email + ", proid=" + proid + ", cityid="
                + cityid + ", subcity=" + subcity + ", state=" + state
                + ", ctime=" + ctime + ", ismob=" + ismob + ", speid=" + speid
                + ", spename=" + spename + ", schnames=" + schnames
                + ", schids=" + schids + ", year=" + year + ", preschid="
                + preschid + ", preschname=" + preschname + ", phone=" + phone
                + "]";
    }

    /**
     * Parses a json String into a new instance of the class.
     * 
     * @param jsonString
     * @return the new instance, or null if parsing fails
     */
    public static UserBasicInfoModel getEntityFromJson(String jsonString) {
        // A new Gson is built on each call, with default settings and no custom adapters.
        Gson gson = new GsonBuilder().create();
        UserBasicInfoModel entity;
        try {
            entity = gson.fromJson(jsonString, UserBasicInfoModel.class);
        } catch (Exception e) {
            entity = null;
        }
        return entity;
    }
    
    public LinkedList<UniversityModel> getUniversitys() {
        LinkedList<UniversityModel> uss = null;
        // Returns null, not an empty list, when either string is empty, so callers must check for
        // null.
        if (TextUtils.isEmpty(schids) || TextUtils.isEmpty(schnames)) {
            return uss;
        }
        uss = new LinkedList<UniversityModel>();
        String[] id_array = schids.split(",");
        String[] name_array = schnames.split(",");
        // The id list sets the count and names fill in by index: ids "1,2,3" with names "A,B" give
        // three entries, and the third has no name; extra names are ignored.
        for (int i = 0; i < id_array.length; i++) {
            UniversityModel us = new UniversityModel();
            us.id = id_array[i];
            if (i < name_array.length) {
                us.name = name_array[i];
            }
            uss.addLast(us);
        }
        return uss;
    }
}
