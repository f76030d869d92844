/*
 * Overrides ClauseActivity's title and URL methods with a fixed title and a fixed product-detail
 * path appended to InterfaceUrl.TESTSERVER.
 */
package org.zalrotor.yjgj.ui.activity;

import org.zalrotor.yjgj.net.InterfaceUrl;

/**
 * 蛋鸡保险介绍页：工具箱评分里 "蛋鸡保险" 一行打开，不带参数。
 */
public class AdvertisingActivity extends ClauseActivity {

    @Override
    protected String getPageTitle() {
        return "蛋鸡保险";
    }

    @Override
    protected String getPageUrl() {
        return InterfaceUrl.TESTSERVER + "Product/detail/id/1";
    }
}
