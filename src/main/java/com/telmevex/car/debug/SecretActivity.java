/*
 * Hidden settings screen that lists the supported data files and lets the user choose where they
 * are read from. The radio group's SecretCheckListener calls saveReadFrom. That method writes the
 * chosen key to the private "readFrom" preferences file under the "readFrom" key and confirms with
 * a toast.
 */
package com.telmevex.car.debug;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.telmevex.moto11.mtkb.R;

public class SecretActivity extends Activity {

    protected TextView supportFileView;

    final void saveReadFrom(String key) {
        SharedPreferences prefsPrivate = getSharedPreferences("readFrom", MODE_PRIVATE);
        SharedPreferences.Editor prefsPrivateEditor = prefsPrivate.edit();
        prefsPrivateEditor.putString("readFrom", key);
        // commit writes synchronously, so the value is stored before the toast appears.
        prefsPrivateEditor.commit();
        Toast.makeText(this, "设置为从" + key + "读取成功", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.secret);
        supportFileView = (TextView) findViewById(R.id.supportFile);
        // Fixed text; nothing here checks that these files exist.
        supportFileView.setText(
                "支持的文件列表有:\n"
                        + "record/car.xml\n"
                        + "record/map.xml\n"
                        + "record/player.xml\n"
                        + "record/shop.xml\n"
                        + "record/person.xml\n"
                        + "record/models.xml\n"
                        + "record/boss.xml\n"
                        + "record/bullet.xml\n"
                        + "define/level_def.xml\n"
        );

        RadioGroup radioGroup = (RadioGroup)findViewById(R.id.radioGroup);
        // The stored choice is not read back here, so no button starts out checked from a previous
        // save.
        radioGroup.setOnCheckedChangeListener(new SecretCheckListener(this));
    }

}
