// Stand-in for YSDK's pay result.
package com.tencent.ysdk.module.pay;

public class PayRet {
    public int ret;
    public int flag;
    public int payState;

    @Override
    public String toString() {
        return "ret=" + ret + " flag=" + flag + " payState=" + payState;
    }
}
