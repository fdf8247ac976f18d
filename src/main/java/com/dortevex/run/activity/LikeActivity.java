/*
 * Sharing screen with three buttons. Each gets the same text fraction and left icon fractions
 * through GameUtils, and each opens a fixed address through GameUtils.openUrl. Clicks are
 * dispatched on the view id.
 */
package com.dortevex.run.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dortevex.run.GameUtils;
import com.dortevex.run.R;
import com.google.a.a.a.p;

public class LikeActivity extends Activity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.like);
		findViewById(R.id.buttonRate).setOnClickListener(this);
		findViewById(R.id.buttonFacebook).setOnClickListener(this);
		findViewById(R.id.buttonMoreGames).setOnClickListener(this);
		
		GameUtils.setTextSize(this, R.id.buttonRate, 0.05f);
		GameUtils.setTextSize(this, R.id.buttonFacebook, 0.05f);
		GameUtils.setTextSize(this, R.id.buttonMoreGames, 0.05f);
		
		GameUtils.setButtonLeftIcon(this, R.id.buttonRate, R.drawable.rate, 0.1f, 0.1f);
		GameUtils.setButtonLeftIcon(this, R.id.buttonFacebook, R.drawable.facebook_logo_144, 0.1f, 0.1f);
		GameUtils.setButtonLeftIcon(this, R.id.buttonMoreGames, R.drawable.more_games, 0.1f, 0.1f);
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()) {
			
			case R.id.buttonRate:	
				// Two buttons open market: scheme addresses and one opens an https page. All three
				// are passed as plain strings to the same helper.
				GameUtils.openUrl(this, "market://details?id=com.example.game");
				break;
			case R.id.buttonFacebook:	
				GameUtils.openUrl(this, "https://www.facebook.com/ExampleGame");
				break;	
			case R.id.buttonMoreGames:	
				GameUtils.openUrl(this, "market://search?q=pub:Example+Studio");
				break;					
		}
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
