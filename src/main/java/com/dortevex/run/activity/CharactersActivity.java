/*
 * Character shop screen. Each of three buy buttons charges a fixed coin price from the shared
 * stats in DangerRunApplication, and the coin and gem labels are redrawn after every successful
 * charge. onCreate makes this activity the listener for all three buttons and shows the balances
 * once. onClick checks the balance before spending, so a tap that can't be afforded changes
 * nothing.
 */
package com.dortevex.run.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dortevex.run.DangerRunApplication;
import com.dortevex.run.R;
import com.google.a.a.a.p;

public class CharactersActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.characters);
		findViewById(R.id.buttonBuyCharacter001).setOnClickListener(this);
		findViewById(R.id.buttonBuyCharacter002).setOnClickListener(this);
		findViewById(R.id.buttonBuyCharacter003).setOnClickListener(this);
		refreshCurrency();
	}

	public void refreshCurrency(){
		int money = DangerRunApplication.getStats().getMoney();
		((TextView)findViewById(R.id.textMoney)).setText("Coins: " + money);
		int gems = DangerRunApplication.getStats().getGems();
		((TextView)findViewById(R.id.textGems)).setText("Gems: " + gems);
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.buttonBuyCharacter001:	
				// Prices are 10000, 25000 and 50000 for the three buttons. Testing with >= before
				// spendMoney keeps these purchases from taking the balance below zero. With 12000
				// coins, the first button leaves 2000, and the second button does nothing.
				if (DangerRunApplication.getStats().getMoney() >= 10000) {	
					DangerRunApplication.getStats().spendMoney(10000);
					refreshCurrency();
				}
				break;
			case R.id.buttonBuyCharacter002:	
				if (DangerRunApplication.getStats().getMoney() >= 25000) {	
					DangerRunApplication.getStats().spendMoney(25000);
					refreshCurrency();
				}
				break;
			case R.id.buttonBuyCharacter003:	
				if (DangerRunApplication.getStats().getMoney() >= 50000) {	
					DangerRunApplication.getStats().spendMoney(50000);
					refreshCurrency();
				}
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
