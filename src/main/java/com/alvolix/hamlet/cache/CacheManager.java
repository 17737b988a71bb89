/*
 * Keeps sign-in and zone data on disk in DBLite stores, each store named by a tag string. Zone
 * history and the login list keep their newest record at index 0: a save first deletes any record
 * with the same key, then inserts the new one at the front. Only zone history is capped, at 30
 * records. Login entries are written as JSON built field by field and read back by a matching
 * parser, while history entries go through JsonUtilsParser. The last zone is stored as raw bytes
 * under its own tag, and that store is cleared whenever a login record is deleted.
 */
package com.alvolix.hamlet.cache;

import android.content.Context;
import android.text.TextUtils;

import com.oneous.log4android.Logger;
import com.alvolix.hamlet.data.UserLoginEntry;
import com.alvolix.hamlet.data.ZoneEntry;
import com.alvolix.hamlet.db.DBLite;
import com.alvolix.hamlet.db.DBRecordItem;
import com.alvolix.hamlet.util.JsonHelper;
import com.alvolix.hamlet.util.JsonUtilsParser;

import org.json.JSONObject;

public class CacheManager {    
    //ZoneHistory最多保存的记录数
    final int MAX_COUNT = 30;
    
    /**
     * Tags that name the DBLite stores; records written under one tag are only found again under
     * the same tag.
     */
    final String KeyWord_UserLoginCacheTag = "UserLoginCacheTag";
    /**
     * The zone cache methods pass this same text as a literal, so the two must stay equal or the
     * zone bytes would land in a different store.
     */
    final String KeyWord_UserZoneCacheTag  = "UserZoneCacheTag";
    final String KeyWord_UserSearchTag     = "UserSearchTag";
    final String KeyWord_ZoneHistoryTag    = "UserZoneHistoryTag";
    
    /**
     * The only state kept between calls; each method opens a new DBLite over it and reloads from
     * disk.
     */
    Context mContext;
    
    private Logger logger = Logger.getLogger(CacheManager.class);
    
    public CacheManager(Context context){
        mContext = context;
    }
    
    //保存最后一次的ZoneHistory列表
    public void saveZoneHistory(ZoneHistoryKey zItem){
        try{
            // A null item or a null entry saves nothing, because the key and the JSON both need
            // the zone entry.
            if(zItem == null || zItem.object == null)return;
            
            // 新建或更新查找记录
            String newHist = zItem.getKeyId();
            DBLite dblite = new DBLite(mContext, null, KeyWord_ZoneHistoryTag);
            dblite.loadData();
            int size = dblite.getRecordSize();
            // Only the first record with a matching key is removed, and the loop stops there
            // because the deletion shifts the later indices down.
            for(int i = 0; i < size; i++){
                DBRecordItem record = dblite.getRecord(i);
                String cmpHist = record.getStringValue("ZoneHistoryItemKey", "");
                if(newHist.contentEquals(cmpHist)){
                    dblite.deleteRecord(i);
                    break;
                }
            }
            // 最多保持30条最近查询的记录
            size = dblite.getRecordSize();
            if(size >= MAX_COUNT){
                // The last index holds the oldest record, since new records always go in at index
                // 0.
                dblite.deleteRecord(size-1);
            }
            // 保存最新的查询记录
            DBRecordItem record = new DBRecordItem();
            record.setStringValue("ZoneHistoryItemKey", newHist);
            // The object is cast to ZoneEntry, so any other type throws and the catch below
            // abandons the whole save.
            record.setStringValue("ZoneHistoryItem", JsonUtilsParser.toJson((ZoneEntry)zItem.object));
            dblite.insertRecord(record, 0);
            // Writes the edited list back, so the removal, the trim and the insert are stored
            // together.
            dblite.saveToDisk();
        }catch(Exception ex){
            // Any failure is only printed, and the caller gets no sign that nothing was saved.
            ex.printStackTrace();
        }
    }

    //读取最后一次的ZoneHistory列表
    public ZoneEntry[] getZoneHistory(){
        // An empty store returns null, not an empty array, so callers must check for null.
        ZoneEntry[] ze = null;
        DBLite dblite = new DBLite(mContext, null, KeyWord_ZoneHistoryTag);
        dblite.loadData();
        int size = dblite.getRecordSize();
        // 获取查询历史记录
        if(size > 0){
            ze = new ZoneEntry[size];
            for(int i = 0; i < size; i++){
                String record = dblite.getRecord(i).getStringValue("ZoneHistoryItem", "");
                // A slot is null where the stored JSON is empty or fails to parse.
                ze[i] = parseZoneHistoryItem(record);
            }
        }
        return ze;
    }
    
    //保存最后一次登录的小村信息
    public void saveZoneCacheToDisk(byte[] ZoneCache){
        try {
            DBLite dblite = new DBLite(mContext, null,
                    "UserZoneCacheTag");
            // The old bytes are deleted first, so the store holds only the latest zone.
            dblite.deleteData();//先删再存
            dblite.saveToDisk(ZoneCache);
        } catch (Exception e) {
        }
    }
    
    //获取最后一次登录的小村信息
    public byte[] getZoneCacheFromDisk(){
        byte[] tagData=null;
        try {
            DBLite dblite = new DBLite(mContext, null,
                    "UserZoneCacheTag");
            // If reading throws, tagData stays null, and getZoneEntry treats that as no zone.
            tagData = dblite.getZoneData();
        } catch (Exception e) {  
        }
        
        return tagData;
    }

    //删除小村信息
    private void delZoneCacheToDisk(){
        try {
            DBLite dblite = new DBLite(mContext, null,
                    "UserZoneCacheTag");
            dblite.deleteData();
        } catch (Exception e) {  
        }
    }
    
    //删除一条ZoneHistory记录
    public void delZoneHistory(ZoneHistoryKey zItem){
        try{
            // A null item or entry removes nothing and does not touch the disk.
            if(zItem == null || zItem.object == null)return;
            
            // 删除对应的查找记录
            String newHist = zItem.getKeyId();
            DBLite dblite = new DBLite(mContext, null, KeyWord_ZoneHistoryTag);
            dblite.loadData();
            int size = dblite.getRecordSize();
            for(int i = 0; i < size; i++){
                DBRecordItem record = dblite.getRecord(i);
                String cmpHist = record.getStringValue("ZoneHistoryItemKey", "");
                if(newHist.contentEquals(cmpHist)){
                    dblite.deleteRecord(i);
                    break;
                }
            }
            // Saved even when nothing matched, which rewrites the same list.
            dblite.saveToDisk();
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
    
    //保存最后一次登录的用户的信息
    public void saveUserLoginCacheToDisk(UserLoginItem uLoginItem) {
       // 删除重复数据
       String newHist = uLoginItem.getKeyId();
       DBLite dblite = new DBLite(mContext, null, KeyWord_UserLoginCacheTag);
       dblite.loadData();
       int size = dblite.getRecordSize();
       for(int i = 0; i < size; i++){
           DBRecordItem record = dblite.getRecord(i);
           String cmpHist = record.getStringValue("UserLoginItemKey", "");
           if(newHist.contentEquals(cmpHist)){
               // If the delete throws, the exception is printed and the loop goes on to later
               // indices instead of stopping.
               try {
                dblite.deleteRecord(i);
                break;
            } catch (Exception e) {
                e.printStackTrace();
            }
           }
       }
       //保存最新的登录记录
       DBRecordItem newRecord = new DBRecordItem();
       newRecord.setStringValue("UserLoginItemKey", newHist);
       // When the item holds no entry, the stored JSON is an empty object, which parses back into
       // an entry with every field read from missing keys.
       newRecord.setStringValue("UserLoginItem", getJsonFromUserLoginItem(uLoginItem).toString());
       // Newest first, with no limit on count, unlike zone history.
       dblite.insertRecord(newRecord, 0);
       try {
           dblite.saveToDisk();
       } catch (Exception e) {
           e.printStackTrace();
       }
   }
   
   public void saveUserLoginEntry(UserLoginEntry entry) {
	   // Wraps the entry in a new item so it gets the same key, dedupe and front insert as
	   // saveUserLoginCacheToDisk.
	   UserLoginItem uItem = new UserLoginItem();
	   uItem.object = entry;
       saveUserLoginCacheToDisk(uItem);
   }
   
    public void delUserLoginCacheToDisk(UserLoginItem uLoginItem) {
      // 删除对应的登录记录
      String newHist = uLoginItem.getKeyId();
      DBLite dblite = new DBLite(mContext, null, KeyWord_UserLoginCacheTag);
      dblite.loadData();
      int size = dblite.getRecordSize();
      for(int i = 0; i < size; i++){
          DBRecordItem record = dblite.getRecord(i);
          String cmpHist = record.getStringValue("UserLoginItemKey", "");
          // Removes only the first record whose key matches; other records stay in order.
          if(newHist.contentEquals(cmpHist)){
              try {
                  dblite.deleteRecord(i);
                  break;
              } catch (Exception e) {
                  e.printStackTrace();
              }
          }
      }
      try {
          dblite.saveToDisk();
      } catch (Exception e) {
          e.printStackTrace();
      } finally {
    	  // Runs whether or not the save succeeded, so the cached zone is always cleared with the
    	  // login record.
    	  delZoneCacheToDisk();
      }
   }

    /**
     * A null item gives null, but the save path calls getKeyId on the item before it gets here.
     */
    private JSONObject getJsonFromUserLoginItem(UserLoginItem userItem){
        return userItem == null ? null : getUserLoginEntryJson(userItem);
    }
    
    private JSONObject getUserLoginEntryJson(UserLoginItem item){
        JSONObject itemJson = new JSONObject();
        putUserLoginEntyToJson(itemJson, (UserLoginItem)item);
        return itemJson;
    }

    /**
     * Each key written here is read back under the same name in parseMemberFromJson, so a new
     * field must be added to both methods.
     */
    private void putUserLoginEntyToJson(JSONObject json, UserLoginItem item){
        UserLoginEntry uEntry = (UserLoginEntry) item.object;
        if (null != uEntry) {
            JsonHelper.putJsonStr(json, UserLoginItem.nickname, uEntry.nickname);
            JsonHelper.putJsonStr(json, UserLoginItem.headimg, uEntry.headimg);
            JsonHelper.putJsonStr(json, UserLoginItem.idX, uEntry.id);
            JsonHelper.putJsonStr(json, UserLoginItem.zid, uEntry.zid);
            JsonHelper.putJsonStr(json, UserLoginItem.role, uEntry.role);
            JsonHelper.putJsonStr(json, UserLoginItem.name, uEntry.name);
            JsonHelper.putJsonStr(json, UserLoginItem.zname, uEntry.zname);
            JsonHelper.putJsonStr(json, UserLoginItem.bgimg, uEntry.bgimg);
            JsonHelper.putJsonStr(json, UserLoginItem.mobile, uEntry.mobile);
            JsonHelper.putJsonStr(json, UserLoginItem.city, uEntry.city);
            JsonHelper.putJsonStr(json, UserLoginItem.modified, uEntry.modified);
            JsonHelper.putJsonStr(json, UserLoginItem.province, uEntry.province);
            JsonHelper.putJsonStr(json, UserLoginItem.lastlng, uEntry.lastlng);
            JsonHelper.putJsonStr(json, UserLoginItem.sex, uEntry.sex);
            JsonHelper.putJsonStr(json, UserLoginItem.created, uEntry.created);
            JsonHelper.putJsonStr(json, UserLoginItem.coins, uEntry.coins);
            JsonHelper.putJsonStr(json, UserLoginItem.lastlat, uEntry.lastlat);
            JsonHelper.putJsonStr(json, UserLoginItem.lastip, uEntry.lastip);
            JsonHelper.putJsonStr(json, UserLoginItem.unionid, uEntry.unionid);
            JsonHelper.putJsonStr(json, UserLoginItem.oid, uEntry.oid);
            JsonHelper.putJsonStr(json, UserLoginItem.status, uEntry.status);
            JsonHelper.putJsonStr(json, UserLoginItem.status, uEntry.status);
            JsonHelper.putJsonStr(json, UserLoginItem.birthday, uEntry.birthday);
            JsonHelper.putJsonStr(json, UserLoginItem.proverb, uEntry.proverb);
            // The list fields are stored as JSON array strings, and the reader turns them back
            // with JsonArrayStrToArrayList.
            JsonHelper.putJsonStr(json, UserLoginItem.career, JsonHelper.ArraylistToJsonArrayStr(uEntry.career));
            JsonHelper.putJsonStr(json, UserLoginItem.hobby, JsonHelper.ArraylistToJsonArrayStr(uEntry.hobby));
            JsonHelper.putJsonStr(json, UserLoginItem.hometown, JsonHelper.ArraylistToJsonArrayStr(uEntry.hometown));
            JsonHelper.putJsonStr(json, UserLoginItem.ozid, uEntry.ozid);
            JsonHelper.putJsonStr(json, UserLoginItem.cid, uEntry.cid);
            JsonHelper.putJsonStr(json, UserLoginItem.rid, uEntry.rid);
        }
    }
    
    //读取登录的用户信息
    public UserLoginItem[] getUserLoginEntryList() {
        DBLite dblite = new DBLite(mContext, null, KeyWord_UserLoginCacheTag);
        dblite.loadData();
        // The array length equals the record count, and a record that fails to parse leaves its
        // slot null rather than shortening the array.
        UserLoginItem[] sc = new UserLoginItem[dblite.getRecordSize()];
        for (int i = 0; i < dblite.getRecordSize(); i++) {
            DBRecordItem record = dblite.getRecord(i);
            String xml = record.getStringValue("UserLoginItem", "");
            sc[i] = parseJsonData(xml);
        }
        return sc;
    }

    private ZoneEntry parseZoneHistoryItem(String result){
        // An empty or null string gives null without calling the parser.
        if(TextUtils.isEmpty(result)){
            return null;
        }
        try {
            ZoneEntry entry = JsonUtilsParser.fromJson(result, ZoneEntry.class);
            return entry;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private UserLoginItem parseJsonData(String resultStr){
        UserLoginItem item = null;
        if ( !TextUtils.isEmpty(resultStr) ) {
            // A malformed string is printed and gives null, so one bad record does not stop the
            // rest of the list from loading.
            try{
                JSONObject jsonItem = new JSONObject(resultStr);
                item = getUserLoginEntryFromJson(jsonItem);
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }
        return item;
    }
    
    private UserLoginItem getUserLoginEntryFromJson(JSONObject itemJson) {
        if(null == itemJson){
            return null;
        }else{
            UserLoginItem item = new UserLoginItem();
            parseMemberFromJson(itemJson, item);
            return item;
        }
    }
    
    /**
     * Builds a fresh entry on every call, so fields absent from the JSON take whatever JsonHelper
     * returns for a missing key, not the old values.
     */
    private void parseMemberFromJson(JSONObject json, UserLoginItem item){

        UserLoginEntry uEntry = new UserLoginEntry();
        uEntry.nickname = JsonHelper.getJsonStr(json, UserLoginItem.nickname);
        uEntry.headimg = JsonHelper.getJsonStr(json, UserLoginItem.headimg);
        // Stored under the key written as UserLoginItem.idX, which is the text id.
        uEntry.id = JsonHelper.getJsonInt(json, UserLoginItem.idX);
        uEntry.zid = JsonHelper.getJsonInt(json, UserLoginItem.zid);
        uEntry.role = JsonHelper.getJsonInt(json, UserLoginItem.role);
        uEntry.name = JsonHelper.getJsonStr(json, UserLoginItem.name);
        uEntry.zname = JsonHelper.getJsonStr(json, UserLoginItem.zname);
        uEntry.bgimg = JsonHelper.getJsonStr(json, UserLoginItem.bgimg);
        uEntry.mobile = JsonHelper.getJsonStr(json, UserLoginItem.mobile);
        uEntry.city = JsonHelper.getJsonStr(json, UserLoginItem.city);
        uEntry.modified = JsonHelper.getJsonStr(json, UserLoginItem.modified);
        uEntry.province = JsonHelper.getJsonStr(json, UserLoginItem.province);
        uEntry.lastlng = JsonHelper.getJsonStr(json, UserLoginItem.lastlng);
        uEntry.sex = JsonHelper.getJsonInt(json, UserLoginItem.sex);
        uEntry.created = JsonHelper.getJsonStr(json, UserLoginItem.created);
        uEntry.coins = JsonHelper.getJsonInt(json, UserLoginItem.coins);
        uEntry.lastlat = JsonHelper.getJsonStr(json, UserLoginItem.lastlat);
        uEntry.lastip = JsonHelper.getJsonStr(json, UserLoginItem.lastip);
        uEntry.unionid = JsonHelper.getJsonStr(json, UserLoginItem.unionid);
        uEntry.oid = JsonHelper.getJsonStr(json, UserLoginItem.oid);
        uEntry.status = JsonHelper.getJsonInt(json, UserLoginItem.status);
        uEntry.proverb = JsonHelper.getJsonStr(json, UserLoginItem.proverb);
        uEntry.birthday = JsonHelper.getJsonStr(json, UserLoginItem.birthday);
        // Read as a string first, then split back into a list, mirroring the write in
        // putUserLoginEntyToJson.
        uEntry.hometown = JsonHelper.JsonArrayStrToArrayList(JsonHelper.getJsonStr(json, UserLoginItem.hometown));
        uEntry.career = JsonHelper.JsonArrayStrToArrayList(JsonHelper.getJsonStr(json, UserLoginItem.career));
        uEntry.hobby = JsonHelper.JsonArrayStrToArrayList(JsonHelper.getJsonStr(json, UserLoginItem.hobby));
        uEntry.ozid = JsonHelper.getJsonInt(json, UserLoginItem.ozid);
        uEntry.cid = JsonHelper.getJsonInt(json, UserLoginItem.cid);
        uEntry.rid = JsonHelper.getJsonInt(json, UserLoginItem.rid);

        item.object = uEntry;
    }
    
    //只取第一条登录的用户信息
    public UserLoginEntry getUserLoginEntry(){
    	// Index 0 is the most recently saved login, because every save inserts at the front.
    	UserLoginItem[] uItem = getUserLoginEntryList();
    	// Returns null when the list is empty or its first record failed to parse.
    	if(uItem != null && uItem.length > 0 && uItem[0] != null)
    		return (UserLoginEntry)uItem[0].object;
    	else
    		return null;
    }
    
    //只取第一条登录的小村信息
    public ZoneEntry getZoneEntry(){
    	byte[] bytes = getZoneCacheFromDisk();
    	if(bytes == null) return null;
    	// The bytes are decoded with the platform default charset, so they should be written with
    	// the same charset.
    	String json = new String(bytes);
    	
    	// Zero-length bytes become an empty string; this is logged as an error and returns null.
    	if(TextUtils.isEmpty(json)){
    		logger.error("异常：本地ZoneEntry为空");
    		return null;
    	}
    	// Parses the whole cached zone; the result is whatever JsonUtilsParser builds from the
    	// stored JSON.
    	return JsonUtilsParser.fromJson(json, ZoneEntry.class);
    }
}
