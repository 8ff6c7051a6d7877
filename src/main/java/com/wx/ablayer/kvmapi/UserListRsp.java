/*
 * Builds the KVM's user list from four comma-separated value strings. Each string is wrapped in
 * brackets and parsed as a JSON string array. The four lists are parallel, so index i of each
 * forms one User. The size of the id list decides how many users are made.
 */
package com.wx.ablayer.kvmapi;

import com.wx.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * KVM用户列表信息
 */
public class UserListRsp {

    private List<User> userList = new ArrayList<User>();

    public UserListRsp(String userAccesslevelList, String UserPreemptionlevelList, String UserIdList, String UserNameList) {
        // All four parameters are Strings, so passing them in the wrong order goes unnoticed. A
        // null argument becomes the text [null] before parsing.
        List<String> accessLevelList = JsonUtil.jsonStringArrayToStringList("[" + userAccesslevelList + "]");
        List<String> preemptionlevelList = JsonUtil.jsonStringArrayToStringList("[" + UserPreemptionlevelList + "]");
        List<String> userIdList = JsonUtil.jsonStringArrayToStringList("[" + UserIdList + "]");
        List<String> userNameList = JsonUtil.jsonStringArrayToStringList("[" + UserNameList + "]");
        // The other three lists need at least as many items as the id list, or get(i) throws
        // IndexOutOfBoundsException, and extra items are ignored. Example: ids "1","2" with names
        // "a" fails at i=1.
        for (int i = 0; i < userIdList.size(); i++) {
            User u = new User(accessLevelList.get(i), preemptionlevelList.get(i), userIdList.get(i), userNameList.get(i));
            this.userList.add(u);
        }
    }

    /**
     * A non-static inner class, so each User holds a reference to its enclosing UserListRsp.
     */
    public class User {

        private String accesslevel;
        private String preemptionlevel;
        private String userId;
        private String userName;

        public User(String accesslevel, String preemptionlevel, String userId, String userName) {
            this.accesslevel = accesslevel;
            this.preemptionlevel = preemptionlevel;
            this.userId = userId;
            this.userName = userName;
        }

        public String getAccesslevel() {
            return accesslevel;
        }

        public void setAccesslevel(String accesslevel) {
            this.accesslevel = accesslevel;
        }

        public String getPreemptionlevel() {
            return preemptionlevel;
        }

        public void setPreemptionlevel(String preemptionlevel) {
            this.preemptionlevel = preemptionlevel;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        @Override
        public String toString() {
            return "User{" +
                    "accesslevel=" + accesslevel +
                    ", preemptionlevel=" + preemptionlevel +
                    ", userId=" + userId +
                    ", userName=" + userName +
                    '}';
        }
    }

    /**
     * Returns the internal list itself, so changes made by the caller alter this object.
     */
    public List<User> getUserList() {
        return userList;
    }


}
