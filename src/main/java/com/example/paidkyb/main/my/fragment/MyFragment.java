/*
 * Builds the account page. It shows the login state, shortcuts to help, feedback, cooperation,
 * settings and messages, and a badge for the message count. initView looks up the views and asks
 * the hosting activity, which must be a MainActivity, to update message state. onResume redraws
 * the header from SystemParams each time the page returns to the front, so a login finished in
 * another screen shows up at once. The click handlers send logged-out users to LoginActivity
 * wherever a session is needed.
 */
package com.example.paidkyb.main.my.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.paidkyb.BaseFragment;
import com.example.paidkyb.MainActivity;
import com.example.paidkyb.R;
import com.example.paidkyb.main.my.activity.CommonProblemActivity;
import com.example.paidkyb.main.my.activity.CooperationActivity;
import com.example.paidkyb.main.my.activity.FeedbackActivity;
import com.example.paidkyb.main.my.activity.LoginActivity;
import com.example.paidkyb.main.my.activity.NewMessageActivity;
import com.example.paidkyb.main.my.activity.SettingActivity;
import com.example.paidkyb.util.config.SystemParams;

public class MyFragment extends BaseFragment {
    private TextView login, msg_sum;
    private TextView tv_login_tip;
    private RelativeLayout commonProblem, feedBack, swhz, shjdcx;
    private ImageView image_head, img_setting;
    private RelativeLayout rl_login;

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_my;
    }

    @Override
    protected void initView(View view) {
        login = view.findViewById(R.id.login);
        commonProblem = view.findViewById(R.id.commonProblem);
        feedBack = view.findViewById(R.id.feedback);
        swhz = view.findViewById(R.id.swhz);
        shjdcx = view.findViewById(R.id.shjdcx);
        // This runs after msg_sum is assigned, so the badge view already exists if the activity
        // reacts by calling updateMsg. The cast fails if the fragment is hosted by another
        // activity.
        msg_sum = view.findViewById(R.id.msg_sum);
        ((MainActivity) getActivity()).updateMsgState();
        tv_login_tip = view.findViewById(R.id.tv_login_tip);
        image_head = view.findViewById(R.id.image_head);
        img_setting = view.findViewById(R.id.img_setting);
        rl_login = view.findViewById(R.id.rl_login);
    }

    @Override
    protected void initListener() {
        // Both the name text and the whole header row open login only when logged out. When logged
        // in, a tap on either does nothing.
        login.setOnClickListener((v) -> {
            if (!SystemParams.getInstance().isLoginiIn()) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        });
        rl_login.setOnClickListener(v -> {
            if (!SystemParams.getInstance().isLoginiIn()) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }

        });

        // The messages entry needs a session, so logged-out users are sent to login instead.
        shjdcx.setOnClickListener(v -> {
            if (SystemParams.getInstance().isLoginiIn()) {
                startActivity(new Intent(getActivity(), NewMessageActivity.class));
            } else {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        });

        commonProblem.setOnClickListener(v -> startActivity(new Intent(getActivity(), CommonProblemActivity.class)));

        feedBack.setOnClickListener(v -> startActivity(new Intent(getActivity(), FeedbackActivity.class)));

        swhz.setOnClickListener(v -> startActivity(new Intent(getActivity(), CooperationActivity.class)));

        img_setting.setOnClickListener(v -> startActivity(new Intent(getActivity(), SettingActivity.class)));
    }

    @Override
    public void onResume() {
        super.onResume();
        //判断当前登录状态
        if (SystemParams.getInstance().isLoginiIn()) {

            String data = SystemParams.getInstance().getString("phoneNum");
            Log.d("jiaBing", "我取的的手机号----" + data);
            // Masks the middle of the stored number. For "13812345678" it keeps "138", adds "****"
            // and appends from index 7, giving "138****5678". The stored value must have at least
            // 7 characters.
            String phoneNum = data.substring(0, 3) + "****" + data.substring(7);

            login.setText(phoneNum);
            tv_login_tip.setText(getResources().getString(R.string.login_tip2));
            image_head.setImageResource(R.mipmap.icon_login_head);
            img_setting.setVisibility(View.VISIBLE);
        } else {
            image_head.setImageResource(R.mipmap.my_head);
            login.setText("点击登录");
            tv_login_tip.setText(getResources().getString(R.string.login_tip1));
            img_setting.setVisibility(View.GONE);
            ((MainActivity) getActivity()).updateMsgState();
        }
    }

    /**
     * count is a decimal string from the caller. "0" hides the badge, and values above 99 show
     * "99+": "120" becomes "99+" while "5" stays "5". A non-numeric string makes Integer.valueOf
     * throw.
     */
    public void updateMsg(String count) {
        if (count.equals("0")) {
            msg_sum.setVisibility(View.GONE);
        } else {
            msg_sum.setText(Integer.valueOf(count) > 99 ? "99+" : count);
            msg_sum.setVisibility(View.VISIBLE);
        }
    }
}
