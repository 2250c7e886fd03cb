// Stand-in for YSDK's answer to a profile query.
package com.tencent.ysdk.module.user;

import java.util.Vector;

public class UserRelationRet {
    public int flag;
    public String msg;
    public int platform;
    public Vector<PersonInfo> persons = new Vector<PersonInfo>();

    @Override
    public String toString() {
        return "flag=" + flag + " msg=" + msg + " platform=" + platform + " persons=" + persons;
    }
}
