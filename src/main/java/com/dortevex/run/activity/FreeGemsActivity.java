/*
 * Screen that only inflates the free_gems layout on creation. Like the other screens, it calls
 * a(this) on the result of p.a(this) in onStart and b(this) on it in onStop.
 */
package com.dortevex.run.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dortevex.run.R;
import com.google.a.a.a.p;

public class FreeGemsActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.free_gems);
	}

	@Override
	public void onClick(View view) {
		
	}

   @Override
   public void onStart() {
      super.onStart();
		p.a((Context) this).a(this);
   }
  
   @Override
   public void onStop() {
      super.onStop();
		p.a((Context) this).b(this);
   }
}
