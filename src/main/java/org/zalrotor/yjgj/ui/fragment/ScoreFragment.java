/*
 * Shows a score screen for one record: getInstance packs a list type and a ScoreData into the
 * fragment arguments, and onViewCreated unpacks them before init builds the views. init inflates a
 * header holding an arc progress bar, a radar view, the name and the breed, adds it above a list
 * of nine scoring rows, and then either plays the animation or jumps straight to the final score.
 * During playback the bar reports each step to onAnimationListener, which recolours the header and
 * title by score band and stops the bar once it reaches targetValue. isStop records that the
 * animation finished, so a rebuilt view on the same instance skips the replay.
 */
package org.zalrotor.yjgj.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.control.bean.messageReceive.ScoreAdapterData;
import org.zalrotor.yjgj.control.bean.messageReceive.ScoreData;
import org.zalrotor.yjgj.ui.adapter.ScoreAdapter;
import org.zalrotor.yjgj.ui.common.BaseFragment;
import org.zalrotor.yjgj.ui.view.ColorArcProgressBar;
import org.zalrotor.yjgj.ui.view.RadarView;
import org.zalrotor.yjgj.utils.log.MyLog;

/**
 * Registers itself with bar1 both as the animation listener and as the click listener, so every
 * replay and every recolour passes through this instance.
 */
public class ScoreFragment extends BaseFragment implements
        ColorArcProgressBar.onAnimationListtner, View.OnClickListener {
    private ColorArcProgressBar bar1;
    private ListView mListView;
    private TextView name;
    private TextView type;
    /**
     * The total score taken from ScoreData; startAn also uses it as the animation target.
     */
    private int num;
    /**
     * Set to true only when the bar reaches its target; read in init to choose between replaying
     * the animation and showing the final value.
     */
    boolean isStop;
    private View mHeader;
    private RelativeLayout title;
    private float animValue;
    private ArrayList<ScoreAdapterData> scoreList;
    private View mPlaceHolderView;
    private ScoreAdapter scoreAdapter;
    private ScoreAdapterData scoreAdapterData;
    private RadarView radarView;
    /**
     * A value of 1 shows arrow_tool; any other value hides it but keeps its space (INVISIBLE).
     */
    private int listType;
    private ScoreData scoreData;
    private int targetValue;
    private ImageView arrow_tool;
    private String coop_id;

    /**
     * Arguments are stored under "type" and "scoreData", the keys onViewCreated reads back, so
     * they must be set before the fragment is attached.
     */
    public static ScoreFragment getInstance(int type,
            ScoreData scoreData) {
        ScoreFragment Frament = new ScoreFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putSerializable("scoreData", scoreData);
        Frament.setArguments(bundle);
        return Frament;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            listType = args.getInt("type");
            scoreData = (ScoreData) args.getSerializable("scoreData");
        }
        // Relies on getInstance having supplied scoreData, since every later step reads from it.
        num = scoreData.getTotal_code();
        coop_id = scoreData.getCoop_id();
        init(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_score;
    }

    private void init(View view) {
        mListView = (ListView) view.findViewById(R.id.listview);
        title = (RelativeLayout) view.findViewById(R.id.include_view);
        // Inflated with mListView as the parent so list layout params apply, but not attached,
        // because addHeaderView does the attaching.
        mPlaceHolderView = getActivity().getLayoutInflater().inflate(
                R.layout.view_header_place, mListView, false);
        mHeader = mPlaceHolderView.findViewById(R.id.header);
        bar1 = (ColorArcProgressBar) mPlaceHolderView
                .findViewById(R.id.bar1);
        radarView = (RadarView) mPlaceHolderView.findViewById(R.id.radarView);
        name = (TextView) mPlaceHolderView.findViewById(R.id.name);
        type = (TextView) mPlaceHolderView.findViewById(R.id.type);
        arrow_tool = (ImageView) mPlaceHolderView
                .findViewById(R.id.arrow_tool);
        // The header is added before setListData calls setAdapter, an order that older ListView
        // versions require.
        mListView.addHeaderView(mPlaceHolderView);
        setTitle("工具");
        if (listType == 1) {
            arrow_tool.setVisibility(View.VISIBLE);
        } else {
            arrow_tool.setVisibility(View.INVISIBLE);
        }
        name.setText(scoreData.getCoop_name());
        type.setText(scoreData.getHens_breed());
        bar1.setOnAnimationListtner(this);
        bar1.setOnClickListener(this);
        scoreList = new ArrayList<ScoreAdapterData>();
        setListData(scoreList);
        // For example, after a finished animation with num 75, a rebuilt view sets the bar to 75
        // and takes the title-blue band without animating.
        if (!isStop) {
            startAn();
        } else {
            bar1.setFinalData(num);
            // Bands are the same as in onAnimationListener: [0, 60) red, [60, 90] title blue,
            // above 90 blue.
            if (num >= 0 && num < 60) {
                this.mHeader.setBackgroundColor(getActivity().getResources()
                        .getColor(R.color.red));
                this.title.setBackgroundColor(getActivity().getResources()
                        .getColor(R.color.red));
            } else if (num >= 60 && num <= 90) {
                this.mHeader.setBackgroundColor(getActivity().getResources()
                        .getColor(R.color.yjgj_title_color_blue));
                this.title
                        .setBackgroundColor(getActivity().getResources()
                                .getColor(R.color.yjgj_title_color_blue));
            } else if (num > 90) {
                this.mHeader.setBackgroundColor(getActivity().getResources()
                        .getColor(R.color.blue));
                this.title.setBackgroundColor(getActivity().getResources()
                        .getColor(R.color.blue));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // bar1 is the only view registered with this listener, so a click always replays the
        // animation.
        switch (v.getId()) {
        case R.id.bar1:
            startAn();
            break;
        }
    }

    /**
     * targetValue records the target so onAnimationListener can tell when the bar has arrived.
     * Clicking the bar calls this again to replay.
     */
    private void startAn() {
        targetValue = num;
        radarView.startView();
        // For example, num 82 makes the bar animate towards 82, and onAnimationListener stops it
        // when a reported value equals 82.
        bar1.setCurrentValues(targetValue);
        // stop the radar animation after five seconds
        new Thread() {
            public void run() {
                super.run();
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Runs even if the sleep is interrupted, because the exception is only printed.
                radarView.stopView();
            }
        }.start();
    }

    @Override
    public void onAnimationListener(float value) {
        animValue = value;
        MyLog.d("leo", value + "");
        if (value >= 0 && value < 60) {
            this.mHeader.setBackgroundColor(getActivity().getResources()
                    .getColor(R.color.red));
            this.title.setBackgroundColor(getActivity().getResources()
                    .getColor(R.color.red));
        } else if (value >= 60 && value <= 90) {
            this.mHeader.setBackgroundColor(getActivity().getResources()
                    .getColor(R.color.yjgj_title_color_blue));
            this.title.setBackgroundColor(getActivity().getResources()
                    .getColor(R.color.yjgj_title_color_blue));
        } else if (value > 90) {
            this.mHeader.setBackgroundColor(getActivity().getResources()
                    .getColor(R.color.blue));
            this.title.setBackgroundColor(getActivity().getResources()
                    .getColor(R.color.blue));
        }
        // This is an exact float comparison with the int target, so the stop depends on the bar
        // reporting exactly the target value.
        if (value == targetValue) {
            bar1.stop();
            isStop = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // bar1 is assigned only in init, so it can still be null if the view was never created.
        if (bar1 != null) {
            bar1.stop();
            bar1.destroy();
        }
    }

    /**
     * Builds one row per index from parallel arrays that each hold nine entries. The getter order
     * in arr_num follows the order of the titles.
     */
    private void setListData(ArrayList<ScoreAdapterData> scoreList) {
        String[] arr_title = { "科学防疫", "蛋鸡保险", "营养", "产蛋率", "破损率", "平均温度",
                "均匀度", "成活率", "平均蛋重" };
        String[] arr_body = { "标注化免疫程序", "一元保险，呵护一生", "标注化免疫程序",
                "标注化免疫程序", "标注化免疫程序", "标注化免疫程序", "标注化免疫程序",
                "标注化免疫程序", "标注化免疫程序" };
        // These are fixed labels that do not depend on scoreData: 20 + 15 + 6×10 + 5 = 100.
        String[] arr_add = { "+20分", "+15分", "+10分", "+10分", "+10分", "+10分",
                "+10分", "+10分", "+5分" };
        int[] arr_imgId = { R.mipmap.toos_kefy, R.mipmap.toos_djbx,
                R.mipmap.toos_yy, R.mipmap.toos_cdl, R.mipmap.toos_psl,
                R.mipmap.toos_pjwd, R.mipmap.toos_jyd, R.mipmap.toos_chl,
                R.mipmap.toos_pjdz };
        int[] arr_num = {
                scoreData.getKexuefangyi(),
                scoreData.getDanjibaoxian(),
                scoreData.getYingyang(),
                scoreData.getChandanlv(),
                scoreData.getPosunlv(),
                scoreData.getPingjunwendu(),
                scoreData.getJunyundu(),
                scoreData.getChenghuolv(),
                scoreData.getAver_eggweight() };
        for (int i = 0; i < arr_body.length; i++) {
            // A new object is made on each pass, so the list holds nine distinct rows even though
            // the field is reused as the loop variable.
            scoreAdapterData = new ScoreAdapterData();
            scoreAdapterData.setBody(arr_body[i]);
            scoreAdapterData.setTitle(arr_title[i]);
            scoreAdapterData.setImageId(arr_imgId[i]);
            scoreAdapterData.setNum(arr_num[i]);
            scoreAdapterData.setAdd(arr_add[i]);
            scoreList.add(scoreAdapterData);
        }
        // coop_id is passed through to the adapter for its rows.
        scoreAdapter = new ScoreAdapter(getActivity(), scoreList, coop_id);
        mListView.setAdapter(scoreAdapter);
    }
}
