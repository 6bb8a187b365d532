/*
 * Stores login details (user id, user type, name, phone, password) and an integer restart time in
 * one SharedPreferences file named by NAME, opened through the application context. Each setter
 * opens that file, writes through an editor and commits synchronously. Each getter reads its
 * single key and falls back to null, or to 0 for the restart time. Instances keep no values of
 * their own, so every Configure object reads and writes the same stored data.
 */
package com.jalvovo.bloodsugar.merchant.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalvovo.bloodsugar.merchant.IApplication;

public class Configure {
    private static final String USER_PHONE="phone";

    private static final String DOCTNAME="doctname";
    private static final String USER_PWD="pwd";
    private static final String USER_ID="userId";
    private static final String USER_TYPE="userType";
    /**
     * Resolved once when the object is built; every later read and write goes through this
     * context.
     */
    private Context context=IApplication.getInstance();
    private static final String NAME="config";
    /**
     * Protected rather than private, so code in this package or in a subclass can use the same
     * key.
     */
    protected static final String RESTART_TIME = "restart_time";
    
    /**
     * 保存用户ID和用户类型
     * @param userId
     * @param userType
     */
    public void saveUserId(String userId,String userType){
    	// Both values go into one editor and one commit, so they are written together; commit
    	// blocks until the write is done.
    	SharedPreferences spf=context.getSharedPreferences(NAME, Context.MODE_APPEND);
		SharedPreferences.Editor edit=spf.edit();
		edit.putString(USER_ID, userId);
		edit.putString(USER_TYPE, userType);
		edit.commit();
    }

    
    public void saveUserName(String name){
    	SharedPreferences spf=context.getSharedPreferences(NAME, Context.MODE_APPEND);
		SharedPreferences.Editor edit=spf.edit();
		edit.putString(DOCTNAME, name);
		edit.commit();
    }
    
    public String getUserName(){
    	SharedPreferences spf=context.getSharedPreferences(NAME, Context.MODE_APPEND);
		// Null until saveUserName has been called at least once.
		return spf.getString(DOCTNAME,null);
    }
    /**
     * 保存用户手机号码和登陆密码
     * @param phone
     * @param pwd
     */
    public void savePhoneOrPwd(String phone,String pwd){
    	// The phone and password are committed together; getUserPhone and getUserPwd each read
    	// back only their own key.
    	SharedPreferences spf=context.getSharedPreferences(NAME, Context.MODE_APPEND);
		SharedPreferences.Editor edit=spf.edit();
		edit.putString(USER_PHONE, phone);
		edit.putString(USER_PWD, pwd);
		edit.commit();
    }
    
    /**
     * 返回用户的ID
     */
      public  String getUserId(){
    	SharedPreferences spf=context.getSharedPreferences(NAME, Context.MODE_APPEND);
		// Null until saveUserId has run; getUserType reads the value stored alongside it.
		return spf.getString(USER_ID,null);

    	
    }
      
      public String getUserPhone(){
    	SharedPreferences spf=context.getSharedPreferences(NAME, Context.MODE_APPEND);
  		return spf.getString(USER_PHONE,null);
      }
      
      public String getUserPwd(){
  	     SharedPreferences spf=context.getSharedPreferences(NAME, Context.MODE_APPEND);
		 return spf.getString(USER_PWD,null);
    }
      
      public  String getUserType(){
    	SharedPreferences spf=context.getSharedPreferences(NAME, Context.MODE_APPEND);
		return spf.getString(USER_TYPE,null);
    	
    }
      
      public void setReStartTime(int time) {
      	SharedPreferences spf = context.getSharedPreferences(NAME, Context.MODE_APPEND);
  		SharedPreferences.Editor edit = spf.edit();
  		edit.putInt(RESTART_TIME, time);
  		edit.commit();
      }
      
      public int getReStartTime() {
      	SharedPreferences spf = context.getSharedPreferences(NAME, Context.MODE_APPEND);
  		// Returns 0 when nothing was saved, so an unset time and a stored 0 look the same.
  		return spf.getInt(RESTART_TIME, 0);
      }

}
