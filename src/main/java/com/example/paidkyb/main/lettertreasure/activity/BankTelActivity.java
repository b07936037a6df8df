/*
 * Lists bank service phone numbers parsed with Gson from the JSON string Json.BankTelJson, with
 * pull-to-refresh and load-more off because the list is fixed. Tapping a row opens a confirm
 * dialog. Confirming requests the CALL_PHONE permission through RxPermissions and, once it is
 * granted, dials the number with ACTION_CALL. initListener uses lRecyclerViewAdapter, so it has to
 * run after initView has built it.
 */
package com.example.paidkyb.main.lettertreasure.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.paidkyb.BaseActivity;
import com.example.paidkyb.R;
import com.example.paidkyb.main.information.bean.Json;
import com.example.paidkyb.main.lettertreasure.adapter.BankTelAdapter;
import com.example.paidkyb.main.lettertreasure.bean.BankTelBean;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class BankTelActivity extends BaseActivity{
    private LRecyclerView lRecyclerView;
    private Toolbar toolbar;
    private BankTelAdapter bankTelAdapter;
    private LRecyclerViewAdapter lRecyclerViewAdapter;

    @Override
    protected void initView() {
        setContentView(R.layout.dc_a_activity_bank_tel);
        initFindView();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Gson gson = new Gson();
        BankTelBean data = gson.fromJson(Json.BankTelJson,BankTelBean.class);
        bankTelAdapter = new BankTelAdapter(this,data.getList());
        lRecyclerViewAdapter = new LRecyclerViewAdapter(bankTelAdapter);
        // The layout manager is set before the adapter so rows can be laid out as soon as they are
        // bound.
        lRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        lRecyclerView.setAdapter(lRecyclerViewAdapter);
        lRecyclerView.setPullRefreshEnabled(false);
        lRecyclerView.setLoadMoreEnabled(false);
    }

    private void initFindView() {
        lRecyclerView = findViewById(R.id.recyclerView);
        toolbar = findViewById(R.id.toolbar);
    }

    @Override
    protected void initListener() {
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The click position indexes the adapter's list directly to pick the number to
                // offer for dialling.
                initDialog(bankTelAdapter.getlist().get(position).getTel());
            }
        });
    }

    /**
     * tel is final so the nested listener and the permission callback can both read it when they
     * run later.
     */
    private void initDialog(final String tel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("银行客服电话");
        builder.setMessage("是否确定拨打"+tel+"客服电话");
        // A null listener leaves the cancel button only dismissing the dialog.
        builder.setNegativeButton("取消",null);
        builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final RxPermissions rxPermissions= new RxPermissions(BankTelActivity.this);
                // requestEach emits one result per requested permission, here only CALL_PHONE. No
                // prompt appears if the permission is already granted.
                rxPermissions.requestEach(Manifest.permission.CALL_PHONE).subscribe(permission -> {
                    if (permission.granted) {
                        Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));

                        //未获得权限则不拨打
                        if (ActivityCompat.checkSelfPermission(BankTelActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        startActivity(intent);

                    } else {
                        Toast("没有授予打电话权限");
                    }

                });
            }
        });
        builder.show();
    }
}
