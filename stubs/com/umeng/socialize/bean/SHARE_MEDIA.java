// Stand-in for Umeng share's SHARE_MEDIA (com.umeng.socialize.bean), which no registry serves: the
// platforms of the share board; MORE stands for the buttons the app adds itself.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Umeng's enum lists many more platforms than these six.
     */
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA, MORE
}
