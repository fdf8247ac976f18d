/*
 * Shows the help layout and nothing else. While the screen is visible, onStart hands the activity
 * to a(this) on the object that p.a returns, and onStop hands it to b(this), so each a call is
 * closed by a matching b call.
 */
package com.dortevex.run.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.dortevex.run.R;
import com.google.a.a.a.p;

/**
 * Screen that only shows the help layout.
 */
public class HelpActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
	}

   @Override
   public void onStart() {
      super.onStart();
		// This runs after super.onStart. Its counterpart in onStop uses the same receiver, so keep
		// the two calls paired.
		p.a((Context) this).a(this);
   }
  
   @Override
   public void onStop() {
      super.onStop();
		p.a((Context) this).b(this);
   }
}
