package com.example.dessd;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import org.xutils.x;

/**
 * Screens set their layout with @ContentView and their views with @ViewInject; xUtils injects
 * both before initView() and initListener() run.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the layout and fills the annotated fields, so it must come before initView() and
        // initListener() touch any view.
        x.view().inject(this);
        initView();
        initListener();
    }

    protected abstract void initView();

    /**
     * Optional hook, empty by default, for screens that only wire their clicks.
     */
    protected void initListener() {
    }
}
