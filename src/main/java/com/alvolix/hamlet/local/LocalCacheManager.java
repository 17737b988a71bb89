/*
 * Moves user profile data between three places: a fetched User, the User held by the application
 * object through getUser_2, and string preferences through PreferenceUtils. cacheUserInfo copies
 * fields into the in-memory user, saveLocalUserInfo writes them to preferences under fixed keys,
 * and cacheUserInfoFromLocal reads those keys back into a new User. userInfoNull decides whether a
 * User has every field it checks. A key string changed in the writer must be changed in the reader
 * too, or that field comes back null.
 */
package com.alvolix.hamlet.local;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alvolix.hamlet.app.MyApplication;
import com.alvolix.hamlet.bean.base.User;
import com.alvolix.hamlet.ui.BaseAct;
import com.alvolix.hamlet.util.PreferenceUtils;

public class LocalCacheManager {

	private static final String TAG = "LocalXmlManager";

	public static void cacheUserInfo(BaseAct baseAct, User user) {
		Log.e(TAG, "cacheUserInfo()");
		// Fields are copied one by one into the application's existing user object instead of
		// replacing it, so code holding that same object sees the new values.
		MyApplication app = baseAct.getApp();
		app.getUser_2().setmBgImg(user.getmBgImg());
		app.getUser_2().setmHeadImg(user.getmHeadImg());
		app.getUser_2().setmNickName(user.getmNickName());
		app.getUser_2().setmName(user.getmName());
		app.getUser_2().setmCoins(user.getmCoins());
		app.getUser_2().setmZname(user.getmZname());
		app.getUser_2().setmMobile(user.getmMobile());
		app.getUser_2().setmRole(user.getmRole());
		app.getUser_2().setmZid(user.getmZid());
		app.getUser_2().setmOzid(user.getmOzid());
		app.getUser_2().setmId(user.getmId());
		app.getUser_2().setmProvince(user.getmProvince());
		app.getUser_2().setSelectZoneBgImg(user.getSelectZoneBgImg());
		app.getUser_2().setCid(user.getCid());
	}

	/**
	 * Returns false only when every checked field is non-empty, where TextUtils.isEmpty treats
	 * null and "" alike; the first empty field falls through to true. The numbered logs show how
	 * far the checks got: a log ending at 5 means the zone name passed and the head image was
	 * empty.
	 */
	public static boolean userInfoNull(User user) {
		Log.e(TAG, "userInfoNull 1");
		if (!TextUtils.isEmpty(user.getmId())) {
			Log.e(TAG, "userInfoNull 2");
			if (!TextUtils.isEmpty(user.getmZid())) {
				Log.e(TAG, "userInfoNull 3");
				if (!TextUtils.isEmpty(user.getmOzid())) {
					Log.e(TAG, "userInfoNull 4");
					if (!TextUtils.isEmpty(user.getmZname())) {
						Log.e(TAG, "userInfoNull 5");
						if (!TextUtils.isEmpty(user.getmHeadImg())) {
							Log.e(TAG, "userInfoNull 6");
							if (!TextUtils.isEmpty(user.getmNickName())) {
								Log.e(TAG, "userInfoNull 7");
								if (!TextUtils.isEmpty(user.getmName())) {
									Log.e(TAG, "userInfoNull 8");
									if (!TextUtils.isEmpty(user.getmCoins())) {
										Log.e(TAG, "userInfoNull 9");
										if (!TextUtils.isEmpty(user.getmBgImg())) {
											Log.e(TAG, "userInfoNull 10");
											if (!TextUtils.isEmpty(user
													.getmMobile())) {
												Log.e(TAG, "userInfoNull 11");
												if (!TextUtils.isEmpty(user
														.getmRole())) {
													Log.e(TAG,
															"userInfoNull 12");
													if (!TextUtils.isEmpty(user
															.getSelectZoneBgImg())) {
														Log.e(TAG,
																"userInfoNull 13");
														if (!TextUtils
																.isEmpty(user
																		.getmBgImg())) {
															Log.e(TAG,
																	"userInfoNull 14");
															// Reached only after every check passes, so false
															// means the user info is complete.
															return false;
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * Each field is stored as a string preference under its own key; the selected zone background
	 * is not among the values written here.
	 */
	public static void saveLocalUserInfo(Context mContext, User user) {
		PreferenceUtils.setPrefString(mContext, "cache_user_bg_img_data",
				user.getmBgImg());
		PreferenceUtils.setPrefString(mContext, "cache_user_head_img_data",
				user.getmHeadImg());
		PreferenceUtils.setPrefString(mContext, "cache_user_nickname_data",
				user.getmNickName());
		PreferenceUtils.setPrefString(mContext, "cache_user_name_data",
				user.getmName());
		PreferenceUtils.setPrefString(mContext, "cache_coin_data",
				user.getmCoins());
		PreferenceUtils.setPrefString(mContext, "cache_zone_name_data",
				user.getmZname());
		PreferenceUtils.setPrefString(mContext, "cache_user_tel_data",
				user.getmMobile());
		PreferenceUtils.setPrefString(mContext, "cache_user_role_data",
				user.getmRole());
		PreferenceUtils.setPrefString(mContext, "cache_user_zid",
				user.getmZid());
		PreferenceUtils.setPrefString(mContext, "cache_user_ozid",
				user.getmOzid());
		// The ids are stored as strings like the other fields and are read back by the matching
		// keys in cacheUserInfoFromLocal.
		PreferenceUtils.setPrefString(mContext, "cache_user_id", user.getmId());
		PreferenceUtils.setPrefString(mContext, "cache_user_cid", user.getCid());
	}

	public static User cacheUserInfoFromLocal(BaseAct baseAct) {
		Log.e(TAG, "cacheUserInfoFromLocal()");
		// Every read defaults to null, so a key that was never written leaves the matching User
		// field null, and userInfoNull then reports the user as incomplete.
		String mUserBgImg = PreferenceUtils.getPrefString(baseAct,
				"cache_user_bg_img_data", null);
		String mUserHeadImg = PreferenceUtils.getPrefString(baseAct,
				"cache_user_head_img_data", null);
		String mNickname = PreferenceUtils.getPrefString(baseAct,
				"cache_user_nickname_data", null);
		String mUserName = PreferenceUtils.getPrefString(baseAct,
				"cache_user_name_data", null);
		String mCoinData = PreferenceUtils.getPrefString(baseAct,
				"cache_coin_data", null);
		String mZoneName = PreferenceUtils.getPrefString(baseAct,
				"cache_zone_name_data", null);
		String mUserTel = PreferenceUtils.getPrefString(baseAct,
				"cache_user_tel_data", null);
		String mUserRole = PreferenceUtils.getPrefString(baseAct,
				"cache_user_role_data", null);
		String mUserZid = PreferenceUtils.getPrefString(baseAct,
				"cache_user_zid", null);
		String mUserOzid = PreferenceUtils.getPrefString(baseAct,
				"cache_user_ozid", null);
		String mUserId = PreferenceUtils.getPrefString(baseAct,
				"cache_user_id", null);
		String mUserCid = PreferenceUtils.getPrefString(baseAct,
				"cache_user_cid", null);
		// The selected zone background is read from its own key, which none of the methods in this
		// class write.
		String mSelectZoneBgImg = PreferenceUtils.getPrefString(baseAct,
				"cache_select_zone_bg_img", null);
		User user = new User();
		user.setmBgImg(mUserBgImg);
		user.setmHeadImg(mUserHeadImg);
		user.setmNickName(mNickname);
		user.setmName(mUserName);
		user.setmCoins(mCoinData);
		user.setmZname(mZoneName);
		user.setmBgImg(mUserBgImg);
		user.setmMobile(mUserTel);
		user.setmRole(mUserRole);
		user.setmZid(mUserZid);
		user.setmOzid(mUserOzid);
		user.setmId(mUserId);
		user.setCid(mUserCid);
		user.setSelectZoneBgImg(mSelectZoneBgImg);
		Log.e(TAG, user.toString());
		return user;
	}

}
