/*
 * Shows the FAQ in the shared text layout. initView sets up the toolbar and the content view, then
 * requestData posts the signed product id. On success it renders every question and answer into
 * one styled text. The request starts from initView, so tv_content is already assigned when the
 * reply arrives.
 */
package com.example.paidkyb.main.my.activity;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.example.paidkyb.BaseActivity;
import com.example.paidkyb.MyApplication;
import com.example.paidkyb.R;
import com.example.paidkyb.callback.ObjCallBack;
import com.example.paidkyb.net.CallUrls;
import com.example.paidkyb.net.Http;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 常见问题: the questions (bold) and answers from Product.problem.
 */
public class CommonProblemActivity extends BaseActivity {
    private TextView tv_content;

    @Override
    protected void initView() {
        setContentView(R.layout.dc_activity_text);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.problem_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());
        tv_content = findViewById(R.id.tv_content);
        requestData();
    }

    private void requestData() {
        Map<String, Object> map = new HashMap<>();
        map.put("product_id", MyApplication.getAppPackageID());
        // The sign is the MD5 hex of "product_id", the id and the service string for
        // Product.problem, joined in that order.
        map.put("sign", Http.md5_encrypt("product_id" + MyApplication.getAppPackageID() + Http.getServce("Product.problem")));
        // The callback must be an anonymous subclass, because Http.post reads List<ProblemBean>
        // from its generic superclass to parse the data.
        Http.post(CallUrls.PROBLEM, map, new ObjCallBack<List<ProblemBean>>() {
            @Override
            public void onSuccess(List<ProblemBean> list) {
                SpannableStringBuilder sb = new SpannableStringBuilder();
                for (ProblemBean bean : list) {
                    int start = sb.length();
                    sb.append(bean.question).append('\n');
                    // The bold span covers the question and its line break: with question "Q" it
                    // spans 0 to 2, and the answer starts at 2.
                    sb.setSpan(new StyleSpan(Typeface.BOLD), start, sb.length(), 0);
                    sb.append(bean.answer).append("\n\n");
                }
                tv_content.setText(sb);
            }
        });
    }

    static class ProblemBean {
        String question;
        String answer;
    }
}
