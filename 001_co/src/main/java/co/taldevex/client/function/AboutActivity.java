/*
 * Shows an about screen with three parts. A toolbar's back arrow returns to the previous screen. A
 * label shows the installed version name of this app. A link label opens a web page inside
 * WebActivity, with the address passed under the "URL" extra. The version text comes from
 * getAppVersionName, which asks the package manager about this app's own package.
 */
package co.taldevex.client.function;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import co.taldevex.client.R;
import co.taldevex.client.function.main.WebActivity;
import co.taldevex.pluginbase.BaseActivity;
import co.taldevex.widget.AutoToolbar;

import com.gyf.barlibrary.ImmersionBar;

public class AboutActivity extends BaseActivity {

    private AutoToolbar toolbar;
    TextView textVersionName, textLinkWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ImmersionBar.with(this)
                .statusBarColor(android.R.color.transparent)
                .init();
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        textVersionName = findViewById(R.id.text_version_name);
        textLinkWeb = findViewById(R.id.link_office_web);


        // A null version name from the lookup leaves this label with empty text.
        textVersionName.setText(getAppVersionName(this,getPackageName()));
        textLinkWeb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AboutActivity.this, WebActivity.class);
                intent.putExtra("URL", "http://www.company.example");
                startActivity(intent);
            }
        });
    }

    //获取当前运行app版本
    public static String getAppVersionName(Context context, String packageName) {
        // Stays null if the package is not found or its info is null; the exception is only
        // printed, so every caller must accept a null return.
        String versionName = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                versionName = packageInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

}
