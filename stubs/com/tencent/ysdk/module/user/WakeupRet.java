// Stand-in for YSDK's wake-up result.
package com.tencent.ysdk.module.user;

public class WakeupRet {
    public int flag;
    public String msg;
    public int platform;

    @Override
    public String toString() {
        return "flag=" + flag + " msg=" + msg + " platform=" + platform;
    }
}
