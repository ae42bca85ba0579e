package com.example.myapplication.activities;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.R;
import com.example.myapplication.adapter.MainAdapter;
import com.example.myapplication.other.Utils;

import java.util.Locale;

/**
 * Home screen: the list of alarm modes. Tapping one opens the alarm screen for it.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Before setContentView, so a language picked in the settings shows when this screen
        // comes forward again.
        loadLocale();
        setContentView(R.layout.activity_main);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new MainAdapter(this, Utils.getAlarm(this)));
    }

    /**
     * Applies "My_Lang" of the "Settings" preferences as the other screens do: "zh-HK" is
     * language "zh" with country "HK", and an empty value keeps the current locale.
     */
    private void loadLocale() {
        SharedPreferences prefs = getSharedPreferences("Settings", MODE_PRIVATE);
        String language = prefs.getString("My_Lang", "");
        if (!language.equals("")) {
            String[] split = language.split("-");
            Locale locale = split.length > 1 ? new Locale(split[0], split[1]) : new Locale(language);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        }
    }
}
