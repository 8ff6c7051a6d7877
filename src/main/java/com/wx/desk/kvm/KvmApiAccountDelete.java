/*
 * Holds the request and the result for deleting accounts through a KvmSession. ApiParam carries
 * the session and the users to remove, and ApiReturn carries a session and a success flag that
 * stays false until setSuccess is called.
 */
package com.wx.desk.kvm;

import com.wx.ablayer.AbParam;
import com.wx.ablayer.FlagKvmApi;
import com.wx.ablayer.kvmapi.KvmSession;
import com.wx.ablayer.kvmapi.UserListRsp;

import java.util.List;

public class KvmApiAccountDelete {

    public static class ApiParam extends AbParam implements FlagKvmApi {

        private KvmSession kvmSession;
        /**
         * Has no access modifier, so code in this package can read it directly as well as through
         * the getter; the list is stored as given, not copied.
         */
        List<UserListRsp.User> usersDeleted;

        public ApiParam(KvmSession kvmSession, List<UserListRsp.User> usersDeleted) {
            this.kvmSession = kvmSession;
            this.usersDeleted = usersDeleted;
        }

        public KvmSession getKvmSession() {
            return kvmSession;
        }

        public void setKvmSession(KvmSession kvmSession) {
            this.kvmSession = kvmSession;
        }

        public List<UserListRsp.User> getUsersDeleted() {
            return usersDeleted;
        }

        public void setUsersDeleted(List<UserListRsp.User> usersDeleted) {
            this.usersDeleted = usersDeleted;
        }
    }

    public static class ApiReturn extends KvmApiReturn implements FlagKvmApi {

        private KvmSession kvmSession;

        private boolean success;

        public ApiReturn(KvmSession kvmSession) {
            this.kvmSession = kvmSession;
        }

        public boolean isSuccess() {
            return success;
        }

        @Override
        public KvmSession getKvmSession() {
            return kvmSession;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }
    }
}
