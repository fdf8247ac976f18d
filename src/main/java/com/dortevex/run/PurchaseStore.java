/*
 * Records bought upgrade levels as true flags in a private preferences file named playerPurchases.
 * Each flag's key is "purchase_" plus the level's getKey(), and each record commits at once; this
 * class never reads the flags back.
 */
package com.dortevex.run;

import android.content.Context;
import android.content.SharedPreferences;

import com.dortevex.run.model.UpgradeLevel;

public class PurchaseStore {
        private SharedPreferences purchases;
        
        public PurchaseStore(Context context){
                purchases = context.getSharedPreferences("playerPurchases", Context.MODE_PRIVATE);
        }
        
        public void recordPurchase(UpgradeLevel upgrade){
                String key = purchaseKey(upgrade);
                SharedPreferences.Editor editor = purchases.edit();
                editor.putBoolean(key, true);
                editor.commit();
        }
        
        private String purchaseKey(UpgradeLevel upgradeLevel){
                return "purchase_" + upgradeLevel.getKey();
        }
}
