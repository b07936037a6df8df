// Stand-in for RxPermissions 0.x (com.tbruyelle.rxpermissions2): asks the system for permissions through
// a headless fragment and emits one Permission per name asked.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public Observable<Permission> requestEach(String... permissions) {
        return Observable.create(emitter -> {
            List<String> asked = new ArrayList<>();
            for (String name : permissions) {
                if (ContextCompat.checkSelfPermission(activity, name) == PackageManager.PERMISSION_GRANTED) {
                    emitter.onNext(new Permission(true, false));
                } else {
                    asked.add(name);
                }
            }
            if (asked.isEmpty()) {
                emitter.onComplete();
                return;
            }
            FragmentManager manager = activity.getSupportFragmentManager();
            RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(TAG);
            if (fragment == null) {
                fragment = new RequestFragment();
                manager.beginTransaction().add(fragment, TAG).commitNow();
            }
            fragment.emitter = emitter;
            fragment.requestPermissions(asked.toArray(new String[0]), 42);
        });
    }

    public static class RequestFragment extends Fragment {
        ObservableEmitter<Permission> emitter;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            for (int i = 0; i < permissions.length; i++) {
                emitter.onNext(new Permission(grantResults[i] == PackageManager.PERMISSION_GRANTED,
                        shouldShowRequestPermissionRationale(permissions[i])));
            }
            emitter.onComplete();
        }
    }
}
