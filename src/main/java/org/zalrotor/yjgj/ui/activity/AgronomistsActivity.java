/*
 * Overrides only the page title, taken from a string resource, and keeps ClauseActivity's own
 * getPageUrl.
 */
package org.zalrotor.yjgj.ui.activity;

import org.zalrotor.yjgj.R;

/**
 * 农技师报名：首页菜单 "signUp" 打开，页面地址在 "url" 里。
 */
public class AgronomistsActivity extends ClauseActivity {

    @Override
    protected String getPageTitle() {
        return getString(R.string.title_activity_agronomists);
    }
}
