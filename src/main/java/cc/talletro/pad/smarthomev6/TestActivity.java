/*
 * Shows a settings screen for remote mode. It fills a URL field and a toggle from the saved
 * Preference values. On save it writes both back, posts a PageReloadEvent and closes.
 */
package cc.talletro.pad.smarthomev6;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ToggleButton;

import cc.talletro.pad.smarthomev6.event.PageReloadEvent;
import cc.talletro.pad.smarthomev6.support.Preference;

import org.greenrobot.eventbus.EventBus;

public class TestActivity extends AppCompatActivity{

    private Preference preference;
    private EditText et_remote_url;
    private ToggleButton cb_enable_remote;
    private Button btn_save;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Preference is a process-wide singleton, so the values shown here are the same ones
        // HttpUrlKey.getIndexUrl reads.
        preference = Preference.getPreferences();

        setContentView(R.layout.activity_test);

        initView();
    }

    private void initView() {
        et_remote_url = findViewById(R.id.et_remote_url);
        cb_enable_remote = findViewById(R.id.cb_enable_remote);
        // With no URL saved yet, this shows DEFAULT_REMOTE_URL_BASE, because getRemoteUrl falls
        // back to it.
        et_remote_url.setText(preference.getRemoteUrl());
        cb_enable_remote.setChecked(preference.getRemoteMode());

        btn_save = findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both values are committed before the event is posted, so a page-reload handler
                // that calls HttpUrlKey.getIndexUrl already sees the new mode and URL.
                preference.saveRemoteMode(cb_enable_remote.isChecked());
                preference.saveRemoteUrl(et_remote_url.getText().toString());
                EventBus.getDefault().post(new PageReloadEvent());
                finish();
            }
        });

    }

}
