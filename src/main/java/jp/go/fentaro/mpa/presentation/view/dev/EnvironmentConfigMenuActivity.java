/*
 * Developer settings screen that loads saved choices from the "dev" and "remind" SharedPreferences
 * into its controls and writes changes back. The server environment is stored as the label of the
 * chosen radio button, and the queue environment as 0, 1 or 2. Reminder options are saved only
 * when the set button is pressed. Each radio group gets its stored selection before its listener
 * is attached, so opening the screen writes nothing. An optional stub settings screen is looked up
 * by reflection, and its button is hidden when that class is absent.
 */
package jp.go.fentaro.mpa.presentation.view.dev;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import jp.go.fentaro.mpa.R;

/**
 * 開発モード用の環境設定画面のActivityクラス
 *
 */
public class EnvironmentConfigMenuActivity extends Activity implements View.OnClickListener {

    /**
     * 指定されたActivityを起動する<br>
     * <br>
     * 起動できない場合、何もしない
     *
     * @param targetClass 起動するActivity
     * @param view
     */
    private void startTargetActivity(Class targetClass, View view) {
        // Any failure to start the activity, such as one not declared in the manifest, is caught
        // and ignored.
        try {
            Intent intent = new Intent(this, targetClass);
            startActivity(intent);
        } catch (Exception e) {
            // 起動できない場合は何もしない
        }
    }

    /**
     * Reads the reminder delay text and check state and writes both to the "remind" preferences
     * with apply, which updates memory at once and saves to disk in the background. It then shows
     * the prepared toast.
     */
    private static void saveReminderSettings(
            EditText remindSetTimeEdit,
            SharedPreferences prefRemind,
            CheckBox remindSetCheckBox,
            Toast resultToast,
            View view) {
        String remindSecound = remindSetTimeEdit.getText().toString();
        // 入力値無しの場合は「0」にする
        remindSecound = remindSecound.isEmpty() ? "0" : remindSecound;
        prefRemind.edit()
                .putBoolean("remind_set_check", remindSetCheckBox.isChecked())
                .putLong("remind_set_time", Long.parseLong(remindSecound))
                .apply();
        resultToast.show();
    }

    @Override
    public void onClick(View view) {
        // Only the back button is registered with this listener, so any click closes the screen.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dev_environment_activity);

        // SERVER_ENVIRONMENTの紐付き
        RadioGroup environmentRadioGroup = findViewById(R.id.environment_radio_group);

        // Both environment settings live in the private "dev" file; the listeners reopen it by
        // name rather than capturing this instance.
        SharedPreferences pref = getSharedPreferences("dev", MODE_PRIVATE);
        int buttonId;
        // A missing key reads as an empty string and any unknown value falls to default, so both
        // show test2 selected.
        switch (pref.getString("dev_environment", "")) {
            case "internal":
                buttonId = R.id.environment_internal_radio_button;
                break;
            case "test1":
                buttonId = R.id.environment_test1_radio_button;
                break;
            case "test2":
                buttonId = R.id.environment_test2_radio_button;
                break;
            case "test3":
                buttonId = R.id.environment_test3_radio_button;
                break;
            case "test4":
                buttonId = R.id.environment_test4_radio_button;
                break;
            case "test5":
                buttonId = R.id.environment_test5_radio_button;
                break;
            case "test6":
                buttonId = R.id.environment_test6_radio_button;
                break;
            case "test7":
                buttonId = R.id.environment_test7_radio_button;
                break;
            case "test8":
                buttonId = R.id.environment_test8_radio_button;
                break;
            case "test9":
                buttonId = R.id.environment_test9_radio_button;
                break;
            case "test10":
                buttonId = R.id.environment_test10_radio_button;
                break;
            case "test11":
                buttonId = R.id.environment_test11_radio_button;
                break;
            case "test12":
                buttonId = R.id.environment_test12_radio_button;
                break;
            case "test13":
                buttonId = R.id.environment_test13_radio_button;
                break;
            case "test14":
                buttonId = R.id.environment_test14_radio_button;
                break;
            default:
                // 値が存在しない場合はtest2を選択する
                buttonId = R.id.environment_test2_radio_button;
                break;
        }

        RadioButton radioButton1 = findViewById(buttonId);
        // Checked before the group's listener is attached, so restoring the saved choice does not
        // trigger a write.
        radioButton1.setChecked(true);
        environmentRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkID) {
                // -1 means the selection was cleared, and then nothing is stored.
                if (checkID != -1) {
                    RadioButton target = findViewById(checkID);
                    // Saves the button's visible text, so each label must match one of the case
                    // strings above for the choice to be restored next time.
                    String serverEnvironment = target.getText().toString();
                    getSharedPreferences("dev", MODE_PRIVATE).edit()
                            .putString("dev_environment", serverEnvironment)
                            .apply();
                }
            }
        });

        // QueueITの環境紐付け
        RadioGroup queueItRadioGroup = findViewById(R.id.queueit_environment_radio_group);
        // A missing value reads as 2, which selects the disabled button.
        int queueItEnvironment = getSharedPreferences("dev", MODE_PRIVATE)
                .getInt("dev_queueit_environment", 2);
        switch (queueItEnvironment) {
            case 0:
                buttonId = R.id.queueit_internal_radio_button;
                break;
            case 1:
                buttonId = R.id.queueit_staging_radio_button;
                break;
            default:
                buttonId = R.id.queueit_disabled_radio_button;
                break;
        }
        // check runs before the listener is attached, so it stores nothing.
        queueItRadioGroup.check(buttonId);
        queueItRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkID) {
                if (checkID != -1) {
                    // Any button other than internal or staging stores 2, matching the default
                    // read above.
                    int queueItEnvironment = 2;
                    switch (checkID) {
                        case R.id.queueit_internal_radio_button:
                            queueItEnvironment = 0;
                            break;
                        case R.id.queueit_staging_radio_button:
                            queueItEnvironment = 1;
                            break;
                        default:
                            break;
                    }
                    getSharedPreferences("dev", MODE_PRIVATE).edit()
                            .putInt("dev_queueit_environment", queueItEnvironment)
                            .apply();
                }
            }
        });

        findViewById(R.id.environment_back_button).setOnClickListener(this);

        // スタブの設定
        try {
            // Resolved by name so this screen still works when the stub class is not packaged; the
            // lambda captures the resolved class.
            Class stubTopActivityClass = Class.forName("stub.controller.MjpkiStubSettingActivity");
            View stubSettingButton = findViewById(R.id.stub_setting_button);
            stubSettingButton.setOnClickListener(v -> startTargetActivity(stubTopActivityClass, v));
        } catch (ClassNotFoundException ex) {
            // スタブが存在しない場合は設定ボタンを非表示にする
            View stubSettingButton = findViewById(R.id.stub_setting_button);
            stubSettingButton.setVisibility(View.GONE);
        }

        // 環境情報表示
        try {
            // Shows the fixed text "ENV = MPA"; any exception while setting it is ignored.
            TextView environmentInfo = findViewById(R.id.environment_info_text_view);

            StringBuilder info = new StringBuilder();
            info.append("ENV = ").append("MPA");
            environmentInfo.setText(info.toString());
        } catch (Exception ex) {
            // 表示できない場合は何もしない
        }

        // リマインド通知設定
        SharedPreferences prefRemind = getSharedPreferences("remind", MODE_PRIVATE);
        EditText remindSetTimeEdit = findViewById(R.id.remind_set_time_edittext);
        // Shows 300 when no delay has been saved yet.
        remindSetTimeEdit.setText(String.valueOf(prefRemind.getLong("remind_set_time", 300L)));
        CheckBox remindSetCheckBox = findViewById(R.id.remind_set_checkbox);
        remindSetCheckBox.setChecked(prefRemind.getBoolean("remind_set_check", false));
        // One toast is built here and shown again on each save click.
        Toast resultToast = Toast.makeText(this, "リマインド通知設定をセットしました", Toast.LENGTH_SHORT);
        findViewById(R.id.remind_set_button).setOnClickListener(view -> {
            saveReminderSettings(remindSetTimeEdit, prefRemind, remindSetCheckBox, resultToast, view);
        });
    }

}
