// Stand-in for YSDK's listener for the signed-in user's profile.
package com.tencent.ysdk.module.user;

public interface UserRelationListener {
    void OnRelationNotify(UserRelationRet relationRet);
}
