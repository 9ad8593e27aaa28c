/*
 * Stand-in for React Native's ReactActivity. React Native's native runtime cannot load on the JVM
 * and no Maven artifact of it is served here, so this activity draws a plain view naming the
 * component where the React app would render it.
 */
package com.facebook.react;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public abstract class ReactActivity extends AppCompatActivity {

    protected String getMainComponentName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView root = new TextView(this);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.WHITE);
        root.setTextColor(Color.BLACK);
        root.setText("React component: " + getMainComponentName());
        setContentView(root);
    }
}
