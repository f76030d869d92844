/*
 * Reuses ClauseActivity's web page unchanged except for the title, taken from
 * title_activity_consult.
 */
package org.zalrotor.yjgj.ui.activity;

import org.zalrotor.yjgj.R;

/**
 * 农技师在线咨询：首页菜单 "consult" 打开，页面地址在 "url" 里。
 */
public class ConsultActivity extends ClauseActivity {

    @Override
    protected String getPageTitle() {
        return getString(R.string.title_activity_consult);
    }
}
