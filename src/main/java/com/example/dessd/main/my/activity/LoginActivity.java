/*
 * Logs a member in by phone number. A trimmed, non-empty number goes out in a signed form post.
 * When the reply comes back on the main thread, its data string is stored as userID in
 * SystemParams and the screen finishes. A failed or refused request stores nothing and leaves the
 * screen open, because the handler acts only on a non-null reply. The static handler holds the
 * activity weakly, so a late reply after the screen is gone is dropped.
 */
package com.example.dessd.main.my.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.dessd.BaseActivity;
import com.example.dessd.BaseData;
import com.example.dessd.MyApplication;
import com.example.dessd.R;
import com.example.dessd.net.CallUrls;
import com.example.dessd.net.Http;
import com.example.dessd.util.config.SystemParams;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Logs in with a phone number: the server answers the member id, kept as "userID", and the
 * screen closes.
 */
@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity {

    @ViewInject(R.id.phone)
    private EditText phone;
    @ViewInject(R.id.login)
    private Button login;

    private Handler handler = new MyHandler(this);

    @Override
    protected void initView() {
        MyApplication.addActivitySet(this);
    }

    @Override
    protected void initListener() {

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String number = phone.getText().toString().trim();
                // A number made only of spaces trims to empty and is refused here with a toast,
                // before any request is sent.
                if (TextUtils.isEmpty(number)) {
                    Toast.makeText(LoginActivity.this, R.string.phone_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                map.put("product_id", MyApplication.getAppPackageID());
                map.put("channel_id", MyApplication.getChannelID());
                map.put("phone", number);
                // Keys appear in alphabetical order (channel_id, phone, product_id), then the
                // method name and a suffix. The values must be the same ones posted above, or the
                // server rejects the sign.
                String s = "channel_id" + MyApplication.getChannelID() + "phone" + number + "product_id" + MyApplication.getAppPackageID() + "serviceMember.loginSIGN_SECRET_PLACEHOLDER";
                map.put("sign", Http.md5_encrypt(s));
                Http.post(LoginActivity.this, CallUrls.LOGIN, map, handler, BaseData.class, 1);
            }
        });
    }

    private static class MyHandler extends Handler {
        private WeakReference<Activity> weakReference = null;

        public MyHandler(Activity activity) {
            weakReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            LoginActivity loginActivity = (LoginActivity) weakReference.get();
            if (loginActivity != null && msg.obj != null) {
                // Stores whatever data string the reply holds. isLoggedIn reports true from then
                // on, as long as that string is not empty.
                SystemParams.getInstance().setString("userID", ((BaseData) msg.obj).getData());
                loginActivity.finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.removeActivity(this);
    }
}
