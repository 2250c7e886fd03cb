// Stand-in for YSDK's anti-addiction instruction.
package com.tencent.ysdk.module.antiaddiction.model;

public class AntiAddictRet {
    public int ret;
    public String ruleFamily;
    public int type;
    public int modal;
    public String title;
    public String content;
    public String url;

    @Override
    public String toString() {
        return "ret=" + ret + " ruleFamily=" + ruleFamily + " type=" + type + " modal=" + modal
                + " title=" + title + " content=" + content + " url=" + url;
    }
}
