// Stand-in for YSDK's profile of a user.
package com.tencent.ysdk.module.user;

public class PersonInfo {
    public String nickName;
    public String pictureMiddle;
    public String gender;
    public String userId;

    @Override
    public String toString() {
        return "nickName=" + nickName + " pictureMiddle=" + pictureMiddle + " gender=" + gender + " userId=" + userId;
    }
}
