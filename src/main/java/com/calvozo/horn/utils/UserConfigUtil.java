/*
 * Loads a list of User records from an encrypted raw resource, keeping it in a lazily created
 * single instance, and maps numeric codes to info icon drawables. getArrayList reads the resource
 * text through getFromRaw, decrypts it with AESPKCS5Padding.DECRYPT and parses a JSON object whose
 * "data" array holds one object per user. The list is kept for later calls and rebuilt only when
 * it is null or empty, so a load that yields no users runs again on the next call.
 */
package com.calvozo.horn.utils;

import android.content.Context;

import com.calvozo.horn.R;
import com.calvozo.horn.model.User;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserConfigUtil {
    private static UserConfigUtil instance ;
    /**
     * The instance is created on the first call, and every later call returns that same object.
     */
    public static UserConfigUtil getInstance(){
      if(instance == null) {
        instance = new UserConfigUtil();
      }
      return instance;
    }

  /**
   * 获取config
   * @return
   */
  private List<User> userList;
  public List<User> getArrayList(Context context){
      if (userList == null || userList.size() == 0) {
          String config = getFromRaw(R.raw.u_config, context);
          String decrypt = AESPKCS5Padding.DECRYPT.doFinal(config, "AES_KEY_16_CHARS");
          // The list is assigned before parsing. If decryption output is not valid JSON, or a user
          // lacks one of the string fields, the exception ends the loop, and the users added so
          // far are what gets returned and kept.
          userList = new ArrayList<>();


          try {
              JSONObject jsonObject = new JSONObject(decrypt);
              JSONArray jsonUsers = jsonObject.getJSONArray("data");

              for (int i = 0; i < jsonUsers.length(); i++) {
                  User user = new User();
                  user.uid = jsonUsers.getJSONObject(i).getString("uid");
                  user.name = jsonUsers.getJSONObject(i).getString("name");
                  user.target = jsonUsers.getJSONObject(i).getString("target");
                  user.organization = jsonUsers.getJSONObject(i).getString("organization");
                  user.position = jsonUsers.getJSONObject(i).getString("position");
                  user.phone = jsonUsers.getJSONObject(i).getString("phone");
                  user.tel = jsonUsers.getJSONObject(i).getString("tel");
                  user.email = jsonUsers.getJSONObject(i).getString("email");
                  user.password = jsonUsers.getJSONObject(i).getString("password");
                  userList.add(user);

              }
          } catch (Exception e) {
          }
          return userList;
      }else {
          return userList;
      }


  }

  /**
   * readLine strips line terminators, so the lines are joined with no separator. Both readers are
   * closed by the try-with-resources. A read failure returns null.
   */
  public String getFromRaw(int resId, Context context) {
    try (InputStreamReader inputReader = new InputStreamReader(context.getResources()
          .openRawResource(resId));
         BufferedReader bufReader = new BufferedReader(inputReader)) {
      String line = "";
      String Result = "";
      while ((line = bufReader.readLine()) != null)
        Result += line;
      return Result;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }
  public int getInfoIconRes(int code){
    // Codes 2590 to 2602 map in ascending order to info_icon2 through info_icon14. Any other code
    // falls back to info_icon1.
    switch (code){
      case 2590:{
        return R.drawable.info_icon2;
      }
      case 2591:{
        return R.drawable.info_icon3;
      }
      case 2592:{
        return R.drawable.info_icon4;
      }
      case 2593:{
        return R.drawable.info_icon5;
      }
      case 2594:{
        return R.drawable.info_icon6;
      }
      case 2595:{
        return R.drawable.info_icon7;
      }
      case 2596:{
        return R.drawable.info_icon8;
      }
      case 2597:{
        return R.drawable.info_icon9;
      }
      case 2598:{
        return R.drawable.info_icon10;
      }
      case 2599:{
        return R.drawable.info_icon11;
      }
      case 2600:{
        return R.drawable.info_icon12;
      }
      case 2601:{
        return R.drawable.info_icon13;
      }
      case 2602:{
        return R.drawable.info_icon14;
      }
      default:{
        return R.drawable.info_icon1;
      }
    }
  }
}
