/*
 * Shows the help screen; the activity only inflates activity_help and has no behaviour of its own.
 */
package com.melrorio.keyboard;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Tells how to enable, select and personalize the keyboard.
 */
public class Helpclass extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
	}
}
