/*
 * Singleton that holds the current enter type and appends event records to a text file on external
 * storage. saveEventToSDCard asks for write-storage permission through RxPermissions on every call
 * and writes only after it is granted. A denial shows a short toast instead, and the message
 * depends on whether the system would show a rationale.
 */
package com.example.paidkyb.helper;

import android.Manifest;
import android.widget.Toast;

import com.example.paidkyb.BaseActivity;
import com.example.paidkyb.bean.MobEvent;
import com.example.paidkyb.util.FileUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class MobHelper {

    private static final MobHelper ourInstance = new MobHelper();

    public static MobHelper getInstance() {
        return ourInstance;
    }

    private MobHelper() {
    }

    private String enterType;

    public String getEnterType() {
        return enterType;
    }

    public void setEnterType(String enterType) {
        this.enterType = enterType;
    }


    public void saveEventToSDCard(BaseActivity activity, MobEvent event) {
        // Exceptions thrown while building or subscribing to the permission request are swallowed
        // without any message.
        try {
            new RxPermissions(activity).requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(permission -> {
                if (permission.granted) {
                    // The event is written using its toString text, to a fixed file name at the
                    // external-storage root.
                    FileUtils.writeFile(event.toString(), FileUtils.getExternalStorageRootPath() + "捷信超贷.txt", true, true);
                } else if (permission.shouldShowRequestPermissionRationale) {
                    Toast.makeText(activity, "请先授权", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "您拒绝授权可能导致应用无法正常使用", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {

        }
    }
}
