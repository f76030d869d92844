package org.zalrotor.yjgj.ui.common;

/**
 * 带Fragment的Activity的基类，行为与BaseActivity相同
 */
public class BaseFragmentActivity extends BaseActivity {
}
