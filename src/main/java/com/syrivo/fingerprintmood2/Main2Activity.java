package com.syrivo.fingerprintmood2;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Info screen: tells what the app does and how to use it.
 */
public class Main2Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
    }
}
