/*
 * Keeps the app's local SQLite cache, cache.db, of user action logs, chosen cities, per-city tags,
 * tag timestamps, an area hierarchy and search history. A single shared instance is reached
 * through get(), and it needs init() to supply a Context before any data method runs. Most methods
 * go through the content resolver with ActionModule URIs, and a few open cache.db directly for
 * bulk or raw SQL work. Action rows move from insertRecord to getUploadData, then to
 * updateUploadedData or deleteUploadedData once they are sent. insertAreaDate loads area rows that
 * feed the city, district and business-area lookups, where parentcode links a row to its parent
 * and level holds the length of its code.
 */
package com.ralralia.db;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralralia.MyApplication;
import com.ralralia.bean.AreaBean;
import com.ralralia.bean.Category;
import com.ralralia.bean.CityBean;
import com.ralralia.bean.UserAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 数据管理类
 * 
 */
public class DataManager {

    /**
     * Eagerly created singleton instance that get() hands out; it is static but not final.
     */
    static DataManager dataManager = new DataManager();
    /**
     * Set only by init; until then it is null, and every data method throws NullPointerException
     * when it dereferences it.
     */
    Context context;

    /**
     * The constructor is private, so other classes can only use the static instance.
     */
    private DataManager() {
    }

    public static DataManager get() {
        return dataManager;
    }

    /**
     * Each call replaces the Context that every later method uses.
     */
    public void init(Context context) {
        this.context = context;
    }

    /**
     * 插入action数据
     * 
     * @param action
     */
    synchronized public void insertRecord(UserAction action) {
        // Logs the action before it is stored.
        MyApplication.get().getLogUtil().d(action);
        ContentValues values = new ContentValues();
        // These column names (page, open, close, interface, status) must match the ones
        // getUploadData reads back.
        values.put("page", action.getPage());
        values.put("open", action.getOpen_time());
        values.put("close", action.getClose_time());
        values.put("interface", action.getInterface_address());
        values.put("status", action.getStatus());

        context.getContentResolver().insert(ActionModule.ActionColumn.CONTENT_URI, values);
    }

    /**
     * 获取待上传数据
     * 
     * @return
     */
    public List<UserAction> getUploadData() {
        // Opens cache.db directly instead of going through the provider, because it reads and
        // updates in the same pass.
        List<UserAction> records = new ArrayList<UserAction>();
        SQLiteDatabase db = context.openOrCreateDatabase("cache.db", Context.MODE_PRIVATE, null);
        try {
            // Only rows with status 0 are selected, and the limit of "100" caps one batch at 100
            // of them; with no orderBy, SQLite decides which 100 come back.
            Cursor c = db.query("ACTION", null, "status=0", null, null, null, null, "100");
            if (c != null) {
                // When there are no pending rows the method returns null rather than an empty
                // list, so callers must null-check; if an exception is thrown instead, the list
                // built so far is returned.
                if (c.getCount() < 1)
                    records = null;
                else {
                    while (c.moveToNext()) {
                        UserAction action = new UserAction();
                        action.setPage(c.getString(c.getColumnIndex("page")));
                        action.setOpen_time(c.getLong(c.getColumnIndex("open")));
                        action.setClose_time(c.getLong(c.getColumnIndex("close")));
                        action.setInterface_address(c.getString(c.getColumnIndex("interface")));
                        action.setStatus(c.getInt(c.getColumnIndex("status")));
                        action.setId(c.getInt(c.getColumnIndex("id")));
                        records.add(action);
                        ContentValues values = new ContentValues();
                        values.put("status", action.getStatus());
                        db.update("ACTION", values, "id=" + action.getId(), null);
                    }

                }
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The database is closed in finally, so the handle opened above is released on both
            // the normal and the exception path.
            db.close();
        }
        return records;
    }

    /**
     * Builds one update per action, matching on its id, and both sets status 0 on the row and
     * mutates the passed object. For example, ids 3 and 7 give two operations with selection
     * "id=?" and arguments ["3"] and ["7"].
     */
    public void updateUploadedData(List<UserAction> actions) {
        ArrayList<ContentProviderOperation> list = new ArrayList<ContentProviderOperation>();
        for (UserAction a : actions) {
            a.setStatus(0);
            list.add(ContentProviderOperation.newUpdate(ActionModule.ActionColumn.CONTENT_URI).withValue("status", a.getStatus()).withSelection("id=?", new String[] { String.valueOf(a.getId()) }).build());
        }

        try {
            // Applied through the "com.ralralia" authority. Failures are printed and swallowed,
            // so the caller cannot tell whether rows changed.
            context.getContentResolver().applyBatch("com.ralralia", list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes rows by id with the selection built by concatenation, so id 7 becomes "id=7". An
     * empty list produces an empty batch, and failures are printed and swallowed.
     */
    public void deleteUploadedData(List<UserAction> actions) {
        ArrayList<ContentProviderOperation> list = new ArrayList<ContentProviderOperation>();
        for (UserAction a : actions) {
            list.add(ContentProviderOperation.newDelete(ActionModule.ActionColumn.CONTENT_URI).withSelection("id=" + a.getId(), null).build());
        }

        try {
            context.getContentResolver().applyBatch("com.ralralia", list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 插入cities数据
     * 
     * @param mList
     */
    public void insertCity(List<CityBean> mList) {

        // Inserts one row per city through the provider, with no batch or transaction. New cities
        // start with is_select and is_set at 0, and the bean's code goes into the city_id column.
        for (CityBean bean : mList) {
            ContentValues values = new ContentValues();
            values.put("city_name", bean.getCity_name());
            values.put("city_id", bean.getCity_code());
            values.put("is_select", 0);
            values.put("is_set", 0);
            context.getContentResolver().insert(ActionModule.CitysColumn.CONTENT_URI, values);
        }

    }

    /**
     * 查询当前cities数据
     */
    public CityBean queryOneCity() {
        // Every loop pass overwrites the same bean, so the result holds the last row's code and
        // name. An empty table yields a fresh CityBean with default fields.
        SQLiteDatabase db = context.openOrCreateDatabase("cache.db", Context.MODE_PRIVATE, null);
        CityBean bean = new CityBean();
        try {
            Cursor c = db.query("CITYS", null, null, null, null, null, null);
            if (c != null) {

                while (c.moveToNext()) {

                    bean.setCity_code(c.getInt(c.getColumnIndex("city_id")));
                    bean.setCity_name(c.getString(c.getColumnIndex("city_name")));
                }

                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return bean;
    }

    /**
     * The flags are stored as integers, and only the exact value 1 becomes true.
     */
    public List<CityBean> queryAllCitys() {
        List<CityBean> records = new ArrayList<CityBean>();
        SQLiteDatabase db = context.openOrCreateDatabase("cache.db", Context.MODE_PRIVATE, null);
        try {
            Cursor c = db.query("CITYS", null, null, null, null, null, null);
            if (c != null) {

                while (c.moveToNext()) {
                    CityBean bean = new CityBean();

                    bean.setCity_code(c.getInt(c.getColumnIndex("city_id")));
                    bean.setCity_name(c.getString(c.getColumnIndex("city_name")));
                    int is_select = c.getInt(c.getColumnIndex("is_select"));
                    bean.setIs_select(is_select == 1 ? true : false);
                    int is_set = c.getInt(c.getColumnIndex("is_set"));
                    bean.setIs_set(is_set == 1 ? true : false);
                    records.add(bean);
                }

                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return records;
    }

    /**
     * 插入tags数据
     * 
     * @param mList
     */
    public void insertCityTags(List<Category> mList) {

        // Tags inserted here get city_code 0, so queryAllCategorys(CityBean) returns them for a
        // bean whose code is 0.
        for (Category bean : mList) {
            ContentValues values = new ContentValues();
            values.put("tag_id", bean.getId());
            values.put("tag_name", bean.getName());
            values.put("city_code", 0);
            context.getContentResolver().insert(ActionModule.TagsColumn.CONTENT_URI, values);
        }

    }

    public List<Category> queryAllCategorys() {
        // Keying by the tag id string collapses duplicates, so a tag stored under several cities
        // appears once, holding its last row. The list order follows HashMap iteration, not table
        // order.
        Map<String, Category> mapList = new HashMap<String, Category>();
        List<Category> mList = new ArrayList<Category>();
        Cursor cursor = context.getContentResolver().query(ActionModule.TagsColumn.CONTENT_URI,
                null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                Category mBean = new Category();
                mBean.setId(cursor.getString(cursor.getColumnIndex("tag_id")));
                mBean.setName(cursor.getString(cursor.getColumnIndex("tag_name")));
                // The stored city_code is ignored, and every returned category gets city id 0.
                mBean.setCity_id(0);
                mapList.put(mBean.getId()+"", mBean);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        // Both branches return mList, which is empty when the cursor is null or has no rows.
        if(mapList.size()>0){
            Iterator <String > it=mapList.keySet().iterator();
          while(it.hasNext()){
             String str=it.next();
             Category mBean=mapList.get(str);
             mList.add(mBean);
         }
          return mList;
        }else
            return mList;
    }
    /**
     *检索城市并设置默认城市 
     * */
       public void setDefaultCity(CityBean bean){
           // First clears every currently selected city, so right after the second update the only
           // rows with is_select 1 are those whose city_id equals the bean's code.
           ContentValues cvs = new ContentValues();
           cvs.put("is_select", 0);  
           context.getContentResolver().update(ActionModule.CitysColumn.CONTENT_URI, cvs, "is_select=?", new String[] {"1"}); 
           ContentValues cv=new ContentValues();
           cv.put("is_select", 1);
           // is_set is also raised here, but the first update leaves it untouched on previously
           // selected rows.
           cv.put("is_set",1);
           context.getContentResolver().update(ActionModule.CitysColumn.CONTENT_URI, cv, "city_id=?",new String []{String.valueOf(bean.getCity_code())});
       }
       /**
        * 插入标签
        * */
      public void insertOneCityTag(CityBean bean,Category category){
          // Works as an upsert: it tries an update keyed by city code and tag id, and it inserts
          // only when no row matched.
          ContentValues values = new ContentValues();
        
          values.put("city_code", bean.getCity_code());
          values.put("tag_name", category.getName());
          values.put("tag_id", category.getId());
          
          if(!updateTags(bean,category,values)){
              context.getContentResolver().insert(ActionModule.TagsColumn.CONTENT_URI, values);   
          }
          
      }
      
       boolean updateTags(CityBean bean,Category category,ContentValues values){
            // Returns true when at least one row matched the city code and tag id pair, and those
            // rows are rewritten with the same values.
            int result= context.getContentResolver().update(ActionModule.TagsColumn.CONTENT_URI, values, "city_code=? and tag_id=?",new String[] {bean.getCity_code()+"",category.getId()+""});
           
            return result >0 ;
        }
       /**
        * 删除标签
        * */
       public void deleteOneCityTag(CityBean bean,Category category){
           try {
            // Any exception from the provider is printed and swallowed, so the caller cannot tell
            // whether a row was removed.
            context.getContentResolver().delete(ActionModule.TagsColumn.CONTENT_URI, "city_code=? and tag_id =?",new String[]{String.valueOf(bean.getCity_code()),String.valueOf(category.getId())});
        } catch (Exception e) {
           e.printStackTrace();
        }
       }
      /**
       * 获取当前城市的标签
       * */
      public List< Category> queryAllCategorys(CityBean bean){
          // If the query throws, the exception is printed and the list built so far, possibly
          // empty, is returned.
          List<Category> mList = new ArrayList<Category>();
          try {
              Cursor cursor = context.getContentResolver().query(ActionModule.TagsColumn.CONTENT_URI,
                      null, "city_code=? ", new String[]{String.valueOf(bean.getCity_code())},null);
              if (cursor != null && cursor.moveToFirst()) {
                  do {
                      Category mCategory=new Category();
                    mCategory.setId(cursor.getString(cursor.getColumnIndex("tag_id")));
                    mCategory.setCity_id(cursor.getInt(cursor.getColumnIndex("city_code")));
                    mCategory.setName(cursor.getString(cursor.getColumnIndex("tag_name")));
                    mList.add(mCategory);
                  } while (cursor.moveToNext());
              }
              if (cursor != null) {
                  cursor.close();
              }
          }catch (Exception e) {
              e.printStackTrace();
          }
          
          return mList;
      }
      /**
       * Unsets both flags for the city and then deletes all of its tags, as two separate calls
       * that are not in one transaction.
       */
      public void cancel_city_set(CityBean bean){
          ContentValues cvs = new ContentValues();
          cvs.put("is_select", 0);
          cvs.put("is_set", 0);  
          context.getContentResolver().update(ActionModule.CitysColumn.CONTENT_URI, cvs, "city_id =?", new String[] {String.valueOf(bean.getCity_code())}); 
          context.getContentResolver().delete(ActionModule.TagsColumn.CONTENT_URI, "city_code =?",new String[]{String.valueOf(bean.getCity_code())});
      }
      /**
       * 插入标签时间戳
       * */
      synchronized public void insertTagNewTimestamp(String tag_id,int city_id,int user_id){
          
                 // A nonzero city keeps timestamp rows keyed by city and user, while city 0 takes
                 // the per-tag branch below.
                 if(city_id!=0){
                     Cursor cursor = context.getContentResolver().query(ActionModule.TagTimestamp.CONTENT_URI,
                             null,"city_id=? and user_id=?", new String[]{String.valueOf(city_id),String.valueOf(user_id)}, null);
                     if(cursor.getCount()!=0){
                         // For each existing row whose tag differs from tag_id, every row of that
                         // city, for any user since the selection is city_id only, gets the new
                         // tag and an empty tag_time. For example, city 5 holding tag "a" called
                         // with "b" ends with tag "b" and time ""; rows already holding tag_id are
                         // left alone.
                         while (cursor.moveToNext()) {
                             //当前城市中存在时间戳
                                String tags=cursor.getString(cursor.getColumnIndex("tag_id"));
                                if(!tags.equals(tag_id)){
                                    ContentValues values = new ContentValues();
                                    values.put("tag_id", tag_id);
                                    values.put("tag_time","");
                                    context.getContentResolver().update(ActionModule.TagTimestamp.CONTENT_URI, values, "city_id=?", new String[]{String.valueOf(city_id)});
                                }
                            }
                            cursor.close();
                         
                     }else{
                         //当前城市中无时间戳
                         ContentValues   values = new ContentValues();
                         values.put("tag_id", tag_id);
                         values.put("user_id", user_id);
                         values.put("tag_time","");
                         values.put("city_id", city_id);
                         cursor.close();
                         context.getContentResolver().insert(ActionModule.TagTimestamp.CONTENT_URI, values);  
                     }
                     
                             
                 }else{
                     
                     //默认城市
                    boolean no_exist = queryTag(tag_id,user_id);            
                     if(no_exist){
                         //标签不存在
                        
                             ContentValues  values = new ContentValues(); 
                             values.put("tag_id", tag_id);
                             values.put("tag_time","");
                             values.put("city_id", 0);
                             values.put("user_id", user_id);
                             context.getContentResolver().insert(ActionModule.TagTimestamp.CONTENT_URI, values);   
                     }
                 }
      }
  
        
         /**
          * 查询标签时间戳是否存在 
          * */
        public boolean queryTag (String tag_id,int user_id){
               Cursor  cursor = context.getContentResolver().query(ActionModule.TagTimestamp.CONTENT_URI, null, "tag_id=? and user_id=?", new String[]{tag_id,String.valueOf(user_id)}, null);
                // True means absent, and a null cursor also counts as absent.
                boolean no_exist = cursor == null || cursor.getCount()==0;
                if (cursor!=null) {
                    cursor.close();
                }
                return no_exist;
                
        }
        /**
         * 通过城市id查询时间戳
         * */
        public String queryTagTimestamp (String tag_id,int city_id,int user_id){
            
            // Returns an empty string when nothing matches; when several rows match, the last
            // row's tag_time wins.
            String timestamp="";
            Cursor  cursor = context.getContentResolver().query(ActionModule.TagTimestamp.CONTENT_URI, null, "tag_id=? and city_id=? and user_id=?", new String[]{tag_id,String.valueOf(city_id),String.valueOf(user_id)}, null);
            if(cursor!=null&&cursor.moveToFirst()){
               do{
                   timestamp=cursor.getString(cursor.getColumnIndex("tag_time"));
               } while (cursor.moveToNext());   
            }
            if (cursor!=null) {
                cursor.close();
            }
            
            return timestamp;
        }
  
         /**
          * 更新标签时间戳
          * */
         public void updateTagTimestamp(String tag_id,String timestamp,int city_id,int user_id){
             
             // For a nonzero city the selection ignores tag_id, so every row of that city and user
             // receives the timestamp.
             if(city_id!=0){
                 //若是非默认城市，则更新该城市下的所有时间戳
                 ContentValues  values = new ContentValues();
                 values.put("tag_time",timestamp);
                 context.getContentResolver().update(ActionModule.TagTimestamp.CONTENT_URI, values, "city_id=? and user_id=?", new String[]{String.valueOf(city_id),String.valueOf(user_id)});
                 
                 
             }else {
                 //若是默认城市，更新该标签的时间戳
                       ContentValues  values = new ContentValues();
                       values.put("tag_time",timestamp);
                    // For city 0 the tag's rows for this user are updated in every city, and the
                    // number of changed rows is logged.
                    int row=    context.getContentResolver().update(ActionModule.TagTimestamp.CONTENT_URI, values, "tag_id=? and user_id=?", new String[]{tag_id,String.valueOf(user_id)});
                 MyApplication.get().getLogUtil().d("row:"+row);
             }  
        }
         /**
          * Empties CITYS with raw SQL and then inserts the given city through the provider.
          * is_select and is_set are not written here.
          */
         public void insertOneCity(CityBean bean){
             String sql = "DELETE FROM " + "CITYS" + ";";
	      
             SQLiteDatabase db=context.openOrCreateDatabase("cache.db", Context.MODE_PRIVATE, null);
             db.execSQL(sql);
             ContentValues values = new ContentValues();
             values.put("city_name", bean.getCity_name());
             values.put("city_id", bean.getCity_code());
             context.getContentResolver().insert(ActionModule.CitysColumn.CONTENT_URI, values);
             db.close();
         }
         /**
          * Removes every row from CITYS.
          */
         public void deleteOneCity(){
         
             String sql = "DELETE FROM " + "CITYS" + ";";
	      
             SQLiteDatabase db=context.openOrCreateDatabase("cache.db", Context.MODE_PRIVATE, null);
             db.execSQL(sql);
             db.close();
         }
       //插入区域信息表
        public void insertAreaDate(List<AreaBean> list) {
            // Clears AREA and resets its autoincrement counter before the reload.
            clearFeedTable("AREA");
            

            SQLiteDatabase dataBase = context.openOrCreateDatabase("cache.db",
                    Context.MODE_PRIVATE, null);
            // All inserts run inside one transaction and are committed together when it is marked
            // successful and ended.
            dataBase.beginTransaction();
            for (int i = 0; i < list.size(); i++) {
                AreaBean bean = list.get(i);
                ContentValues values = new ContentValues();
                values.put("code", bean.getCode());
                String name=bean.getName();
                // Strips one trailing 市, both in the stored name and in the passed bean, so "X市"
                // is stored as "X"; getCityCode strips the same suffix before it looks up a name.
                if(name.length()>0&&name.endsWith("市"))
                    bean.setName(name.substring(0, name.length()-1));
                values.put("name", bean.getName());
                values.put("parentcode", bean.getParentCode());
                values.put("hot", bean.isHot()?1:0);
                // level is the length of the code, so a 6-character code gets level 6 and a
                // 12-character code gets level 12; queryAllcities and queryAllshopArea filter on
                // these values.
                values.put("level", bean.getCode().length());
                dataBase.insert("AREA", null, values);
            }
            dataBase.setTransactionSuccessful();
            dataBase.endTransaction();
            dataBase.close();
        }
           
           public void clearFeedTable(String table_name) {
                // Does nothing when the table does not exist.
                if (tabIsExist(table_name)) {
                    
                    // 删除表里的数据
                    String sql = "DELETE FROM " + table_name + ";";
                    SQLiteDatabase db = context.openOrCreateDatabase("cache.db",Context.MODE_PRIVATE, null);
                    db.execSQL(sql);
                    // Setting the table's sqlite_sequence entry to 0 makes the next AUTOINCREMENT
                    // id start again from 1.
                    String sql2 = "update sqlite_sequence set seq=0 where name=?";// 重置自增长字段
                    db.execSQL(sql2, new Object[] {table_name});
                    db.close();
                }
            }
           //判断表是否存在
           public boolean tabIsExist(String tabName) {
               // Returns false for a null name or when any exception occurs, since the catch block
               // is empty.
               boolean result = false;
               if (tabName == null) {
                   return false;
               }
               try {
                   SQLiteDatabase db = context.openOrCreateDatabase("cache.db", Context.MODE_PRIVATE, null);
                   // Counts the sqlite_master entries of type table with the trimmed name, and any
                   // count above 0 means the table exists.
                   String sql = "select count(*) as c from sqlite_master where type ='table' and name =? ";
                   Cursor cursor = db.rawQuery(sql, new String[] {tabName.trim()});
                   if (cursor.moveToNext()) {
                       int count = cursor.getInt(0);
                       if (count > 0) {
                           result = true;
                       }
                   }
                   db.close();
                   cursor.close();
               } catch (Exception e) {
               }
               return result;
           }
           /**
            * 查询所有区域
          * */
           public LinkedList<AreaBean> queryAllArea(String city_name){
               // The list starts with two synthetic entries, with codes "-1" and "-2", which
               // queryAllshopArea treats as special cases.
               LinkedList<AreaBean> list=new LinkedList<AreaBean>();
               AreaBean area_near=new AreaBean();
               area_near.setCode("-1");
               area_near.setName("附近");
               AreaBean area_near2=new AreaBean();
               area_near2.setCode("-2");
               area_near2.setName("全城热门商区");
               list.add(area_near);
               list.add(area_near2);
               try {
                   // Resolves the city's code from its name and then lists the areas whose
                   // parentcode equals that code.
                   String city_code=getCityCode(city_name);
                   Cursor c=context.getContentResolver().query(ActionModule.AreaColumn.CONTENT_URI, null, "parentcode=? ",new String[] {city_code}, null);
                   if (c != null) {
                       if (c.moveToFirst()) {
                           do {
                              
                             AreaBean bean=new   AreaBean();
                             bean.setCode(c.getString(c.getColumnIndex("code")));
                             int hot=c.getInt(c.getColumnIndex("hot"));
                             bean.setHot(hot==1);
                             bean.setName(c.getString(c.getColumnIndex("name")));
                             bean.setParentCode(c.getString(c.getColumnIndex("parentcode")));
                             list.add(bean);
                           } while (c.moveToNext());
                       }
                       c.close();
                       
                    }
               } catch (Exception e) {
                  e.printStackTrace();
               }
           
               return list;
           }
           /**
            * Strips a trailing 市 to match the names as insertAreaDate stored them. Returns the
            * code of the last matching row, or an empty string when none matches.
            */
           public String getCityCode(String city_name){
                if(city_name.endsWith("市"))
                    city_name=city_name.substring(0, city_name.length()-1);
                
               String city_code="";
               Cursor c=context.getContentResolver().query(ActionModule.AreaColumn.CONTENT_URI, null, "name=? ",new String[] {city_name}, null);
               if (c != null) {
                   if (c.moveToFirst()) {
                       do {
                           city_code=c.getString(c.getColumnIndex("code"));
                       }while (c.moveToNext());
                     
                   }
                   
               }
               
               c.close();
               return city_code;
                     
               
           }
           /**
             * 查询所有商区
           * */
           public LinkedList<AreaBean> queryAllshopArea(String code,String city_code){
               LinkedList<AreaBean> list=new LinkedList<AreaBean>();
              // Code "-1" produces four fixed radius choices, whose codes are the distances in
              // metres from 500 up to 5000, and it never queries the table.
              if(code.equals("-1")){
                  AreaBean shopArea=new AreaBean();
                  shopArea.setCode("500");
                  shopArea.setName("500米");
                  AreaBean shopArea2=new AreaBean();
                  shopArea2.setCode("1000");
                  shopArea2.setName("1000米");
                  AreaBean shopArea3=new AreaBean();
                  shopArea3.setCode("2000");
                  shopArea3.setName("2000米");
                  AreaBean shopArea4=new AreaBean();
                  shopArea4.setCode("5000");
                  shopArea4.setName("5000米");
                  list.add(shopArea);
                  list.add(shopArea2);
                  list.add(shopArea3);
                  list.add(shopArea4);
              }else
               try {
                   Cursor c;
                 // Code "-2" adds an entry with code "0" first, then the hot rows with
                 // 12-character codes that belong to the current city.
                 if(code.equals("-2")){
                     AreaBean shopArea=new AreaBean();
                     shopArea.setCode("0");
                     shopArea.setName("全部商区");
                     list.add(shopArea);
                     //当前城市的
                      c=context.getContentResolver().query(ActionModule.AreaColumn.CONTENT_URI, null, "hot=? and level=?"+" and parentcode like ?",new String[] {"1","12",city_code+"%"}, null);
                 }else{
                       //当前区域的
                       c=context.getContentResolver().query(ActionModule.AreaColumn.CONTENT_URI, null, "parentcode=? ",new String[] {code}, null);
                 }
                   if (c != null) {
                       if (c.moveToFirst()) {
                           do {
                              
                             AreaBean bean=new   AreaBean();
                             bean.setCode(c.getString(c.getColumnIndex("code")));
                             int hot=c.getInt(c.getColumnIndex("hot"));
                             bean.setHot(hot==1);
                             bean.setName(c.getString(c.getColumnIndex("name")));
                             bean.setParentCode(c.getString(c.getColumnIndex("parentcode")));
                             list.add(bean);
                           } while (c.moveToNext());
                       }
                       c.close();
                       
                    }
               } catch (Exception e) {
                  e.printStackTrace();
               }
           
               return list;
           }
           public List<CityBean> queryAllcities(){
               List<CityBean> list=new ArrayList<CityBean>();

               // Selects rows whose code has 6 characters. Integer.parseInt throws
               // NumberFormatException on a code that is not numeric, and nothing here catches it.
               Cursor c=context.getContentResolver().query(ActionModule.AreaColumn.CONTENT_URI, null, "level=? ",new String[] {"6"}, null);
               if (c != null) {
                   if (c.moveToFirst()) {
                       do {
                          
                          CityBean cityBean=new CityBean();
                          cityBean.setCity_code(Integer.parseInt(c.getString(c.getColumnIndex("code"))));
                          cityBean.setCity_name(c.getString(c.getColumnIndex("name")));

                          list.add(cityBean);
                       } while (c.moveToNext());
                   }
                   
                }
               if (c != null) {
                   c.close();
               }
               return list; 
           }
           public List<CityBean> queryHotcities(){
               List<CityBean> list=new ArrayList<CityBean>();

               // Same as queryAllcities, but keeps only rows flagged hot.
               Cursor c=context.getContentResolver().query(ActionModule.AreaColumn.CONTENT_URI, null, "level=? and hot=? ",new String[] {"6","1"}, null);
               if (c != null) {
                   if (c.moveToFirst()) {
                       do {
                          
                          CityBean cityBean=new CityBean();
                          cityBean.setCity_code(Integer.parseInt(c.getString(c.getColumnIndex("code"))));
                          cityBean.setCity_name(c.getString(c.getColumnIndex("name")));

                          list.add(cityBean);
                       } while (c.moveToNext());
                   }
                   
                }
               if (c != null) {
                   c.close();
               }
               return list; 
           }
          /**
           * 插入搜索内容
          * */
            public void insertSearchContent(int user_id,String content){
               
                 // user_id is stored as a string, and the update-then-insert keeps one row per
                 // user and content pair.
                 ContentValues values = new ContentValues();
                 values.put("content", content);
                 values.put("user_id", String.valueOf(user_id));
            if(!updateSearchContent(user_id, content, values)) {
            context.getContentResolver().insert(ActionModule.SearchColumn.CONTENT_URI, values);         }
            }
            boolean updateSearchContent(int user_id, String content,ContentValues values){
                // The update rewrites any matching row with identical values, and the method
                // returns true only if a row matched, which stops the insert.
                int result= context.getContentResolver().update(ActionModule.SearchColumn.CONTENT_URI, values, "user_id=? and content=?",new String[] {user_id+"",content+""});
              
               return result >0 ;
           }
            /**
             * 查询搜索内容
            * */
            public List<String> querySearchContent(int user_id){
                
                List<String> search_list=new ArrayList<String>();

                // With no sort order given, entries come back in the order the provider returns
                // them.
                Cursor c=context.getContentResolver().query(ActionModule.SearchColumn.CONTENT_URI, null, "user_id=? ",new String[] {String.valueOf(user_id)}, null);
                if (c != null) {
                    if (c.moveToFirst()) {
                        do {
                           
                           String   content=c.getString(c.getColumnIndex("content"));
                           search_list.add(content);
                        } while (c.moveToNext());
                    }
                    
                 }
                if (c != null) {
                    c.close();
                }
                return search_list;
                
            }
            /**
             * Clears the search history of every user and resets the table's id sequence.
             */
            public void deleteSearchContent(){
                clearFeedTable("SEARCH");
            }
                
}
