/*
 * Shows an about screen with the app version and fixed description text, and a hidden way to log
 * out. initView sets the title and back control, reads versionName from the package manager, and
 * fills the headline and two paragraphs after passing each through Utils.ToDBC. Taps on the
 * headline go to onClick, which counts them. On the eighth tap it shows a toast, stores an empty
 * token and broadcasts the "esc" action.
 */
package org.zalrotor.yjgj.ui.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.ui.common.BaseActivity;
import org.zalrotor.yjgj.ui.common.Config;
import org.zalrotor.yjgj.utils.util.MyToast;
import org.zalrotor.yjgj.utils.util.Utils;

public class ForUsActivity extends BaseActivity {

    @Bind(R.id.text1)
    TextView text1;
    @Bind(R.id.text2)
    TextView text2;

    /**
     * Never reset, so only the exact eighth tap logs out; later taps do nothing.
     */
    int num = 0;
    @Bind(R.id.tv_version)
    TextView tvVersion;
    @Bind(R.id.text_title1)
    TextView textTitle1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_us);
        ButterKnife.bind(this);
        initView();

        // The activity itself is the listener; onClick passes every click to the base class before
        // checking for the headline.
        textTitle1.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.text_title1) {
            num++;
            // 连续点击标题8次后清除登录信息
            if (num == 8) {
                MyToast.showToast("您已退出登陆");
                // Replaces the stored token with an empty string rather than removing the entry.
                Config.Token.setToken(this, "");
                Intent broadcastIntent = new Intent("esc");
                sendBroadcast(broadcastIntent);
            }
        }
    }

    private void initView() {
        setTitle("关于养鸡管家");
        addBack();

        PackageManager pm = getPackageManager();
        PackageInfo pi = null;
        try {
            // Flags 0 are enough, because only versionName is read.
            pi = pm.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        tvVersion.setText("版本 " + pi.versionName);

        textTitle1.setText(Utils.ToDBC("依托“物联网+”360°养鸡管家 帮农户轻松养鸡赚钱 消费者安心健康吃蛋"));

        // The four leading spaces indent the paragraph and are added outside the ToDBC call.
        text1.setText("    " + Utils.ToDBC("“360°养鸡管家”是星河数码集团推出的国内首例农业垂直领域“物联网＋”服务系统。“360°养鸡管家”以大数据为支撑，专业技术人员落地服务为基础，通过对养殖环境数据的实时监控、采集分析，为中小规模蛋鸡养殖户提供疾病防控、远程管理、蛋鸡保险、金融服务以及对供应链的优化整合，从而帮助养殖户降低成本和风险、提高收益，打造“信息支撑、管理协同，产出高效、产品安全，资源节约、环境友好”的现代农业发展升级版。"));
        text2.setText("    " + Utils.ToDBC("养殖户通过手机APP，就可以获得“选种、环境、设备、营养、免疫、管理、疫病、保险、金融、营销”整个蛋鸡产业链上全方位、24小时的服务：实时了解全国蛋鸡产品的价格，原料以及其他生产资源的价格，判断未来价格趋势；为养殖户筛选出最适合当地生产经营的生产物料，减少中间环节，降低养殖成本；平台上的专家实验室通过对全国禽病样本采集分析、动态跟踪和毒株的变异研究，为养殖户制定专门针对本地区的免疫流程方案，更加有效的做好疾病防控；签约农技师通过远程读取数据，结合自身丰富的经验，一对一帮助养殖户实现从模糊式经验养殖向精细化科学养殖转变。"));
    }
}
