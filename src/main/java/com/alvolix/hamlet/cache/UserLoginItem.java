package com.alvolix.hamlet.cache;

import com.alvolix.hamlet.data.UserLoginEntry;

/**
 * Login cache entry. object holds a UserLoginEntry, and the constants are the JSON keys
 * CacheManager writes and reads.
 */
public class UserLoginItem extends ItemKey {

    public String id;
   

    public Object object;


    /**
     * Named idX so it does not clash with the id field above.
     */
    public static final String idX = "id";
	public static final String nickname = "nick_name";//string 用户昵称
	public static final String headimg = "headimg"; //string 头像
	public static final String zid = "zid"; //int  当前供销标识，(选择的小村)
	public static final String role = "role"; //int 0表示普通用户， (用户身份) 
	public static final String name = "name"; //string 备注名称
	public static final String zname = "zname";
	public static final String bgimg = "bgimg"; //string 背景图
	public static final String mobile = "mobile"; //string 手机
	public static final String city = "city"; //string 城
	public static final String modified = "modified";
	public static final String province = "province"; //string 省
	public static final String lastlng = "lastlng"; //string 上一次经度
	public static final String sex = "sex"; //int 1男2女
	public static final String created = "created";
	public static final String coins = "coins"; //int 积分点数
	public static final String lastlat = "lastlat"; //string上一次纬度
	public static final String lastip = "lastip"; //string 上一次IP
	public static final String unionid = "unionid"; //string
	public static final String oid = "oid"; 
	public static final String status = "status"; //int 用户状态
	public static final String proverb = "proverb"; //string 个性签名
	public static final String birthday = "birthday"; //string 如1990-08-08 生日
	public static final String hometown = "hometown"; //string 家乡
	public static final String career = "career"; //string 择业方向
	public static final String hobby = "hobby"; //string 兴趣爱好
	
	public static final String ozid = "ozid"; //int 默认村id
	public static final String cid = "cid"; //int
	public static final String rid = "rid"; //int


    @Override
    public void generateKeyId() {
        if (object != null) {
        	UserLoginEntry eData = (UserLoginEntry) object;
            // The key depends only on zid, so a later login with the same zid replaces the earlier
            // cached one.
            id = createMD5(String.valueOf(eData.zid));
        }
    }

}
